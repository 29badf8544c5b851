/*
 * Shows one cancel-order reason as a text with a check box beside it, inflated from the same row
 * layout used for complaint reasons. Callers fill the text through updateContent and read or
 * change the box through the three check methods.
 */
package com.solvemex.erepair.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.model.CancelOrderReason;

/**
 * 一条取消订单原因和它的勾选框，与投诉原因共用一行的布局
 */
public class CancelOrderReasonItemView extends FrameLayout {
    private TextView mReasonTextView;
    private CheckBox mSelectCheckBox;

    public CancelOrderReasonItemView(Context context) {
        super(context);
        // Passing true attaches the inflated row to this FrameLayout, so the two lookups below
        // search inside it.
        LayoutInflater.from(context).inflate(R.layout.item_complaint_reason, this, true);
        mReasonTextView = (TextView) findViewById(R.id.reason_text);
        mSelectCheckBox = (CheckBox) findViewById(R.id.select_check);
    }

    /**
     * Sets only the text; the check box keeps whatever state it had, so a reused row must also be
     * given setChecked.
     */
    public void updateContent(CancelOrderReason reason) {
        mReasonTextView.setText(reason.reasonText);
    }

    public boolean isChecked() {
        return mSelectCheckBox.isChecked();
    }

    public void setChecked(boolean checked) {
        mSelectCheckBox.setChecked(checked);
    }

    /**
     * Flips the current state, for example when the whole row is tapped.
     */
    public void switchChecked() {
        mSelectCheckBox.setChecked(!mSelectCheckBox.isChecked());
    }
}
