/*
 * Binds the description text, the edit box and the clear icon of the text editing screen into the
 * activity's fields on inject. Each lookup is required and fails with the quoted field name if its
 * id is missing. reset sets all three fields back to null.
 */
package com.solvemex.erepair.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class CommonModifyTextActivity$$ViewInjector<T extends CommonModifyTextActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.desc, "field 'mDescView'");
    target.mDescView = finder.castView(view, R.id.desc, "field 'mDescView'");
    view = finder.findRequiredView(source, R.id.text_edit, "field 'mTextEdit'");
    target.mTextEdit = finder.castView(view, R.id.text_edit, "field 'mTextEdit'");
    view = finder.findRequiredView(source, R.id.text_clear, "field 'mClearButton'");
    target.mClearButton = finder.castView(view, R.id.text_clear, "field 'mClearButton'");
  }

  @Override public void reset(T target) {
    target.mDescView = null;
    target.mTextEdit = null;
    target.mClearButton = null;
  }
}
