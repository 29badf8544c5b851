/*
 * Binds the card info text, the amount text and the finish button of the withdraw result screen
 * onto the activity's fields, and clears them in reset. Each view is fetched by id as required and
 * cast to the field's type. A missing id is an error that names the field.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class WithdrawResultActivity$$ViewInjector<T extends com.solvemex.erepair.activity.WithdrawResultActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card_info, "field 'mBankCardInfoView'");
    target.mBankCardInfoView = finder.castView(view, R.id.card_info, "field 'mBankCardInfoView'");
    view = finder.findRequiredView(source, R.id.withdraw_count, "field 'mWithdrawCountView'");
    target.mWithdrawCountView = finder.castView(view, R.id.withdraw_count, "field 'mWithdrawCountView'");
    view = finder.findRequiredView(source, R.id.finish, "field 'mFinishButton'");
    target.mFinishButton = finder.castView(view, R.id.finish, "field 'mFinishButton'");
  }

  /**
   * Nulls the three fields set by inject.
   */
  @Override public void reset(T target) {
    target.mBankCardInfoView = null;
    target.mWithdrawCountView = null;
    target.mFinishButton = null;
  }
}
