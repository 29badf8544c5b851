/*
 * Binds the two views MainTabActivity reads from its layout. inject looks each one up by id
 * through the finder, which requires the view to be present, then casts it into the matching field
 * on the target.
 */
package com.solvemex.erepair.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.BottomTabLinearLayout;

public class MainTabActivity$$ViewInjector<T extends com.solvemex.erepair.activity.MainTabActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'mTabIndicator'");
    target.mTabIndicator = finder.castView(view, R.id.indicator, "field 'mTabIndicator'");
    view = finder.findRequiredView(source, R.id.main_tab_pager, "field 'mTabViewPager'");
    target.mTabViewPager = finder.castView(view, R.id.main_tab_pager, "field 'mTabViewPager'");
  }

  @Override
  public void reset(T target) {
    // reset nulls both fields, so the target keeps no view references once it is unbound.
    target.mTabIndicator = null;
    target.mTabViewPager = null;
  }
}
