/*
 * Binds six views from the complaint detail layout to the matching fields of
 * ComplaintDetailActivity, and clears them again. inject looks each id up through Butter Knife's
 * Finder and casts the view to the field's declared type. Because the lookups use
 * findRequiredView, a layout without one of these ids fails during injection instead of leaving a
 * null field. reset sets all six fields back to null, so the views are no longer referenced after
 * unbinding.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.OrderInfoImageContainer;
import com.solvemex.erepair.view.VerticalContainer;

// Generated code from Butter Knife. Do not modify!
public class ComplaintDetailActivity$$ViewInjector<T extends com.solvemex.erepair.activity.ComplaintDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Each id is found and then cast in a pair of calls. The quoted field name in each call is only
   * the text used in Butter Knife's error messages.
   */
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.complaint_status, "field 'mComplaintStatusView'");
    target.mComplaintStatusView = finder.castView(view, R.id.complaint_status, "field 'mComplaintStatusView'");
    view = finder.findRequiredView(source, R.id.task_info_container, "field 'mTaskInfoContainer'");
    target.mTaskInfoContainer = finder.castView(view, R.id.task_info_container, "field 'mTaskInfoContainer'");
    view = finder.findRequiredView(source, R.id.compaint_container, "field 'mComplaintInfoContainer'");
    target.mComplaintInfoContainer = finder.castView(view, R.id.compaint_container, "field 'mComplaintInfoContainer'");
    view = finder.findRequiredView(source, R.id.extra_desc_content, "field 'mExtraInfoTextView'");
    target.mExtraInfoTextView = finder.castView(view, R.id.extra_desc_content, "field 'mExtraInfoTextView'");
    view = finder.findRequiredView(source, R.id.complaint_image_container, "field 'mComplaintImageContainer'");
    target.mComplaintImageContainer = finder.castView(view, R.id.complaint_image_container, "field 'mComplaintImageContainer'");
    view = finder.findRequiredView(source, R.id.call_service_phone, "field 'mCallServiceButton'");
    target.mCallServiceButton = finder.castView(view, R.id.call_service_phone, "field 'mCallServiceButton'");
  }

  /**
   * Clears exactly the fields that inject set.
   */
  @Override public void reset(T target) {
    target.mComplaintStatusView = null;
    target.mTaskInfoContainer = null;
    target.mComplaintInfoContainer = null;
    target.mExtraInfoTextView = null;
    target.mComplaintImageContainer = null;
    target.mCallServiceButton = null;
  }
}
