/*
 * Radar animation of three rings, a rotating sweep line and a centred caption. start posts a
 * runnable that advances the angle and re-posts itself while mRunning is true, and detaching from
 * the window clears the flag and the pending post.
 */
package com.solvemex.erepair.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 等待技师接单时的雷达：同心圆上一条扫描线不停转动，圆心显示文字
 */
public class RadarView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mCenterText = "";
    private float mAngle;
    private boolean mRunning;

    /**
     * Advances 6 degrees per frame every 50 ms: 60 frames make a full turn, about 3 seconds.
     */
    private final Runnable mSweep = new Runnable() {
        @Override
        public void run() {
            mAngle = (mAngle + 6) % 360;
            invalidate();
            if (mRunning) {
                postDelayed(this, 50);
            }
        }
    };

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCenterText(String text) {
        mCenterText = text;
        invalidate();
    }

    public void start() {
        // The guard stops a second start from posting another copy of the runnable, which would
        // double the sweep speed.
        if (!mRunning) {
            mRunning = true;
            post(mSweep);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag first stops the runnable from re-posting if it runs during teardown;
        // removeCallbacks drops the one already queued.
        mRunning = false;
        removeCallbacks(mSweep);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFF4FC3F7);
        for (int i = 1; i <= 3; i++) {
            // Rings sit at one third, two thirds and the full radius; with a 300 by 200 view the
            // radius is 100, giving 33, 66 and 100.
            canvas.drawCircle(cx, cy, radius * i / 3, mPaint);
        }
        double radians = Math.toRadians(mAngle);
        // Angle 0 points right, and because screen y grows downward the line turns clockwise.
        canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(radians)), cy + (float) (radius * Math.sin(radians)), mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFF333333);
        // Moving the baseline down by half of (descent + ascent), which is negative, centres the
        // text vertically on cy.
        canvas.drawText(mCenterText, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
