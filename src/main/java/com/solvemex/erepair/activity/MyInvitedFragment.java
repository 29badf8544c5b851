/*
 * Lists the technician's invited tasks in a RecyclerView with pull-to-refresh. A load runs once
 * after the first layout pass, on each pull, and whenever a local broadcast reports a task change;
 * each load asks the server for page mPage. Results replace the adapter's data and switch between
 * the list and an empty-state view. On a request error, the no-network view appears only while the
 * list is empty. The broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.solvemex.erepair.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.ErepaireApplication;
import com.solvemex.erepair.R;
import com.solvemex.erepair.adapter.TechMyInvitedAdapter;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.TechTaskList;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.CommonEmptyView;
import com.solvemex.erepair.volley.ErepaireListener;

public class MyInvitedFragment extends BaseFragment {

	@InjectView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout mSwipeRefreshLayout;

	@InjectView(R.id.recycler_view)
	RecyclerView mRecyclerView;

	@InjectView(R.id.emptyView_scroll)
	View mEmptyViewContainer;
	
	@InjectView(R.id.emptyView)
	CommonEmptyView mEmptyView;

	private TechMyInvitedAdapter mAdapter;
	private LinearLayoutManager mLayoutManager;

	/**
	 * This page number is sent with every request, and the pull-to-refresh handler sets it back to
	 * 1.
	 */
	private int mPage = 1;

	private View mRootView;

	public static MyInvitedFragment newInstance() {
		return new MyInvitedFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The six actions are handled in mTaskPushReceiver. Registering here rather than in
		// onCreateView keeps one registration for the fragment's whole life, matched in onDestroy.
		IntentFilter intentFilter = new IntentFilter(
				"tech_apply_confirmed");
		intentFilter
				.addAction("tech_task_begin");
		intentFilter.addAction("task_complete");
		intentFilter.addAction("cancel_apply");
		intentFilter.addAction("shop_cancel_task");
		intentFilter
				.addAction("tech_complaint_unfinish_by_shop");
		
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(
				mTaskPushReceiver, intentFilter);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The view is inflated without a parent, and injection must run before setupViews touches
		// the injected views.
		mRootView = View.inflate(getActivity(), R.layout.fragment_my_invited, null);
		ButterKnife.inject(this, mRootView);
		setupViews();
		return mRootView;
	}

	private void setupViews() {
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mPage = 1;
				requestMyInvitedTasks();
			}
		});
		mAdapter = new TechMyInvitedAdapter(getActivity());

		mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView rv, int newState) {
				super.onScrollStateChanged(rv, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				boolean enable = false;
				// Pull-to-refresh is enabled only while item 0 is fully visible, so swiping down
				// in a scrolled list scrolls it instead. With no child views, enable stays false.
				if (recyclerView != null && recyclerView.getChildCount() > 0) {
					// 检查第一个完全可见的条目是否是列表的第一个条目
					int firstVisiblePosition = mLayoutManager
							.findFirstCompletelyVisibleItemPosition();

					if (firstVisiblePosition == 0) {
						enable = true;
					} else {
						enable = false;
					}
				}
				mSwipeRefreshLayout.setEnabled(enable);

			}

		});
		mRecyclerView.setAdapter(mAdapter);
		// The first request waits for the first global layout; the listener removes itself so that
		// later layouts do not reload.
		mRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						mRootView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);

						requestMyInvitedTasks();
					}
				});
	}

	public void requestMyInvitedTasks() {
		// The spinner starts before the call; the success, business-error and onRequestError paths
		// each stop it.
		mSwipeRefreshLayout.setRefreshing(true);
		ServerAPIManager.getInstance().getTechInvitedTasks(mPage,
				mApplyTasksListener, getDefaultErrorListener());
	}

	private ErepaireListener<TechTaskList> mApplyTasksListener = new ErepaireListener<TechTaskList>(
			TechTaskList.class) {
		@Override
		public void onSuccess(TechTaskList result) {
			mSwipeRefreshLayout.setRefreshing(false);

			updateView(result);
		}

		@Override
		public void onBusinessError(String errCode, String errMsg) {
			mSwipeRefreshLayout.setRefreshing(false);
			UIUtils.showMsg(getContext(), errMsg);
		}

	};

	private void updateView(TechTaskList techTaskList) {
		// An empty result hides the list and shows the no-content message; the adapter receives
		// the task list in both cases.
		if (techTaskList.isEmpty()) {
			mRecyclerView.setVisibility(View.GONE);
			mEmptyViewContainer.setVisibility(View.VISIBLE);
			mEmptyView.showNoContentView("您目前没有应邀订单");
		} else {
			mRecyclerView.setVisibility(View.VISIBLE);
			mEmptyViewContainer.setVisibility(View.GONE);
		}

		mAdapter.updateData(techTaskList.getTaskList());
	}

	@Override
	protected void onRequestError(String errorMsg) {
		mSwipeRefreshLayout.setRefreshing(false);

		showNoNetworkView(errorMsg);
	}

	private void showNoNetworkView(String errorMsg) {
		// The full-screen no-network view is used only when the adapter has no items. Otherwise
		// the existing items stay visible and the error is shown as a message through the
		// application context.
		if (mAdapter.getItemCount() <= 0) {
			mRecyclerView.setVisibility(View.GONE);
			mEmptyViewContainer.setVisibility(View.VISIBLE);
			mEmptyView.showNoNetworkView();
		} else {
			UIUtils.showMsg(ErepaireApplication.getAppContext(), errorMsg);
		}

		
	}

	private BroadcastReceiver mTaskPushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Every handled action reloads the list, and some also show a long message. The
			// complaint action shows its "content" extra only when that extra is non-empty.
			if (action
					.equals("tech_apply_confirmed")) {

				requestMyInvitedTasks();
			} else if (action.equals("tech_task_begin")) {
				requestMyInvitedTasks();
			} else if (action.equals("task_complete")) {
				requestMyInvitedTasks();
				UIUtils.showMsgLong(getContext(), "店主已确认完成当前任务,请到我的订单查看详细信息");

			} else if (action.equals("cancel_apply")) {
				requestMyInvitedTasks();
				UIUtils.showMsgLong(getContext(), "您取消了一个待确认的任务");
			} else if (action.equals("shop_cancel_task")) {
				requestMyInvitedTasks();
				UIUtils.showMsgLong(getContext(), "店主因自身原因,取消了任务");
			} else if (action
					.equals("tech_complaint_unfinish_by_shop")) {
				requestMyInvitedTasks();
				String content = intent.getStringExtra("content");
				if (!TextUtils.isEmpty(content)) {
					UIUtils.showMsgLong(getContext(), content);
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This matches the registration in onCreate, so the receiver does not outlive the
		// fragment.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(
				mTaskPushReceiver);
	}

}
