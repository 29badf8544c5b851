/*
 * Binds the five views of the withdraw password screen onto the activity's fields and clears them
 * again. inject looks up each view by resource id through the finder and casts it to the field's
 * type. findRequiredView treats a missing id as an error and names the quoted field in its
 * message. reset nulls the same five fields.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.NumberKeyBoard;
import com.solvemex.erepair.view.SixNumEdit;

public class WithdrawInputPwdActivity$$ViewInjector<T extends com.solvemex.erepair.activity.WithdrawInputPwdActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup must succeed before the activity uses the fields. source is whatever the finder
   * searches, and for an activity that is its content view. So this only works after
   * setContentView.
   */
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.withdraw_count, "field 'mWithdrawCountView'");
    target.mWithdrawCountView = finder.castView(view, R.id.withdraw_count, "field 'mWithdrawCountView'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPwdEdit'");
    target.mPwdEdit = finder.castView(view, R.id.password, "field 'mPwdEdit'");
    view = finder.findRequiredView(source, R.id.number_keyboard, "field 'mNumberKeyboard'");
    target.mNumberKeyboard = finder.castView(view, R.id.number_keyboard, "field 'mNumberKeyboard'");
    view = finder.findRequiredView(source, R.id.cancel_button, "field 'mCancelButton'");
    target.mCancelButton = finder.castView(view, R.id.cancel_button, "field 'mCancelButton'");
    view = finder.findRequiredView(source, R.id.ok_button, "field 'mOkButton'");
    target.mOkButton = finder.castView(view, R.id.ok_button, "field 'mOkButton'");
  }

  /**
   * Must clear exactly the fields that inject sets.
   */
  @Override public void reset(T target) {
    target.mWithdrawCountView = null;
    target.mPwdEdit = null;
    target.mNumberKeyboard = null;
    target.mCancelButton = null;
    target.mOkButton = null;
  }
}
