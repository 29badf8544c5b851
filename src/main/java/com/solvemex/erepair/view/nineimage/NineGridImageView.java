/*
 * Places up to a maximum number of child image views in a grid of square cells, with rows and
 * columns chosen from the image count and the display style. setAdapter is the entry point: it
 * hides the view when there is nothing to show, computes rows and columns, grows or trims the
 * children to the capped count, wires click callbacks and requests layout. onMeasure then derives
 * the cell size from the available width, and onLayout places each child by its index and asks the
 * adapter to bind its image. The adapter's notifyDataSetChanged runs setAdapter again.
 */
package com.solvemex.erepair.view.nineimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.solvemex.erepair.R;

/**
 * describe：九宫格图片展示控件
 * <p>
 * show style:
 * <p>
 * STYLE_FILL：一到两张图单行展示，三到四张图两行两列，更多时三列展示
 * <p>
 * STYLE_GRID：固定三列的网格布局
 */
public class NineGridImageView extends ViewGroup {

    /** grid style */
    public static final int STYLE_GRID = 0;
    /** fill style */
    public static final int STYLE_FILL = 1;

    /** adapter */
    private NineGridImageViewAdapter mAdapter;

    /** grid gap */
    private int mGap;
    /** maximum number of display */
    private int mMaxSize;
    /** one picture size */
    private int mSingleImgSize;
    /** show style */
    private int mShowStyle;

    /** grid size */
    private int mGridSize;
    /** rows count */
    private int mRowCount;
    /** columns count */
    private int mColumnCount;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NineGridImageView);
        // The indices refer to entries of the NineGridImageView styleable. Defaults are a gap of
        // 0, the grid style and a maximum of 9 images.
        mGap = (int) typedArray.getDimension(1, 0.0F);
        // The default is MATCH_PARENT, which is negative. onMeasure only uses this size when it is
        // above zero, so by default a single image gets the normal grid cell size.
        mSingleImgSize = typedArray.getDimensionPixelSize(0, LayoutParams.MATCH_PARENT);
        mShowStyle = typedArray.getInt(3, STYLE_GRID);
        mMaxSize = typedArray.getInt(2, 9);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int w = width - getPaddingLeft() - getPaddingRight();
        int h;
        if (mAdapter != null && mAdapter.getCount() > 0) {
            // A lone image takes the configured single-image size when one is set; otherwise it
            // falls through to the column-based size.
            if (mAdapter.getCount() == 1 && mSingleImgSize > 0) {
                mGridSize = mSingleImgSize;
            } else {
                // Example: 330 px of content width, a 15 px gap and 3 columns give (330 - 2*15) /
                // 3 = 100 px per cell. Integer division drops any leftover pixels.
                mGridSize = (w - mGap * (mColumnCount - 1)) / mColumnCount;
            }
            // Two rows of 100 px with a 15 px gap give 2*100 + 15 = 215 px, plus the top and
            // bottom padding.
            h = mGridSize * mRowCount + mGap * (mRowCount - 1) + getPaddingTop() + getPaddingBottom();
        } else {
            // With no items the view is as tall as it is wide (setAdapter hides it in that case).
            // mGridSize keeps whatever value it last had for the child specs below.
            h = width;
        }
        // Each visible child is measured as an exact square of the cell size.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(mGridSize, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(mGridSize, MeasureSpec.EXACTLY);
        for (int i = 0, len = getChildCount(); i < len; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != GONE) {
                measureChild(childView, childWidthSpec, childHeightSpec);
            }
        }
        setMeasuredDimension(width, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.e("NineGridImageView", "left:" + l + "top:" + t + "right:" + r + "bottom:" + b);
        // Placement uses only the stored grid values and padding, not the bounds passed in.
        layoutChildrenView();
    }

    private void layoutChildrenView() {
        if (mAdapter != null) {
            int childrenCount = getChildCount();
            for (int i = 0; i < childrenCount; i++) {
                View childrenView = getChildAt(i);
                if (mAdapter != null) {
                    // Binding happens here, so onDisplayImage runs for every child on each layout
                    // pass.
                    mAdapter.onDisplayImage(getContext(), childrenView, i);
                }
                // Row-major order: with 3 columns, index 4 lands in row 1, column 1, so left =
                // (cell + gap) + paddingLeft.
                int rowNum = i / mColumnCount;
                int columnNum = i % mColumnCount;
                int left = columnNum * (mGridSize + mGap) + getPaddingLeft();
                int top = rowNum * (mGridSize + mGap) + getPaddingTop();
                int right = left + mGridSize;
                int bottom = top + mGridSize;
                childrenView.layout(left, top, right, bottom);
            }
        }
    }

    /**
     * set drawable adapter
     * @param adapter adapter
     */
    public void setAdapter(NineGridImageViewAdapter adapter) {
        mAdapter = adapter;
        if (mAdapter != null) {
            // Storing the host lets the adapter's notifyDataSetChanged call back into this method.
            mAdapter.setHostView(this);
        }
        // Returns before touching the children, so any old children stay attached while the view
        // is hidden.
        if (adapter == null || adapter.getCount() == 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        int adapterCount = mAdapter.getCount();
        // A positive maximum caps the count: with a maximum of 9, twelve items yield nine cells.
        if (mMaxSize > 0 && adapterCount > mMaxSize) {
            adapterCount = mMaxSize;
        }
        int[] gridParam = calculateGridParam(adapterCount, mShowStyle);
        mRowCount = gridParam[0];
        mColumnCount = gridParam[1];

        int nowGridCount = getChildCount();//current child count
        // Existing children are reused and only the missing positions are created with getView. A
        // null view from getView ends the method at once, before the click wiring and
        // requestLayout.
        if (nowGridCount < adapterCount) {
            for (int i = nowGridCount; i < adapterCount; i++) {
                View itemView = mAdapter.getView(getContext(), i);
                if (itemView == null) return;
                addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } else if (nowGridCount > adapterCount) {
            // Removing from index adapterCount trims the surplus children at the end.
            removeViews(adapterCount, nowGridCount - adapterCount);
        }
        for (int i = 0; i < adapterCount; i++) {
            final View child = getChildAt(i);
            final int position = i;
            // Listeners are set again on every call, so each child reports its current index as
            // the position.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads mAdapter when the click happens, so the adapter that is current at
                    // that moment receives it.
                    mAdapter.onItemImageClick(getContext(), child, position);
                }
            });
        }
        requestLayout();
    }

    /**
     * calculation the correct number of rows and columns
     *
     * @param imagesSize the number of pictures
     * @param showStyle  show style
     * @return int[2] result
     * int[0]=row
     * int[1]=coloum
     */
    protected static int[] calculateGridParam(int imagesSize, int showStyle) {
        int[] result = new int[2];
        switch (showStyle) {
            // Fill style: 1–2 images give one row with that many columns; 3–4 give a 2x2 grid (3
            // images leave one cell empty); more give 3 columns with rows rounded up, e.g. 7
            // images give 3 rows.
            case STYLE_FILL:
                int perRowNum = 3;
                if (imagesSize < 3) {
                    result[0] = 1;
                    result[1] = imagesSize;
                } else if (imagesSize <= 4) {
                    result[0] = 2;
                    result[1] = 2;
                } else {
                    result[0] = imagesSize / perRowNum
                            + (imagesSize % perRowNum == 0 ? 0 : 1);
                    result[1] = perRowNum;
                }
                break;
            case STYLE_GRID:
            default:
                // Grid style and any unknown style always use 3 columns with rows rounded up; 2
                // images give 1 row of 3 columns, so one cell stays empty.
                result[0] = imagesSize / 3 + (imagesSize % 3 == 0 ? 0 : 1);
                result[1] = 3;
                break;
        }
        return result;
    }

    /**
     * Set the gap between the picture
     * @param gap gap in pixels
     */
    public void setGap(int gap) {
        // Only stored; it takes effect at the next measure and layout, and no relayout is
        // requested here.
        this.mGap = gap;
    }

    /**
     * Set display style
     * @param showStyle {@link #STYLE_GRID}and{@link #STYLE_FILL}
     */
    public void setShowStyle(int showStyle) {
        // Rows and columns are recomputed only in setAdapter, so call this before setting the
        // adapter.
        this.mShowStyle = showStyle;
    }

    /**
     * Set single image size
     * @param singleImgSize the size of single image ,unit pixel
     */
    public void setSingleImgSize(int singleImgSize) {
        // Used by onMeasure only when it is above zero and the adapter holds exactly one item.
        this.mSingleImgSize = singleImgSize;
    }

    /**
     * Set display the maximum number of pictures
     *
     * @param maxSize maximum number, 0 or less means no limit
     */
    public void setMaxSize(int maxSize) {
        // The cap is applied in setAdapter, so a change shows only after the adapter is set again.
        this.mMaxSize = maxSize;
    }

    /**
     * @return the maximum number of pictures
     */
    public int getMaxSize() {
        return mMaxSize;
    }
}
