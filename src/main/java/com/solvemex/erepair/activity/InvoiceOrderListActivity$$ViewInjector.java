/*
 * Binds the seven views of the invoice order list screen to InvoiceOrderListActivity's fields, and
 * clears them again. inject looks up each id in the given source, checks that it exists and, where
 * the field is narrower than View, casts it. reset nulls the same fields, so the activity stops
 * holding those views.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class InvoiceOrderListActivity$$ViewInjector<T extends InvoiceOrderListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is missing from the
    // layout, and castView fails the same way on a type mismatch. A layout change therefore shows
    // up at injection rather than as a later null or cast error.
    view = (View) finder.findRequiredView(source, R.id.invoice_order_list, "field 'mOrderListView'");
    target.mOrderListView = (ListView) finder.castView(view, R.id.invoice_order_list, "field 'mOrderListView'");
    view = (View) finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = (View) finder.findRequiredView(source, R.id.bottom_bar, "field 'mBottomBarView'");
    target.mBottomBarView = view;
    view = (View) finder.findRequiredView(source, R.id.all_check_layout, "field 'mAllSelectView'");
    target.mAllSelectView = view;
    view = (View) finder.findRequiredView(source, R.id.all_select, "field 'mAllSelectCheck'");
    target.mAllSelectCheck = (CheckBox) finder.castView(view, R.id.all_select, "field 'mAllSelectCheck'");
    view = (View) finder.findRequiredView(source, R.id.select_desc, "field 'mSelectDescView'");
    target.mSelectDescView = (TextView) finder.castView(view, R.id.select_desc, "field 'mSelectDescView'");
    view = (View) finder.findRequiredView(source, R.id.next_step, "field 'mNextStepButton'");
    target.mNextStepButton = (Button) finder.castView(view, R.id.next_step, "field 'mNextStepButton'");
  }

  @Override public void reset(T target) {
    target.mOrderListView = null;
    target.mEmptyView = null;
    target.mBottomBarView = null;
    target.mAllSelectView = null;
    target.mAllSelectCheck = null;
    target.mSelectDescView = null;
    target.mNextStepButton = null;
  }
}
