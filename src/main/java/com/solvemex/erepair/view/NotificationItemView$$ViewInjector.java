/*
 * Binds the title, time and content text views of one notification row into a
 * NotificationItemView, and reset nulls them again. Each lookup is required, so a missing id or a
 * mismatched view type makes inject fail with the quoted field name.
 */
package com.solvemex.erepair.view;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class NotificationItemView$$ViewInjector<T extends NotificationItemView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notificaiton_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.notificaiton_title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.timeView, "field 'mTimeView'");
    target.mTimeView = finder.castView(view, R.id.timeView, "field 'mTimeView'");
    view = finder.findRequiredView(source, R.id.notificaiton_content, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.notificaiton_content, "field 'mContentView'");
  }

  @Override public void reset(T target) {
    target.mTitleView = null;
    target.mTimeView = null;
    target.mContentView = null;
  }
}
