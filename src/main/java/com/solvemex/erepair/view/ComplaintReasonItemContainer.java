/*
 * Clickable form row with a title and, below it, a vertical list of chosen reasons, each added as
 * its own grey TextView. Callers clear the list with removeAllReasonItem and then add the current
 * reasons again.
 */
package com.solvemex.erepair.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvemex.erepair.R;

/**
 * 投诉原因一栏：标题下列出已选的原因，整栏可点击
 */
public class ComplaintReasonItemContainer extends LinearLayout {
    private TextView mTitleView;
    private LinearLayout mReasonContainer;

    public ComplaintReasonItemContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setClickable(true);
        setBackgroundResource(R.drawable.common_item_bg);
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.icon_and_text_itemview_vertical_padding);
        int paddingLeft = getResources().getDimensionPixelSize(R.dimen.icon_and_text_itemview_padding_left);
        // The same left padding is used on the right, and the same vertical padding at top and
        // bottom.
        setPadding(paddingLeft, verticalPadding, paddingLeft, verticalPadding);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(getResources().getColor(R.color.common_text_color));
        // The title is added before the reason container, so in this vertical layout the reasons
        // always appear under it.
        addView(mTitleView);
        mReasonContainer = new LinearLayout(context);
        mReasonContainer.setOrientation(VERTICAL);
        addView(mReasonContainer);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * Appends without checking for duplicates, so adding the same text twice shows it twice.
     */
    public void addReasonItem(String reason) {
        TextView reasonView = new TextView(getContext());
        reasonView.setText(reason);
        reasonView.setTextColor(getResources().getColor(R.color.common_gray_text_color));
        mReasonContainer.addView(reasonView);
    }

    /**
     * Clears only the reason list; the title stays.
     */
    public void removeAllReasonItem() {
        mReasonContainer.removeAllViews();
    }
}
