/*
 * Binds the password-change screen's views to the activity's fields and wires two of them to its
 * handlers. inject finds each view by id in source and casts it into the matching target field. It
 * also sets debounced click listeners, so the verification-code view calls requestVerityCode and
 * the modify button calls setPassword. reset later clears the same seven fields.
 */
package com.solvemex.erepair.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvemex.erepair.R;

public class ModifyPasswordActivity$$ViewInjector<T extends ModifyPasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the quoted text
    // names the field in that failure message.
    view = finder.findRequiredView(source, R.id.phone_edit, "field 'mPhoneEdit'");
    target.mPhoneEdit = finder.castView(view, R.id.phone_edit, "field 'mPhoneEdit'");
    view = finder.findRequiredView(source, R.id.phone_clear, "field 'mPhoneClearButton'");
    target.mPhoneClearButton = finder.castView(view, R.id.phone_clear, "field 'mPhoneClearButton'");
    view = finder.findRequiredView(source, R.id.request_verification_code, "field 'mRequestVercodeView' and method 'requestVerityCode'");
    target.mRequestVercodeView = finder.castView(view, R.id.request_verification_code, "field 'mRequestVercodeView'");
    // The listener goes on the same view just stored in mRequestVercodeView, so the field and the
    // click handler share one widget; debouncing drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // The modify button is bound to a method only and has no field, which is why reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.modify_button, "method 'setPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.setPassword();
      }
    });
  }

  @Override public void reset(T target) {
    target.mPhoneEdit = null;
    target.mPhoneClearButton = null;
    target.mRequestVercodeView = null;
    target.mVerifyCodeEdit = null;
    target.mVerifyCodeClear = null;
    target.mPwdEdit = null;
    target.mPwdToggleButton = null;
  }
}
