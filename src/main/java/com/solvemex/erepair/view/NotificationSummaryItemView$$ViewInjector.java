/*
 * Binds the five child views of a NotificationSummaryItemView to its fields by resource id, and
 * clears them again. inject looks up each id in the source, casts it to the field's type and
 * assigns it. reset sets the same five fields to null so the target no longer holds the views.
 */
package com.solvemex.erepair.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class NotificationSummaryItemView$$ViewInjector<T extends NotificationSummaryItemView> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted field name is
    // what ButterKnife puts in that error.
    view = finder.findRequiredView(source, R.id.notification_type_icon, "field 'mNotificationIconView'");

    target.mNotificationIconView = finder.castView(view, R.id.notification_type_icon, "field 'mNotificationIconView'");
    view = finder.findRequiredView(source, R.id.unread_text, "field 'mUnreadTextView'");

    target.mUnreadTextView = finder.castView(view, R.id.unread_text, "field 'mUnreadTextView'");
    view = finder.findRequiredView(source, R.id.notificaiton_title, "field 'mTitleView'");

    target.mTitleView = finder.castView(view, R.id.notificaiton_title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.notificaiton_time, "field 'mTimeView'");

    target.mTimeView = finder.castView(view, R.id.notificaiton_time, "field 'mTimeView'");
    view = finder.findRequiredView(source, R.id.notificaiton_content, "field 'mContentView'");

    target.mContentView = finder.castView(view, R.id.notificaiton_content, "field 'mContentView'");
  }

  @Override public void reset(T target) {
    target.mNotificationIconView = null;
    target.mUnreadTextView = null;
    target.mTitleView = null;
    target.mTimeView = null;
    target.mContentView = null;
  }
}
