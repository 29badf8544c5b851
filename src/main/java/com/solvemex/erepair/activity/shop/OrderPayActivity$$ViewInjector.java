/*
 * Binds each view field of OrderPayActivity to the view with the matching id found under source,
 * and clears those fields again in reset. inject runs when the activity calls ButterKnife.inject
 * after setContentView, so every id must already exist in the inflated layout.
 */
package com.solvemex.erepair.activity.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class OrderPayActivity$$ViewInjector<T extends com.solvemex.erepair.activity.shop.OrderPayActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent instead of returning null, and the quoted
    // field name goes into that error message; castView then casts to the field's declared type
    // and fails with the same description on a type mismatch.
    view = finder.findRequiredView(source, R.id.tech_info_header, "field 'mTechInfoHeader'");
    target.mTechInfoHeader = finder.castView(view, R.id.tech_info_header, "field 'mTechInfoHeader'");
    view = finder.findRequiredView(source, R.id.task_info_container, "field 'mTaskInfoContainer'");
    target.mTaskInfoContainer = finder.castView(view, R.id.task_info_container, "field 'mTaskInfoContainer'");
    view = finder.findRequiredView(source, R.id.fee_info_container, "field 'mFeeInfoContainer'");
    target.mFeeInfoContainer = finder.castView(view, R.id.fee_info_container, "field 'mFeeInfoContainer'");
    view = finder.findRequiredView(source, R.id.pay_fee, "field 'mPayFeeView'");
    target.mPayFeeView = finder.castView(view, R.id.pay_fee, "field 'mPayFeeView'");
    view = finder.findRequiredView(source, R.id.wechat_pay, "field 'mWechatPayView'");
    // mWechatPayView and mZhifubaoPayView are declared as plain View, so the found view is stored
    // without a cast.
    target.mWechatPayView = view;
    view = finder.findRequiredView(source, R.id.wechat_check, "field 'mWechatCheckBox'");
    target.mWechatCheckBox = finder.castView(view, R.id.wechat_check, "field 'mWechatCheckBox'");
    view = finder.findRequiredView(source, R.id.zhifubao_pay, "field 'mZhifubaoPayView'");
    target.mZhifubaoPayView = view;
    view = finder.findRequiredView(source, R.id.zhifubao_check, "field 'mZhifubaoCheckBox'");
    target.mZhifubaoCheckBox = finder.castView(view, R.id.zhifubao_check, "field 'mZhifubaoCheckBox'");
    view = finder.findRequiredView(source, R.id.pay_button, "field 'mPayButton'");
    target.mPayButton = finder.castView(view, R.id.pay_button, "field 'mPayButton'");
  }

  /**
   * Nulling every field lets the activity stop holding its views after unbinding; the nine
   * assignments mirror the nine bindings in inject.
   */
  @Override public void reset(T target) {
    target.mTechInfoHeader = null;
    target.mTaskInfoContainer = null;
    target.mFeeInfoContainer = null;
    target.mPayFeeView = null;
    target.mWechatPayView = null;
    target.mWechatCheckBox = null;
    target.mZhifubaoPayView = null;
    target.mZhifubaoCheckBox = null;
    target.mPayButton = null;
  }
}
