/*
 * Shows a shop's tasks in three tabs: published, processing and finished. Each tab has a task list
 * that is created the first time the tab is chosen and stacked in one container, and the chosen
 * list is brought to the front. mCurrentTaskSonView tracks the front list so that request errors
 * reach it. A local broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * refreshes the lists that exist and, for some actions, switches tabs. onCreateView must bind the
 * tab views before any show method runs, since each one changes their selected state.
 */
package com.solvemex.erepair.activity.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.BaseFragment;
import com.solvemex.erepair.view.SonViewTaskList;

public class MyPublishTaskFragment extends BaseFragment {

    @InjectView(R.id.publish_tab)
    View                mPublishOrdersTab;

    @InjectView(R.id.process_tab)
    View                mProcessingOrderTab;

    @InjectView(R.id.finish_tab)
    View                mFinishOrderTab;

    @InjectView(R.id.container)
    FrameLayout         mSonViewContainer;

    /**
     * Each tab's list stays null until its tab is first shown within the current view, and
     * mCurrentTaskSonView points at whichever list was last brought to the front.
     */
    SonViewTaskList     mPubTaskSonView;
    SonViewTaskList     mProcessTaskSonView;
    SonViewTaskList     mCurrentTaskSonView;
    SonViewTaskList     mCloseTaskSonView;

    private View       mRootView;

    /**
     * Arguments are set to an empty Bundle, so the fragment carries no parameters.
     */
    public static MyPublishTaskFragment newInstance() {
        MyPublishTaskFragment fragment = new MyPublishTaskFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The constructor takes the first action and addAction adds the rest, giving nine actions,
        // and each one has its own branch in mTaskReceiver.
        IntentFilter intentFilter = new IntentFilter("shop_confirm_tech");
        intentFilter.addAction("apply_task_to_shop");
        intentFilter.addAction("shop_publish_task");
        intentFilter.addAction("shop_cancel_task");
        intentFilter.addAction("shop_cancel_order");
        intentFilter.addAction("shop_add_money");
        intentFilter.addAction("shop_task_complete");
        intentFilter.addAction("shop_begin_task");
        intentFilter.addAction("shop_complaint_tech_unfinish");
        // The receiver is tied to onCreate and onDestroy rather than to the view, so it outlives
        // view recreation, and LocalBroadcastManager limits it to broadcasts sent inside this
        // app's process.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mTaskReceiver, intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_shop_my_publish, null);
        // Binding has to happen before setupView, because showPublishTask reads the injected tab
        // and container fields.
        ButterKnife.inject(this, mRootView);
        // A new view has an empty container, so lists from an earlier view are created again.
        mPubTaskSonView = mProcessTaskSonView = mCloseTaskSonView = null;
        setupView();
        return mRootView;
    }

    private void setupView() {
        // The published tab is the default each time a view is created.
        showPublishTask();
    }

    @OnClick(R.id.publish_tab)
    void showPublishTask() {
        mPublishOrdersTab.setSelected(true);
        mProcessingOrderTab.setSelected(false);
        mFinishOrderTab.setSelected(false);

        // The list is built once per view and then reused. bringChildToFront only reorders the
        // container's children, so hidden lists keep their state. Switching published, then
        // processing, then published again adds two children and the third call only reorders
        // them.
        if (mPubTaskSonView == null) {
            // Each tab passes its own fixed number to SonViewTaskList: 2 here, 3 for processing
            // and 5 for finished.
            mPubTaskSonView = new SonViewTaskList(getActivity(), this, 2);
            mSonViewContainer.addView(mPubTaskSonView);
        }
        mCurrentTaskSonView = mPubTaskSonView;
        mSonViewContainer.bringChildToFront(mPubTaskSonView);
    }

    @OnClick(R.id.process_tab)
    void showProcessTasks() {
        mPublishOrdersTab.setSelected(false);
        mProcessingOrderTab.setSelected(true);
        mFinishOrderTab.setSelected(false);

        if (mProcessTaskSonView == null) {
            mProcessTaskSonView = new SonViewTaskList(getActivity(), this, 3);
            mSonViewContainer.addView(mProcessTaskSonView);
        }
        mCurrentTaskSonView = mProcessTaskSonView;
        mSonViewContainer.bringChildToFront(mProcessTaskSonView);
    }

    @OnClick(R.id.finish_tab)
    void showFinishTasks() {
        mPublishOrdersTab.setSelected(false);
        mProcessingOrderTab.setSelected(false);
        mFinishOrderTab.setSelected(true);

        if (mCloseTaskSonView == null) {
            mCloseTaskSonView = new SonViewTaskList(getActivity(), this, 5);
            mSonViewContainer.addView(mCloseTaskSonView);
        }
        mCurrentTaskSonView = mCloseTaskSonView;
        mSonViewContainer.bringChildToFront(mCloseTaskSonView);
    }

    @Override
    protected void onRequestError(String errorMsg) {
        // Errors go only to the list currently in front, which the last show call set.
        mCurrentTaskSonView.onRequestError(errorMsg);
    }

    private BroadcastReceiver mTaskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Lists not yet created are skipped, so a refresh reaches only tabs opened in the
            // current view.
            String action = intent.getAction();
            if (action.equals("shop_confirm_tech")) {
                //店已确认订单
                if (mPubTaskSonView != null) {
                    mPubTaskSonView.requestData();
                }
                if (mProcessTaskSonView != null) {
                    mProcessTaskSonView.requestData();
                }
                // After the refresh the processing tab is shown, and showProcessTasks creates that
                // list here if it was still null.
                showProcessTasks();
            } else if (action.equals("apply_task_to_shop")) {
                //修理看到任务，进入任务
                if (mPubTaskSonView != null) {
                    mPubTaskSonView.requestData();
                }
            } else if (action.equals("shop_publish_task")) {
                //店发布任务
                if (mPubTaskSonView != null) {
                    mPubTaskSonView.requestData();
                }
                // Refreshing first and then showing the published tab brings the updated list to
                // the front, or creates it if it did not exist yet.
                showPublishTask();
            } else if (action.equals("shop_add_money")) {
                //店增加费用
                if (mPubTaskSonView != null) {
                    mPubTaskSonView.requestData();
                }
                if (mProcessTaskSonView != null) {
                    mProcessTaskSonView.requestData();
                }
            } else if (action.equals("shop_task_complete")) {
                //任务已完成
                if (mProcessTaskSonView != null) {
                    mProcessTaskSonView.requestData();
                }
            } else if (action.equals("shop_cancel_task")) {
                //取消发布的任务
                if (mPubTaskSonView != null) {
                    mPubTaskSonView.requestData();
                }
                // Cancelling a published task refreshes that list and returns to the published
                // tab.
                showPublishTask();
            } else if (action.equals("shop_cancel_order")) {
                //取消进行的订单
                if (mProcessTaskSonView != null) {
                    mProcessTaskSonView.requestData();
                }
                // Cancelled, complained-about and started work all refresh the processing list and
                // switch to it.
                showProcessTasks();
            }else if (action.equals("shop_complaint_tech_unfinish")) {
                //投诉维修未完工
                if (mProcessTaskSonView != null) {
                    mProcessTaskSonView.requestData();
                }
                showProcessTasks();
            } else if (action.equals("shop_begin_task")) {
                //开工
                if (mProcessTaskSonView != null) {
                    mProcessTaskSonView.requestData();
                }
                showProcessTasks();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registration in onCreate, so no broadcast reaches the receiver after
        // the fragment is destroyed.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mTaskReceiver);
    }
}
