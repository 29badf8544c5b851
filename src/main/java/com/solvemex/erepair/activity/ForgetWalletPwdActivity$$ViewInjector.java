/*
 * Binds the four views of the wallet-password code screen to the activity's fields by id, casts
 * each to its field type, and clears them again in reset. No click handlers are bound here; the
 * activity sets its own listeners after the fields are filled.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class ForgetWalletPwdActivity$$ViewInjector<T extends ForgetWalletPwdActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView makes every id mandatory and fails with the quoted field description if the
     * layout lacks one.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.receive_mobile, "field 'mReceiveMobileView'");
        target.mReceiveMobileView = (TextView) finder.castView(view, R.id.receive_mobile, "field 'mReceiveMobileView'");
        view = finder.findRequiredView(source, R.id.request_verification_code, "field 'mRequestVercodeView'");
        target.mRequestVercodeView = (TextView) finder.castView(view, R.id.request_verification_code, "field 'mRequestVercodeView'");
        view = finder.findRequiredView(source, R.id.verify_code_edit, "field 'mVertifyCodeEdit'");
        target.mVertifyCodeEdit = (EditText) finder.castView(view, R.id.verify_code_edit, "field 'mVertifyCodeEdit'");
        view = finder.findRequiredView(source, R.id.next_step, "field 'mNextStepButton'");
        target.mNextStepButton = (Button) finder.castView(view, R.id.next_step, "field 'mNextStepButton'");
    }

    /**
     * Nulls the same four fields; listeners set by the activity stay on the views.
     */
    @Override public void reset(T target) {
        target.mReceiveMobileView = null;
        target.mRequestVercodeView = null;
        target.mVertifyCodeEdit = null;
        target.mNextStepButton = null;
    }
}
