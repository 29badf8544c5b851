/*
 * Binds BillingRecordsActivity's list view and empty view by id when ButterKnife.inject runs;
 * reset clears both fields.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.CommonEmptyView;

public class BillingRecordsActivity$$ViewInjector<T extends BillingRecordsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is missing, the lookup fails with a message naming the field.
    view = finder.findRequiredView(source, R.id.records_list, "field 'mRecordsListView'");
    target.mRecordsListView = (ListView) finder.castView(view, R.id.records_list, "field 'mRecordsListView'"
    );
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = (CommonEmptyView) finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
  }

  @Override public void reset(T target) {
    target.mRecordsListView = null;
    target.mEmptyView = null;
  }
}
