/*
 * Binds the eight views of the complaint screen's layout to the annotated fields of
 * ComplaintTechActivity for ButterKnife, and can later unbind them. inject looks up each view by
 * id in the given source, casts it to the field's declared type and assigns it. reset sets every
 * one of those fields back to null so the activity no longer holds the views.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.ResizeRelativeLayout;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.view.nineimage.NineGridImageView;

public class ComplaintTechActivity$$ViewInjector<T extends ComplaintTechActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // missing any of these ids stops injection rather than leaving a null field. castView does the
    // same when a view has the wrong type.
    view = finder.findRequiredView(source, R.id.resize_layout, "field 'mResizeLayout'");
    target.mResizeLayout = (ResizeRelativeLayout) finder.castView(view, R.id.resize_layout, "field 'mResizeLayout'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'");
    target.mScrollView = (ScrollView) finder.castView(view, R.id.scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.task_info_container, "field 'mTaskInfoContainer'");
    target.mTaskInfoContainer = (VerticalContainer) finder.castView(view, R.id.task_info_container, "field 'mTaskInfoContainer'");
    view = finder.findRequiredView(source, R.id.compaint_container, "field 'mComplaintInfoContainer'");
    target.mComplaintInfoContainer = (VerticalContainer) finder.castView(view, R.id.compaint_container, "field 'mComplaintInfoContainer'");
    view = finder.findRequiredView(source, R.id.extra_desc_title, "field 'mExtraDescTitleView'");
    // This field is declared as a plain View, so it is assigned without a cast. The activity reads
    // only its position, to use as a scroll target.
    target.mExtraDescTitleView = view;
    view = finder.findRequiredView(source, R.id.complaint_extra_desc, "field 'mExtraEditView'");
    target.mExtraEditView = (EditText) finder.castView(view, R.id.complaint_extra_desc, "field 'mExtraEditView'");
    view = finder.findRequiredView(source, R.id.compaint_image_grid, "field 'mBrokenImageGrid'");
    target.mBrokenImageGrid = (NineGridImageView) finder.castView(view, R.id.compaint_image_grid, "field 'mBrokenImageGrid'");
    view = finder.findRequiredView(source, R.id.submit_complaint, "field 'mSubmitButton'");
    target.mSubmitButton = (Button) finder.castView(view, R.id.submit_complaint, "field 'mSubmitButton'");
  }

  /**
   * This must clear exactly the fields that inject sets, so a field added there needs a matching
   * null here.
   */
  @Override public void reset(T target) {
    target.mResizeLayout = null;
    target.mScrollView = null;
    target.mTaskInfoContainer = null;
    target.mComplaintInfoContainer = null;
    target.mExtraDescTitleView = null;
    target.mExtraEditView = null;
    target.mBrokenImageGrid = null;
    target.mSubmitButton = null;
  }
}
