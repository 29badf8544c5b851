/*
 * Binds the wallet password screen's views by id and stores each in a field of the activity: the
 * first entry field, the repeat entry field and the number keyboard. No click handlers are
 * attached here, and reset sets all three fields back to null.
 */
package com.solvemex.erepair.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class ModifyWalletPasswordActivity$$ViewInjector<T extends ModifyWalletPasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.password_edit, "field 'mPwdEdit'");
    target.mPwdEdit = finder.castView(view, R.id.password_edit, "field 'mPwdEdit'");
    view = finder.findRequiredView(source, R.id.password_edit_repeat, "field 'mRepeatPwdEdit'");
    target.mRepeatPwdEdit = finder.castView(view, R.id.password_edit_repeat, "field 'mRepeatPwdEdit'");
    view = finder.findRequiredView(source, R.id.number_keyboard, "field 'mNumberKeyboard'");
    target.mNumberKeyboard = finder.castView(view, R.id.number_keyboard, "field 'mNumberKeyboard'");
  }

  @Override public void reset(T target) {
    target.mPwdEdit = null;
    target.mRepeatPwdEdit = null;
    target.mNumberKeyboard = null;
  }
}
