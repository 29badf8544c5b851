/*
 * Looks up the swipe-refresh layout, recycler view, empty-view container and empty view in the
 * fragment's root view and assigns them to MyInvitedFragment's fields, casting where the field
 * type is narrower than View; reset sets all four back to null.
 */
package com.solvemex.erepair.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.CommonEmptyView;

public class MyInvitedFragment$$ViewInjector<T extends com.solvemex.erepair.activity.MyInvitedFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, which fails with the quoted field description if the
    // layout lacks that id.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.emptyView_scroll, "field 'mEmptyViewContainer'");
    // mEmptyViewContainer is declared as a plain View, so this one is assigned without a cast.
    target.mEmptyViewContainer = view;
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = (CommonEmptyView) finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
  }

  @Override public void reset(T target) {
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyViewContainer = null;
    target.mEmptyView = null;
  }
}
