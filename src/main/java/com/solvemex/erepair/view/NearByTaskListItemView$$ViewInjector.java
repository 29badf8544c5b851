/*
 * Binds the nine child views of one nearby-task row into the fields of a NearByTaskListItemView,
 * and clears them again. inject looks up each view by resource id inside source and assigns it to
 * the matching field. reset undoes every assignment that inject made.
 */
package com.solvemex.erepair.view;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class NearByTaskListItemView$$ViewInjector<T extends NearByTaskListItemView> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a missing id or a view whose type differs from its field makes the
   * whole bind fail. The failure names the field in the quoted description.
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
    view = finder.findRequiredView(source, R.id.finish_time, "field 'mFinishTimeView'");
    target.mFinishTimeView = finder.castView(view, R.id.finish_time, "field 'mFinishTimeView'");
    // The mAddressView field is filled from the view whose id is publish_company, so the layout
    // must contain that id.
    view = finder.findRequiredView(source, R.id.publish_company, "field 'mAddressView'");
    target.mAddressView = finder.castView(view, R.id.publish_company, "field 'mAddressView'");
    view = finder.findRequiredView(source, R.id.distance, "field 'mDistanceView'");
    target.mDistanceView = finder.castView(view, R.id.distance, "field 'mDistanceView'");
  }

  /**
   * Nulls all nine fields set by inject. Keep both lists in step when fields are added or removed.
   */
  @Override public void reset(T target) {
    target.mAvatarView = null;
    target.mPublishTimeView = null;
    target.mPriceView = null;
    target.mCarTypeView = null;
    target.mTechLevelView = null;
    target.mItemContainer = null;
    target.mFinishTimeView = null;
    target.mAddressView = null;
    target.mDistanceView = null;
  }
}
