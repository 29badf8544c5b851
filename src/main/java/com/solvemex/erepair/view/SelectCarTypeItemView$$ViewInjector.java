/*
 * Binds the four view fields of a SelectCarTypeItemView (name, section letter, logo and checkbox)
 * to the views with matching ids in a source, each looked up as required and cast to its field
 * type. reset nulls all four fields so the target drops those views.
 */
package com.solvemex.erepair.view;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class SelectCarTypeItemView$$ViewInjector<T extends com.solvemex.erepair.view.SelectCarTypeItemView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_type_name, "field 'mCarTypeNameView'");
    target.mCarTypeNameView = finder.castView(view, R.id.car_type_name, "field 'mCarTypeNameView'");
    view = finder.findRequiredView(source, R.id.section_letter, "field 'mSectionView'");
    target.mSectionView = finder.castView(view, R.id.section_letter, "field 'mSectionView'");
    view = finder.findRequiredView(source, R.id.car_type_logo, "field 'mLogoImage'");
    target.mLogoImage = finder.castView(view, R.id.car_type_logo, "field 'mLogoImage'");
    view = finder.findRequiredView(source, R.id.select_check, "field 'mSelectCheckBox'");
    target.mSelectCheckBox = finder.castView(view, R.id.select_check, "field 'mSelectCheckBox'");
  }

  /**
   * Undoes inject by nulling the same four fields.
   */
  @Override public void reset(T target) {
    target.mCarTypeNameView = null;
    target.mSectionView = null;
    target.mLogoImage = null;
    target.mSelectCheckBox = null;
  }
}
