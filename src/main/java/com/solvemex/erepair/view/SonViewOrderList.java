/*
 * Shows a paged, pull-to-refresh list of orders with one status, fetched from the technician or
 * the shop order endpoint depending on the view mode. The first refresh fires once, after the
 * first global layout. requestData restarts at page 1 and replaces the list, while a tap on the
 * footer appends the next page. Both paths end in mOrderListListener, which sets the footer from
 * the page size and redraws through updateView. mRequestType and mPage are shared by both paths,
 * and mRefreshSeq tags each load-more so a reply arriving after a newer refresh is ignored; public
 * onRequestError undoes a failed page step.
 */
package com.solvemex.erepair.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.ErepaireApplication;
import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.ViewContainer;
import com.solvemex.erepair.adapter.MyOrderListAdapter;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.MyOrderList;
import com.solvemex.erepair.model.Order;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepaireListener;

import java.util.List;

public class SonViewOrderList extends LinearLayout {
	/**
	 * 表明获取订单列表的端口
	 */
	public static final int VIEW_MODE_TECH = 1;
	public static final int VIEW_MODE_SHOP = 2;
	/**
	 * Tells the shared listener whether a reply replaces the list or is appended to it;
	 * requestData and loadMoreData set it just before each server call.
	 */
	private static final int REQUEST_TYPE_REFRESH = 1;
	private static final int REQUEST_TYPE_LOADMORE = 2;
	@InjectView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout mSwipeRefreshLayout;
	@InjectView(R.id.order_list)
	ListView mOrderListView;
	@InjectView(R.id.common_emptyview)
	CommonEmptyView mCommonEmptyView;
	@InjectView(R.id.emptyView)
	View mEmptyView;
	private CommonLoadMoreView mLoadMoreView;
	private MyOrderListAdapter mAdapter;
	private Context mContext;
	private ViewContainer mViewContainer;
	private int mRequestType = REQUEST_TYPE_REFRESH;
	private List<Order> mOrderList;
	private int mTargetStatus;
	private int mViewMode = 1;// 区分是店铺还是技师端口发过来的请求
	/**
	 * Page numbers start at 1; loadMoreData bumps this before asking, and a failed load-more steps
	 * it back so the next tap asks for the same page.
	 */
	private int mPage = 1;
	/**
	 * Counts refreshes, so a load-more response sent before the latest refresh can be dropped.
	 */
	private int mRefreshSeq;
	private ErepaireListener<MyOrderList> mOrderListListener = new ErepaireListener<MyOrderList>(
			MyOrderList.class) {

		@Override
		public void onSuccess(MyOrderList orderList) {
			// 加载完成，设置成正常状态

			// 不足一页（20条）说明没有更多数据
			if(orderList.size() < GlobalConstants.PAGE_NUM){
				// A short page, e.g. 7 orders against a page size of 20, means there is nothing
				// further, so the footer switches to its no-data mode.
				mLoadMoreView.setNodataMode();
			}else{
				mLoadMoreView.setNormalMode();
			}

			if (mRequestType == REQUEST_TYPE_REFRESH) {
				mSwipeRefreshLayout.setRefreshing(false);
				// A refresh swaps in the new page-1 list outright, and later load-more pages are
				// appended to that same list.
				mOrderList = orderList.getOrderList();
			} else{
				mOrderList.addAll(orderList.getOrderList());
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
			UIUtils.showMsg(mContext,errMsg);
		}
	};

	public SonViewOrderList(Context context, ViewContainer parentContainer,
			int targetStatus, int viewMode) {
		super(context);
		mTargetStatus = targetStatus;
		mViewMode = viewMode;
		init(context, parentContainer);
	}

	private void init(Context context, ViewContainer parentContainer) {
		mContext = context;
		mViewContainer = parentContainer;
		setBackgroundColor(getResources().getColor(R.color.global_backgournd));
		View.inflate(mContext, R.layout.sonview_order_list, this);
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
						SonViewOrderList.this.requestData();
					}
				});
		mOrderListView.setOnScrollListener(new AbsListView.OnScrollListener() {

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

		mAdapter = new MyOrderListAdapter(mContext);
		mOrderListView.setAdapter(mAdapter);

		mLoadMoreView = new CommonLoadMoreView(mContext);
		mLoadMoreView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mLoadMoreView.canLoadMore()) {
					loadMoreData();
				}
			}
		});
		mOrderListView.addFooterView(mLoadMoreView);
		// Kept hidden until updateView finds a non-empty list, so an empty or first-loading screen
		// shows no footer.
		mLoadMoreView.setVisibility(View.GONE);
	}

	private void loadMoreData() {
		mPage++;
		mRequestType = REQUEST_TYPE_LOADMORE;
		mLoadMoreView.setLoadingMode();
		// The current refresh number is captured in the listener here; the technician mode uses
		// the tech call, and any other mode value goes to the shop call.
		if (mViewMode == VIEW_MODE_TECH) {
			ServerAPIManager.getInstance().getTechOrderList(mTargetStatus,
					mPage, newLoadMoreListener(mRefreshSeq),
					mViewContainer.getDefaultErrorListener());

		} else {
			ServerAPIManager.getInstance().getShopOrderList(mTargetStatus,
					mPage, newLoadMoreListener(mRefreshSeq),
					mViewContainer.getDefaultErrorListener());
		}
	}

	/**
	 * Passes a load-more response on only if no refresh has started since the request was sent.
	 */
	private ErepaireListener<MyOrderList> newLoadMoreListener(final int refreshSeq) {
		return new ErepaireListener<MyOrderList>(MyOrderList.class) {

			@Override
			public void onSuccess(MyOrderList orderList) {
				// Example: a load-more is sent at seq 3, then the user pulls to refresh (seq 4);
				// the page-2 reply compares 3 with 4 and is dropped, so it cannot append to the
				// new page-1 list.
				if (refreshSeq == mRefreshSeq) {
					mOrderListListener.onSuccess(orderList);
				}
			}

			@Override
			public void onBusinessError(String errCode, String errMsg) {
				if (refreshSeq == mRefreshSeq) {
					mOrderListListener.onBusinessError(errCode, errMsg);
				}
			}
		};
	}

	public void requestData() {
		mPage = 1;
		// Bumped before the call, so any load-more still in flight becomes stale.
		mRefreshSeq++;
		mRequestType = REQUEST_TYPE_REFRESH;
		mSwipeRefreshLayout.setRefreshing(true);
		if (mViewMode == VIEW_MODE_TECH) {
			ServerAPIManager.getInstance().getTechOrderList(mTargetStatus,
					mPage, mOrderListListener,
					mViewContainer.getDefaultErrorListener());
		} else {
			ServerAPIManager.getInstance().getShopOrderList(mTargetStatus,
					mPage, mOrderListListener,
					mViewContainer.getDefaultErrorListener());
		}
	}

	private void updateView() {

		// An empty result hides the list and turns pull-to-refresh back on, since no scroll event
		// will come to enable it.
		if (mOrderList.isEmpty()) {
			mOrderListView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
			mCommonEmptyView.showNoContentView("暂无订单");
			mSwipeRefreshLayout.setEnabled(true);
		} else {
			mLoadMoreView.setVisibility(View.VISIBLE);
			mOrderListView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			mAdapter.updateData(mOrderList);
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
			mOrderListView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
			mCommonEmptyView.showNoNetworkView();
		} else {
			UIUtils.showMsg(ErepaireApplication.getAppContext(), errorMsg);
		}
	}

}
