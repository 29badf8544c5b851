/*
 * Binds the activity's layout views into its fields by resource ID, and wires the submit view's
 * click to target.submit() through ButterKnife's debouncing listener. reset() nulls the same
 * fields. Every lookup is a required lookup, so inject fails if any of these IDs is missing from
 * the source.
 */
package com.solvemex.erepair.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvemex.erepair.R;

public class UpdateShopCertifyInfoActivity$$ViewInjector<T extends UpdateShopCertifyInfoActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rootview, "field 'mRootView'");
        target.mRootView = view;
        view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mContentLayout = view;
        view = finder.findRequiredView(source, R.id.base_info_container, "field 'mBaseInfoContainer'");
        // Only the three containers are cast to their declared VerticalContainer type; the other
        // views are stored as plain View.
        target.mBaseInfoContainer = finder.castView(view, R.id.base_info_container, "field 'mBaseInfoContainer'");
        view = finder.findRequiredView(source, R.id.business_info_container, "field 'mBusinessInfoContainer'");
        target.mBusinessInfoContainer = finder.castView(view, R.id.business_info_container, "field 'mBusinessInfoContainer'");
        view = finder.findRequiredView(source, R.id.shop_info_container, "field 'mShopInfoContainer'");
        target.mShopInfoContainer = finder.castView(view, R.id.shop_info_container, "field 'mShopInfoContainer'");
        view = finder.findRequiredView(source, R.id.helpcenter, "field 'mHelpCenterView'");
        target.mHelpCenterView = view;
        view = finder.findRequiredView(source, R.id.submit, "field 'mSubmitButton' and method 'submit'");
        // The debouncing listener suppresses rapid repeat clicks before it calls submit(). The
        // clicked view p0 is ignored.
        target.mSubmitButton = view;
        ((View) view).setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                        android.view.View p0
                ) {
                    target.submit(
                    );
                }
            });
    }

    /**
     * Clears every field that inject set, so the target holds no view references afterwards. The
     * click listener stays attached to the submit view.
     */
    @Override public void reset(T target) {
        target.mRootView = null;
        target.mContentLayout = null;
        target.mBaseInfoContainer = null;
        target.mBusinessInfoContainer = null;
        target.mShopInfoContainer = null;
        target.mHelpCenterView = null;
        target.mSubmitButton = null;
    }
}
