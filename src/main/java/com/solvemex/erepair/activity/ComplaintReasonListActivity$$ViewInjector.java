/*
 * Binds the reason ListView and the confirm Button of ComplaintReasonListActivity to its fields.
 * Missing ids fail at injection because the lookups use findRequiredView. reset sets both fields
 * back to null.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

// Generated code from Butter Knife. Do not modify!
public class ComplaintReasonListActivity$$ViewInjector<T extends com.solvemex.erepair.activity.ComplaintReasonListActivity> implements ButterKnife.Injector<T> {
  /**
   * Finds and casts both views to their field types.
   */
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.complaint_reason_list, "field 'mComplaintReasonListView'");
    target.mComplaintReasonListView = finder.castView(view, R.id.complaint_reason_list, "field 'mComplaintReasonListView'");
    view = finder.findRequiredView(source, R.id.select_confirm, "field 'mSelectConfirmButton'");
    target.mSelectConfirmButton = finder.castView(view, R.id.select_confirm, "field 'mSelectConfirmButton'");
  }

  @Override public void reset(T target) {
    target.mComplaintReasonListView = null;
    target.mSelectConfirmButton = null;
  }
}
