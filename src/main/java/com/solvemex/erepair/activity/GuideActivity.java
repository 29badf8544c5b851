/*
 * Shows the first-run guide as three swipeable pages with a dot indicator and no title bar.
 * onCreate binds the views, attaches a fragment adapter to the pager, and then links the indicator
 * to that pager. The adapter builds each page as a GuideSlideFragment, whose arguments choose the
 * image and whether the enter button shows.
 */
package com.solvemex.erepair.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.pagerindicator.CirclePageIndicator;
import com.solvemex.erepair.pagerindicator.IconPagerAdapter;

public class GuideActivity extends BaseActivity {


    @InjectView(R.id.pager) ViewPager mViewPager;

    @InjectView(R.id.indicator) CirclePageIndicator mIndicator;

    ScreenSlidePagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.inject(this);

        mAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);
    }

    /**
     * Overrides the base activity's flag so this screen reports no title bar.
     */
    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {


        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each call builds a new fragment; its settings travel in the argument bundle, so they
         * survive the fragment being recreated.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new GuideSlideFragment();
            Bundle args = new Bundle();
            if (position == 0) {
                args.putInt("guide_image", R.drawable.guide_one);
                args.putBoolean("show_enter_app", false);
            }
            else if (position == 1) {
                args.putInt("guide_image", R.drawable.guide_two);
                args.putBoolean("show_enter_app", false);
            }
            else {
                args.putInt("guide_image", R.drawable.guide_three);
                args.putBoolean("show_enter_app", true);
            }
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * Every dot uses the same drawable, whatever the index.
         */
        @Override
        public int getIconResId(int index) {
            return R.drawable.guide_icon_indicator;
        }
    }

}
