/*
 * Binds the activity's five view fields from the given source through ButterKnife's finder, and
 * clears them again on reset. Each lookup is required, so a missing id fails during inject with
 * the quoted field name in the message.
 */
package com.solvemex.erepair.activity.shop;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class PubTaskProjectsActivity$$ViewInjector<T extends com.solvemex.erepair.activity.shop.PubTaskProjectsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_title, "field 'mTopBar'");
    target.mTopBar = view;
    view = finder.findRequiredView(source, R.id.scan_price_rule, "field 'mPriceRuleView'");
    target.mPriceRuleView = view;
    view = finder.findRequiredView(source, R.id.carpart_list, "field 'mCarPartListView'");
    // castView turns the found view into the field's widget type, here the ListView, and names the
    // same id and field if that fails.
    target.mCarPartListView = (ListView) finder.castView(view, R.id.carpart_list, "field 'mCarPartListView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.select_button, "field 'mOkButton'");
    target.mOkButton = (Button) finder.castView(view, R.id.select_button, "field 'mOkButton'");
  }

  /**
   * Nulls every bound field so the activity stops holding its views after reset.
   */
  @Override public void reset(T target) {
    target.mTopBar = null;
    target.mPriceRuleView = null;
    target.mCarPartListView = null;
    target.mEmptyView = null;
    target.mOkButton = null;
  }
}
