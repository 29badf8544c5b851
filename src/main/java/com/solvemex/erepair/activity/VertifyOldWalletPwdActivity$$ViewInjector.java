/*
 * Binds the six-digit password field and the number keyboard into a VertifyOldWalletPwdActivity
 * through the finder, failing with the quoted field name if either id is missing, and nulls both
 * fields again in reset.
 */
package com.solvemex.erepair.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.NumberKeyBoard;
import com.solvemex.erepair.view.SixNumEdit;

public class VertifyOldWalletPwdActivity$$ViewInjector<T extends VertifyOldWalletPwdActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.password_edit, "field 'mPwdEdit'");
    target.mPwdEdit = (SixNumEdit) finder.castView(view, R.id.password_edit, "field 'mPwdEdit'");
    view = finder.findRequiredView(source, R.id.number_keyboard, "field 'mNumberKeyboard'");
    target.mNumberKeyboard = (NumberKeyBoard) finder.castView(view, R.id.number_keyboard, "field 'mNumberKeyboard'");
  }

  /**
   * Clears both references so the target no longer holds the views.
   */
  @Override public void reset(T target) {
    target.mPwdEdit = null;
    target.mNumberKeyboard = null;
  }
}
