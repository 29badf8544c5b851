/*
 * Placeholder for an empty list. It is one centred grey TextView whose top icon and message are
 * swapped by two methods: one shows a caller-given message, the other a fixed network hint.
 */
package com.solvemex.erepair.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.solvemex.erepair.R;

/**
 * 列表为空时的占位：无内容时显示给定提示，网络出错时显示网络提示
 */
public class CommonEmptyView extends TextView {

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.common_gray_text_color));
    }

    public void showNoContentView(String message) {
        // Only the top slot gets a drawable; zeros leave the left, right and bottom slots empty.
        setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_no_content, 0, 0);
        setText(message);
    }

    public void showNoNetworkView() {
        setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_no_network, 0, 0);
        setText(R.string.no_network_pull_refresh);
    }
}
