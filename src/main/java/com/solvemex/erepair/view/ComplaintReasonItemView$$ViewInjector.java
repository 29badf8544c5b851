/*
 * Binds the text view and check box of a ComplaintReasonItemView to its fields by resource id, and
 * clears both fields again in reset.
 */
package com.solvemex.erepair.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class ComplaintReasonItemView$$ViewInjector<T extends ComplaintReasonItemView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description when no view with this id exists
        // under source, so the inflated layout must contain both ids.
        view = finder.findRequiredView(source, R.id.reason_text, "field 'mReasonTextView'");
        target.mReasonTextView = finder.castView(view, R.id.reason_text, "field 'mReasonTextView'");
        view = finder.findRequiredView(source, R.id.select_check, "field 'mSelectCheckBox'");
        target.mSelectCheckBox = finder.castView(view, R.id.select_check, "field 'mSelectCheckBox'");
    }

    @Override
    public void reset(T target) {
        // Nulling the fields drops the target's references to the bound views.
        target.mReasonTextView = null;
        target.mSelectCheckBox = null;
    }
}
