/*
 * Binds the three views of the cancel-order screen into the activity's fields. inject looks each
 * one up by id in the source and casts it to the field's type, and reset sets the same three
 * fields back to null.
 */
package com.solvemex.erepair.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class CancelOrderActivity$$ViewInjector<T extends CancelOrderActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView reports the quoted field name when the id is absent from the source, so a
    // layout without any one of these ids stops injection.
    view = finder.findRequiredView(source, R.id.cancel_reason_container, "field 'mCancelReasonsContainer'");
    target.mCancelReasonsContainer = finder.castView(view, R.id.cancel_reason_container, "field 'mCancelReasonsContainer'");
    view = finder.findRequiredView(source, R.id.cancel_reason_extra, "field 'mExtraReasonEdit'");
    target.mExtraReasonEdit = finder.castView(view, R.id.cancel_reason_extra, "field 'mExtraReasonEdit'");
    view = finder.findRequiredView(source, R.id.submit_button, "field 'mSubmitButton'");
    target.mSubmitButton = finder.castView(view, R.id.submit_button, "field 'mSubmitButton'");
  }

  /**
   * After reset the activity must not touch these fields until inject runs again.
   */
  @Override public void reset(T target) {
    target.mCancelReasonsContainer = null;
    target.mExtraReasonEdit = null;
    target.mSubmitButton = null;
  }
}
