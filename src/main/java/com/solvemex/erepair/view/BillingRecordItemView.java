/*
 * Builds one billing row in code as a horizontal LinearLayout. The left column takes all spare
 * width and holds the subject and time, and the end-aligned right column holds the amount and
 * status. The constructor creates the four text views once, and updateContent only changes their
 * text, so a row can be reused for another record.
 */
package com.solvemex.erepair.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.model.BillingRecordList;
import com.solvemex.erepair.utils.TimeUtils;

/**
 * 账单记录的一行：左边是事项和时间，右边是带正负号的金额和处理状态
 */
public class BillingRecordItemView extends LinearLayout {
    private TextView mSubjectView;
    private TextView mTimeView;
    private TextView mMoneyView;
    private TextView mProcessView;

    public BillingRecordItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // One dimension serves as the padding on all four sides.
        int padding = getResources().getDimensionPixelSize(R.dimen.icon_and_text_itemview_padding_left);
        setPadding(padding, padding, padding, padding);
        LinearLayout left = new LinearLayout(context);
        left.setOrientation(VERTICAL);
        mSubjectView = addText(left, R.color.common_text_color);
        mTimeView = addText(left, R.color.common_gray_text_color);
        // Width 0 with weight 1 makes the left column fill whatever the right column, measured at
        // its content width, leaves over.
        addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        LinearLayout right = new LinearLayout(context);
        right.setOrientation(VERTICAL);
        right.setGravity(Gravity.END);
        mMoneyView = addText(right, R.color.common_text_color);
        mProcessView = addText(right, R.color.common_gray_text_color);
        addView(right);
    }

    /**
     * Adds a text view in the given color to the column and returns it so the constructor can keep
     * a reference.
     */
    private TextView addText(LinearLayout parent, int colorRes) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(getResources().getColor(colorRes));
        parent.addView(textView);
        return textView;
    }

    public void updateContent(BillingRecordList.BillingRecord record) {
        mSubjectView.setText(record.subject);
        // dealTime is read as seconds, the unit TimeUtils expects.
        mTimeView.setText(TimeUtils.formatTime(record.dealTime, "yyyy-MM-dd HH:mm"));
        // The flow description is joined straight onto the amount with no separator between them.
        mMoneyView.setText(record.getFlowDesc() + record.money);
        mProcessView.setText(record.processDesc);
    }
}
