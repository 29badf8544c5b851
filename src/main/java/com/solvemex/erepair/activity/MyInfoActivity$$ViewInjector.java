/*
 * Binds the content_container view from the activity's layout onto MyInfoActivity's
 * mContentContainer field, and clears that field again on reset.
 */
package com.solvemex.erepair.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.VerticalContainer;

public class MyInfoActivity$$ViewInjector<T extends com.solvemex.erepair.activity.MyInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.content_container, "field 'mContentContainer'");
    target.mContentContainer = (VerticalContainer) finder.castView(view, R.id.content_container, "field 'mContentContainer'");
  }

  @Override public void reset(T target) {
    target.mContentContainer = null;
  }
}
