/*
 * Binds SelectCarTypeActivity's list and letter sidebar fields to views found in the given source,
 * and routes clicks on the select button to its selectCarType method. reset nulls only the two
 * fields and leaves the button's click listener attached.
 */
package com.solvemex.erepair.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvemex.erepair.R;

public class SelectCarTypeActivity$$ViewInjector<T extends com.solvemex.erepair.activity.SelectCarTypeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // contain all three ids.
    view = finder.findRequiredView(source, R.id.car_type_list, "field 'mCarTypeListView'");
    target.mCarTypeListView = finder.castView(view, R.id.car_type_list, "field 'mCarTypeListView'");
    view = finder.findRequiredView(source, R.id.letter_sidebar, "field 'mLetterSideBar'");
    target.mLetterSideBar = finder.castView(view, R.id.letter_sidebar, "field 'mLetterSideBar'");
    view = finder.findRequiredView(source, R.id.select_button, "method 'selectCarType'");
    // The debouncing base class guards against rapid repeat clicks reaching selectCarType, which
    // finishes the activity.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectCarType();
        }
      });
  }
  @Override public void reset(T target) {
    target.mCarTypeListView = null;
    target.mLetterSideBar = null;
  }
}
