/*
 * Shows one category of notifications as a paged list. The category arrives as the "type" intent
 * extra and selects the title, and the first page is requested at once. noticeListListener either
 * replaces the list (page 1) or appends to it (later pages), then updateView refreshes the adapter
 * and tells the server that this category has been read. A footer view asks for the next page when
 * tapped. The shared page counter is raised before each load-more request and lowered again when
 * the request fails, so a retry asks for the same page.
 */
package com.solvemex.erepair.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.ErepaireApplication;
import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.ErepaireNotification;
import com.solvemex.erepair.model.ErepaireNotificationList;
import com.solvemex.erepair.model.ErepaireNotificationSummary;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.CommonEmptyView;
import com.solvemex.erepair.view.CommonLoadMoreView;
import com.solvemex.erepair.view.NotificationItemView;
import com.solvemex.erepair.volley.ErepaireListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on BaseActivity for the title, the progress dialog, the default error listener and the
 * logged-in user.
 */
public class NotificationListActivity extends BaseActivity {
    
    @InjectView(R.id.common_emptyview)
    CommonEmptyView mCommonEmptyView;
    
    @InjectView(R.id.notification_list)
    ListView mNotificationListView;
    private CommonLoadMoreView mLoadMoreView;
    
    /**
     * Backing list for the adapter; replaced on the first page and appended to on later pages.
     */
    private List<ErepaireNotification> mNotificationList = new ArrayList<ErepaireNotification>();
    private NotificationListAdapter mAdapter = new NotificationListAdapter();
    /**
     * Notification category from the intent, or -1 if the extra is absent.
     */
    private int mTargetNotificationType;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        ButterKnife.inject(this);
        // A value other than the three known types matches no case, so no title is set, but the
        // list is still requested with that type.
        mTargetNotificationType = getIntent().getIntExtra("type", -1);
        switch (mTargetNotificationType) {
            case ErepaireNotificationSummary.NOTIFICATION_TYPE_SYSTEM:
                setTitleHasBack("系统通知");
                break;
            case ErepaireNotificationSummary.NOTIFICATION_TYPE_TASK:
                setTitleHasBack("任务通知");
                break;
            case ErepaireNotificationSummary.NOTIFICATION_TYPE_MONEY:
                setTitleHasBack("资产通知");
                break;
            default:
                break;
        }
        setupView();
        requestNotificationList();
    }
    
    /**
     * The footer is added hidden; updateView shows it only once some notifications are present.
     */
    private void setupView() {
        mNotificationListView.setAdapter(mAdapter);
        mLoadMoreView = new CommonLoadMoreView(this);
        mLoadMoreView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Taps are ignored while the footer reports that it cannot load more, which keeps
                // a second request for the same page from starting.
                if (mLoadMoreView.canLoadMore()) {
                    loadMoreData();
                }
            }
        });
        mNotificationListView.addFooterView(mLoadMoreView);
        mLoadMoreView.setVisibility(View.GONE);
    }
    
    /**
     * Page currently being requested or last loaded, starting at 1.
     */
    private int page = 1;
    /**
     * Always restarts from page 1, so its reply replaces the list rather than adding to it.
     */
    private void requestNotificationList() {
        page = 1;
        showCommonProgressDialog(getString(R.string.loading));
        ServerAPIManager.getInstance().getUnreadNoticeList(mTargetNotificationType, page, noticeListListener, getDefaultErrorListener());
    }
    
    private void loadMoreData() {
        // Advanced before the request is sent, so the listener sees page > 1 and appends; both
        // error paths step it back.
        page++;
        mLoadMoreView.setLoadingMode();
        ServerAPIManager.getInstance().getUnreadNoticeList(mTargetNotificationType, page, noticeListListener, getDefaultErrorListener());
    }
    
    private ErepaireListener<ErepaireNotificationList> noticeListListener = new ErepaireListener<ErepaireNotificationList>(
            ErepaireNotificationList.class) {
        @Override
        public void onSuccess(ErepaireNotificationList result) {
            // A short page means there is nothing further. For example, if PAGE_NUM were 10 and a
            // page returned 7 items, the footer would switch to no-data mode; a full page of 10
            // leaves it in normal mode for another tap.
            if (result.getErepaireNotifications().size() < GlobalConstants.PAGE_NUM) {
                mLoadMoreView.setNodataMode();
            } else {
                mLoadMoreView.setNormalMode();
            }
            // Only the first request opens the progress dialog, so only its reply closes it; later
            // pages show progress in the footer.
            if (page == 1) {
                dismissCommonProgressDialog();
                mNotificationList = result.getErepaireNotifications();
            } else {
                mNotificationList.addAll(result.getErepaireNotifications());
            }
            updateView();
        }
        @Override
        public void onBusinessError(String errCode, String errMsg) {
            // On a load-more failure the page is stepped back and the footer reset, so the next
            // tap asks for the same page again.
            if (page == 1) {
                dismissCommonProgressDialog();
            } else {
                page--;
                mLoadMoreView.setNormalMode();
            }
            UIUtils.showMsg(NotificationListActivity.this, errMsg);
        }
    };
    
    
    /**
     * An empty result shows the empty view with a no-notifications message instead of the list.
     */
    private void updateView(){
        if (mNotificationList.isEmpty()) {
             mNotificationListView.setVisibility(View.GONE);  
             mCommonEmptyView.setVisibility(View.VISIBLE);
             mCommonEmptyView.showNoContentView("暂无通知");
        } else {
            mLoadMoreView.setVisibility(View.VISIBLE);
            mNotificationListView.setVisibility(View.VISIBLE);
            mCommonEmptyView.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
        // Runs after every successful load, including load-more pages.
        setNoticeReadStatus();
    }
    
    /**
     * Marks the whole category read on the server for the current user; it passes null listeners,
     * so the outcome is not handled here.
     */
    private void setNoticeReadStatus() {
        ServerAPIManager.getInstance().setNoticeReadStatus(mCurrentLoginUser.uid, 
                mCurrentLoginUser.token, 
                mTargetNotificationType, "", null, null);
    }
    
    @Override
    public void onRequestError(String errorMsg) {
        super.onRequestError(errorMsg);
        // Only a load-more page is rolled back; a failed first request leaves page at 1.
        if (page > 1) {
            page--;
            mLoadMoreView.setNormalMode();
        }
        showNoNetworkView(errorMsg);
    }
    
    private void showNoNetworkView(String errorMsg) {
        // With nothing loaded, the no-network view replaces the list. If items are already on
        // screen, they stay and only the message is shown.
        if (mAdapter.getCount() <= 0 ) {
        	mNotificationListView.setVisibility(View.GONE);
        	mCommonEmptyView.setVisibility(View.VISIBLE);
        	mCommonEmptyView.showNoNetworkView();
        } else{
        	UIUtils.showMsg(ErepaireApplication.getAppContext(), errorMsg);
        }
	}
    
    /**
     * Reads mNotificationList directly, so each change to that list must be followed by
     * notifyDataSetChanged, which updateView does.
     */
    private class NotificationListAdapter extends  BaseAdapter{
        @Override
        public int getCount() {
            return mNotificationList.size();
        }
        @Override
        public Object getItem(int position) {
            return mNotificationList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new item view on every call and fills it from the notification at this
            // position.
            NotificationItemView itemView = new NotificationItemView(NotificationListActivity.this);
            ErepaireNotification notification = mNotificationList.get(position);
            itemView.updateContent(notification);
            return itemView;
        }
        
    }

}
