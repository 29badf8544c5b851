/*
 * Binds the seven views of a ShopProfileActivity by resource id: the header, name text, photo, tag
 * flow container, task container and the two empty-state placeholders. Each lookup is required,
 * and reset nulls all seven fields.
 */
package com.solvemex.erepair.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class ShopProfileActivity$$ViewInjector<T extends ShopProfileActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each pair first finds the view under the source, then casts it to the declared field type;
    // the quoted field name describes the binding if either step fails.
    view = finder.findRequiredView(source, R.id.shop_info_header, "field 'mShopInfoHeaderView'");
    target.mShopInfoHeaderView = finder.castView(view, R.id.shop_info_header, "field 'mShopInfoHeaderView'");
    view = finder.findRequiredView(source, R.id.company_name, "field 'mShopNameView'");
    target.mShopNameView = finder.castView(view, R.id.company_name, "field 'mShopNameView'");
    view = finder.findRequiredView(source, R.id.shop_image, "field 'mShopImageView'");
    target.mShopImageView = finder.castView(view, R.id.shop_image, "field 'mShopImageView'");
    view = finder.findRequiredView(source, R.id.evaluate_info_container, "field 'mEvaluateContainer'");
    target.mEvaluateContainer = finder.castView(view, R.id.evaluate_info_container, "field 'mEvaluateContainer'");
    // The two empty-state fields are declared as plain View, so the found view is assigned without
    // a cast.
    view = finder.findRequiredView(source, R.id.evaluate_empty, "field 'mEvaluateEmptyView'");
    target.mEvaluateEmptyView = view;
    view = finder.findRequiredView(source, R.id.pub_task_container, "field 'mTaskContainer'");
    target.mTaskContainer = finder.castView(view, R.id.pub_task_container, "field 'mTaskContainer'");
    view = finder.findRequiredView(source, R.id.pub_task_empty, "field 'mTaskEmptyView'");
    target.mTaskEmptyView = view;
  }

  @Override public void reset(T target) {
    target.mShopInfoHeaderView = null;
    target.mShopNameView = null;
    target.mShopImageView = null;
    target.mEvaluateContainer = null;
    target.mEvaluateEmptyView = null;
    target.mTaskContainer = null;
    target.mTaskEmptyView = null;
  }
}
