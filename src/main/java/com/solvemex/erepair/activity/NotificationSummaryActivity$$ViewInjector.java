/*
 * Binds the summary activity's views: inject looks up the list and the empty view by ID in the
 * source and stores them in the target's fields, and reset clears both.
 */
package com.solvemex.erepair.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class NotificationSummaryActivity$$ViewInjector<T extends com.solvemex.erepair.activity.NotificationSummaryActivity>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.notification_list,
				"field 'mNotificationListView'");
		target.mNotificationListView = finder.castView(view,
				R.id.notification_list, "field 'mNotificationListView'");
		// The empty-view field is declared as a plain View, so the looked-up view is assigned
		// without the cast used for the list.
		view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
        target.mEmptyView = view;
	}

	@Override
	public void reset(T target) {
		target.mNotificationListView = null;
		target.mEmptyView = null;
	}
}
