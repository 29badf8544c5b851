/*
 * Binds the bottom tab indicator and the tab pager of a ShopMainActivity layout to its fields,
 * failing if either id is missing, and clears both fields on reset.
 */
package com.solvemex.erepair.activity.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.BottomTabLinearLayout;
import com.solvemex.erepair.view.MyViewPager;

public class ShopMainActivity$$ViewInjector<T extends ShopMainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Only two fields and no click handlers are bound; onCreate connects the indicator to the
    // pager afterwards.
    view = finder.findRequiredView(source, R.id.indicator, "field 'mTabIndicator'");
    target.mTabIndicator = finder.castView(view, R.id.indicator, "field 'mTabIndicator'");
    view = finder.findRequiredView(source, R.id.main_tab_pager, "field 'mTabViewPager'");
    target.mTabViewPager = finder.castView(view, R.id.main_tab_pager, "field 'mTabViewPager'");
  }

  @Override public void reset(T target) {
    target.mTabIndicator = null;
    target.mTabViewPager = null;
  }
}
