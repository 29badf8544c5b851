/*
 * Binds the SubmitTaskActivity layout. inject finds the task_info_container and submit views,
 * casts them to VerticalContainer and Button and stores them on the target, and reset nulls both
 * fields.
 */
package com.solvemex.erepair.activity.shop;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.VerticalContainer;

public class SubmitTaskActivity$$ViewInjector<T extends com.solvemex.erepair.activity.shop.SubmitTaskActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name if the id is missing or the view has another
    // type.
    view = finder.findRequiredView(source, R.id.task_info_container, "field 'mTaskInfoContainer'");
    target.mTaskInfoContainer = (VerticalContainer) finder.castView(view, R.id.task_info_container, "field 'mTaskInfoContainer'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmitButton'");
    target.mSubmitButton = (Button) finder.castView(view, R.id.submit, "field 'mSubmitButton'");
  }

  @Override public void reset(T target) {
    target.mTaskInfoContainer = null;
    target.mSubmitButton = null;
  }
}
