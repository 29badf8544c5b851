/*
 * Binds LoginActivity's five input-related views to its fields, and wires the login and
 * forgot-password buttons to the activity's login and forgetPassword methods. Each field view is
 * looked up as required and cast to its declared type, so a missing id or a wrong view type fails
 * at injection.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvemex.erepair.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.pwd_toggle, "field 'mPwdToggleButton'");
    target.mPwdToggleButton = (CheckBox) finder.castView(view, R.id.pwd_toggle, "field 'mPwdToggleButton'");
    view = (View) finder.findRequiredView(source, R.id.account_edit, "field 'mAccountEdit'");
    target.mAccountEdit = (EditText) finder.castView(view, R.id.account_edit, "field 'mAccountEdit'");
    view = (View) finder.findRequiredView(source, R.id.password_edit, "field 'mPwdEdit'");
    target.mPwdEdit = (EditText) finder.castView(view, R.id.password_edit, "field 'mPwdEdit'");
    view = (View) finder.findRequiredView(source, R.id.password_clear, "field 'mPasswordClearView'");
    target.mPasswordClearView = (ImageView) finder.castView(view, R.id.password_clear, "field 'mPasswordClearView'");
    view = (View) finder.findRequiredView(source, R.id.account_clear, "field 'mAccountClearButton'");
    target.mAccountClearButton = (ImageView) finder.castView(view, R.id.account_clear, "field 'mAccountClearButton'");
    view = (View) finder.findRequiredView(source, R.id.login_button, "method 'login'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // on the login button starts only one login request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.login();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.forget_password, "method 'forgetPassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.forgetPassword();
        }
      });
  }

  /**
   * Clears only the five fields; the click listeners set in inject stay on their buttons.
   */
  @Override public void reset(T target) {
    target.mPwdToggleButton = null;
    target.mAccountEdit = null;
    target.mPwdEdit = null;
    target.mPasswordClearView = null;
    target.mAccountClearButton = null;
  }
}
