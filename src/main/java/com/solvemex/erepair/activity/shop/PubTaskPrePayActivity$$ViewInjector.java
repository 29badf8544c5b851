/*
 * Binds each view field of PubTaskPrePayActivity to its layout view by resource id, and clears
 * those fields again on reset. inject looks up each id with findRequiredView, passing a
 * description that names the field for its error message. It then casts the view to the field's
 * type where that type is narrower than View. reset nulls the same seven fields, so the activity
 * keeps no view references afterwards.
 */
package com.solvemex.erepair.activity.shop;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.VerticalContainer;

public class PubTaskPrePayActivity$$ViewInjector<T extends com.solvemex.erepair.activity.shop.PubTaskPrePayActivity> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.order_info_container, "field 'mOrderInfoContainer'");
    target.mOrderInfoContainer = (VerticalContainer) finder.castView(view, R.id.order_info_container, "field 'mOrderInfoContainer'");
    view = (View) finder.findRequiredView(source, R.id.pre_pay, "field 'mPrePayView'");
    target.mPrePayView = (TextView) finder.castView(view, R.id.pre_pay, "field 'mPrePayView'");
    view = (View) finder.findRequiredView(source, R.id.wechat_pay, "field 'mWechatPayView'");
    // The wechat_pay row field is a plain View, so it is assigned without castView; the
    // zhifubao_pay row below is handled the same way.
    target.mWechatPayView = view;
    view = (View) finder.findRequiredView(source, R.id.wechat_check, "field 'mWechatCheckBox'");
    target.mWechatCheckBox = (CheckBox) finder.castView(view, R.id.wechat_check, "field 'mWechatCheckBox'");
    view = (View) finder.findRequiredView(source, R.id.zhifubao_pay, "field 'mZhifubaoPayView'");
    target.mZhifubaoPayView = view;
    view = (View) finder.findRequiredView(source, R.id.zhifubao_check, "field 'mZhifubaoCheckBox'");
    target.mZhifubaoCheckBox = (CheckBox) finder.castView(view, R.id.zhifubao_check, "field 'mZhifubaoCheckBox'");
    view = (View) finder.findRequiredView(source, R.id.confirm_pay, "field 'mPayButton'");
    target.mPayButton = (Button) finder.castView(view, R.id.confirm_pay, "field 'mPayButton'");
  }

  /**
   * Nulls exactly the fields that inject set.
   */
  @Override public void reset(T target) {
    target.mOrderInfoContainer = null;
    target.mPrePayView = null;
    target.mWechatPayView = null;
    target.mWechatCheckBox = null;
    target.mZhifubaoPayView = null;
    target.mZhifubaoCheckBox = null;
    target.mPayButton = null;
  }
}
