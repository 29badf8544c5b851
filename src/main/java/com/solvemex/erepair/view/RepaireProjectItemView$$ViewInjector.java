/*
 * Binds the ten view fields of a RepaireProjectItemView to the views with matching ids in a given
 * source, and clears them again. inject looks each id up as required, so a missing id fails the
 * bind. reset sets every bound field back to null so the target stops holding those views.
 */
package com.solvemex.erepair.view;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class RepaireProjectItemView$$ViewInjector<T extends com.solvemex.erepair.view.RepaireProjectItemView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for each lookup. The quoted text names the target field, so a
    // failed lookup or cast can report which field it was meant for.
    View view;
    view = finder.findRequiredView(source, R.id.project_icon, "field 'mProjectIconView'");
    target.mProjectIconView = finder.castView(view, R.id.project_icon, "field 'mProjectIconView'");
    view = finder.findRequiredView(source, R.id.project_name, "field 'mProjectNameView'");
    target.mProjectNameView = finder.castView(view, R.id.project_name, "field 'mProjectNameView'");
    view = finder.findRequiredView(source, R.id.all_info, "field 'mAllInfoView'");
    // The all_info and part_info areas are stored as plain View, so no cast is needed; the other
    // fields are cast to their declared widget types.
    target.mAllInfoView = view;
    view = finder.findRequiredView(source, R.id.all_name, "field 'mAllNameView'");
    target.mAllNameView = finder.castView(view, R.id.all_name, "field 'mAllNameView'");
    view = finder.findRequiredView(source, R.id.all_price, "field 'mAllPriceView'");
    target.mAllPriceView = finder.castView(view, R.id.all_price, "field 'mAllPriceView'");
    view = finder.findRequiredView(source, R.id.all_check, "field 'mAllCheck'");
    target.mAllCheck = finder.castView(view, R.id.all_check, "field 'mAllCheck'");
    view = finder.findRequiredView(source, R.id.part_info, "field 'mPartInfoView'");
    target.mPartInfoView = view;
    view = finder.findRequiredView(source, R.id.part_name, "field 'mPartNameView'");
    target.mPartNameView = finder.castView(view, R.id.part_name, "field 'mPartNameView'");
    view = finder.findRequiredView(source, R.id.part_price, "field 'mPartPriceView'");
    target.mPartPriceView = finder.castView(view, R.id.part_price, "field 'mPartPriceView'");
    view = finder.findRequiredView(source, R.id.part_check, "field 'mPartCheck'");
    target.mPartCheck = finder.castView(view, R.id.part_check, "field 'mPartCheck'");
  }

  /**
   * Undoes inject by nulling the same ten fields.
   */
  @Override public void reset(T target) {
    target.mProjectIconView = null;
    target.mProjectNameView = null;
    target.mAllInfoView = null;
    target.mAllNameView = null;
    target.mAllPriceView = null;
    target.mAllCheck = null;
    target.mPartInfoView = null;
    target.mPartNameView = null;
    target.mPartPriceView = null;
    target.mPartCheck = null;
  }
}
