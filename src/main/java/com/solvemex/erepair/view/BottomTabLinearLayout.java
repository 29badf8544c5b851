/*
 * Builds one equal-width tab per page of the attached ViewPager and keeps the selection in step
 * both ways. Tapping a tab jumps the pager without animation, and a swipe reports back through
 * onPageSelected. Tab text and icons come from the pager's adapter, which must be a
 * MainTabPageAdpater. mSelectedIndex remembers the selection, so a rebuild in notifyDataSetChanged
 * keeps the same tab marked, and page-change callbacks are passed on to the listener from
 * setOnPageChangeListener.
 */
package com.solvemex.erepair.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.adapter.MainTabPageAdpater;
import com.solvemex.erepair.pagerindicator.PageIndicator;

/**
 * 底部标签栏：每页一个图标加文字的标签，点击切换页面，当前页的标签为选中状态
 */
public class BottomTabLinearLayout extends LinearLayout implements PageIndicator {
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mSelectedIndex;

    public BottomTabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Always starts on page 0, not on the pager's current page.
        setViewPager(view, 0);
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        // The tabs must exist before setCurrentItem marks one selected, so the rebuild runs first.
        notifyDataSetChanged();
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds from scratch, so calling this again after the adapter changes does not
        // duplicate tabs.
        removeAllViews();
        // Any other adapter type makes this cast throw a ClassCastException.
        MainTabPageAdpater adapter = (MainTabPageAdpater) mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of i, because the click listener needs a fixed index for its own tab.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getTextResId(i));
            // A color state list, so the text color follows each tab's selected state.
            tab.setTextColor(getResources().getColorStateList(R.color.tab_text));
            tab.setCompoundDrawablesWithIntrinsicBounds(0, adapter.getIconResId(i), 0, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 splits the bar evenly, so four tabs each take a quarter.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        selectTab(mSelectedIndex);
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item, false);
        // Marks the tab here as well, so the bar updates even if no page-selected callback
        // follows.
        selectTab(item);
    }

    /**
     * At most one tab ends up selected; an index outside the range leaves every tab unselected.
     */
    private void selectTab(int index) {
        mSelectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tabs in step with swipes before the outside listener is told.
        selectTab(position);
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
