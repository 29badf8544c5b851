/*
 * Binds the views of UpdateCertifyInfoActivity to its fields and wires the submit button. inject
 * looks up each view by id in source and stores it on the target, casting it where the field is a
 * VerticalContainer. reset clears the same seven fields.
 */
package com.solvemex.erepair.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.VerticalContainer;

public class UpdateCertifyInfoActivity$$ViewInjector<T extends UpdateCertifyInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // layout, so a renamed or removed id fails at inject time rather than later as a null field.
    view = finder.findRequiredView(source, R.id.rootview, "field 'mRootView'");
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = view;
    view = finder.findRequiredView(source, R.id.base_info_container, "field 'mBaseInfoContainer'");
    // castView converts the found view to the field's declared type, here VerticalContainer.
    target.mBaseInfoContainer = finder.castView(view, R.id.base_info_container, "field 'mBaseInfoContainer'");
    view = finder.findRequiredView(source, R.id.tech_info_container, "field 'mTechInfoContainer'");
    target.mTechInfoContainer = finder.castView(view, R.id.tech_info_container, "field 'mTechInfoContainer'");
    view = finder.findRequiredView(source, R.id.job_info_container, "field 'mJobInfoContainer'");
    target.mJobInfoContainer = finder.castView(view, R.id.job_info_container, "field 'mJobInfoContainer'");
    view = finder.findRequiredView(source, R.id.helpcenter, "field 'mHelpCenterView'");
    target.mHelpCenterView = view;
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmitButton' and method 'submit'");
    target.mSubmitButton = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the previous click has been
    // dispatched, and then calls submit on the target.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit();
        }
      });
  }

  /**
   * Clears exactly the fields inject set, so the target stops referencing the old view hierarchy.
   */
  @Override public void reset(T target) {
    target.mRootView = null;
    target.mContentLayout = null;
    target.mBaseInfoContainer = null;
    target.mTechInfoContainer = null;
    target.mJobInfoContainer = null;
    target.mHelpCenterView = null;
    target.mSubmitButton = null;
  }
}
