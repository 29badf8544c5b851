/*
 * A FrameLayout row that inflates the complaint reason layout into itself and binds its label and
 * check box through ButterKnife. A caller fills the row from a ComplaintReason with update and
 * flips the box with switchChecked. Every constructor runs init, so the bound fields are set
 * before either method can be called.
 */
package com.solvemex.erepair.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.model.ComplaintReason;

public class ComplaintReasonItemView extends FrameLayout {
    private Context mContext;
    private View mItemView;

    /**
     * Package-private, not private, so the injector class in the same package can assign these
     * fields.
     */
    @InjectView(R.id.reason_text)
    TextView mReasonTextView;
    @InjectView(R.id.select_check)
    CheckBox mSelectCheckBox;

    public ComplaintReasonItemView(Context context) {
        super(context);
        init(context);
    }

    public ComplaintReasonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ComplaintReasonItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // With attachToRoot true the layout becomes a child of this view, which must happen before
        // the injection below can find the ids.
        mItemView = LayoutInflater.from(context).inflate(R.layout.item_complaint_reason, this, true);
        ButterKnife.inject(this, this);
    }

    /**
     * The selection state is not stored here; the caller passes it in on every update.
     */
    public void update(ComplaintReason complaintReason, boolean selected) {
        mReasonTextView.setText(complaintReason.reasonText);
        mSelectCheckBox.setChecked(selected);
    }
    
    /**
     * Reads the current box state and writes its opposite, so two calls return the box to where it
     * started.
     */
    public void switchChecked() {
        boolean checked = mSelectCheckBox.isChecked();
        mSelectCheckBox.setChecked(!checked);
    }
}
