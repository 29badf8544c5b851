/*
 * Binds the six MeFragment view fields to views found by id in the given source, and clears them
 * again on reset. Each lookup passes a quoted field description, which findRequiredView uses to
 * name the field when the id is missing from the layout.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.VerticalContainer;

public class MeFragment$$ViewInjector<T extends MeFragment> implements ButterKnife.Injector<T> {
  /**
   * Each field is set in two steps: findRequiredView locates the id in source, then castView
   * narrows the view to the field's declared type. mUserInfoView skips the cast because it is
   * declared as a plain View.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_info, "field 'mUserInfoView'");
    target.mUserInfoView = view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView'");
    target.mAvatarView = finder.castView(view, R.id.avatar, "field 'mAvatarView'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameView'");
    target.mNameView = finder.castView(view, R.id.name, "field 'mNameView'");
    view = finder.findRequiredView(source, R.id.first_block, "field 'mFirstContainer'");
    target.mFirstContainer = finder.castView(view, R.id.first_block, "field 'mFirstContainer'");
    view = finder.findRequiredView(source, R.id.second_block, "field 'mSecondContainer'");
    target.mSecondContainer = finder.castView(view, R.id.second_block, "field 'mSecondContainer'");
    view = finder.findRequiredView(source, R.id.switch_button, "field 'mSwitchButton'");
    target.mSwitchButton = finder.castView(view, R.id.switch_button, "field 'mSwitchButton'");
  }

  /**
   * Nulls every field that inject set, so the fragment keeps no view references after this call.
   */
  @Override public void reset(T target) {
    target.mUserInfoView = null;
    target.mAvatarView = null;
    target.mNameView = null;
    target.mFirstContainer = null;
    target.mSecondContainer = null;
    target.mSwitchButton = null;
  }
}
