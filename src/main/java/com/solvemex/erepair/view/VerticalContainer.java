/*
 * Stacks item views vertically on a white, vertically padded background, and puts a horizontal
 * divider image between consecutive items while dividers are on. Callers should add items with
 * appendView rather than addView, because only appendView inserts the dividers. setShowDivider
 * only affects items appended after the call.
 */
package com.solvemex.erepair.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvemex.erepair.R;

public class VerticalContainer extends LinearLayout {

    /**
     * Checked on each append, so turning it off later leaves the dividers already added in place.
     */
    private boolean mShowDivider = true;

    public VerticalContainer(Context context) {
        super(context);
        init();
    }

    public VerticalContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(11)
    public VerticalContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(android.R.color.white));
        int topPadding = getResources().getDimensionPixelSize(R.dimen.verical_container_padding_top);
        int bottomPadding = getResources().getDimensionPixelSize(R.dimen.verical_container_padding_bottom);
        setPadding(0, topPadding, 0, bottomPadding);
    }

    public void setShowDivider(boolean showDivider) {
        this.mShowDivider = showDivider;
    }

    /*
    * 添加子view
    * @param child 插入的Item view
     */
    public void appendView(View child) {
        // The child-count test places dividers only between items: three appends give item,
        // divider, item, divider, item. The count includes dividers, so after the first item the
        // test is always true.
        if (mShowDivider && getChildCount() > 0) {
            addView(generateDivider());
        }
        addView(child);
    }

    private View generateDivider() {
        // A new ImageView is built on every call because a View can have only one parent.
        final ImageView dividerView = new ImageView(getContext());
        LayoutParams dividerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dividerView.setLayoutParams(dividerLayoutParams);
        dividerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int paddingLeft = getResources().getDimensionPixelSize(R.dimen.common_divider_padding_left);
        int paddingRight = getResources().getDimensionPixelSize(R.dimen.common_divider_padding_right);
        // Horizontal padding insets the divider line from both edges of the container.
        dividerView.setPadding(paddingLeft, 0, paddingRight, 0);
        dividerView.setImageResource(android.R.drawable.divider_horizontal_bright);
        return dividerView;
    }
}
