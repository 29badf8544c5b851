/*
 * Binds SetNewWalletPasswordActivity's two password entry fields and its number keyboard to views
 * found in the source. findRequiredView fails with the quoted description when an id is missing,
 * and reset nulls all three fields again.
 */
package com.solvemex.erepair.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class SetNewWalletPasswordActivity$$ViewInjector<T extends com.solvemex.erepair.activity.SetNewWalletPasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.password_edit, "field 'mPwdEdit'");
    target.mPwdEdit = finder.castView(view, R.id.password_edit, "field 'mPwdEdit'");
    view = finder.findRequiredView(source, R.id.password_edit_repeat, "field 'mRepeatPwdEdit'");
    target.mRepeatPwdEdit = finder.castView(view, R.id.password_edit_repeat, "field 'mRepeatPwdEdit'");
    view = finder.findRequiredView(source, R.id.number_keyboard, "field 'mNumberKeyboard'");
    // castView checks the found view against the field's declared type, which here is the number
    // keyboard.
    target.mNumberKeyboard = finder.castView(view, R.id.number_keyboard, "field 'mNumberKeyboard'");
  }
  @Override public void reset(T target) {
    target.mPwdEdit = null;
    target.mRepeatPwdEdit = null;
    target.mNumberKeyboard = null;
  }
}
