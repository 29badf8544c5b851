/*
 * Copies the four widgets of a MyWalletActivity's layout into its fields by view id, and clears
 * them again. For each field, inject looks the view up in the source, failing with the field
 * description when the id is absent, and casts it to the field's type. reset sets the same fields
 * back to null.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class MyWalletActivity$$ViewInjector<T extends MyWalletActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.certify_result, "field 'mCertifyResultView'");
    target.mCertifyResultView = finder.castView(view, R.id.certify_result, "field 'mCertifyResultView'");
    view = finder.findRequiredView(source, R.id.money_amout, "field 'mMoneyAmoutView'");
    target.mMoneyAmoutView = finder.castView(view, R.id.money_amout, "field 'mMoneyAmoutView'");
    view = finder.findRequiredView(source, R.id.bind_tip, "field 'mBindTipView'");
    target.mBindTipView = finder.castView(view, R.id.bind_tip, "field 'mBindTipView'");
    view = finder.findRequiredView(source, R.id.apply_withdraw_button, "field 'mWithDrawButton'");
    target.mWithDrawButton = finder.castView(view, R.id.apply_withdraw_button, "field 'mWithDrawButton'");
  }

  /**
   * Only the field references are dropped; the views themselves are left as they are.
   */
  @Override public void reset(T target) {
    target.mCertifyResultView = null;
    target.mMoneyAmoutView = null;
    target.mBindTipView = null;
    target.mWithDrawButton = null;
  }
}
