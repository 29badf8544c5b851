/*
 * Binds the map view, back button and address text of a ShopAddrMapActivity from the given source
 * by resource id, casting each to its field's type, and clears the same three fields on reset.
 */
package com.solvemex.erepair.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class ShopAddrMapActivity$$ViewInjector<T extends ShopAddrMapActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.bmapView, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.back, "field 'mBackView'");
    target.mBackView = finder.castView(view, R.id.back, "field 'mBackView'");
    view = finder.findRequiredView(source, R.id.address_text, "field 'mAddressView'");
    target.mAddressView = finder.castView(view, R.id.address_text, "field 'mAddressView'");
  }

  /**
   * Drops the three view references so the activity no longer holds them after unbinding.
   */
  @Override public void reset(T target) {
    target.mMapView = null;
    target.mBackView = null;
    target.mAddressView = null;
  }
}
