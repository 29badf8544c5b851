/*
 * Binds the views of a ShopCertificationActivity layout to its package-visible fields and wires
 * the update button's click to updateCertifyInfo, while reset clears the same fields. inject must
 * run before the activity touches any of these fields, which ButterKnife.inject in onCreate
 * arranges.
 */
package com.solvemex.erepair.activity.shop;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.VerticalContainer;

public class ShopCertificationActivity$$ViewInjector<T extends ShopCertificationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from source,
    // so every id used below must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.base_info_container, "field 'mBaseInfoContainer'");
    target.mBaseInfoContainer = finder.castView(view, R.id.base_info_container, "field 'mBaseInfoContainer'");
    // No castView call here because the target field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.certify_success_layout, "field 'mCertifySuccLayout'");
    target.mCertifySuccLayout = view;
    view = finder.findRequiredView(source, R.id.certify_result, "field 'mCertifyResultView'");
    target.mCertifyResultView = finder.castView(view, R.id.certify_result, "field 'mCertifyResultView'");
    view = finder.findRequiredView(source, R.id.errorinfo_title, "field 'mCertifyFailTitle'");
    target.mCertifyFailTitle = finder.castView(view, R.id.errorinfo_title, "field 'mCertifyFailTitle'");
    view = finder.findRequiredView(source, R.id.errorinfo_view, "field 'mCertifyFailContent'");
    target.mCertifyFailContent = finder.castView(view, R.id.errorinfo_view, "field 'mCertifyFailContent'");
    view = finder.findRequiredView(source, R.id.update_info_button, "field 'mUpdateButton' and method 'updateCertifyInfo'");
    target.mUpdateButton = finder.castView(view, R.id.update_info_button, "field 'mUpdateButton'");
    // The debouncing listener drops rapid repeated clicks, so a double tap normally calls
    // updateCertifyInfo only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.updateCertifyInfo();
      }
    });
  }

  /**
   * Nulls every field that inject set, so the activity no longer holds its views.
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
