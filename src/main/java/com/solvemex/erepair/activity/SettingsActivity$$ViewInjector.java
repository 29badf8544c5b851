/*
 * Binds SettingsActivity's three VerticalContainer fields to views from the source, and wires the
 * logout button to showLogoutConfirm through a debouncing click listener. Each required lookup
 * fails with the quoted field or method description when the id is missing. reset clears only the
 * three container fields, not the button listener.
 */
package com.solvemex.erepair.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvemex.erepair.R;

public class SettingsActivity$$ViewInjector<T extends com.solvemex.erepair.activity.SettingsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.first_container, "field 'mFirstContainer'");
    target.mFirstContainer = finder.castView(view, R.id.first_container, "field 'mFirstContainer'");
    view = finder.findRequiredView(source, R.id.second_container, "field 'mSecondContainer'");
    target.mSecondContainer = finder.castView(view, R.id.second_container, "field 'mSecondContainer'");
    view = finder.findRequiredView(source, R.id.third_container, "field 'mThirdContainer'");
    target.mThirdContainer = finder.castView(view, R.id.third_container, "field 'mThirdContainer'");
    // The button is looked up only to attach the click handler, and no field keeps a reference to
    // it.
    view = finder.findRequiredView(source, R.id.logout_button, "method 'showLogoutConfirm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showLogoutConfirm();
        }
      });
  }
  @Override public void reset(T target) {
    target.mFirstContainer = null;
    target.mSecondContainer = null;
    target.mThirdContainer = null;
  }
}
