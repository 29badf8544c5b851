/*
 * Binds the views of PubTaskCarTypeActivity through ButterKnife: inject looks up the car type list
 * and the letter side bar by id in the source and casts each into the target's field. The quoted
 * field names go into the error ButterKnife raises when a view is missing.
 */
package com.solvemex.erepair.activity.shop;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.SideBar;

public class PubTaskCarTypeActivity$$ViewInjector<T extends PubTaskCarTypeActivity>
    implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_type_list, "field 'mCarTypeListView'");
    target.mCarTypeListView = finder.castView(view, R.id.car_type_list, "field 'mCarTypeListView'");
    view = finder.findRequiredView(source, R.id.letter_sidebar, "field 'mLetterSideBar'");
    target.mLetterSideBar = finder.castView(view, R.id.letter_sidebar, "field 'mLetterSideBar'");
  }

  /**
   * Nulls both bound fields so the target no longer holds its views.
   */
  @Override public void reset(T target) {
    target.mCarTypeListView = null;
    target.mLetterSideBar = null;
  }
}
