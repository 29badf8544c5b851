/*
 * Binds the province ListView from the layout into ProvinceListActivity through the finder, and
 * reset clears that field again.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class ProvinceListActivity$$ViewInjector<T extends ProvinceListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.province_list, "field 'mProvinceListView'");
    target.mProvinceListView = (ListView) finder.castView(view, R.id.province_list, "field 'mProvinceListView'");
  }

  @Override public void reset(T target) {
    target.mProvinceListView = null;
  }
}
