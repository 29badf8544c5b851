/*
 * Binds the four views of SonViewTaskList's inflated layout to its fields by id, casting each to
 * the field's declared type, and clears them again in reset. Every lookup is required, so a layout
 * missing any of these ids fails when inject runs, and the quoted field name shows up in that
 * failure's message.
 */
package com.solvemex.erepair.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class SonViewTaskList$$ViewInjector<T extends SonViewTaskList> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.task_list, "field 'mTaskListView'");
    target.mTaskListView = (ListView) finder.castView(view, R.id.task_list, "field 'mTaskListView'");
    view = (View) finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    // No cast here because mEmptyView is declared as a plain View.
    target.mEmptyView = view;
    view = (View) finder.findRequiredView(source, R.id.common_emptyview, "field 'mCommonEmptyView'");
    target.mCommonEmptyView = (CommonEmptyView) finder.castView(view, R.id.common_emptyview, "field 'mCommonEmptyView'");
  }

  @Override public void reset(T target) {
    target.mSwipeRefreshLayout = null;
    target.mTaskListView = null;
    target.mEmptyView = null;
    target.mCommonEmptyView = null;
  }
}
