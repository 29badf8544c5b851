/*
 * Draws one circle per ViewPager page in a centered row, with the current page filled and the rest
 * outlined. setViewPager registers the indicator as a page-change listener. Selections then update
 * mCurrentPage and trigger a redraw, and every callback is passed on to the optional listener from
 * setOnPageChangeListener. setViewPager must be called before setCurrentItem, which uses
 * mViewPager directly.
 */
package com.solvemex.erepair.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 一页一个圆点的页面指示器，当前页的圆点实心高亮
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The radius is 4 dp converted to pixels, for example 12 px at density 3.
     */
    private final float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the suggested minimum. Height fits one circle plus vertical padding, plus
        // one pixel to cover the truncation: a radius of 8 with 4 px padding on each side gives
        // 25.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mRadius * 2 + getPaddingTop() + getPaddingBottom()) + 1, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a pager with an adapter is attached.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        // Circle centers sit three radii apart, which leaves one radius of space between
        // neighbouring circles.
        float gap = mRadius * 3;
        // Centers the row. Count circles have count-1 gaps between them, so a width of 300, a
        // count of 3 and a gap of 12 give left 138 and centers at 138, 150 and 162.
        float left = (getWidth() - (count - 1) * gap) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setStyle(i == mCurrentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            mPaint.setColor(i == mCurrentPage ? 0xFFFF8800 : 0xFFBBBBBB);
            canvas.drawCircle(left + i * gap, cy, mRadius, mPaint);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        setViewPager(view, view.getCurrentItem());
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        // Moves the pager as well, so the pager and the dots start on the same page.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only redraws, because onDraw reads the page count from the adapter each time.
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the dots in step with swipes before the outside listener hears of the change.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
