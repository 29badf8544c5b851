/*
 * Binds the ten view fields of a ShopMyPublishTaskItemView to the children that have the matching
 * resource ids, and clears them again. inject calls findRequiredView for each id, so a missing
 * child fails binding with a message naming the field. Fields typed as a widget are cast to that
 * type. mTaskInfoRootView and mArrowView are plain View fields and take the found view directly.
 * reset nulls every one of those fields.
 */
package com.solvemex.erepair.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

import de.hdodenhof.circleimageview.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class ShopMyPublishTaskItemView$$ViewInjector<T extends ShopMyPublishTaskItemView> implements ButterKnife.Injector<T> {
  /**
   * The order of lookups does not matter. Each id is independent, and each result is stored
   * straight into its own field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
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
    // item_container is cast to the LinearLayout type that the item view uses to hold the
    // per-project text lines.
    view = finder.findRequiredView(source, R.id.item_container, "field 'mItemContainer'");
    target.mItemContainer = finder.castView(view, R.id.item_container, "field 'mItemContainer'");
    view = finder.findRequiredView(source, R.id.task_status, "field 'mTaskStatusView'");
    target.mTaskStatusView = finder.castView(view, R.id.task_status, "field 'mTaskStatusView'");
    view = finder.findRequiredView(source, R.id.finish_time, "field 'mFinishTimeView'");
    target.mFinishTimeView = finder.castView(view, R.id.finish_time, "field 'mFinishTimeView'");
    // The root and the arrow are only recolored or hidden by disableClick, so they stay as plain
    // View.
    view = finder.findRequiredView(source, R.id.task_info_root, "field 'mTaskInfoRootView'");
    target.mTaskInfoRootView = view;
    view = finder.findRequiredView(source, R.id.right_arrow, "field 'mArrowView'");
    target.mArrowView = view;
  }

  /**
   * Clears every field set by inject. The item view cannot be updated again until it is
   * re-injected.
   */
  @Override public void reset(T target) {
    target.mAvatarView = null;
    target.mPublishTimeView = null;
    target.mPriceView = null;
    target.mCarTypeView = null;
    target.mTechLevelView = null;
    target.mItemContainer = null;
    target.mTaskStatusView = null;
    target.mFinishTimeView = null;
    target.mTaskInfoRootView = null;
    target.mArrowView = null;
  }
}
