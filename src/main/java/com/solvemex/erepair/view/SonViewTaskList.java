/*
 * Shows a paged, pull-to-refresh list of tasks the shop has published with one status, and opens a
 * screen for a tapped task. The first refresh fires once, after the first global layout.
 * requestData restarts at page 1 and replaces the list, while a tap on the footer appends the next
 * page. Both paths end in mTaskListListener, which sets the footer from the page size and redraws
 * through updateView. mRequestType and mPage are shared by both paths, and mRefreshSeq tags each
 * load-more so a reply arriving after a newer refresh is ignored; public onRequestError undoes a
 * failed page step.
 */
package com.solvemex.erepair.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.ErepaireApplication;
import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.ViewContainer;
import com.solvemex.erepair.activity.shop.ShopTaskDetailActivity;
import com.solvemex.erepair.activity.shop.TaskApplyListActivity;
import com.solvemex.erepair.adapter.ShopPubTaskListAdapter;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.ShopTaskList;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepaireListener;

import java.util.List;

public class SonViewTaskList extends LinearLayout {
	private static final int REQUEST_TYPE_REFRESH = 1;
	/**
	 * Tells the shared listener whether a reply replaces the list or is appended to it;
	 * requestData and loadMoreData set it just before each server call.
	 */
	private static final int REQUEST_TYPE_LOADMORE = 2;
	@InjectView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout mSwipeRefreshLayout;
	@InjectView(R.id.task_list)
	ListView mTaskListView;
	@InjectView(R.id.common_emptyview)
	CommonEmptyView mCommonEmptyView;
	@InjectView(R.id.emptyView)
	View mEmptyView;
	private CommonLoadMoreView mLoadMoreView;
	private ShopPubTaskListAdapter mAdapter;
	private Context mContext;
	private ViewContainer mViewContainer;
	private int mRequestType = REQUEST_TYPE_REFRESH;
	private List<Task> mTaskList;
	private int mTargetStatus;
	/**
	 * Page numbers start at 1; loadMoreData bumps this before asking, and a failed load-more steps
	 * it back so the next tap asks for the same page.
	 */
	private int mPage = 1;
	/**
	 * Counts refreshes, so a load-more response sent before the latest refresh can be dropped.
	 */
	private int mRefreshSeq;
	private ErepaireListener<ShopTaskList> mTaskListListener = new ErepaireListener<ShopTaskList>(
			ShopTaskList.class) {

		@Override
		public void onSuccess(ShopTaskList taskList) {
			// 不足一页（20条）说明没有更多数据
			if(taskList.size() < GlobalConstants.PAGE_NUM){
				// A short page, e.g. 7 tasks against a page size of 20, means there is nothing
				// further, so the footer switches to its no-data mode.
				mLoadMoreView.setNodataMode();
			}else{
				mLoadMoreView.setNormalMode();
			}

			if (mRequestType == REQUEST_TYPE_REFRESH) {
				mSwipeRefreshLayout.setRefreshing(false);
				// A refresh swaps in the new page-1 list outright, and later load-more pages are
				// appended to that same list.
				mTaskList = taskList.getTaskList();
			} else {
				mTaskList.addAll(taskList.getTaskList());
			}
			updateView();
		}

		@Override
		public void onBusinessError(String errCode, String errMsg) {
			if (mRequestType == REQUEST_TYPE_REFRESH) {
				mSwipeRefreshLayout.setRefreshing(false);
			} else {
				// Undoes the increment made in loadMoreData, so a retry fetches the page that just
				// failed.
				mPage--;
				mLoadMoreView.setNormalMode();
			}
			UIUtils.showMsg(mContext, errMsg);
		}
	};

	public SonViewTaskList(Context context, ViewContainer parentContainer,
			int targetStatus) {
		super(context);
		mTargetStatus = targetStatus;
		init(context, parentContainer);
	}

	private void init(Context context, ViewContainer parentContainer) {
		mContext = context;
		mViewContainer = parentContainer;
		setBackgroundColor(getResources().getColor(R.color.global_backgournd));
		View.inflate(mContext, R.layout.sonview_task_list, this);
		ButterKnife.inject(this);
		setupView();
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Removed before fetching so this runs only once; otherwise every later
						// layout pass would refetch page 1.
						getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
						requestData();
					}
				});
	}

	private void setupView() {
		mSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						SonViewTaskList.this.requestData();
					}
				});
		mTaskListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 只有列表滚动到顶部时才允许下拉刷新
				if (firstVisibleItem == 0) {
					// Pull-to-refresh is allowed only when the first row sits flush with the top;
					// firstVisibleItem 0 alone is not enough because that row may be partly
					// scrolled off.
					View firstVisibleItemView = view.getChildAt(0);
					if (firstVisibleItemView != null
							&& firstVisibleItemView.getTop() == 0) {
						mSwipeRefreshLayout.setEnabled(true);
					} else {
						mSwipeRefreshLayout.setEnabled(false);
					}
				} else {
					mSwipeRefreshLayout.setEnabled(false);
				}
			}
		});

		mAdapter = new ShopPubTaskListAdapter(mContext);
		mTaskListView.setAdapter(mAdapter);
		mTaskListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row position is used directly as an index into mTaskList, the same
						// list the adapter was last given.
						Task task = mTaskList.get(position);
						// A published task that already has applicants opens the applicant list
						// with the whole task passed in; any other task opens its detail screen,
						// passing only the task id.
						if (task.proceeStatus == Task.TASK_STATUS_PUBLISHED && task.applyNumber > 0) {
							// 直接进入报价界面
							Intent intent = new Intent(mContext,
									TaskApplyListActivity.class);
							intent.putExtra("taskinfo", task);
							mContext.startActivity(intent);
						} else {
							Intent intent = new Intent(mContext,
									ShopTaskDetailActivity.class);
							intent.putExtra("task_id", task.taskId);
							mContext.startActivity(intent);
						}
					}
				});

		mLoadMoreView = new CommonLoadMoreView(mContext);
		mLoadMoreView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mLoadMoreView.canLoadMore()) {
					loadMoreData();
				}
			}
		});
		mTaskListView.addFooterView(mLoadMoreView);
		// Kept hidden until updateView finds a non-empty list, so an empty or first-loading screen
		// shows no footer.
		mLoadMoreView.setVisibility(View.GONE);
	}

	public void requestData() {
		mPage = 1;
		// Bumped before the call, so any load-more still in flight becomes stale.
		mRefreshSeq++;
		mRequestType = REQUEST_TYPE_REFRESH;
		mSwipeRefreshLayout.setRefreshing(true);
		ServerAPIManager.getInstance().getShopPublishTasks(mTargetStatus,
				mPage, mTaskListListener,
				mViewContainer.getDefaultErrorListener());
	}

	private void loadMoreData() {
		mPage++;
		mRequestType = REQUEST_TYPE_LOADMORE;
		mLoadMoreView.setLoadingMode();
		// The current refresh number is captured in the listener here, so a refresh started while
		// this page is in flight makes its reply stale.
		ServerAPIManager.getInstance().getShopPublishTasks(mTargetStatus,
				mPage, newLoadMoreListener(mRefreshSeq),
				mViewContainer.getDefaultErrorListener());
	}

	/**
	 * Passes a load-more response on only if no refresh has started since the request was sent.
	 */
	private ErepaireListener<ShopTaskList> newLoadMoreListener(final int refreshSeq) {
		return new ErepaireListener<ShopTaskList>(ShopTaskList.class) {

			@Override
			public void onSuccess(ShopTaskList taskList) {
				// Example: a load-more is sent at seq 3, then the user pulls to refresh (seq 4);
				// the page-2 reply compares 3 with 4 and is dropped, so it cannot append to the
				// new page-1 list.
				if (refreshSeq == mRefreshSeq) {
					mTaskListListener.onSuccess(taskList);
				}
			}

			@Override
			public void onBusinessError(String errCode, String errMsg) {
				if (refreshSeq == mRefreshSeq) {
					mTaskListListener.onBusinessError(errCode, errMsg);
				}
			}
		};
	}

	private void updateView() {
		// An empty result hides the list and turns pull-to-refresh back on, since no scroll event
		// will come to enable it.
		if (mTaskList.isEmpty()) {
			mTaskListView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
			mCommonEmptyView.showNoContentView("暂无任务");
			mSwipeRefreshLayout.setEnabled(true);
		} else {
			mLoadMoreView.setVisibility(View.VISIBLE);
			mTaskListView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			mAdapter.updateData(mTaskList);
		}
	}

	public void onRequestError(String errorMsg) {
		// The refresh spinner is stopped; a failed load-more also returns the footer to normal.
		mSwipeRefreshLayout.setRefreshing(false);
		if (mRequestType == REQUEST_TYPE_LOADMORE) {
			mPage--;
			mLoadMoreView.setNormalMode();
		}
		showNoNetworkView(errorMsg);
	}

	private void showNoNetworkView(String errorMsg) {
		mSwipeRefreshLayout.setEnabled(true);

		// With no rows shown yet, the whole area becomes the no-network view; if rows are already
		// on screen they stay, and only a message appears.
		if (mAdapter.getCount() <= 0) {
			mTaskListView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
			mCommonEmptyView.showNoNetworkView();
		} else {
			UIUtils.showMsg(ErepaireApplication.getAppContext(), errorMsg);
		}
	}

}
