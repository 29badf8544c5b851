/*
 * ViewPager whose swipe gesture can be switched off with setCanScroll. Code can still change pages
 * through setCurrentItem, because only touch handling is blocked.
 */
package com.solvemex.erepair.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭手势滑动的ViewPager，关闭后只能由代码切换页面
 */
public class MyViewPager extends ViewPager {
    private boolean mCanScroll = true;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off the pager never intercepts, so its child pages still receive their
        // own touches.
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && short-circuits, so when disabled the parent's drag handling is never run.
        return mCanScroll && super.onTouchEvent(ev);
    }
}
