/*
 * Binds the nickname edit field and its clear button by id from the given source, casting each to
 * its field type, and nulls both on reset.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.ContainsEmojiEditText;

public class ModifyNickNameActivity$$ViewInjector<T extends ModifyNickNameActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field name when this id is not in the layout.
    view = finder.findRequiredView(source, R.id.nick_edit, "field 'mNickNameEdit'");
    target.mNickNameEdit = finder.castView(view, R.id.nick_edit, "field 'mNickNameEdit'");
    view = finder.findRequiredView(source, R.id.nick_clear, "field 'mClearButton'");
    target.mClearButton = finder.castView(view, R.id.nick_clear, "field 'mClearButton'");
  }

  @Override public void reset(T target) {
    target.mNickNameEdit = null;
    target.mClearButton = null;
  }
}
