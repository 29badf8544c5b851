/*
 * Binds the five views AppraiseTechActivity uses: the technician header, the rating bar and its
 * caption, the tag container and the submit button. inject finds each required ID in the source
 * and casts it onto the matching field, and reset sets each of those fields back to null.
 */
package com.solvemex.erepair.activity.shop;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.TechInfoHeaderView;
import com.solvemex.flowlayout.FlowLayout;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class AppraiseTechActivity$$ViewInjector<T extends AppraiseTechActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup passes a field description, which Butter Knife puts in its error message when a
   * required view is absent from the layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tech_info_header, "field 'mTechInfoHeader'");
    target.mTechInfoHeader = finder.castView(view, R.id.tech_info_header, "field 'mTechInfoHeader'");
    view = finder.findRequiredView(source, R.id.appraise_rating_bar, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.appraise_rating_bar, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.appraise_rating_text, "field 'mRatingTextView'");
    target.mRatingTextView = finder.castView(view, R.id.appraise_rating_text, "field 'mRatingTextView'");
    view = finder.findRequiredView(source, R.id.appraise_info_container, "field 'mAppraiseInfoContainer'");
    target.mAppraiseInfoContainer = finder.castView(view, R.id.appraise_info_container, "field 'mAppraiseInfoContainer'");
    view = finder.findRequiredView(source, R.id.submit_appraise, "field 'mSubmitButton'");
    target.mSubmitButton = finder.castView(view, R.id.submit_appraise, "field 'mSubmitButton'");
  }

  /**
   * Drops the activity's references to the bound views so none of them outlive it.
   */
  @Override public void reset(T target) {
    target.mTechInfoHeader = null;
    target.mRatingBar = null;
    target.mRatingTextView = null;
    target.mAppraiseInfoContainer = null;
    target.mSubmitButton = null;
  }
}
