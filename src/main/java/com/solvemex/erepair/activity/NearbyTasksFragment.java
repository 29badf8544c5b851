/*
 * Shows tasks near the device in a paged list that can be filtered by car type and sorted. Every
 * fresh load goes through the location client: startRequestNearByTasks resets to page 1 and asks
 * for a fix, and MyLocationListener sends the server request only when the fix has usable
 * coordinates, storing that fix for later load-more requests. mNearByTasksListener and
 * onRequestError both branch on mRequestType and adjust mPage, so those two fields must be set
 * before each request is sent. Car type, sort order, footer mode and the no-network flag go into
 * the state bundle and come back in onRestoreState.
 */
package com.solvemex.erepair.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.solvemex.erepair.ErepaireApplication;
import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.shop.PubTaskCarTypeActivity;
import com.solvemex.erepair.adapter.NearbyTasksAdapter;
import com.solvemex.erepair.business.ErepaireLocationManager;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.dialog.CommonListSelectorDialog;
import com.solvemex.erepair.model.CarType;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.model.TechTaskList;
import com.solvemex.erepair.utils.LocationHelper;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.CommonEmptyView;
import com.solvemex.erepair.view.CommonLoadMoreView;
import com.solvemex.erepair.volley.ErepaireListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NearbyTasksFragment extends BaseFragment {
	@InjectView(R.id.car_type_text)
	TextView mCarTypeView;
	@InjectView(R.id.car_type_arrow)
	ImageView mCarTypeArrow;
	@InjectView(R.id.sort_type_text)
	TextView mSortTypeView;
	@InjectView(R.id.sort_type_arrow)
	ImageView mSortTypeArrow;
	@InjectView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout mSwipeRefreshLayout;
	@InjectView(R.id.recycler_view)
	ListView mTaskListView;
	@InjectView(R.id.emptyView_scroll)
	View mEmptyViewContainer;
	@InjectView(R.id.emptyView)
	CommonEmptyView mEmptyView;
	@InjectView(R.id.shader)
	View mShaderView;
	@InjectView(R.id.selector_bar)
	View mSelecterBar;

	/**
	 * Matched in onActivityResult when PubTaskCarTypeActivity returns a chosen car type.
	 */
	private static final int REQUEST_CODE_SELECT_CARTYPE = 101;

	/**
	 * Each sort value equals its position in mSortTypes, and onRestoreState uses mSortType
	 * directly as an index into R.array.sort_type; for example SORT_TYPE_DISTANCE = 2 selects the
	 * third label.
	 */
	private static final int SORT_TYPE_DEFAULT = 0;
	// 按时间排
	private static final int SORT_TYPE_TIME = 1;
	// 按距离排
	private static final int SORT_TYPE_DISTANCE = 2;
	// 按价格降序
	private static final int SORT_TYPE_PRICE_DECS = 3;
	private static final int SORT_TYPE_PRICE_ASC = 4;

	private CommonListSelectorDialog mCarTypeSelectorDialog;
	private CommonListSelectorDialog mSortTypeSelectorDialog;
	/**
	 * Position i in the sort dialog selects mSortTypes[i].
	 */
	private int[] mSortTypes = { SORT_TYPE_DEFAULT, SORT_TYPE_TIME, SORT_TYPE_DISTANCE, SORT_TYPE_PRICE_DECS, SORT_TYPE_PRICE_ASC };
	private int mSortType = SORT_TYPE_DEFAULT;
	/**
	 * null means no car-type filter, shown as "全部车型".
	 */
	private CarType mCarType;
	private CommonLoadMoreView mLoadMoreView;
	private LinearLayoutManager mLayoutManager;
	private NearbyTasksAdapter mAdapter;
	// 1: 刷新, 2: 加载更多
	private int mRequestType = GlobalConstants.REQUEST_TYPE_REFRESH;
	/**
	 * 1-based page sent to the server; raised before a load-more request and lowered again if that
	 * request fails, so a retry asks for the same page.
	 */
	private int mPage = 1;
	/**
	 * Replaced by the server's list on refresh and appended to on load-more; updateView hands it
	 * to the adapter.
	 */
	private List<Task> mNearByTasks = new ArrayList<Task>();
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	private View mRootView;

	public static NearbyTasksFragment newInstance() {
		return new NearbyTasksFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The client lives for the whole fragment and is stopped only in onDestroy, so it outlives
		// each recreation of the view.
		mLocationClient = new LocationClient(getActivity().getApplicationContext());
		LocationHelper.configLocationClient(mLocationClient);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);

		// Created once here; setupViews attaches it to each newly inflated list view.
		mAdapter = new NearbyTasksAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mRootView = View.inflate(getActivity(), R.layout.fragment_nearby_tasks, null);
		// Fields must be bound before setupViews, which uses them.
		ButterKnife.inject(this, mRootView);
		setupViews();
		return mRootView;
	}

	private void setupViews() {
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Restarts at page 1 with a new fix. The task request is sent from MyLocationListener.
				startRequestNearByTasks();
			}
		});
		mTaskListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh is enabled only when the first item sits exactly at the top; any
				// scrolled position disables it so the downward swipe scrolls the list instead.
				if (firstVisibleItem == 0) {
					View firstVisibleItemView = view.getChildAt(0);
					if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
						mSwipeRefreshLayout.setEnabled(true);
					} else {
						mSwipeRefreshLayout.setEnabled(false);
					}
				} else {
					mSwipeRefreshLayout.setEnabled(false);
				}
			}

		});
		mTaskListView.setAdapter(mAdapter);
		mLoadMoreView = new CommonLoadMoreView(getContext());
		// Load-more is started only by tapping the footer, not by scrolling, and only when
		// canLoadMore allows it.
		mLoadMoreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mLoadMoreView.canLoadMore()) {
					loadMoreData();
				}
			}
		});
		mTaskListView.addFooterView(mLoadMoreView);
	}

	@Override
	protected void onFirstTimeLaunched() {
		super.onFirstTimeLaunched();
		// The footer stays hidden until updateView receives a non-empty list.
		mLoadMoreView.setVisibility(View.GONE);
		startRequestNearByTasks();
	}

	@Override
	protected void onRestoreState(Bundle savedInstanceState) {
		mCarType = (CarType) savedInstanceState.getSerializable("carType");
		if (mCarType != null) {
			mCarTypeView.setText(mCarType.name);
		}
		mSortType = savedInstanceState.getInt("sortType");
		String[] timeArray = getResources().getStringArray(R.array.sort_type);
		mSortTypeView.setText(timeArray[mSortType]);
		// 3: 没有更多数据
		if (savedInstanceState.getInt("loadmore") == 3) {
			mLoadMoreView.setNodataMode();
		}

		// A blank message makes showNoNetworkView skip its toast, so only the empty-view state is
		// restored.
		showNoNetworkFlag = savedInstanceState.getBoolean("nonetwork");
		if (showNoNetworkFlag) {
			showNoNetworkView("");
		}
	}

	@Override
	protected void onSaveState(Bundle outState) {
		outState.putSerializable("carType", mCarType);
		outState.putInt("sortType", mSortType);
		// The mode value is what onRestoreState compares against 3 to put the footer back into
		// no-data mode.
		outState.putInt("loadmore", mLoadMoreView.getMode());
		outState.putBoolean("nonetwork", showNoNetworkFlag);

	}

	private void startRequestNearByTasks() {
		// Reset before the fix arrives, because MyLocationListener sends mPage and the response
		// listener reads mRequestType.
		mPage = 1;
		mRequestType = GlobalConstants.REQUEST_TYPE_REFRESH;
		mSwipeRefreshLayout.setRefreshing(true);
		// A running client is asked for a fresh fix, otherwise starting it produces the first one;
		// either way the request continues in onReceiveLocation.
		if (mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		} else {
			mLocationClient.start();
		}
	}

	private void loadMoreData() {
		++mPage;
		mRequestType = GlobalConstants.REQUEST_TYPE_LOADMORE;
		mLoadMoreView.setLoadingMode();
		// latestKnownLocation is assigned in onReceiveLocation, and only for fixes with valid
		// coordinates.
		BDLocation bdLocation = ErepaireLocationManager.getLatestKnownLocation();
		ServerAPIManager.getInstance().getNearByTasks(bdLocation.getLongitude(), bdLocation.getLatitude(), bdLocation.getCityCode(), mCarType,
				mSortType, mPage, mNearByTasksListener, getDefaultErrorListener());
	}

	private ErepaireListener<TechTaskList> mNearByTasksListener = new ErepaireListener<TechTaskList>(TechTaskList.class) {
		@Override
		public void onSuccess(TechTaskList result) {
			// 不足一页（20条）说明没有更多数据
			if (result.getTaskList().size() < GlobalConstants.PAGE_NUM) {
				mLoadMoreView.setNodataMode();
			} else {
				mLoadMoreView.setNormalMode();
			}
			// Only a refresh shows the swipe spinner, so only it stops it; the footer's loading
			// state was already replaced by the mode calls above.
			if (mRequestType == GlobalConstants.REQUEST_TYPE_REFRESH) {
				mSwipeRefreshLayout.setRefreshing(false);
				mNearByTasks = result.getTaskList();
			} else {
				mNearByTasks.addAll(result.getTaskList());
			}
			updateView();
		}

		@Override
		public void onBusinessError(String errCode, String errMsg) {
			if (mRequestType == GlobalConstants.REQUEST_TYPE_REFRESH) {
				mSwipeRefreshLayout.setRefreshing(false);
			} else {
				// Undoes the increment from loadMoreData so the next footer tap retries the same
				// page.
				--mPage;
				mLoadMoreView.setNormalMode();
			}
			UIUtils.showMsg(getContext(), errMsg);
		}
	};

	private void updateView() {
		// Data arrived, so the saved no-network state is cleared.
		showNoNetworkFlag = false;
		// An empty result hides the list, footer included, and shows the empty view; the adapter
		// is still updated so its count drops to zero for showNoNetworkView.
		if (mNearByTasks.isEmpty()) {
			mAdapter.updateData(mNearByTasks, mLocationClient.getLastKnownLocation());
			mTaskListView.setVisibility(View.GONE);
			mEmptyViewContainer.setVisibility(View.VISIBLE);
			mEmptyView.showNoContentView("附近暂时没有订单");
		} else {
			mTaskListView.setVisibility(View.VISIBLE);
			mLoadMoreView.setVisibility(View.VISIBLE);
			mEmptyViewContainer.setVisibility(View.GONE);
			mAdapter.updateData(mNearByTasks, mLocationClient.getLastKnownLocation());
		}
	}

	@OnClick(R.id.car_type_selector)
	void selectCarType() {
		if (mCarTypeSelectorDialog == null) {
			// Created once with no items; its item list is rebuilt on every open below.
			mCarTypeSelectorDialog = new CommonListSelectorDialog(getActivity(), mSelecterBar, new ArrayList<String>());
			mCarTypeSelectorDialog.setOnSelectorItemClickListener(new CommonListSelectorDialog.OnSelectorItemClickListener() {
				@Override
				public void onItemClicked(int position, String itemContent) {
					// Picking the all-types entry reloads only when a filter was set, so picking
					// it again changes nothing.
					if ("全部车型".equals(itemContent)) {
						if (mCarType != null) {
							mCarType = null;
							mCarTypeView.setText("全部车型");
							mCarTypeSelectorDialog.setSelectPosition(0);
							startRequestNearByTasks();
						}
					}
					// The chosen type comes back in onActivityResult, which reloads.
					if ("选择车型".equals(itemContent)) {
						Intent intent = new Intent(getActivity(), PubTaskCarTypeActivity.class);
						startActivityForResult(intent, REQUEST_CODE_SELECT_CARTYPE);
					}
				}
			});
			mCarTypeSelectorDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					lightWindow();
					mCarTypeArrow.setImageResource(R.drawable.down_arrow_normal);
				}
			});
		}
		// Items are "全部车型", then the current type if one is set (marked selected at position 1),
		// then "选择车型"; so the list has three entries with a filter and two without.
		ArrayList<String> carTypeList = new ArrayList<String>();
		carTypeList.add("全部车型");
		if (mCarType != null) {
			carTypeList.add(mCarType.name);
			mCarTypeSelectorDialog.setSelectPosition(1);
		}
		carTypeList.add("选择车型");
		mCarTypeSelectorDialog.setTextDatas(carTypeList);
		mCarTypeArrow.setImageResource(R.drawable.down_arrow_select);
		darkWindow();
		mCarTypeSelectorDialog.showDialog();
	}

	@OnClick(R.id.sort_type_selector)
	void showPubTimeSelector() {
		if (mSortTypeSelectorDialog == null) {
			String[] timeArray = getResources().getStringArray(R.array.sort_type);
			mSortTypeSelectorDialog = new CommonListSelectorDialog(getActivity(), mSelecterBar, Arrays.asList(timeArray));
			mSortTypeSelectorDialog.setOnSelectorItemClickListener(new CommonListSelectorDialog.OnSelectorItemClickListener() {
				@Override
				public void onItemClicked(int position, String itemContent) {
					mSortTypeSelectorDialog.setSelectPosition(position);
					// A reload is sent only when the sort value actually changes.
					if (mSortType != mSortTypes[position]) {
						mSortType = mSortTypes[position];
						mSortTypeView.setText(itemContent);
						startRequestNearByTasks();
					}
				}
			});
			mSortTypeSelectorDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					lightWindow();
					mSortTypeArrow.setImageResource(R.drawable.down_arrow_normal);
				}
			});
		}
		mSortTypeArrow.setImageResource(R.drawable.down_arrow_select);
		darkWindow();
		mSortTypeSelectorDialog.showDialog();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result is handled; a cancelled selection keeps the current filter.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_SELECT_CARTYPE:
				mCarType = (CarType) data.getParcelableExtra("cartype");
				mCarTypeView.setText(mCarType.name);
				// Replaces any previous filter and reloads from page 1.
				startRequestNearByTasks();
				break;
			}
		}
	}

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			double longitude = location.getLongitude();
			double latitude = location.getLatitude();
			String cityCode = location.getCityCode();

			// Coordinates equal to Double.MIN_VALUE are treated as no fix: the spinner stops, the
			// no-network state is shown, a message chosen by getLocType is toasted, and no server
			// request is made. The " " argument is blank after trimming, so showNoNetworkView adds
			// no toast of its own.
			if (longitude == Double.MIN_VALUE || latitude == Double.MIN_VALUE) {
				mSwipeRefreshLayout.setRefreshing(false);
				showNoNetworkView(" ");
				if (location.getLocType() == BDLocation.TypeServerError) {
					UIUtils.showMsg(getActivity(), "服务端网络定位失败");
				} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
					UIUtils.showMsg(getActivity(), "网络不同导致定位失败，请检查网络是否通畅");
				} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
					UIUtils.showMsg(getActivity(), "无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
				} else {
					UIUtils.showMsg(getActivity(), "无法连接到网络");
				}
				return;
			}
			// Only fixes with usable coordinates are stored; loadMoreData reads this later.
			ErepaireLocationManager.latestKnownLocation = location;
			// Sends the current page, filter and sort; success is handled by mNearByTasksListener,
			// failures by getDefaultErrorListener.
			ServerAPIManager.getInstance().getNearByTasks(longitude, latitude, cityCode, mCarType, mSortType, mPage, mNearByTasksListener,
					getDefaultErrorListener());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping and unregistering keeps the client from calling into this fragment after it is
		// destroyed.
		mLocationClient.stop();
		mLocationClient.unRegisterLocationListener(mMyLocationListener);
	}

	/**
	 * Returns true when a running refresh spinner was cancelled, meaning the back press was used
	 * up; the request already sent is not cancelled.
	 */
	public boolean onBackPressed() {
		boolean fold = false;
		if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
			mSwipeRefreshLayout.setRefreshing(false);
			fold = true;
		}
		return fold;
	}

	@Override
	protected void onRequestError(String errorMsg) {
		// Stops the spinner for either request type; a failed load-more also rolls back mPage and
		// re-enables the footer.
		mSwipeRefreshLayout.setRefreshing(false);
		if (mRequestType == GlobalConstants.REQUEST_TYPE_LOADMORE) {
			--mPage;
			mLoadMoreView.setNormalMode();
		}
		showNoNetworkView(errorMsg);
	}

	/**
	 * The shader dims the content behind an open selector dialog; lightWindow hides it again when
	 * the dialog is dismissed.
	 */
	private void darkWindow() {
		mShaderView.setVisibility(View.VISIBLE);
	}

	private void lightWindow() {
		mShaderView.setVisibility(View.GONE);
	}

	private boolean showNoNetworkFlag = false;

	/**
	 * Pull-to-refresh is re-enabled first so the user can retry by swiping. With items already
	 * listed, the list stays and only a non-blank message is toasted; with an empty adapter, the
	 * list is replaced by the no-network view and the flag saved by onSaveState is set.
	 */
	private void showNoNetworkView(String errorMsg) {
		mSwipeRefreshLayout.setEnabled(true);
		if (mAdapter.getCount() > 0) {
			if (!TextUtils.isEmpty(errorMsg.trim())) {
				UIUtils.showMsg(ErepaireApplication.getAppContext(), errorMsg);
			}
			showNoNetworkFlag = false;
		} else {
			mTaskListView.setVisibility(View.GONE);
			mEmptyViewContainer.setVisibility(View.VISIBLE);
			mEmptyView.showNoNetworkView();
			showNoNetworkFlag = true;
		}
	}
}
