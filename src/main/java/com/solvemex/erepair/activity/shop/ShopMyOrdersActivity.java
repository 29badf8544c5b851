/*
 * Shows a shop's orders in three tabs. Each tab is backed by a SonViewOrderList that is created
 * the first time its tab is shown and then kept stacked in one FrameLayout. Switching tabs marks
 * one tab as selected, records its list as mCurrentSonView and brings that list to the front.
 * Request errors go to the current list, and local broadcasts, registered for the activity's
 * lifetime, make the lists reload their data.
 */
package com.solvemex.erepair.activity.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.BaseActivity;
import com.solvemex.erepair.activity.ViewContainer;
import com.solvemex.erepair.view.SonViewOrderList;

public class ShopMyOrdersActivity extends BaseActivity
		implements ViewContainer 
{
	@InjectView(R.id.all_tab)
	View mAllOrdersTab;
	
	@InjectView(R.id.unfinish_tab)
	View mUnFinishOrdersTab;
	
	@InjectView(R.id.finish_tab)
	View mFinishOrdersTab;
	
	@InjectView(R.id.container)
	FrameLayout mSonViewContainer;
	
	/**
	 * Every show method sets this, and onCreate calls showAllOrders, so it is non-null once
	 * onCreate finishes.
	 */
	SonViewOrderList mCurrentSonView;
	SonViewOrderList mAllOrdersSonView;
	SonViewOrderList mProcessOrdersSonView;
	SonViewOrderList mFinishOrdersSonView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_myorders);
		
		setTitle(getResources().getDrawable(R.drawable.title_back), 
				getString(R.string.my_orders) , "");
		
		// Injection must come before showAllOrders below, because that method reads the tab and
		// container fields.
		ButterKnife.inject(this);
		
		IntentFilter filter = new IntentFilter("shop_add_money");
		filter.addAction("shop_appraise_tech");
		LocalBroadcastManager
				.getInstance(ShopMyOrdersActivity.this)
				.registerReceiver(mTaskReceiver, filter);

		showAllOrders();
	}

	@OnClick(R.id.all_tab)
	void showAllOrders()
	{
		mAllOrdersTab.setSelected(true);
		mUnFinishOrdersTab.setSelected(false);
		mFinishOrdersTab.setSelected(false);
	
		if(mAllOrdersSonView == null)
		{
			// The three lists differ only in the third constructor argument: 0 here, 4 for the
			// unfinished tab and 6 for the finished tab.
			mAllOrdersSonView = new SonViewOrderList(this, this, 0, 2);
			
			mSonViewContainer.addView(mAllOrdersSonView);
		}
		
		mCurrentSonView = mAllOrdersSonView;
		// Lists are never removed, so earlier ones stay in the container behind the one brought to
		// the front.
		mSonViewContainer.bringChildToFront(mAllOrdersSonView);
	}
	
	@OnClick(R.id.unfinish_tab)
	void showProcessOrders()
	{
		mAllOrdersTab.setSelected(false);
		mUnFinishOrdersTab.setSelected(true);
		mFinishOrdersTab.setSelected(false);
		
		if(mProcessOrdersSonView == null)
		{
			mProcessOrdersSonView = new SonViewOrderList(this, this, 4, 2);
			
			mSonViewContainer.addView(mProcessOrdersSonView);
		}
		
		mCurrentSonView = mProcessOrdersSonView;
		mSonViewContainer.bringChildToFront(mProcessOrdersSonView);
	}	
	
	@OnClick(R.id.finish_tab)
	void showUnpayOrders()
	{
		mAllOrdersTab.setSelected(false);
		mUnFinishOrdersTab.setSelected(false);
		mFinishOrdersTab.setSelected(true);
	
		if(mFinishOrdersSonView == null)
		{
			mFinishOrdersSonView = new SonViewOrderList(this, this, 6, 2);
			mSonViewContainer.addView(mFinishOrdersSonView);
		}
		
		mCurrentSonView = mFinishOrdersSonView;
		mSonViewContainer.bringChildToFront(mFinishOrdersSonView);
	}
	
	@Override
	protected void onRequestError(String message) 
	{
		mCurrentSonView.onRequestError(message);
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		LocalBroadcastManager
				.getInstance(ShopMyOrdersActivity.this)
				.unregisterReceiver(mTaskReceiver);
	}
	
	private BroadcastReceiver mTaskReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
			// shop_add_money reloads only the all and finished lists, and only if they already
			// exist; the unfinished list is left as it is.
			if(action.equals("shop_add_money"))
			{
				if(mAllOrdersSonView != null)
				{
					mAllOrdersSonView.requestData();
				}
				if(mFinishOrdersSonView != null)
				{
					mFinishOrdersSonView.requestData();
				}
			}
			else if(action.equals("shop_appraise_tech"))
			{
				// shop_appraise_tech reloads whichever list is currently in front.
				mCurrentSonView.requestData();
			}
		}
	};
}
