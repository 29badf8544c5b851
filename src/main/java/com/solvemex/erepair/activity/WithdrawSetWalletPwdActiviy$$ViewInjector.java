/*
 * Binds the two SixNumEdit password boxes and the number keyboard of the set-password screen onto
 * the activity's fields. inject fetches each view by id as required and casts it to the field's
 * type. A missing id is an error naming the field. reset nulls all three fields.
 */
package com.solvemex.erepair.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.NumberKeyBoard;
import com.solvemex.erepair.view.SixNumEdit;

public class WithdrawSetWalletPwdActiviy$$ViewInjector<T extends com.solvemex.erepair.activity.WithdrawSetWalletPwdActiviy> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.password_edit, "field 'mPwdEdit'");
    target.mPwdEdit = finder.castView(view, R.id.password_edit, "field 'mPwdEdit'");
    view = finder.findRequiredView(source, R.id.password_edit_repeat, "field 'mRepeatPwdEdit'");
    target.mRepeatPwdEdit = finder.castView(view, R.id.password_edit_repeat, "field 'mRepeatPwdEdit'");
    view = finder.findRequiredView(source, R.id.number_keyboard, "field 'mNumberKeyboard'");
    target.mNumberKeyboard = finder.castView(view, R.id.number_keyboard, "field 'mNumberKeyboard'");
  }

  /**
   * Clears the fields in the same set that inject fills.
   */
  @Override public void reset(T target) {
    target.mPwdEdit = null;
    target.mRepeatPwdEdit = null;
    target.mNumberKeyboard = null;
  }
}
