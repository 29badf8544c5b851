/*
 * Binds the seven views of an InvoiceOrderItemView to its fields by resource id when inject runs
 * against a source, and nulls all seven in reset. Each lookup pairs findRequiredView, which
 * requires the id to be present, with castView, which converts the found view to the field's
 * declared type: CheckBox, TextView or LinearLayout. The quoted string names the field in any
 * failure message.
 */
package com.solvemex.erepair.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class InvoiceOrderItemView$$ViewInjector<T extends InvoiceOrderItemView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.select_check, "field 'mSelectCheck'");
        target.mSelectCheck = finder.castView(view, R.id.select_check, "field 'mSelectCheck'");
        view = finder.findRequiredView(source, R.id.publish_time, "field 'mPublishTimeView'");
        target.mPublishTimeView = finder.castView(view, R.id.publish_time, "field 'mPublishTimeView'");
        view = finder.findRequiredView(source, R.id.price, "field 'mPriceView'");
        target.mPriceView = finder.castView(view, R.id.price, "field 'mPriceView'");
        view = finder.findRequiredView(source, R.id.car_type, "field 'mCarTypeView'");
        target.mCarTypeView = finder.castView(view, R.id.car_type, "field 'mCarTypeView'");
        view = finder.findRequiredView(source, R.id.level_require, "field 'mTechLevelView'");
        target.mTechLevelView = finder.castView(view, R.id.level_require, "field 'mTechLevelView'");
        // item_container is cast to LinearLayout, so the layout must declare this id on a
        // LinearLayout or a subclass of it, or the cast fails.
        view = finder.findRequiredView(source, R.id.item_container, "field 'mItemContainer'");
        target.mItemContainer = finder.castView(view, R.id.item_container, "field 'mItemContainer'");
        view = finder.findRequiredView(source, R.id.finish_time, "field 'mFinishTimeView'");
        target.mFinishTimeView = finder.castView(view, R.id.finish_time, "field 'mFinishTimeView'");
    }

    @Override
    public void reset(T target) {
        // Every field set in inject is cleared here; their order does not matter.
        target.mSelectCheck = null;
        target.mPublishTimeView = null;
        target.mPriceView = null;
        target.mCarTypeView = null;
        target.mTechLevelView = null;
        target.mItemContainer = null;
        target.mFinishTimeView = null;
    }
}
