/*
 * Binds the guide page's picture and enter button to the fragment's fields, looking them up in the
 * inflated page view passed as source; both ids must exist.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class GuideSlideFragment$$ViewInjector<T extends GuideSlideFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.guide_image, "field 'mGuideImageView'");
        target.mGuideImageView = (ImageView) finder.castView(view, R.id.guide_image, "field 'mGuideImageView'");
        view = finder.findRequiredView(source, R.id.enter_app, "field 'mEnterAppView'");
        target.mEnterAppView = (ImageView) finder.castView(view, R.id.enter_app, "field 'mEnterAppView'");
    }

    /**
     * Nulls both references so the fragment no longer holds the page's views after reset.
     */
    @Override public void reset(T target) {
        target.mGuideImageView = null;
        target.mEnterAppView = null;
    }
}
