/*
 * Binds the four views of the technician profile screen into a TechProfileActivity and clears them
 * again. inject looks up each id in source through the finder, casts the view to the field's type
 * and assigns it; reset nulls the same four fields.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.TechInfoHeaderView;
import com.solvemex.flowlayout.FlowLayout;

public class TechProfileActivity$$ViewInjector<T extends TechProfileActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // lacking any of these ids stops injection.
    view = finder.findRequiredView(source, R.id.tech_info_header, "field 'mTechInfoHeaderView'");
    target.mTechInfoHeaderView = (TechInfoHeaderView) finder.castView(view, R.id.tech_info_header, "field 'mTechInfoHeaderView'");
    view = finder.findRequiredView(source, R.id.evaluate_info_container, "field 'mEvaluateContainer'");
    target.mEvaluateContainer = (FlowLayout) finder.castView(view, R.id.evaluate_info_container, "field 'mEvaluateContainer'");
    view = finder.findRequiredView(source, R.id.evaluate_empty, "field 'mEvaluateEmptyView'");
    // The empty-state view is stored as a plain View, so no cast is needed.
    target.mEvaluateEmptyView = view;
    view = finder.findRequiredView(source, R.id.select_button, "field 'mSelectButton'");
    target.mSelectButton = (Button) finder.castView(view, R.id.select_button, "field 'mSelectButton'");
  }

  @Override public void reset(T target) {
    target.mTechInfoHeaderView = null;
    target.mEvaluateContainer = null;
    target.mEvaluateEmptyView = null;
    target.mSelectButton = null;
  }
}
