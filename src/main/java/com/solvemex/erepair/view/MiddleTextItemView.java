/*
 * A clickable horizontal row with a single text view centered both ways. Every constructor runs
 * initView, which sets layout params, background and padding, inflates the middle text layout into
 * this row and keeps its content view. The two setContent overloads write that one view.
 */
package com.solvemex.erepair.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvemex.erepair.R;

public class MiddleTextItemView extends LinearLayout {
    private TextView mTextView;

    public MiddleTextItemView(Context context) {
        super(context);
        initView();
    }

    public MiddleTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(11)
    public MiddleTextItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    @TargetApi(21)
    public MiddleTextItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }
    

    private void initView() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        setOrientation(LinearLayout.HORIZONTAL);
        // CENTER, not CENTER_VERTICAL as in IconAndTextItemView, so the text is centered
        // horizontally too.
        setGravity(Gravity.CENTER);
        setClickable(true);
        setBackgroundResource(R.drawable.common_item_bg);
        // Reuses the icon-and-text dimension resources, so this row and IconAndTextItemView pad
        // alike and change together when those values change.
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.icon_and_text_itemview_vertical_padding);
        int paddingLeft = getResources().getDimensionPixelSize(R.dimen.icon_and_text_itemview_padding_left);
        int paddingRight = getResources().getDimensionPixelSize(R.dimen.icon_and_text_itemview_padding_right);
        setPadding(paddingLeft, verticalPadding, paddingRight, verticalPadding);
        // The layout is attached to this row, so the content lookup searches this row's own
        // children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.middle_text_itemview, this, true);
        mTextView = (TextView) view.findViewById(R.id.content);
    }
    
    public void setContent(String content) {
        this.mTextView.setText(content);
    }
    
    /**
     * Resolves the string before setting it, so an unknown id fails with a resource error here.
     */
    public void setContent(int resId) {
        this.mTextView.setText(getResources().getString(resId));
    }
}
