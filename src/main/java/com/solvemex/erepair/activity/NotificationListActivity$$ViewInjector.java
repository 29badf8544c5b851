/*
 * Binds the notification list activity's two views: inject looks up each required view by ID in
 * the source, casts it and stores it in the matching package-visible field of the target, and
 * reset sets both fields back to null so the target no longer holds the views.
 */
package com.solvemex.erepair.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class NotificationListActivity$$ViewInjector<T extends com.solvemex.erepair.activity.NotificationListActivity>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.notification_list,
				"field 'mNotificationListView'");
		target.mNotificationListView = finder.castView(view,
				R.id.notification_list, "field 'mNotificationListView'");
		view = finder.findRequiredView(source, R.id.common_emptyview,
				"field 'mCommonEmptyView'");
		target.mCommonEmptyView = finder.castView(view,
				R.id.common_emptyview, "field 'mCommonEmptyView'");
	}

	@Override
	public void reset(T target) {
		// Clears the references that inject filled in.
		target.mNotificationListView = null;
		target.mCommonEmptyView = null;
	}
}
