/*
 * Binds the two views AddTaskFeeActivity needs. It looks up each required ID in the given source
 * and casts it onto the activity's fee input field or confirm button field, and reset clears both
 * fields again.
 */
package com.solvemex.erepair.activity.shop;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class AddTaskFeeActivity$$ViewInjector<T extends AddTaskFeeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fee_edit, "field 'mFeeEdit'");
    target.mFeeEdit = finder.castView(view, R.id.fee_edit, "field 'mFeeEdit'");
    view = finder.findRequiredView(source, R.id.confirm_button, "field 'mConfirmButton'");
    target.mConfirmButton = finder.castView(view, R.id.confirm_button, "field 'mConfirmButton'");
  }

  /**
   * Drops the activity's references to the bound views so neither outlives it.
   */
  @Override public void reset(T target) {
    target.mFeeEdit = null;
    target.mConfirmButton = null;
  }
}
