/*
 * Binds the detail screen's views to its fields. inject looks up each of nine view ids in the
 * given source, casts each view to its field's type and stores it on the target; reset clears the
 * same fields back to null. Injection must run after the layout holding these ids is in place, or
 * the lookups fail.
 */
package com.solvemex.erepair.activity.shop;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.TechInfoHeaderView;
import com.solvemex.erepair.view.VerticalContainer;

// Generated code from Butter Knife. Do not modify!
public class ShopTaskDetailActivity$$ViewInjector<T extends com.solvemex.erepair.activity.shop.ShopTaskDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required: Butter Knife's findRequiredView throws when the id is absent, and
   * castView throws when the view is not of the field's type, with the quoted field name in the
   * message. The finish-time layout goes into a plain View field, so it needs no cast.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_status, "field 'mTaskStatusView'");
    target.mTaskStatusView = (TextView) finder.castView(view, R.id.order_status, "field 'mTaskStatusView'");
    view = finder.findRequiredView(source, R.id.finish_time_layout, "field 'mFinishTimeLayout'");
    target.mFinishTimeLayout = view;
    view = finder.findRequiredView(source, R.id.finish_time_text, "field 'mFinishTimeTextView'");
    target.mFinishTimeTextView = (TextView) finder.castView(view, R.id.finish_time_text, "field 'mFinishTimeTextView'");
    view = finder.findRequiredView(source, R.id.finish_time_progress, "field 'mFinishTimeProgressBar'");
    target.mFinishTimeProgressBar = (ProgressBar) finder.castView(view, R.id.finish_time_progress, "field 'mFinishTimeProgressBar'");
    view = finder.findRequiredView(source, R.id.tech_info, "field 'mTechInfoHeader'");
    target.mTechInfoHeader = (TechInfoHeaderView) finder.castView(view, R.id.tech_info, "field 'mTechInfoHeader'");
    view = finder.findRequiredView(source, R.id.task_info_container, "field 'mTaskInfoContainer'");
    target.mTaskInfoContainer = (VerticalContainer) finder.castView(view, R.id.task_info_container, "field 'mTaskInfoContainer'");
    view = finder.findRequiredView(source, R.id.task_info_container2, "field 'mTaskInfoTextContainer'");
    target.mTaskInfoTextContainer = (VerticalContainer) finder.castView(view, R.id.task_info_container2, "field 'mTaskInfoTextContainer'");
    view = finder.findRequiredView(source, R.id.add_pay, "field 'mAddMoneyButton'");
    target.mAddMoneyButton = (TextView) finder.castView(view, R.id.add_pay, "field 'mAddMoneyButton'");
    view = finder.findRequiredView(source, R.id.oper_button, "field 'mOperButton'");
    target.mOperButton = (Button) finder.castView(view, R.id.oper_button, "field 'mOperButton'");
  }

  /**
   * Drops every reference that inject set, so the target no longer holds the views; the views
   * themselves are not touched.
   */
  @Override public void reset(T target) {
    target.mTaskStatusView = null;
    target.mFinishTimeLayout = null;
    target.mFinishTimeTextView = null;
    target.mFinishTimeProgressBar = null;
    target.mTechInfoHeader = null;
    target.mTaskInfoContainer = null;
    target.mTaskInfoTextContainer = null;
    target.mAddMoneyButton = null;
    target.mOperButton = null;
  }
}
