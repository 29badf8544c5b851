/*
 * Binds MyPublishTaskFragment's three tab views and its FrameLayout container from a source view,
 * and sends each tab's click to the matching show method through a debouncing click listener.
 * inject must run before the fragment reads these fields, and reset clears all four so the
 * fragment stops holding the views.
 */
package com.solvemex.erepair.activity.shop;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvemex.erepair.R;

public class MyPublishTaskFragment$$ViewInjector<T extends MyPublishTaskFragment> implements ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is absent, so a layout missing any
    // of these ids stops binding here instead of leaving a null field.
    view = (View) finder.findRequiredView(source, R.id.publish_tab, "field 'mPublishOrdersTab' and method 'showPublishTask'");
    target.mPublishOrdersTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.showPublishTask();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.process_tab, "field 'mProcessingOrderTab' and method 'showProcessTasks'");
    target.mProcessingOrderTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.showProcessTasks();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.finish_tab, "field 'mFinishOrderTab' and method 'showFinishTasks'");
    target.mFinishOrderTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.showFinishTasks();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.container, "field 'mSonViewContainer'");
    // castView checks that the view is a FrameLayout and reports the field name if it is not.
    target.mSonViewContainer = (FrameLayout) finder.castView(view, R.id.container, "field 'mSonViewContainer'");
  }

  @Override
  public void reset(T target) {
    target.mPublishOrdersTab=null;
    target.mProcessingOrderTab=null;
    target.mFinishOrderTab=null;
    target.mSonViewContainer=null;
  }
}
