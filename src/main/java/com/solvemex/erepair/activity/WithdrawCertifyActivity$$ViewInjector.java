/*
 * Binds the certification screen's info container and submit button to fields of a
 * WithdrawCertifyActivity, and clears them on reset.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.VerticalContainer;

public class WithdrawCertifyActivity$$ViewInjector<T extends com.solvemex.erepair.activity.WithdrawCertifyActivity> implements ButterKnife.Injector<T> {
  /**
   * If an id is missing, findRequiredView reports the quoted field name, and castView converts
   * each view to its field's type. The id submit_button is resolved against this activity's own
   * layout.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.certify_info_container, "field 'mCertifyInfoContainer'");
    target.mCertifyInfoContainer = finder.castView(view, R.id.certify_info_container, "field 'mCertifyInfoContainer'");
    view = finder.findRequiredView(source, R.id.submit_button, "field 'mCertifySubmitButton'");
    target.mCertifySubmitButton = finder.castView(view, R.id.submit_button, "field 'mCertifySubmitButton'");
  }

  /**
   * Nulls both fields that inject set.
   */
  @Override public void reset(T target) {
    target.mCertifyInfoContainer = null;
    target.mCertifySubmitButton = null;
  }
}
