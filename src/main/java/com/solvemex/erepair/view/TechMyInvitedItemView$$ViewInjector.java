/*
 * Binds the child views of a TechMyInvitedItemView to its ten annotated fields, and clears them
 * again. inject looks up each id in source through the finder, which throws with the quoted field
 * description if the view is absent, and then casts the view to the field's type. reset nulls the
 * same fields so the target no longer holds its views. inject only works after the layout holding
 * these ids has been inflated into source.
 */
package com.solvemex.erepair.view;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class TechMyInvitedItemView$$ViewInjector<T extends com.solvemex.erepair.view.TechMyInvitedItemView> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast pair names its field in the message, so a missing id or a wrong widget
    // type reports which field failed. R.id.publish_company fills mAddressView, and
    // R.id.level_require fills mTechLevelView, so ids and field names do not match one to one.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView'");
    target.mAvatarView = (de.hdodenhof.circleimageview.CircleImageView) finder.castView(view, R.id.avatar, "field 'mAvatarView'");
    view = finder.findRequiredView(source, R.id.publish_time, "field 'mPublishTimeView'");
    target.mPublishTimeView = (android.widget.TextView) finder.castView(view, R.id.publish_time, "field 'mPublishTimeView'");
    view = finder.findRequiredView(source, R.id.price, "field 'mPriceView'");
    target.mPriceView = (android.widget.TextView) finder.castView(view, R.id.price, "field 'mPriceView'");
    view = finder.findRequiredView(source, R.id.car_type, "field 'mCarTypeView'");
    target.mCarTypeView = (android.widget.TextView) finder.castView(view, R.id.car_type, "field 'mCarTypeView'");
    view = finder.findRequiredView(source, R.id.level_require, "field 'mTechLevelView'");
    target.mTechLevelView = (android.widget.TextView) finder.castView(view, R.id.level_require, "field 'mTechLevelView'");
    view = finder.findRequiredView(source, R.id.item_container, "field 'mItemContainer'");
    target.mItemContainer = (android.widget.LinearLayout) finder.castView(view, R.id.item_container, "field 'mItemContainer'");
    view = finder.findRequiredView(source, R.id.task_status, "field 'mTaskStatusView'");
    target.mTaskStatusView = (android.widget.TextView) finder.castView(view, R.id.task_status, "field 'mTaskStatusView'");
    view = finder.findRequiredView(source, R.id.finish_time, "field 'mFinishTimeView'");
    target.mFinishTimeView = (android.widget.TextView) finder.castView(view, R.id.finish_time, "field 'mFinishTimeView'");
    view = finder.findRequiredView(source, R.id.publish_company, "field 'mAddressView'");
    target.mAddressView = (android.widget.TextView) finder.castView(view, R.id.publish_company, "field 'mAddressView'");
    view = finder.findRequiredView(source, R.id.distance, "field 'mDistanceView'");
    target.mDistanceView = (android.widget.TextView) finder.castView(view, R.id.distance, "field 'mDistanceView'");
  }

  /**
   * Sets each field assigned in inject back to null, in the same order. A view must be injected
   * again before these fields are used.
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
    target.mAddressView = null;
    target.mDistanceView = null;
  }
}
