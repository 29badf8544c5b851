/*
 * Supplies the three main tabs of a pager, each with a title string and an icon taken from two
 * index-aligned arrays. Each fragment is built on first request and kept in a field, so later
 * calls for the same position return the same instance. Any position other than 0 or 1 yields the
 * third fragment. The tab count comes from the icon array, so both arrays must have the same
 * length.
 */
package com.solvemex.erepair.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.MeFragment;
import com.solvemex.erepair.activity.MyInvitedFragment;
import com.solvemex.erepair.activity.NearbyTasksFragment;
import com.solvemex.erepair.pagerindicator.IconPagerAdapter;

public class MainTabPageAdpater extends FragmentPagerAdapter implements IconPagerAdapter {

	protected Context mContext;
	
	private NearbyTasksFragment mNearByTasksFragment;
	private MyInvitedFragment mMyInvitedFragment;
	private MeFragment mMeFragment;
	
	 /**
	  * Entry i is the title of tab i and pairs with TAB_IMAGES[i]; protected so a subclass can
	  * reuse it.
	  */
	 protected static final int[] TAB_TEXTS = new int[]
    		 { 
    		 	R.string.tab_location, 
    		 	R.string.tab_invite, 
    		 	R.string.tab_me
    		};
	 
	 protected static final int[] TAB_IMAGES = new int[] 
			 { 
		 		R.drawable.tab_location, 
		 		R.drawable.tab_invite, 
		 		R.drawable.tab_me
			};
	
	public MainTabPageAdpater(Context context, FragmentManager fm) {
		super(fm);
		mContext = context;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment result;
		if (position == 0) {
			if(mNearByTasksFragment == null){
				mNearByTasksFragment = NearbyTasksFragment.newInstance();
				mNearByTasksFragment.setArguments(new Bundle());
			}
			result = mNearByTasksFragment;
		} else if(position == 1) {
			if(mMyInvitedFragment == null){
				mMyInvitedFragment = MyInvitedFragment.newInstance();
				mMyInvitedFragment.setArguments(new Bundle());
			}
			result = mMyInvitedFragment;
		}else {
			if(mMeFragment == null){
				mMeFragment = MeFragment.newInstance();
				mMeFragment.setArguments(new Bundle());
			}
			result = mMeFragment;
		}
		return result;
	}

	@Override
	public int getCount() {
		// Gives 3, so getItem sees positions 0 to 2.
		return TAB_IMAGES.length;
	}

	@Override
	public int getIconResId(int index) {
		return TAB_IMAGES[index];
	}

	public int getTextResId(int index) {
		return TAB_TEXTS[index];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mContext.getString(TAB_TEXTS[position]);
	}
}
