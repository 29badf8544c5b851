/*
 * Binds the two view lists of a SixNumEdit: six digit slots and four border views. Each list holds
 * its views in the order the ids are listed. SixNumEdit indexes mNumberEdits by position, so slot
 * i must be the i-th entry. Every view is looked up with findRequiredView, so a missing child
 * fails binding. reset nulls both lists.
 */
package com.solvemex.erepair.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

// Generated code from Butter Knife. Do not modify!
public class SixNumEdit$$ViewInjector<T extends SixNumEdit> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.mNumberEdits = ButterKnife.Finder.listOf(
        (ImageView) finder.findRequiredView(source, R.id.first_text, "field 'mNumberEdits'"),
        (ImageView) finder.findRequiredView(source, R.id.second_text, "field 'mNumberEdits'"),
        (ImageView) finder.findRequiredView(source, R.id.third_text, "field 'mNumberEdits'"),
        (ImageView) finder.findRequiredView(source, R.id.four_text, "field 'mNumberEdits'"),
        (ImageView) finder.findRequiredView(source, R.id.five_text, "field 'mNumberEdits'"),
        (ImageView) finder.findRequiredView(source, R.id.six_text, "field 'mNumberEdits'"));
    target.mBorderViews = ButterKnife.Finder.listOf(
        (View) finder.findRequiredView(source, R.id.border_top, "field 'mBorderViews'"),
        (View) finder.findRequiredView(source, R.id.border_left, "field 'mBorderViews'"),
        (View) finder.findRequiredView(source, R.id.border_right, "field 'mBorderViews'"),
        (View) finder.findRequiredView(source, R.id.border_bottom, "field 'mBorderViews'"));
  }

  /**
   * Nulls both lists. Appending, deleting or highlighting before another inject would then fail.
   */
  @Override public void reset(T target) {
    target.mNumberEdits = null;
    target.mBorderViews = null;
  }
}
