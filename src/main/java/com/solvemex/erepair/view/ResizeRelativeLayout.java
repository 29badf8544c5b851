/*
 * RelativeLayout that forwards every size change to one optional listener, which can compare the
 * new and old height to tell when the soft keyboard opens or closes.
 */
package com.solvemex.erepair.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 尺寸变化时通知监听者的RelativeLayout，用来得知软键盘的弹出和收起
 */
public class ResizeRelativeLayout extends RelativeLayout {
    private ResizeListener mResizeListener;

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(ResizeListener listener) {
        mResizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The parent runs first so its own handling is done before the listener reacts.
        super.onSizeChanged(w, h, oldw, oldh);
        if (mResizeListener != null) {
            // On the first layout the old width and height arrive as 0.
            mResizeListener.onResize(w, h, oldw, oldh);
        }
    }

    public interface ResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }
}
