/*
 * Binds the city list view into mCityListView by id on inject, failing if the layout lacks it, and
 * clears the field to null on reset.
 */
package com.solvemex.erepair.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class CityListActivity$$ViewInjector<T extends CityListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.city_list, "field 'mCityListView'");
    target.mCityListView = finder.castView(view, R.id.city_list, "field 'mCityListView'");
  }

  @Override public void reset(T target) {
    target.mCityListView = null;
  }
}
