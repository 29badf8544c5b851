/*
 * Binds the fragment's view fields and two click handlers from an inflated layout by resource id,
 * and clears those fields again. inject looks up each id with findRequiredView, which fails with
 * the quoted field or method description when the id is absent, then casts the view to the field's
 * declared type. The fragment calls inject right after inflating its root, so every field is set
 * before setupViews uses it. reset undoes only the field assignments and leaves the click
 * listeners on the views.
 */
package com.solvemex.erepair.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvemex.erepair.R;

public class NearbyTasksFragment$$ViewInjector<T extends com.solvemex.erepair.activity.NearbyTasksFragment> implements ButterKnife.Injector<T> {

    /**
     * Each binding is a lookup followed by a cast; the id and description are repeated in the cast
     * so a type mismatch can also name the field.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.car_type_text, "field 'mCarTypeView'");
      target.mCarTypeView = finder.castView(view, R.id.car_type_text, "field 'mCarTypeView'");
      view = finder.findRequiredView(source, R.id.car_type_arrow, "field 'mCarTypeArrow'");
      target.mCarTypeArrow = finder.castView(view, R.id.car_type_arrow, "field 'mCarTypeArrow'");
      view = finder.findRequiredView(source, R.id.sort_type_text, "field 'mSortTypeView'");
      target.mSortTypeView = finder.castView(view, R.id.sort_type_text, "field 'mSortTypeView'");
      view = finder.findRequiredView(source, R.id.sort_type_arrow, "field 'mSortTypeArrow'");
      target.mSortTypeArrow = finder.castView(view, R.id.sort_type_arrow, "field 'mSortTypeArrow'");
      view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
      target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
      view = finder.findRequiredView(source, R.id.recycler_view, "field 'mTaskListView'");
      target.mTaskListView = finder.castView(view, R.id.recycler_view, "field 'mTaskListView'");
      // No cast is needed because the field is declared as plain View; the same holds for the
      // shader and selector bar.
      view = finder.findRequiredView(source, R.id.emptyView_scroll, "field 'mEmptyViewContainer'");
      target.mEmptyViewContainer = view;
      view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
      target.mEmptyView = finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
      view = finder.findRequiredView(source, R.id.shader, "field 'mShaderView'");
      target.mShaderView = view;
      view = finder.findRequiredView(source, R.id.selector_bar, "field 'mSelecterBar'");
      target.mSelecterBar = view;
      // The two selector containers get no field and are looked up only to attach handlers; the
      // debouncing wrapper ignores rapid repeated taps, so a double tap does not open the dialog
      // twice.
      view = finder.findRequiredView(source, R.id.car_type_selector, "method 'selectCarType'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.selectCarType();
          }
        });
      view = finder.findRequiredView(source, R.id.sort_type_selector, "method 'showPubTimeSelector'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.showPubTimeSelector();
          }
        });
    }

    /**
     * Only the ten view fields are nulled, so the fragment must not touch them after reset; the
     * dialogs keep their own references to mSelecterBar.
     */
    @Override public void reset(T target) {
      target.mCarTypeView = null;
      target.mCarTypeArrow = null;
      target.mSortTypeView = null;
      target.mSortTypeArrow = null;
      target.mSwipeRefreshLayout = null;
      target.mTaskListView = null;
      target.mEmptyViewContainer = null;
      target.mEmptyView = null;
      target.mShaderView = null;
      target.mSelecterBar = null;
    }
  }
