/*
 * Binds the ShopMyOrdersActivity layout to its fields. inject looks up the three tab views and the
 * container by id, stores them on the target, and attaches debounced click handlers that call the
 * matching show method. reset nulls the same four fields.
 */
package com.solvemex.erepair.activity.shop;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvemex.erepair.R;

public class ShopMyOrdersActivity$$ViewInjector<T extends com.solvemex.erepair.activity.shop.ShopMyOrdersActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // contain all_tab, unfinish_tab, finish_tab and container.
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
    view = finder.findRequiredView(source, R.id.unfinish_tab, "field 'mUnFinishOrdersTab' and method 'showProcessOrders'");
    target.mUnFinishOrdersTab = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showProcessOrders();
        }
      });
    // The finish tab calls showUnpayOrders, which is the method that creates and fronts the
    // finished-orders list.
    view = finder.findRequiredView(source, R.id.finish_tab, "field 'mFinishOrdersTab' and method 'showUnpayOrders'");
    target.mFinishOrdersTab = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showUnpayOrders();
        }
      });
    // Only the container is cast, because the tabs are held as plain View fields.
    view = finder.findRequiredView(source, R.id.container, "field 'mSonViewContainer'");
    target.mSonViewContainer = (FrameLayout) finder.castView(view, R.id.container, "field 'mSonViewContainer'");
  }

  /**
   * Clears every field that inject set.
   */
  @Override public void reset(T target) {
    target.mAllOrdersTab = null;
    target.mUnFinishOrdersTab = null;
    target.mFinishOrdersTab = null;
    target.mSonViewContainer = null;
  }
}
