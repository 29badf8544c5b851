/*
 * Runs the technician-mode main screen: a view pager of tabs, driven by a bottom indicator, under
 * a title bar whose text and buttons change with the selected tab. onCreate records the tech role,
 * loads or downloads the server config, wires the pager, registers a global SDK receiver and a
 * local task-broadcast receiver, and starts location updates; onDestroy releases those same
 * registrations. onResume sends users lacking a login uid or token to LoginActivity. Otherwise it
 * routes a tapped push notification, by its numeric type, to a tab or a detail screen.
 * mCurrentTabIndex is kept by the page listener and decides what the title buttons, the back key
 * and the unread-notification reply do.
 */
package com.solvemex.erepair.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.adapter.MainTabPageAdpater;
import com.solvemex.erepair.business.ErepaireLocationManager;
import com.solvemex.erepair.business.PushMessageHelper;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.business.ServerConfigInfoCenter;
import com.solvemex.erepair.business.ServerParamCenter;
import com.solvemex.erepair.business.UserInfoCenter;
import com.solvemex.erepair.model.ErepaireNotificationSummaryList;
import com.solvemex.erepair.model.ServerConfigInfo;
import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.storage.ErepairePreference;
import com.solvemex.erepair.utils.LocationHelper;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.BottomTabLinearLayout;
import com.solvemex.erepair.volley.ErepaireListener;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;

public class MainTabActivity extends BaseActivity {
	public static final String KEY_ACTION = "key_action";
	public static final int ACTION_LOGOUT = 1;

	/**
	 * Both view fields are filled by ButterKnife.inject in onCreate and are null before that call.
	 */
	@InjectView(R.id.indicator)
	BottomTabLinearLayout mTabIndicator;
	@InjectView(R.id.main_tab_pager)
	ViewPager mTabViewPager;

	private SDKReceiver mReceiver;
	private MainTabPageAdpater mPagerAdapter;
	private LocationClient mLocationClient;
	
	/**
	 * Index of the selected pager tab, starting at 0 to match the initial page. Only
	 * onPageSelected changes it, and tabs 0, 1 and 2 each get their own title and button handling.
	 */
	private int mCurrentTabIndex = 0;
	private UserInfoCenter mUserInfoCenter = new UserInfoCenter();
	/**
	 * True at creation, so the first onStart refreshes user info. onBackPressed sets it again, so
	 * returning from the home screen refreshes once more.
	 */
	private boolean mExitToHome = true;
	
	/**
	 * Handles local task broadcasts. apply_task_to_tech jumps to tab 1 and asks its fragment to
	 * reload invited tasks; shop_apply_cancel_task asks the user to accept or refuse a shop's
	 * cancel request.
	 */
	private BroadcastReceiver mMainTabReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("apply_task_to_tech")) {
				mTabIndicator.setCurrentItem(1);
				// The cast relies on page 1 being a MyInvitedFragment; any other type throws
				// ClassCastException.
				MyInvitedFragment myInvitedFragment = (MyInvitedFragment) mPagerAdapter.getItem(1);
				myInvitedFragment.requestMyInvitedTasks();
			}else if (action.equals("shop_apply_cancel_task")){
				String tid = intent.getStringExtra("task_id");
				String content = intent.getStringExtra("content");
				showShopCancelTaskDialog(tid, content);
			}

		}
	};

	/**
	 * Receives the downloaded config. It stores the whole param list, then builds ServerConfigInfo
	 * from the config-type entry and publishes it on GlobalContext. Business errors are ignored,
	 * so the config stays unset until a later success.
	 */
	private ErepaireListener<ServerParamList> mConfigInfoListener = new ErepaireListener<ServerParamList>(ServerParamList.class) {

		@Override
		public void onSuccess(ServerParamList result) {
			ServerParamCenter.Instance.saveServerParam(result);
			ServerConfigInfo configInfo = ServerConfigInfoCenter.fromServerParam(result.getServerParamByType(ServerParamList.PARAM_TYPE_CONFIG));
			GlobalContext.getInstance().setServerConfigInfo(configInfo);
		}

		@Override
		public void onBusinessError(String errCode, String errMsg) {

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main_tab);

		// Must follow setContentView, because the views are looked up in the layout just set.
		ButterKnife.inject(this);
		// setup the tab title
		setTitle(null, getString(R.string.tech_nearby_title), getResources().getDrawable(R.drawable.search_icon));
		ErepairePreference.sInstance.saveRoleMode(GlobalConstants.MODE.TECH);
		
		initServerConfigInfo();

		handleIntent(getIntent());
		
		mPagerAdapter = new MainTabPageAdpater(this, getSupportFragmentManager());
		mTabViewPager.setAdapter(mPagerAdapter);
		// Starts on page 0, matching the nearby-tasks title set above and mCurrentTabIndex's
		// initial value.
		mTabIndicator.setViewPager(mTabViewPager, 0);
		mTabIndicator.setOnPageChangeListener(mOnPageChangeListener);

		// 注册 SDK 广播监听者
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check ok");
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		// Registered on the activity context, so onDestroy must unregister it to avoid leaking the
		// receiver.
		registerReceiver(mReceiver, iFilter);

		// 注册任务相关的本地广播监听者
		IntentFilter mainTabFilter = new IntentFilter("apply_task_to_tech");
		mainTabFilter.addAction("shop_apply_cancel_task");
		LocalBroadcastManager.getInstance(this).registerReceiver(mMainTabReceiver, mainTabFilter);
		
		mLocationClient = new LocationClient(getApplicationContext());
		LocationHelper.configLocationClient(mLocationClient);
		mLocationClient.registerLocationListener(mMyLocationListener);
		// From here on, fixes arrive at mMyLocationListener until onDestroy stops the client.
		mLocationClient.start();
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls return the newest one.
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
	}

	@Override
	protected void onResume() {
		super.onResume();

		String loginUid = mGlobalContext.getLoginUid();
		String token = mGlobalContext.getToken();
		// An empty uid or token means no session. finish() removes this screen so the back key
		// cannot return to it.
		if (TextUtils.isEmpty(loginUid) || TextUtils.isEmpty(token)) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();

		} else {
			// A non-null result is handled as a launch from a tapped push notification; its custom
			// content carries the type and task id.
			XGPushClickedResult click = XGPushManager.onActivityStarted(this);

			if (click != null) {
				// 判断是否来自信鸽的打开方式
				HashMap<String, String> params = PushMessageHelper.parseCustomContent(click.getCustomContent());
				String typeStr = params.get("type");
				// The digit check keeps parseInt from throwing on text. For example, "12" is
				// parsed, while "a1" or an absent type skips routing entirely.
				if (!TextUtils.isEmpty(typeStr) && TextUtils.isDigitsOnly(typeStr)){
					int type = Integer.parseInt(typeStr);
					if (type == GlobalConstants.NOTICE_TYPE.NOTICE_TASK_APPLY_CONFIRMED){
						mTabIndicator.setCurrentItem(1);
						openTaskDetail(params.get("tid"));
					}else if (type == GlobalConstants.NOTICE_TYPE.NOTICE_TASK_ORDER_START){
						mTabIndicator.setCurrentItem(1);
						openTaskDetail(params.get("tid"));
					}else if (type == GlobalConstants.NOTICE_TYPE.NOTICE_TASK_ORDER_BUYER_CLOSED){
						mTabIndicator.setCurrentItem(1);
						// This action is meant for other local receivers; this activity's own
						// filter listens only for apply_task_to_tech and shop_apply_cancel_task.
						Intent broadIntent = new Intent("shop_cancel_task");
						LocalBroadcastManager.getInstance(this).sendBroadcast(broadIntent);
					}else if (type == GlobalConstants.NOTICE_TYPE.NOTICE_TASK_ORDER_COMPLETED){
						Intent intent = new Intent(this, OrderDetailActivity.class);
						intent.putExtra("tid", params.get("tid"));
						startActivity(intent);
					}else if (type == GlobalConstants.NOTICE_TYPE.NOTICE_SYSTEM_SELLER_CERTIFIED_OK || type == GlobalConstants.NOTICE_TYPE.NOTICE_SYSTEM_SELLER_CERTIFIED_FAIL){
						mTabIndicator.setCurrentItem(2);
						Intent intent = new Intent(this, MyTechCertificationActivity.class);
						startActivity(intent);
					}else if (type == GlobalConstants.NOTICE_TYPE.NOTICE_TASK_NEW){
						Intent intent = new Intent(this, TaskDetailActivity.class);
						intent.putExtra("task_id", params.get("tid"));
						// Same extras as openTaskDetail: receivers must read the "latitude" and
						// "longtitude" keys spelled exactly as written.
						BDLocation lastestLocation = ErepaireLocationManager.getLatestKnownLocation();
						intent.putExtra("latitude", lastestLocation.getLatitude());
						intent.putExtra("longtitude", lastestLocation.getLongitude());
						startActivity(intent);
					}else if (type == GlobalConstants.NOTICE_TYPE.NOTICE_TASK_ORDER_RIGHTS_TO_TECH){
						Intent intent = new Intent(this, TaskDetailActivity.class);
						intent.putExtra("task_id", params.get("tid"));
						startActivity(intent);
					}else if (type == GlobalConstants.NOTICE_TYPE.NOTICE_TASK_RIGHTS_CLOSED_SELLER || type == GlobalConstants.NOTICE_TYPE.NOTICE_TASK_RIGHTS_REFUNDED_SELLER){
						Intent intent = new Intent(this, OrderDetailActivity.class);
						intent.putExtra("tid", params.get("tid"));
						startActivity(intent);
					}
				}
			}
		}
		
		
	}
	
	/**
	 * Opens a task's detail screen, passing the task id plus the latest known latitude and
	 * longitude from ErepaireLocationManager.
	 */
	private void openTaskDetail(String taskId){
		Intent intent = new Intent(this, TaskDetailActivity.class);
		intent.putExtra("task_id", taskId);
		BDLocation lastestLocation = ErepaireLocationManager.getLatestKnownLocation();
		intent.putExtra("latitude", lastestLocation.getLatitude());
		intent.putExtra("longtitude", lastestLocation.getLongitude());
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Pairs with XGPushManager.onActivityStarted in onResume, so each visible period is
		// reported to the push SDK with both a start and a stop.
		XGPushManager.onActivityStoped(this);
	}

	/**
	 * The dialog cannot be dismissed by back or an outside tap, so the user must answer. Agree
	 * sends type "1" and refuse sends "2" for the same task id.
	 */
	private void showShopCancelTaskDialog(final String tid, String content){
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("提示").setMessage(content);
		builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				responseShopCancel(tid, "1");
			}
		});
		builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				responseShopCancel(tid, "2");
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}
	
	private void responseShopCancel(String tid, String type){
		ServerAPIManager.getInstance().responseShopCancelTask(tid, type);
	}
	
	/**
	 * Uses the cached config param when it exists and has data, publishing it right away.
	 * Otherwise it downloads the param asynchronously, and the config is only set once
	 * mConfigInfoListener succeeds.
	 */
	private void initServerConfigInfo() {
		ServerParamList.ServerParam configInfoParam = ServerParamCenter.Instance.loadServerParamByType(ServerParamList.PARAM_TYPE_CONFIG);
		if (configInfoParam == null || configInfoParam.haveData() != true) {
			ServerAPIManager.getInstance().downloadServerParam(String.valueOf(ServerParamList.PARAM_TYPE_CONFIG), mConfigInfoListener, null);
		} else {
			ServerConfigInfo configInfo = ServerConfigInfoCenter.fromServerParam(configInfoParam);
			GlobalContext.getInstance().setServerConfigInfo(configInfo);
			ServerParamCenter.Instance.updateServerParam(configInfoParam);
		}
	}

	/**
	 * Each tab selection records the index and rebuilds the title. Tab 0 shows a search button;
	 * tab 2 shows settings and notification icons and fetches the unread count; any other tab
	 * shows a text button leading to orders.
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			mCurrentTabIndex = position;
			if (position == 0) {
				setTitle(null, getString(R.string.tech_nearby_title), getResources().getDrawable(R.drawable.search_icon));
				hiddenTitleRedDot();
			} else if (position == 2) {
				setTitle(getResources().getDrawable(R.drawable.settings_icon), 
						getString(mPagerAdapter.getTextResId(2)), getResources().getDrawable(R.drawable.notification_icon));
				// The red dot is decided only when the asynchronous reply arrives in
				// noticeOverviewListener.
				pullUnreadNotification();
			} else {
				setTitle("", 
						getString(mPagerAdapter.getTextResId(position)), "我的订单");
				hiddenTitleRedDot();
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
	
	private void pullUnreadNotification(){
		ServerAPIManager.getInstance().getNoticeOverview(noticeOverviewListener, null);
	}
	
	private ErepaireListener<ErepaireNotificationSummaryList> noticeOverviewListener = new ErepaireListener<ErepaireNotificationSummaryList>(ErepaireNotificationSummaryList.class) {

		@Override
		public void onSuccess(ErepaireNotificationSummaryList result) {
			// The tab is checked again because the user may have left tab 2 before the reply
			// arrived; in that case the dot is hidden instead of shown.
			if (result.hasUnreadNum() && mCurrentTabIndex == 2) {
				showTitleRedDot();
			}else{
				hiddenTitleRedDot();
			}
			
		}

		@Override
		public void onBusinessError(String errCode, String errMsg) {
			// do nothing
		}
	};
	
	/**
	 * A coordinate equal to Double.MIN_VALUE is treated as no fix and dropped. Valid fixes become
	 * the latest known location and are uploaded with the current uid and token.
	 */
	private BDLocationListener mMyLocationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			double lon = location.getLongitude();
			double lat = location.getLatitude();
			if (lon != Double.MIN_VALUE
					&& lat != Double.MIN_VALUE) {
				ErepaireLocationManager.latestKnownLocation = location;
				ServerAPIManager.getInstance().uploadLocation(GlobalContext.getInstance().getLoginUid(), GlobalContext.getInstance().getToken(), location);
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();

		// The flag limits the user-info refresh to the first start and to starts after the app was
		// sent home.
		if (mExitToHome) {
			mUserInfoCenter.updateUserInfo();

			mExitToHome = false;
		}
	}
	
	@Override
	protected void onLeftButtonClick() {
		// Only tab 2 shows the settings icon on the left, so the other tabs ignore this click.
		if (mCurrentTabIndex == 2) {
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onRightButtonClick() {
		// The right button follows the current tab. Tab 2 clears the red dot and opens
		// notifications, tab 0 opens task search, and tab 1 opens the order list.
		int currentTab = mCurrentTabIndex;
		if (currentTab == 2) {
			hiddenTitleRedDot();
			Intent intent = new Intent(this, NotificationSummaryActivity.class);
			startActivity(intent);
		} else if (currentTab == 0) {
			Intent intent = new Intent(this, SearchTaskActivity.class);
			startActivity(intent);
		} else if (currentTab == 1) {
			Intent intent = new Intent(this, MyOrdersActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// The nearby-tasks fragment may consume the back key itself; when it returns true, nothing
		// else happens.
		if (mCurrentTabIndex == 0) {
			NearbyTasksFragment nearbyTasksFragment = (NearbyTasksFragment) mPagerAdapter.getItem(0);
			if (nearbyTasksFragment.onBackPressed()) {
				return;
			}
		}

		// Sends the user to the home screen instead of finishing, so this activity stays alive.
		// The flag makes the next onStart refresh user info.
		Intent MyIntent = new Intent(Intent.ACTION_MAIN);
		MyIntent.addCategory(Intent.CATEGORY_HOME);
		startActivity(MyIntent);
		mExitToHome = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases each receiver and the location listener that onCreate registered, and stops
		// location updates.
		unregisterReceiver(mReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMainTabReceiver);
		mLocationClient.unRegisterLocationListener(mMyLocationListener);
		mLocationClient.stop();
	}

	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {
		/**
		 * Only the key-error and network-error actions show a message; a "permission check ok"
		 * broadcast matches neither branch and is ignored.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("permission check error")) {
				UIUtils.showMsg(MainTabActivity.this, "key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
			} else if (action.equals("network error")) {
				UIUtils.showMsg(MainTabActivity.this, "网络出错");
			}
		}
	}

}
