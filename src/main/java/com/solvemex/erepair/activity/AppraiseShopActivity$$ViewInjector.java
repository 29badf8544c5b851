/*
 * Binds the shop appraisal screen's five views: shop header, rating bar, rating text, tag flow
 * container and submit button. Each is found by id in the source and cast into the target
 * activity's field. reset sets every one of those fields back to null.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.ShopInfoHeaderView;
import com.solvemex.flowlayout.FlowLayout;

public class AppraiseShopActivity$$ViewInjector<T extends AppraiseShopActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, and castView
    // fails the same way if the found view is not of the field's type.
    view = finder.findRequiredView(source, R.id.shop_info_header, "field 'mShopInfoHeader'");
    target.mShopInfoHeader = (ShopInfoHeaderView) finder.castView(view, R.id.shop_info_header, "field 'mShopInfoHeader'");
    view = finder.findRequiredView(source, R.id.appraise_rating_bar, "field 'mRatingBar'");
    target.mRatingBar = (RatingBar) finder.castView(view, R.id.appraise_rating_bar, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.appraise_rating_text, "field 'mRatingTextView'");
    target.mRatingTextView = (TextView) finder.castView(view, R.id.appraise_rating_text, "field 'mRatingTextView'");
    view = finder.findRequiredView(source, R.id.appraise_info_container, "field 'mAppraiseInfoContainer'");
    target.mAppraiseInfoContainer = (FlowLayout) finder.castView(view, R.id.appraise_info_container, "field 'mAppraiseInfoContainer'");
    view = finder.findRequiredView(source, R.id.submit_appraise, "field 'mSubmitButton'");
    target.mSubmitButton = (Button) finder.castView(view, R.id.submit_appraise, "field 'mSubmitButton'");
  }

  /**
   * After this, the activity must not touch these fields until inject runs again.
   */
  @Override public void reset(T target) {
    target.mShopInfoHeader = null;
    target.mRatingBar = null;
    target.mRatingTextView = null;
    target.mAppraiseInfoContainer = null;
    target.mSubmitButton = null;
  }
}
