/*
 * Binds the views of a TaskDetailActivity layout to that activity's fields, and clears them again.
 * inject looks up each view by resource id in the source through the Finder and stores it on the
 * target; reset sets the same twelve fields back to null. Typed fields go through castView, while
 * the three plain View fields take the found view as is.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.OrderInfoImageContainer;
import com.solvemex.erepair.view.ShopInfoHeaderView;
import com.solvemex.erepair.view.VerticalContainer;

public class TaskDetailActivity$$ViewInjector<T extends com.solvemex.erepair.activity.TaskDetailActivity> implements ButterKnife.Injector<T> {

  /**
   * Each findRequiredView call passes a description naming the target field, so a missing id or a
   * wrong type reports which field failed. inject must run after the layout holding all twelve ids
   * has been set on the source.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shop_info_header, "field 'mShopInfoHeaderView'");
    target.mShopInfoHeaderView = finder.castView(view, R.id.shop_info_header, "field 'mShopInfoHeaderView'");
    view = finder.findRequiredView(source, R.id.publish_time, "field 'mPublishTimeView'");
    target.mPublishTimeView = finder.castView(view, R.id.publish_time, "field 'mPublishTimeView'");
    view = finder.findRequiredView(source, R.id.price, "field 'mPriceView'");
    target.mPriceView = finder.castView(view, R.id.price, "field 'mPriceView'");
    view = finder.findRequiredView(source, R.id.order_info_container, "field 'mOrderInfoContainer'");
    target.mOrderInfoContainer = finder.castView(view, R.id.order_info_container, "field 'mOrderInfoContainer'");
    view = finder.findRequiredView(source, R.id.order_image_container, "field 'mOrderImageContainer'");
    target.mOrderImageContainer = finder.castView(view, R.id.order_image_container, "field 'mOrderImageContainer'");
    // The address, finish-image and operation layouts are declared as plain View on the activity,
    // so no cast is needed.
    view = finder.findRequiredView(source, R.id.address_layout, "field 'mAddressLayout'");
    target.mAddressLayout = view;
    // The publish_company id feeds the field mAddressView, which updateView fills with the shop
    // address.
    view = finder.findRequiredView(source, R.id.publish_company, "field 'mAddressView'");
    target.mAddressView = finder.castView(view, R.id.publish_company, "field 'mAddressView'");
    view = finder.findRequiredView(source, R.id.distance, "field 'mDistanceView'");
    target.mDistanceView = finder.castView(view, R.id.distance, "field 'mDistanceView'");
    view = finder.findRequiredView(source, R.id.finish_image_layout, "field 'mFinishImageLayout'");
    target.mFinishImageLayout = view;
    view = finder.findRequiredView(source, R.id.finish_image_container, "field 'mFinishImageContainer'");
    target.mFinishImageContainer = finder.castView(view, R.id.finish_image_container, "field 'mFinishImageContainer'");
    view = finder.findRequiredView(source, R.id.oper_layout, "field 'mApplyLayout'");
    target.mApplyLayout = view;
    view = finder.findRequiredView(source, R.id.apply_button, "field 'mApplayButton'");
    target.mApplayButton = finder.castView(view, R.id.apply_button, "field 'mApplayButton'");
  }

  /**
   * Nulls exactly the fields that inject assigned, in the same order, so the target holds no view
   * references afterwards.
   */
  @Override public void reset(T target) {
    target.mShopInfoHeaderView = null;
    target.mPublishTimeView = null;
    target.mPriceView = null;
    target.mOrderInfoContainer = null;
    target.mOrderImageContainer = null;
    target.mAddressLayout = null;
    target.mAddressView = null;
    target.mDistanceView = null;
    target.mFinishImageLayout = null;
    target.mFinishImageContainer = null;
    target.mApplyLayout = null;
    target.mApplayButton = null;
  }
}
