/*
 * Wires MyOrdersActivity's three tab views and its list container from the finder's source, each
 * tab getting a debounced click handler that calls the matching tab-switch method on the activity;
 * reset drops every reference it set.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvemex.erepair.R;

public class MyOrdersActivity$$ViewInjector<T extends com.solvemex.erepair.activity.MyOrdersActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing, and the quoted text names the field and method
    // for that failure message; the same view is stored and then given its click listener.
    view = finder.findRequiredView(source, R.id.all_tab, "field 'mAllOrdersTab' and method 'showAllOrders'");
    target.mAllOrdersTab = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showAllOrders();
        }
      });
    view = finder.findRequiredView(source, R.id.process_tab, "field 'mProcessingOrderTab' and method 'showProcessOrders'");
    target.mProcessingOrderTab = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showProcessOrders();
        }
      });
    view = finder.findRequiredView(source, R.id.finish_tab, "field 'mFinishOrderTab' and method 'showFinishOrders'");
    target.mFinishOrderTab = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showFinishOrders();
        }
      });
    // The container gets no listener, and castView checks that the found view really is a
    // FrameLayout before assigning it.
    view = finder.findRequiredView(source, R.id.container, "field 'mSonViewContainer'");
    target.mSonViewContainer = (FrameLayout) finder.castView(view, R.id.container, "field 'mSonViewContainer'");
  }

  /**
   * Nulls the four injected references so the activity no longer holds views after unbinding.
   */
  @Override public void reset(T target) {
    target.mAllOrdersTab = null;
    target.mProcessingOrderTab = null;
    target.mFinishOrderTab = null;
    target.mSonViewContainer = null;
  }
}
