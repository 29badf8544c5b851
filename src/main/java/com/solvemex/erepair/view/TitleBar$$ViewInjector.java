/*
 * Binds TitleBar's left, title, right and red-dot views by id once its layout is inflated,
 * throwing with the named field when an id is missing or has the wrong type. reset nulls the four
 * fields again.
 */
package com.solvemex.erepair.view;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class TitleBar$$ViewInjector<T extends com.solvemex.erepair.view.TitleBar> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_left, "field 'mLeftView'");
    target.mLeftView = (android.widget.TextView) finder.castView(view, R.id.title_left, "field 'mLeftView'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTitleText'");
    target.mTitleText = (android.widget.TextView) finder.castView(view, R.id.title_text, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'mRightView'");
    target.mRightView = (android.widget.TextView) finder.castView(view, R.id.title_right, "field 'mRightView'");
    // The red dot is cast to ImageView, while the other three views are TextViews.
    view = finder.findRequiredView(source, R.id.red_dot, "field 'mRedDotView'");
    target.mRedDotView = (android.widget.ImageView) finder.castView(view, R.id.red_dot, "field 'mRedDotView'");
  }

  @Override public void reset(T target) {
    target.mLeftView = null;
    target.mTitleText = null;
    target.mRightView = null;
    target.mRedDotView = null;
  }
}
