/*
 * Binds the four ModifyLicenseNoActivity view fields by id from the given source and nulls them on
 * reset.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class ModifyLicenseNoActivity$$ViewInjector<T extends ModifyLicenseNoActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup passes a field description that findRequiredView uses when the id is missing.
   * castView narrows each view to its field type, except mHelpView, which is stored as a plain
   * View.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.desc, "field 'mDescView'");
    target.mDescView = finder.castView(view, R.id.desc, "field 'mDescView'");
    view = finder.findRequiredView(source, R.id.text_edit, "field 'mTextEdit'");
    target.mTextEdit = finder.castView(view, R.id.text_edit, "field 'mTextEdit'");
    view = finder.findRequiredView(source, R.id.text_clear, "field 'mClearButton'");
    target.mClearButton = finder.castView(view, R.id.text_clear, "field 'mClearButton'");
    view = finder.findRequiredView(source, R.id.help, "field 'mHelpView'");
    target.mHelpView = view;
  }

  /**
   * Nulls all four fields that inject set.
   */
  @Override public void reset(T target) {
    target.mDescView = null;
    target.mTextEdit = null;
    target.mClearButton = null;
    target.mHelpView = null;
  }
}
