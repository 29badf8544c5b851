/*
 * Shows the user's orders under three tabs (all, processing, finished), each backed by its own
 * SonViewOrderList stacked inside one FrameLayout. A tab click marks that tab selected, creates
 * its list on first use, records it as the current list and brings it to the front. Request errors
 * and two local broadcasts are routed only to the current list, so the list in front is the one
 * that reports an error or reloads. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.solvemex.erepair.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.SonViewOrderList;

public class MyOrdersActivity extends BaseActivity implements ViewContainer {

    @InjectView(R.id.all_tab)
    View mAllOrdersTab;

    @InjectView(R.id.process_tab)
    View mProcessingOrderTab;

    @InjectView(R.id.finish_tab)
    View mFinishOrderTab;

    @InjectView(R.id.container)
    FrameLayout mSonViewContainer;

    /**
     * Each list is built lazily on its first tab click and then kept, so switching back reuses it
     * instead of creating a second one.
     */
    SonViewOrderList mAllOrdersSonView;
    SonViewOrderList mProcessOrdersSonView;
    SonViewOrderList mFinishOrderSonView;

    /**
     * Always the list last brought to front; set by showAllOrders during onCreate, so it is
     * non-null once onCreate finishes.
     */
    SonViewOrderList mCurrentSonView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorders);
        setTitle(getResources().getDrawable(R.drawable.title_back), getString(R.string.my_orders), "");
        // Injection must come before showAllOrders, which reads the tab views and the container.
        ButterKnife.inject(this);
        // Listens locally for both appraisal actions so the visible list can refresh after either
        // kind of appraisal.
        IntentFilter intentFilter = new IntentFilter("tech_appraise_shop");
        intentFilter.addAction("shop_appraise_tech");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
        // Opens on the all-orders tab, which also sets mCurrentSonView before any error or
        // broadcast can use it.
        showAllOrders();
    }

    @OnClick(R.id.all_tab)
    void showAllOrders() {
        // Exactly one tab is selected at a time; the other two tab methods follow the same
        // pattern.
        mAllOrdersTab.setSelected(true);
        mProcessingOrderTab.setSelected(false);
        mFinishOrderTab.setSelected(false);
        if (mAllOrdersSonView == null) {
            mAllOrdersSonView = new SonViewOrderList(this, this, 0, 1);
            mSonViewContainer.addView(mAllOrdersSonView);
        }
        mCurrentSonView = mAllOrdersSonView;
        // Lists are never removed from the container; the chosen one is just drawn on top, so the
        // others keep their loaded state.
        mSonViewContainer.bringChildToFront(mAllOrdersSonView);
    }

    @OnClick(R.id.process_tab)
    void showProcessOrders() {
        mAllOrdersTab.setSelected(false);
        mProcessingOrderTab.setSelected(true);
        mFinishOrderTab.setSelected(false);
        if (mProcessOrdersSonView == null) {
            // Same as the all-orders list except for the third argument, 4 here against 0 and 6 in
            // the other tabs.
            mProcessOrdersSonView = new SonViewOrderList(this, this, 4, 1);
            mSonViewContainer.addView(mProcessOrdersSonView);
        }
        mCurrentSonView = mProcessOrdersSonView;
        mSonViewContainer.bringChildToFront(mProcessOrdersSonView);
    }

    @OnClick(R.id.finish_tab)
    void showFinishOrders() {
        mAllOrdersTab.setSelected(false);
        mProcessingOrderTab.setSelected(false);
        mFinishOrderTab.setSelected(true);
        if (mFinishOrderSonView == null) {
            mFinishOrderSonView = new SonViewOrderList(this, this, 6, 1);
            mSonViewContainer.addView(mFinishOrderSonView);
        }
        mCurrentSonView = mFinishOrderSonView;
        mSonViewContainer.bringChildToFront(mFinishOrderSonView);
    }

    @Override
    protected void onRequestError(String errorMsg) {
        // Errors go only to the list the user is looking at, not to hidden ones.
        mCurrentSonView.onRequestError(errorMsg);
    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The isEmpty check guards against an intent without an action before the string
            // comparisons.
            if (!TextUtils.isEmpty(action) &&
                    (action.equals("shop_appraise_tech") || action.equals("tech_appraise_shop"))) {
                mCurrentSonView.requestData();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the receiver, which holds this activity, does not outlive it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }
}
