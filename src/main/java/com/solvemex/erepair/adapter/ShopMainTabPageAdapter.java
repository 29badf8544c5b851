/*
 * Replaces the main tabs with a shop layout: new titles from SHOP_TAB_TEXTS and different
 * fragments, while icons and the count of three come from the parent. Unlike the parent, getItem
 * builds a new fragment on every call instead of keeping one per tab.
 */
package com.solvemex.erepair.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.MeFragment;
import com.solvemex.erepair.activity.TestFragment;
import com.solvemex.erepair.activity.shop.MyPublishTaskFragment;
import com.solvemex.erepair.activity.shop.NearByTechFragment;

public class ShopMainTabPageAdapter extends MainTabPageAdpater {

	protected static final int[] SHOP_TAB_TEXTS = new int[] { 
		R.string.tab_location,
		R.string.tab_my_publish,
		R.string.tab_me
	};

	public ShopMainTabPageAdapter(Context context, FragmentManager fm) {
		super(context, fm);
	}

	@Override
	public Fragment getItem(int position) {
		// The title is used only by the last branch; with three tabs, positions 0 to 2 reach the
		// named fragments.
		String title = mContext.getString(SHOP_TAB_TEXTS[position]);
		Fragment fragment = null;

		if (position == 0) {
			fragment = NearByTechFragment.newInstance();
		} else if (position == 1) {
			fragment = MyPublishTaskFragment.newInstance();
		} else if (position == 2) {
			fragment = MeFragment.newInstance();
		} else {
			fragment = TestFragment.newInstance(title);
		}
		return fragment;
	}

	@Override
	public int getTextResId(int index) {
		return SHOP_TAB_TEXTS[index];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mContext.getString(SHOP_TAB_TEXTS[position]);
	}

}
