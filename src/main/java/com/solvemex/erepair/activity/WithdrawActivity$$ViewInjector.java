/*
 * Binds the five widgets of the withdrawal screen to the matching fields of a WithdrawActivity,
 * and clears them again. inject runs once the layout has been set, and reset drops the references.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class WithdrawActivity$$ViewInjector<T extends com.solvemex.erepair.activity.WithdrawActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up by id in source and then cast to the field's declared type. If an id is
   * absent from the layout, findRequiredView fails with the quoted field name in its message, so a
   * broken id shows up here rather than as a later null field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.balance_view, "field 'mBalanceView'");
    target.mBalanceView = finder.castView(view, R.id.balance_view, "field 'mBalanceView'");
    view = finder.findRequiredView(source, R.id.withdraw_account_view, "field 'mCanWithdrawCountView'");
    target.mCanWithdrawCountView = finder.castView(view, R.id.withdraw_account_view, "field 'mCanWithdrawCountView'");
    view = finder.findRequiredView(source, R.id.card_info, "field 'mCardInfoView'");
    target.mCardInfoView = finder.castView(view, R.id.card_info, "field 'mCardInfoView'");
    view = finder.findRequiredView(source, R.id.withdraw_number, "field 'mWithdrawNumberEdit'");
    target.mWithdrawNumberEdit = finder.castView(view, R.id.withdraw_number, "field 'mWithdrawNumberEdit'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmitButton'");
    target.mSubmitButton = finder.castView(view, R.id.submit, "field 'mSubmitButton'");
  }

  /**
   * Nulls every field that inject set.
   */
  @Override public void reset(T target) {
    target.mBalanceView = null;
    target.mCanWithdrawCountView = null;
    target.mCardInfoView = null;
    target.mWithdrawNumberEdit = null;
    target.mSubmitButton = null;
  }
}
