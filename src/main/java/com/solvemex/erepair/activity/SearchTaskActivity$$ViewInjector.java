/*
 * Binds the task-search screen's five views to the activity's fields by id; each required lookup
 * fails with its description if the id is missing. No click handlers are bound here, and reset
 * clears the same five fields.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class SearchTaskActivity$$ViewInjector<T extends SearchTaskActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_back, "field 'mSearchBackView'");
    target.mSearchBackView = finder.castView(view, R.id.search_back, "field 'mSearchBackView'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'mSearchEdit'");
    target.mSearchEdit = finder.castView(view, R.id.search_edit, "field 'mSearchEdit'");
    view = finder.findRequiredView(source, R.id.search_icon, "field 'mSearchImageView'");
    target.mSearchImageView = finder.castView(view, R.id.search_icon, "field 'mSearchImageView'");
    // The recycler_view id is cast to the ListView type of the field, so the layout element must
    // be a ListView.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mTaskListView'");
    target.mTaskListView = finder.castView(view, R.id.recycler_view, "field 'mTaskListView'");
    // The empty view stays an uncast View because only its visibility is changed.
    target.mEmptyView = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
  }

  /**
   * Nulls each field set by inject and nothing else.
   */
  @Override public void reset(T target) {
    target.mSearchBackView = null;
    target.mSearchEdit = null;
    target.mSearchImageView = null;
    target.mTaskListView = null;
    target.mEmptyView = null;
  }
}
