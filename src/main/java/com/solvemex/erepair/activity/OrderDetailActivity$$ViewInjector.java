/*
 * Binds the twelve views of the order detail layout into fields of an OrderDetailActivity and
 * clears them again. inject asks the finder for each required view by resource id and casts it to
 * the field's type. reset sets the same twelve fields back to null.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.VerticalContainer;

public class OrderDetailActivity$$ViewInjector<T extends OrderDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the description the finder reports when the view is missing or has
    // the wrong type.
    view = (View) finder.findRequiredView(source, R.id.order_status, "field 'mOrderStatusView'");
    target.mOrderStatusView = (TextView) finder.castView(view, R.id.order_status, "field 'mOrderStatusView'");
    view = (View) finder.findRequiredView(source, R.id.avatar, "field 'mUserAvatar'");
    target.mUserAvatar = (ImageView) finder.castView(view, R.id.avatar, "field 'mUserAvatar'");
    view = (View) finder.findRequiredView(source, R.id.publisher_name, "field 'mUserNameView'");
    target.mUserNameView = (TextView) finder.castView(view, R.id.publisher_name, "field 'mUserNameView'");
    view = (View) finder.findRequiredView(source, R.id.certify_icon, "field 'mCertifyIconView'");
    target.mCertifyIconView = (ImageView) finder.castView(view, R.id.certify_icon, "field 'mCertifyIconView'");
    view = (View) finder.findRequiredView(source, R.id.level_require, "field 'mTechLevelView'");
    target.mTechLevelView = (TextView) finder.castView(view, R.id.level_require, "field 'mTechLevelView'");
    view = (View) finder.findRequiredView(source, R.id.price, "field 'mPriceView'");
    target.mPriceView = (TextView) finder.castView(view, R.id.price, "field 'mPriceView'");
    view = (View) finder.findRequiredView(source, R.id.order_info_container, "field 'mOrderInfoContainer'");
    target.mOrderInfoContainer = (VerticalContainer) finder.castView(view, R.id.order_info_container, "field 'mOrderInfoContainer'");
    view = (View) finder.findRequiredView(source, R.id.location_layout, "field 'mShopLocationLayout'");
    // No castView here because the field is declared as a plain View.
    target.mShopLocationLayout = view;
    view = (View) finder.findRequiredView(source, R.id.publish_company, "field 'mPubCompanyView'");
    target.mPubCompanyView = (TextView) finder.castView(view, R.id.publish_company, "field 'mPubCompanyView'");
    view = (View) finder.findRequiredView(source, R.id.distance, "field 'mDistanceView'");
    target.mDistanceView = (TextView) finder.castView(view, R.id.distance, "field 'mDistanceView'");
    view = (View) finder.findRequiredView(source, R.id.order_time_info_container, "field 'mOrderTimeInfoContainer'");
    target.mOrderTimeInfoContainer = (VerticalContainer) finder.castView(view, R.id.order_time_info_container, "field 'mOrderTimeInfoContainer'");
    view = (View) finder.findRequiredView(source, R.id.add_pay, "field 'mAddMoneyButton'");
    target.mAddMoneyButton = (TextView) finder.castView(view, R.id.add_pay, "field 'mAddMoneyButton'");
  }

  /**
   * Nulls every field that inject filled, so the activity keeps no view references after reset.
   */
  @Override public void reset(T target) {
    target.mOrderStatusView = null;
    target.mUserAvatar = null;
    target.mUserNameView = null;
    target.mCertifyIconView = null;
    target.mTechLevelView = null;
    target.mPriceView = null;
    target.mOrderInfoContainer = null;
    target.mShopLocationLayout = null;
    target.mPubCompanyView = null;
    target.mDistanceView = null;
    target.mOrderTimeInfoContainer = null;
    target.mAddMoneyButton = null;
  }
}
