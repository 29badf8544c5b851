/*
 * Shows one summary row per notification category. onCreate requests the overview from the server,
 * noticeOverviewListener replaces the list with the result, and updateView switches between the
 * list and the empty view. Tapping a row clears that row's unread count locally and opens
 * NotificationListActivity for the row's notification type.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.ErepaireNotificationSummary;
import com.solvemex.erepair.model.ErepaireNotificationSummaryList;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.NotificationSummaryItemView;
import com.solvemex.erepair.volley.ErepaireListener;

import java.util.ArrayList;
import java.util.List;

public class NotificationSummaryActivity extends BaseActivity {
    
    @InjectView(R.id.notification_list)
    ListView mNotificationListView;
    
    /**
     * Backing list for the adapter; the whole list is replaced by each successful overview
     * response.
     */
    private List<ErepaireNotificationSummary> mNotificationSummaryList = new ArrayList<ErepaireNotificationSummary>();
    private NotificationListAdapter mAdapter = new NotificationListAdapter();
    @InjectView(R.id.emptyView)
    View mEmptyView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_summary);
        ButterKnife.inject(this);
        setTitleHasBack(getString(R.string.notification));
        setupView();
        requestNotificationList();
    }
    
    private void setupView() {
        mNotificationListView.setAdapter(mAdapter);
        mNotificationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                ErepaireNotificationSummary noticeSummary = mNotificationSummaryList.get(position);
                // The unread count is zeroed on the local copy only, and the adapter is refreshed
                // so the badge clears before the detail screen opens; nothing is sent to the
                // server here.
                noticeSummary.unreadNum = 0;
                mAdapter.notifyDataSetChanged();
                Intent intent = new Intent(NotificationSummaryActivity.this, NotificationListActivity.class);
                // The extra key "type" must match the key NotificationListActivity reads in its
                // onCreate.
                intent.putExtra("type", noticeSummary.notificationType);
                startActivity(intent);
            }
        });
    }
    
    /**
     * The overview is not paged, so one request fetches every category.
     */
    private void requestNotificationList() {
        showCommonProgressDialog(getString(R.string.loading));
        ServerAPIManager.getInstance().getNoticeOverview(noticeOverviewListener, getDefaultErrorListener());
    }
    
    private ErepaireListener<ErepaireNotificationSummaryList> noticeOverviewListener = new ErepaireListener<ErepaireNotificationSummaryList>(
            ErepaireNotificationSummaryList.class) {
        @Override
        public void onSuccess(ErepaireNotificationSummaryList result) {
            dismissCommonProgressDialog();
            mNotificationSummaryList = result.getErepaireNotifications();
            updateView();
        }
        @Override
        public void onBusinessError(String errCode, String errMsg) {
            // On a business error the previous list and views stay as they were; only the dialog
            // is closed and the message shown.
            dismissCommonProgressDialog();
            UIUtils.showMsg(NotificationSummaryActivity.this, errMsg);                
        }
    };
    
    /**
     * Chooses between the list and the empty view from the current list, then refreshes the
     * adapter.
     */
    private void updateView(){
        if (mNotificationSummaryList.isEmpty()) {
             mNotificationListView.setVisibility(View.GONE);
             mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mNotificationListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * Reads mNotificationSummaryList directly, so a replaced list becomes visible only after
     * notifyDataSetChanged.
     */
    private class NotificationListAdapter extends  BaseAdapter{
        @Override
        public int getCount() {
            return mNotificationSummaryList.size();
        }
        @Override
        public Object getItem(int position) {
            return mNotificationSummaryList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new summary item view for every call and fills it from the entry at this
            // position.
            NotificationSummaryItemView itemView = new NotificationSummaryItemView(NotificationSummaryActivity.this);
            ErepaireNotificationSummary notification = mNotificationSummaryList.get(position);
            itemView.updateContent(notification);
            return itemView;
        }
    }
}
