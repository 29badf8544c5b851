/*
 * Hosts the shop role's main screen: a three-tab pager with a bottom indicator, where the selected
 * tab decides the title bar and what its left and right buttons open. onCreate records the shop
 * role, loads the server config from cache or downloads it, wires the pager, and registers a
 * receiver for key-check and network broadcasts that onDestroy unregisters. Each onResume sends a
 * user without a uid or token to login, and otherwise routes a clicked push message to the
 * matching screen. User info is refreshed on the first onStart and again on the first onStart
 * after the back button sent the app home.
 */
package com.solvemex.erepair.activity.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.BaseActivity;
import com.solvemex.erepair.activity.LoginActivity;
import com.solvemex.erepair.activity.NotificationSummaryActivity;
import com.solvemex.erepair.activity.OrderDetailActivity;
import com.solvemex.erepair.activity.SettingsActivity;
import com.solvemex.erepair.adapter.ShopMainTabPageAdapter;
import com.solvemex.erepair.business.PushMessageHelper;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.business.ServerConfigInfoCenter;
import com.solvemex.erepair.business.ServerParamCenter;
import com.solvemex.erepair.business.UserInfoCenter;
import com.solvemex.erepair.model.ErepaireNotificationSummaryList;
import com.solvemex.erepair.model.ServerConfigInfo;
import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.storage.ErepairePreference;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.BottomTabLinearLayout;
import com.solvemex.erepair.view.MyViewPager;
import com.solvemex.erepair.volley.ErepaireListener;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;

public class ShopMainActivity extends BaseActivity{

    private SDKReceiver mReceiver;

    /**
     * Mirrors the pager position and is set only in onPageSelected; the title button handlers read
     * it, so it stays 0 until the first page change.
     */
    private int mCurrentTabIndex = 0;
    private ShopMainTabPageAdapter mPagerAdapter;
    private  UserInfoCenter mUserInfoCenter = new UserInfoCenter();
    /**
     * True at creation so the first onStart refreshes user info; onBackPressed sets it again and
     * onStart clears it after refreshing.
     */
    private boolean mExitToHome = true;


    @InjectView(R.id.main_tab_pager)
    MyViewPager mTabViewPager;

    @InjectView(R.id.indicator)
    BottomTabLinearLayout mTabIndicator;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_main);
        ButterKnife.inject(this);
        setTitle("", getString(R.string.shop_nearby_title),"");
        // Stores shop as the current role mode in preferences each time this screen is created.
        ErepairePreference.sInstance.saveRoleMode(GlobalConstants.MODE.SHOP);
        initServerConfigInfo();
        mPagerAdapter = new ShopMainTabPageAdapter(this,
                getSupportFragmentManager());

        mTabViewPager.setAdapter(mPagerAdapter);
        // Swiping is turned off, so pages change only through the bottom indicator or
        // setCurrentItem.
        mTabViewPager.setCanScroll(false);
        mTabIndicator.setViewPager(mTabViewPager, 0);
        // The page listener is given to the indicator, not the pager, and keeps mCurrentTabIndex
        // and the title in step with the selected tab.
        mTabIndicator.setOnPageChangeListener(mOnPageChangeListener);

        // 注册广播接收器
        IntentFilter iFilter = new IntentFilter();
        // The ok action is registered, but SDKReceiver shows nothing for it.
        iFilter.addAction("permission check ok");
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mReceiver = new SDKReceiver();
        registerReceiver(mReceiver, iFilter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it rather than the intent that
        // created the activity, since the activity can be brought back without being recreated.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String uid = mGlobalContext.getLoginUid();
        String token = mGlobalContext.getToken();

        // Without both a uid and a token the screen closes and login opens, and no push handling
        // runs.
        if(TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)){
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }else {
            // Returns the push click that opened the activity, or null; onPause pairs with it
            // through onActivityStoped.
            XGPushClickedResult click = XGPushManager.onActivityStarted(this);
            if (click != null) {
                HashMap<String, String> params = PushMessageHelper.parseCustomContent(click.getCustomContent());
                String type = params.get("type");
                // The type must be a non-empty string of digits before parsing: "12" becomes 12,
                // while "" or "12a" is skipped and no screen opens. A numeric type matching none
                // of the branches also opens nothing.
                if(!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type)) {
                    int msgType = Integer.parseInt(type);
                    if (msgType == GlobalConstants.NOTICE_TYPE.NOTICE_TASK_APPLIED) {
                        Intent intent = new Intent(this, TaskApplyListActivity.class);
                        intent.putExtra("tid", params.get("tid"));
                        startActivity(intent);
                    } else if (msgType == GlobalConstants.NOTICE_TYPE.NOTICE_TASK_REMIND_BUYER_TO_START
                            || msgType == GlobalConstants.NOTICE_TYPE.NOTICE_TASK_REMIND_BUYER_TO_COMPLETE
                            || msgType == GlobalConstants.NOTICE_TYPE.NOTICE_TASK_ORDER_CLOSED_WITH_AGREEMENT
                            || msgType == GlobalConstants.NOTICE_TYPE.NOTICE_TASK_ORDER_CLOSED_REFUSED) {

                        Intent intent = new Intent(this, ShopTaskDetailActivity.class);
                        intent.putExtra("task_id", params.get("tid"));
                        startActivity(intent);
                    }else if (msgType == GlobalConstants.NOTICE_TYPE.NOTICE_SYSTEM_BUYER_CERTIFIED_OK ||
                              msgType == GlobalConstants.NOTICE_TYPE.NOTICE_SYSTEM_BUYER_CERTIFIED_FAIL) {
                        // Selects tab 2 before opening certification, so that tab is showing when
                        // the user comes back.
                        mTabIndicator.setCurrentItem(2);
                        Intent intent = new Intent(this, ShopCertificationActivity.class);
                        startActivity(intent);
                    }else if(msgType == GlobalConstants.NOTICE_TYPE.NOTICE_TASK_RIGHTS_CLOSED_BUYER ||
                             msgType == GlobalConstants.NOTICE_TYPE.NOTICE_TASK_RIGHTS_REFUNDED_BUYER){
                        Intent intent = new Intent(this, OrderDetailActivity.class);
                        intent.putExtra("tid", params.get("tid"));
                        startActivity(intent);
                    }
                }
            }
        }

    }

    /**
     * Uses the cached config param when it exists and has data, applying it to the global context
     * and updating it in the cache. Otherwise it downloads the param with no error listener, and
     * mConfigInfoListener saves and applies the reply.
     */
    private void initServerConfigInfo(){
        ServerParamList.ServerParam serverParam = ServerParamCenter.Instance.loadServerParamByType(ServerParamList.PARAM_TYPE_CONFIG);
        if(serverParam == null || !serverParam.haveData()){
            ServerAPIManager.getInstance().downloadServerParam(String.valueOf(ServerParamList.PARAM_TYPE_CONFIG),
                    mConfigInfoListener, null);
        }else{
            ServerConfigInfo configInfo = ServerConfigInfoCenter.fromServerParam(serverParam);
            GlobalContext.getInstance().setServerConfigInfo(configInfo);
            //更新data valid time
            ServerParamCenter.Instance.updateServerParam(serverParam);
        }
    }

    /**
     * Saves the whole param list before reading the config entry from it; business errors are
     * ignored, so the global config stays unset until a later success.
     */
    private ErepaireListener<ServerParamList> mConfigInfoListener = new ErepaireListener<ServerParamList>(ServerParamList.class) {
        @Override
        public void onSuccess(ServerParamList result) {
            ServerParamCenter.Instance.saveServerParam(result);
            ServerParamList.ServerParam configParam = result.getServerParamByType(ServerParamList.PARAM_TYPE_CONFIG);

            ServerConfigInfo info = ServerConfigInfoCenter.fromServerParam(configParam);
            GlobalContext.getInstance().setServerConfigInfo(info);
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {

        }
    };

    @Override
    protected void onPause() {
            super.onPause();
            XGPushManager.onActivityStoped(this);
    }

    @Override
    protected void onLeftButtonClick() {
      // The left button opens settings only on tab 2, the only tab whose title shows the settings
      // icon.
      if(mCurrentTabIndex == 2) {
              Intent intent = new Intent(this, SettingsActivity.class);
              startActivity(intent);
      }
    }

    //返回键不结束
    @Override
    public void onBackPressed() {
        // Sends the user to the home screen instead of finishing, so the activity stays alive; the
        // flag makes the next onStart refresh user info.
        Intent MyIntent = new Intent(Intent.ACTION_MAIN);
        MyIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(MyIntent);
        mExitToHome = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes once per return from home rather than on every start.
        if(mExitToHome){
            mUserInfoCenter.updateUserInfo();
            mExitToHome = false;
        }
    }

    @Override
    protected void onRightButtonClick() {
        int index = mCurrentTabIndex;
        // On tab 2 the right button opens notifications and clears the red dot, on tab 1 it opens
        // the order list, and on tab 0 it does nothing.
        if(index == 2) {
            hiddenTitleRedDot();
            Intent intent = new Intent(this, NotificationSummaryActivity.class);
            startActivity(intent);
        }else if(index == 1){
            Intent intent = new Intent(this, ShopMyOrdersActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销广播
        unregisterReceiver(mReceiver);
    }

    /**
     * 构造广播监听类，监听 SDK key 验证 以及 网络异常广播
     */
    public class SDKReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            // Only the error and network actions show a message; the ok action passes through
            // without effect.
            if (s.equals("permission check error")) {
                UIUtils.showMsg(ShopMainActivity.this, "key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
            } else if (s.equals("network error")) {
                UIUtils.showMsg(ShopMainActivity.this, "网络出错");
            }
        }
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Each tab resets the title. Tab 0 has no side buttons and hides the dot, tab 1 gets a
            // text button for the order list, and tab 2 gets settings and notification icons and
            // asks the server for unread counts.
            mCurrentTabIndex = position;
            if (position == 0) {
                //首页修改TITLE模式
                setTitle("", getString(R.string.shop_nearby_title), "");

                hiddenTitleRedDot();
            }else if(position == 2){
                setTitle(getResources().getDrawable(R.drawable.settings_icon),
                        getString(mPagerAdapter.getTextResId(2)),
                        getResources().getDrawable(R.drawable.notification_icon));
                pullUnreadNotification();
            }else if(position == 1){
                setTitle("", getString(mPagerAdapter.getTextResId(1)),
                "我的订单");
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
    /**
     * Fetches the notification overview with no error listener, so only a successful reply changes
     * the red dot.
     */
    private void pullUnreadNotification() {
        ServerAPIManager.getInstance().getNoticeOverview(noticeOverviewListener, null);
    }

    private ErepaireListener<ErepaireNotificationSummaryList> noticeOverviewListener = new ErepaireListener<ErepaireNotificationSummaryList>(
            ErepaireNotificationSummaryList.class) {

        @Override
        public void onSuccess(ErepaireNotificationSummaryList result) {
            //显示是否有红点提示
            if (result.hasUnreadNum()) {
                showTitleRedDot();
            } else {
                hiddenTitleRedDot();
            }

        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {

        }
    };


}
