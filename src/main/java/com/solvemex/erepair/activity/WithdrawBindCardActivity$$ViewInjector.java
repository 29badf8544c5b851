/*
 * Binds the bank card container and the submit button of the card binding screen to fields of a
 * WithdrawBindCardActivity, and resets them to null.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.VerticalContainer;

public class WithdrawBindCardActivity$$ViewInjector<T extends com.solvemex.erepair.activity.WithdrawBindCardActivity> implements ButterKnife.Injector<T> {
  /**
   * If an id is missing from the layout, findRequiredView fails and names the field; castView then
   * converts the view to the field's type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bind_info_container, "field 'mBankCardInfoContainer'");
    target.mBankCardInfoContainer = finder.castView(view, R.id.bind_info_container, "field 'mBankCardInfoContainer'");
    view = finder.findRequiredView(source, R.id.submit_button, "field 'mSubmitButton'");
    target.mSubmitButton = finder.castView(view, R.id.submit_button, "field 'mSubmitButton'");
  }

  /**
   * Drops both references that inject set.
   */
  @Override public void reset(T target) {
    target.mBankCardInfoContainer = null;
    target.mSubmitButton = null;
  }
}
