/*
 * Binds the eight child views of one "my orders" row into the matching fields of a
 * MyOrdersItemView, and clears them again. inject looks up each view by resource id inside source
 * and assigns it to the target's field. reset nulls the same fields so the row no longer holds the
 * views.
 */
package com.solvemex.erepair.view;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class MyOrdersItemView$$ViewInjector<T extends MyOrdersItemView> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required. findRequiredView fails with the quoted field description when an id
   * is absent from source, and castView fails the same way when the found view's type does not
   * match the field. The layout ids and the field types must therefore change together.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView'");
    target.mAvatarView = finder.castView(view, R.id.avatar, "field 'mAvatarView'");
    view = finder.findRequiredView(source, R.id.publish_time, "field 'mPublishTimeView'");
    target.mPublishTimeView = finder.castView(view, R.id.publish_time, "field 'mPublishTimeView'");
    view = finder.findRequiredView(source, R.id.price, "field 'mPriceView'");
    target.mPriceView = finder.castView(view, R.id.price, "field 'mPriceView'");
    view = finder.findRequiredView(source, R.id.car_type, "field 'mCarTypeView'");
    target.mCarTypeView = finder.castView(view, R.id.car_type, "field 'mCarTypeView'");
    view = finder.findRequiredView(source, R.id.level_require, "field 'mTechLevelView'");
    target.mTechLevelView = finder.castView(view, R.id.level_require, "field 'mTechLevelView'");
    view = finder.findRequiredView(source, R.id.item_container, "field 'mItemContainer'");
    target.mItemContainer = finder.castView(view, R.id.item_container, "field 'mItemContainer'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'mOrderStatusView'");
    target.mOrderStatusView = finder.castView(view, R.id.order_status, "field 'mOrderStatusView'");
    view = finder.findRequiredView(source, R.id.finish_time, "field 'mFinishTimeView'");
    target.mFinishTimeView = finder.castView(view, R.id.finish_time, "field 'mFinishTimeView'");
  }

  /**
   * Sets every field that inject filled back to null. Any field added to inject needs a matching
   * line here.
   */
  @Override public void reset(T target) {
    target.mAvatarView = null;
    target.mPublishTimeView = null;
    target.mPriceView = null;
    target.mCarTypeView = null;
    target.mTechLevelView = null;
    target.mItemContainer = null;
    target.mOrderStatusView = null;
    target.mFinishTimeView = null;
  }
}
