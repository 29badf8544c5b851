/*
 * Binds the five views of WaitForResponseActivity into its fields and clears them again. inject
 * finds each required view by resource id under the source and casts it to the field's type. reset
 * nulls the same fields in the same order.
 */
package com.solvemex.erepair.activity.shop;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.RadarView;

public class WaitForResponseActivity$$ViewInjector<T extends com.solvemex.erepair.activity.shop.WaitForResponseActivity> implements ButterKnife.Injector<T> {
  /**
   * The quoted names appear in the error ButterKnife raises when a view is missing or has the
   * wrong type; the field name mNofityNumberView is used exactly as the activity declares it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_name, "field 'mOrderNameView'");
    target.mOrderNameView = finder.castView(view, R.id.order_name, "field 'mOrderNameView'");
    view = finder.findRequiredView(source, R.id.order_detail, "field 'mOrderDetailView'");
    target.mOrderDetailView = finder.castView(view, R.id.order_detail, "field 'mOrderDetailView'");
    view = finder.findRequiredView(source, R.id.radar_view, "field 'mRadarView'");
    target.mRadarView = finder.castView(view, R.id.radar_view, "field 'mRadarView'");
    view = finder.findRequiredView(source, R.id.notify_tech_number, "field 'mNofityNumberView'");
    target.mNofityNumberView = finder.castView(view, R.id.notify_tech_number, "field 'mNofityNumberView'");
    view = finder.findRequiredView(source, R.id.add_pay, "field 'mAddPayView'");
    target.mAddPayView = finder.castView(view, R.id.add_pay, "field 'mAddPayView'");
  }

  /**
   * Clears every reference that inject set, so the views can be released after unbinding.
   */
  @Override public void reset(T target) {
    target.mOrderNameView = null;
    target.mOrderDetailView = null;
    target.mRadarView = null;
    target.mNofityNumberView = null;
    target.mAddPayView = null;
  }
}
