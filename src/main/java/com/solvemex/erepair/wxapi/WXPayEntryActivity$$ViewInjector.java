/*
 * Binds the view with id pay_result to the activity's mPayResultView field when ButterKnife.inject
 * runs, and fails if the layout lacks that view; reset sets the field back to null so the view is
 * no longer held.
 */
package com.solvemex.erepair.wxapi;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class WXPayEntryActivity$$ViewInjector<T extends WXPayEntryActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_result, "field 'mPayResultView'");
    target.mPayResultView = finder.castView(view, R.id.pay_result, "field 'mPayResultView'");
  }

  @Override public void reset(T target) {
    target.mPayResultView = null;
  }
}
