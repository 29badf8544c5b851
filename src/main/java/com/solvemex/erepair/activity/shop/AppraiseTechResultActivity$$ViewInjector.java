/*
 * Binds the views AppraiseTechResultActivity shows: the technician header, the money text, the
 * rating bar and the tag container. inject looks up each required ID in the source and casts it
 * onto its field, and reset nulls the same four fields.
 */
package com.solvemex.erepair.activity.shop;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.TechInfoHeaderView;
import com.solvemex.flowlayout.FlowLayout;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class AppraiseTechResultActivity$$ViewInjector<T extends AppraiseTechResultActivity> implements ButterKnife.Injector<T> {
  /**
   * The binding order differs from the field declaration order, which has no effect because each
   * lookup stands alone.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tech_info_header, "field 'mTechInfoHeader'");
    target.mTechInfoHeader = finder.castView(view, R.id.tech_info_header, "field 'mTechInfoHeader'");
    view = finder.findRequiredView(source, R.id.money, "field 'mMoneyView'");
    target.mMoneyView = finder.castView(view, R.id.money, "field 'mMoneyView'");
    view = finder.findRequiredView(source, R.id.rating_bar, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.rating_bar, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.appraise_info_container, "field 'mAppraiseInfoContainer'");
    target.mAppraiseInfoContainer = finder.castView(view, R.id.appraise_info_container, "field 'mAppraiseInfoContainer'");
  }

  /**
   * Clears all four references once the views are no longer needed.
   */
  @Override public void reset(T target) {
    target.mTechInfoHeader = null;
    target.mMoneyView = null;
    target.mRatingBar = null;
    target.mAppraiseInfoContainer = null;
  }
}
