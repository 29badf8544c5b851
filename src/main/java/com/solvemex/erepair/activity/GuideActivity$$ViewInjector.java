/*
 * Binds the guide screen's pager and its circle indicator to the activity's fields by id, failing
 * if either view is missing, and nulls both in reset.
 */
package com.solvemex.erepair.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.pagerindicator.CirclePageIndicator;

public class GuideActivity$$ViewInjector<T extends GuideActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) finder.castView(view, R.id.pager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
        target.mIndicator = (CirclePageIndicator) finder.castView(view, R.id.indicator, "field 'mIndicator'");
    }

    /**
     * Clears only the references; the adapter and indicator link that the activity set stay on the
     * views.
     */
    @Override public void reset(T target) {
        target.mViewPager = null;
        target.mIndicator = null;
    }
}
