/*
 * Looks up the required apply_result view in the source, casts it to a TextView and assigns it to
 * the target's mResultView; reset sets that field back to null.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class InvoiceApplyResultActivity$$ViewInjector<T extends com.solvemex.erepair.activity.InvoiceApplyResultActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.apply_result, "field 'mResultView'");
    target.mResultView = (TextView) finder.castView(view, R.id.apply_result, "field 'mResultView'");
  }

  @Override public void reset(T target) {
    target.mResultView = null;
  }
}
