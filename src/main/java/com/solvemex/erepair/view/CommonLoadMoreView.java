/*
 * Footer text for a paged list that tracks one of three modes. Each setter both records the mode
 * and swaps the label, and the list asks canLoadMore before fetching another page.
 */
package com.solvemex.erepair.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.solvemex.erepair.R;

/**
 * 列表底部的加载更多：普通状态点击加载，加载中和没有更多数据时不可加载
 */
public class CommonLoadMoreView extends TextView {
    public static final int MODE_NORMAL = 1;
    public static final int MODE_LOADING = 2;
    public static final int MODE_NODATA = 3;

    private int mMode;

    public CommonLoadMoreView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.icon_and_text_itemview_vertical_padding);
        setPadding(0, padding, 0, padding);
        setTextColor(getResources().getColor(R.color.common_gray_text_color));
        // Starting in normal mode means a new footer reports canLoadMore as true before any setter
        // is called.
        setNormalMode();
    }

    public void setNormalMode() {
        mMode = MODE_NORMAL;
        setText(R.string.load_more);
    }

    public void setLoadingMode() {
        mMode = MODE_LOADING;
        setText(R.string.loading);
    }

    public void setNodataMode() {
        mMode = MODE_NODATA;
        setText(R.string.no_more_data);
    }

    public int getMode() {
        return mMode;
    }

    /**
     * True only in normal mode, so a request already in flight (loading) or an exhausted list (no
     * data) blocks another load.
     */
    public boolean canLoadMore() {
        return mMode == MODE_NORMAL;
    }
}
