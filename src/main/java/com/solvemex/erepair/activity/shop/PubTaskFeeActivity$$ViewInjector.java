/*
 * Binds the fee EditText of PubTaskFeeActivity through ButterKnife by its id and nulls the field
 * again in reset.
 */
package com.solvemex.erepair.activity.shop;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class PubTaskFeeActivity$$ViewInjector<T extends PubTaskFeeActivity>
    implements ButterKnife.Injector<T> {

  /**
   * The view is required, so a missing id fails here rather than leaving the field null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fee_edit, "field 'mFeeEdit'");
    target.mFeeEdit = finder.castView(view, R.id.fee_edit, "field 'mFeeEdit'");
  }

  @Override public void reset(T target) {
    target.mFeeEdit = null;
  }
}
