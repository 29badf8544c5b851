/*
 * Binds the three view fields of AppraiseShopResultActivity to their views in the inflated layout
 * when ButterKnife.inject runs, and clears them again on reset.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.RatingBar;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.ShopInfoHeaderView;
import com.solvemex.flowlayout.FlowLayout;

public class AppraiseShopResultActivity$$ViewInjector<T extends AppraiseShopResultActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is not in the layout, and the quoted field description
    // names the field in that error; castView reports a view of the wrong type the same way.
    view = finder.findRequiredView(source, R.id.shop_info_header, "field 'mShopInfoHeader'");
    target.mShopInfoHeader = (ShopInfoHeaderView) finder.castView(view, R.id.shop_info_header, "field 'mShopInfoHeader'"
    );
    view = finder.findRequiredView(source, R.id.rating_bar, "field 'mRatingBar'");
    target.mRatingBar = (RatingBar) finder.castView(view, R.id.rating_bar, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.appraise_info_container, "field 'mAppraiseInfoContainer'");
    target.mAppraiseInfoContainer = (FlowLayout) finder.castView(view, R.id.appraise_info_container, "field 'mAppraiseInfoContainer'");
  }

  /**
   * Nulling the fields drops the activity's hold on its views once they are no longer needed.
   */
  @Override public void reset(T target) {
    target.mShopInfoHeader = null;
    target.mRatingBar = null;
    target.mAppraiseInfoContainer = null;
  }
}
