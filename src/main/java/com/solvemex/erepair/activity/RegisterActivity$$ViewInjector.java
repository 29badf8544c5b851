/*
 * Binds the registration screen's views to the activity's fields by view id and wires two click
 * handlers. One handler calls requestVerityCode on the verification-code view and the other calls
 * register on the register button. Each required lookup fails with its description string if the
 * layout lacks that id. reset clears the same eleven fields that inject filled.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvemex.erepair.R;

public class RegisterActivity$$ViewInjector<T extends RegisterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_edit, "field 'mPhoneEdit'");
    target.mPhoneEdit = finder.castView(view, R.id.phone_edit, "field 'mPhoneEdit'");
    view = finder.findRequiredView(source, R.id.phone_clear, "field 'mPhoneClearButton'");
    target.mPhoneClearButton = finder.castView(view, R.id.phone_clear, "field 'mPhoneClearButton'");
    // This view is both a bound field and a click target, so its lookup description names both the
    // field and the method.
    view = finder.findRequiredView(source, R.id.request_verification_code, "field 'mRequestVercodeView' and method 'requestVerityCode'");
    target.mRequestVercodeView = finder.castView(view, R.id.request_verification_code, "field 'mRequestVercodeView'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot send two code
    // requests at once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.requestVerityCode();
        }
      });
    view = finder.findRequiredView(source, R.id.verify_code_edit, "field 'mVerifyCodeEdit'");
    target.mVerifyCodeEdit = finder.castView(view, R.id.verify_code_edit, "field 'mVerifyCodeEdit'");
    view = finder.findRequiredView(source, R.id.verify_code_clear, "field 'mVerifyCodeClear'");
    target.mVerifyCodeClear = finder.castView(view, R.id.verify_code_clear, "field 'mVerifyCodeClear'");
    view = finder.findRequiredView(source, R.id.password_edit, "field 'mPwdEdit'");
    target.mPwdEdit = finder.castView(view, R.id.password_edit, "field 'mPwdEdit'");
    view = finder.findRequiredView(source, R.id.pwd_toggle, "field 'mPwdToggleButton'");
    target.mPwdToggleButton = finder.castView(view, R.id.pwd_toggle, "field 'mPwdToggleButton'");
    view = finder.findRequiredView(source, R.id.password_clear, "field 'mPasswordClearView'");
    target.mPasswordClearView = finder.castView(view, R.id.password_clear, "field 'mPasswordClearView'");
    view = finder.findRequiredView(source, R.id.clause_text, "field 'mClauseTextView'");
    target.mClauseTextView = finder.castView(view, R.id.clause_text, "field 'mClauseTextView'");
    view = finder.findRequiredView(source, R.id.clause_check, "field 'mClauseCheck'");
    target.mClauseCheck = finder.castView(view, R.id.clause_check, "field 'mClauseCheck'");
    // No cast is needed here because the field is declared as a plain View.
    target.mHelpView = finder.findRequiredView(source, R.id.help, "field 'mHelpView'");
    // The register button has no field in the activity and only gets a click binding, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.register_button, "method 'register'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.register();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay attached to
   * their views.
   */
  @Override public void reset(T target) {
    target.mPhoneEdit = null;
    target.mPhoneClearButton = null;
    target.mRequestVercodeView = null;
    target.mVerifyCodeEdit = null;
    target.mVerifyCodeClear = null;
    target.mPwdEdit = null;
    target.mPwdToggleButton = null;
    target.mPasswordClearView = null;
    target.mClauseTextView = null;
    target.mClauseCheck = null;
    target.mHelpView = null;
  }
}
