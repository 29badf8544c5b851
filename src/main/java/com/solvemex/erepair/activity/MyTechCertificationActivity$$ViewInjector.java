/*
 * Binds MyTechCertificationActivity's base-info container, success layout, result label, failure
 * title and content labels and update button from the finder's source. Typed fields go through
 * castView so a view of the wrong class fails at bind time, and only the update button gets a
 * debounced click handler, calling updateCertifyInfo; reset clears all six references.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.VerticalContainer;

public class MyTechCertificationActivity$$ViewInjector<T extends com.solvemex.erepair.activity.MyTechCertificationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so every listed view must exist in the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.base_info_container, "field 'mBaseInfoContainer'");
    target.mBaseInfoContainer = (VerticalContainer) finder.castView(view, R.id.base_info_container, "field 'mBaseInfoContainer'");
    // The success layout is kept as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.certify_success_layout, "field 'mCertifySuccLayout'");
    target.mCertifySuccLayout = view;
    view = finder.findRequiredView(source, R.id.certify_result, "field 'mCertifyResultView'");
    target.mCertifyResultView = (TextView) finder.castView(view, R.id.certify_result, "field 'mCertifyResultView'");
    view = finder.findRequiredView(source, R.id.errorinfo_title, "field 'mCertifyFailTitle'");
    target.mCertifyFailTitle = (TextView) finder.castView(view, R.id.errorinfo_title, "field 'mCertifyFailTitle'");
    view = finder.findRequiredView(source, R.id.errorinfo_view, "field 'mCertifyFailContent'");
    target.mCertifyFailContent = (TextView) finder.castView(view, R.id.errorinfo_view, "field 'mCertifyFailContent'");
    // The button is both stored and given the listener; the description string names both for
    // error messages.
    view = finder.findRequiredView(source, R.id.update_info_button, "field 'mUpdateButton' and method 'updateCertifyInfo'");
    target.mUpdateButton = (Button) finder.castView(view, R.id.update_info_button, "field 'mUpdateButton'");
    // Debouncing drops rapid repeat taps, so one tap opens the update screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.updateCertifyInfo();
        }
      });
  }

  /**
   * Clears every field that inject assigned.
   */
  @Override public void reset(T target) {
    target.mBaseInfoContainer = null;
    target.mCertifySuccLayout = null;
    target.mCertifyResultView = null;
    target.mCertifyFailTitle = null;
    target.mCertifyFailContent = null;
    target.mUpdateButton = null;
  }
}
