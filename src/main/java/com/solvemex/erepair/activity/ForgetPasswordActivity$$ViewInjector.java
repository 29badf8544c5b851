/*
 * Binds the views of the forgot-password screen onto the activity's fields and wires two of them
 * to its methods. inject looks up each view by id in the source, casts it to the field's type and
 * assigns it. The verification-code link and the modify button get click listeners that call
 * requestVerityCode and setPassword. reset clears the same seven fields.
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

public class ForgetPasswordActivity$$ViewInjector<T extends ForgetPasswordActivity> implements ButterKnife.Injector<T> {
    /**
     * Every lookup uses findRequiredView, so a layout that lacks any of these ids fails here with
     * the quoted description instead of leaving a null field.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.phone_edit, "field 'mPhoneEdit'");
        target.mPhoneEdit = (EditText) finder.castView(view, R.id.phone_edit, "field 'mPhoneEdit'");
        view = finder.findRequiredView(source, R.id.phone_clear, "field 'mPhoneClearButton'");
        target.mPhoneClearButton = (ImageView) finder.castView(view, R.id.phone_clear, "field 'mPhoneClearButton'");
        // This one view backs both a field and a click handler, so the same view reference gets
        // the listener after the cast.
        view = finder.findRequiredView(source, R.id.request_verification_code, "field 'mRequestVercodeView' and method 'requestVerityCode'");
        target.mRequestVercodeView = (TextView) finder.castView(view, R.id.request_verification_code, "field 'mRequestVercodeView'");
        // The debouncing listener suppresses rapid repeated clicks, so a quick double tap calls
        // requestVerityCode once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.requestVerityCode();
            }
        });
        view = finder.findRequiredView(source, R.id.verify_code_edit, "field 'mVerifyCodeEdit'");
        target.mVerifyCodeEdit = (EditText) finder.castView(view, R.id.verify_code_edit, "field 'mVerifyCodeEdit'");
        view = finder.findRequiredView(source, R.id.verify_code_clear, "field 'mVerifyCodeClear'");
        target.mVerifyCodeClear = (ImageView) finder.castView(view, R.id.verify_code_clear, "field 'mVerifyCodeClear'");
        view = finder.findRequiredView(source, R.id.password_edit, "field 'mPwdEdit'");
        target.mPwdEdit = (EditText) finder.castView(view, R.id.password_edit, "field 'mPwdEdit'");
        view = finder.findRequiredView(source, R.id.pwd_toggle, "field 'mPwdToggleButton'");
        target.mPwdToggleButton = (CheckBox) finder.castView(view, R.id.pwd_toggle, "field 'mPwdToggleButton'");
        // The modify button is bound only for its click, so no field is assigned and reset leaves
        // it alone.
        view = finder.findRequiredView(source, R.id.modify_button, "method 'setPassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.setPassword();
            }
        });
    }

    /**
     * Clears only the fields set in inject; the click listeners stay on the views.
     */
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
