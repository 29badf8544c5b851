/*
 * Binds the three views that TaskApplyListActivity shows into its fields and clears them again.
 * inject looks up each required view by resource id under the given source and casts it to the
 * field's type. reset nulls the same three fields.
 */
package com.solvemex.erepair.activity.shop;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.ShopMyPublishTaskItemView;
import com.solvemex.erepair.view.VerticalContainer;

public class TaskApplyListActivity$$ViewInjector<T extends com.solvemex.erepair.activity.shop.TaskApplyListActivity> implements ButterKnife.Injector<T> {
  /**
   * Each quoted field name goes into the error ButterKnife raises when the id is missing or the
   * view has the wrong type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.task_info_header, "field 'taskInfoHeader'");
    target.taskInfoHeader = finder.castView(view, R.id.task_info_header, "field 'taskInfoHeader'");
    view = finder.findRequiredView(source, R.id.apply_data_title, "field 'mApplyDataTitleView'");
    target.mApplyDataTitleView = finder.castView(view, R.id.apply_data_title, "field 'mApplyDataTitleView'");
    view = finder.findRequiredView(source, R.id.apply_data_list, "field 'mApplyDataContainer'");
    target.mApplyDataContainer = finder.castView(view, R.id.apply_data_list, "field 'mApplyDataContainer'");
  }

  /**
   * Drops the view references so the activity no longer holds the views after unbinding.
   */
  @Override public void reset(T target) {
    target.taskInfoHeader = null;
    target.mApplyDataTitleView = null;
    target.mApplyDataContainer = null;
  }
}
