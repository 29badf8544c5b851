/*
 * Binds the item container and the empty view into a WalletPwdNaviActivity through the finder,
 * failing with the quoted field name if either id is missing; reset nulls both.
 */
package com.solvemex.erepair.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.CommonEmptyView;
import com.solvemex.erepair.view.VerticalContainer;

public class WalletPwdNaviActivity$$ViewInjector<T extends WalletPwdNaviActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_container, "field 'mItemContainer'");
    // castView checks that the found view is a VerticalContainer before it is assigned.
    target.mItemContainer = (VerticalContainer) finder.castView(view, R.id.item_container, "field 'mItemContainer'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = (CommonEmptyView) finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
  }

  @Override public void reset(T target) {
    target.mItemContainer = null;
    target.mEmptyView = null;
  }
}
