/*
 * Binds the navigation container of a ShopWalletNaviActivity by resource id, casting it to the
 * field's type, and nulls that field on reset.
 */
package com.solvemex.erepair.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class ShopWalletNaviActivity$$ViewInjector<T extends ShopWalletNaviActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'mNaviContainer'");
    target.mNaviContainer = finder.castView(view, R.id.navi_container, "field 'mNaviContainer'");
  }

  @Override public void reset(T target) {
    target.mNaviContainer = null;
  }
}
