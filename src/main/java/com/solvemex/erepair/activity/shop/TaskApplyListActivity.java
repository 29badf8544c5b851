/*
 * Shows one shop task and the technicians who applied for it. onCreate accepts either a whole Task
 * or only a task id from the intent. With a Task it draws the header and fetches the apply list at
 * once; with only an id it first fetches the task, and that listener draws the header and then
 * fetches the list. The list listener fills the container with one clickable row per application.
 * A local broadcast receiver, registered in onCreate and unregistered in onDestroy, keeps the
 * header's amount in step when an extra fee is added elsewhere.
 */
package com.solvemex.erepair.activity.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.BaseActivity;
import com.solvemex.erepair.activity.TechProfileActivity;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.model.TaskApplyData;
import com.solvemex.erepair.model.TaskApplyDataList;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.ShopMyPublishTaskItemView;
import com.solvemex.erepair.view.TaskApplyDataItemView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.volley.ErepaireListener;

import java.util.List;

public class TaskApplyListActivity extends BaseActivity {
    /**
     * Marks results coming back from TechProfileActivity so onActivityResult can tell them apart.
     */
    private static final int REQUEST_CODE_TECH_DETAIL = 201;

    @InjectView(R.id.task_info_header)
    ShopMyPublishTaskItemView taskInfoHeader;

    @InjectView(R.id.apply_data_title)
    TextView mApplyDataTitleView;

    @InjectView(R.id.apply_data_list)
    VerticalContainer mApplyDataContainer;

    /**
     * Read from the "tid" extra; it is used only when no Task object was passed in.
     */
    private String mTaskId;

    /**
     * Filled from the intent or from the task-detail response; the receiver, requestApplyList and
     * the row clicks all read it.
     */
    private Task mTaskInfo;

    private List<TaskApplyData> mApplyDataList;

    /**
     * Reacts only to "shop_add_money" broadcasts whose "task_id" matches this task; other ids and
     * empty ids are ignored.
     */
    private BroadcastReceiver mTaskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("shop_add_money")) {
                String tid = intent.getStringExtra("task_id");
                String fee = intent.getStringExtra("add_fee");
                if (!TextUtils.isEmpty(tid)) {
                    if (tid.equals(mTaskInfo.taskId)) {
                        // Swaps the old extra fee for the new one inside the total: money "100",
                        // addMoney 20 and add_fee "30" give 100 - 20 + 30 = 110, then addMoney
                        // becomes 30. Both strings must hold decimal integers, since
                        // Integer.parseInt throws otherwise.
                        mTaskInfo.money = String.valueOf(Integer.parseInt(mTaskInfo.money) - mTaskInfo.addMoney
                                + Integer.parseInt(fee));
                        mTaskInfo.addMoney = Integer.parseInt(fee);
                        taskInfoHeader.updateContent(mTaskInfo);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_applylist);
        ButterKnife.inject(this);
        setTitleHasBack(getString(R.string.apply_tech));
        mTaskInfo = (Task)getIntent().getSerializableExtra("taskinfo");
        mTaskId = getIntent().getStringExtra("tid");
        // At least one of the two extras is required; with neither, a message is shown and the
        // screen closes.
        if (mTaskInfo == null && TextUtils.isEmpty(mTaskId)) {
            UIUtils.showMsg(TaskApplyListActivity.this, "数据不合法");
            finish();
        } else {
            // The receiver is registered only on this branch, once the screen knows which task it
            // shows.
            IntentFilter intentFilter1 = new IntentFilter("shop_add_money");
            LocalBroadcastManager.getInstance(this).registerReceiver(mTaskReceiver, intentFilter1);
            taskInfoHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TaskApplyListActivity.this, ShopTaskDetailActivity.class);
                    // Takes the id from whichever source is present, so the detail screen opens
                    // even before the task has been fetched.
                    intent.putExtra("task_id", mTaskInfo != null ? mTaskInfo.taskId : mTaskId);
                    intent.putExtra("show_taskstatus", false);
                    startActivity(intent);
                }
            });
            // With a Task in hand the list can be requested at once; otherwise the task must be
            // loaded first, because requestApplyList reads mTaskInfo.taskId.
            if (mTaskInfo != null) {
                taskInfoHeader.updateContent(mTaskInfo);
                requestApplyList();
            } else {
                requestTaskInfo();
            }
        }
    }

    private void requestTaskInfo() {
        showCommonProgressDialog(getString(R.string.loading));
        ServerAPIManager.getInstance().getShopTaskDetail(mTaskId, mTaskInfoListener, getDefaultErrorListener());
    }

    private void requestApplyList() {
        showCommonProgressDialog(getString(R.string.loading));
        // Always asks for page 1 with a page size of 10; no other page is requested in this class.
        ServerAPIManager.getInstance().getTaskApplyList(mTaskInfo.taskId, 1, 10, mApplyListListener, getDefaultErrorListener());
    }

    /**
     * Appends a row for each application without clearing the container first. A null or empty
     * list leaves both the title and the container untouched. With three applications the title
     * reads "应邀技师(3)".
     */
    private void updateView() {
        if (mApplyDataList != null && !mApplyDataList.isEmpty()) {
            mApplyDataTitleView.setText("应邀技师(" + mApplyDataList.size() + ")");
            // applyData is final so that each row's click handler captures its own application.
            for (final TaskApplyData applyData : mApplyDataList) {
                TaskApplyDataItemView applyDataItemView = new TaskApplyDataItemView(this);
                applyDataItemView.updateContent(mTaskInfo, applyData);
                applyDataItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(TaskApplyListActivity.this, TechProfileActivity.class);
                        intent.putExtra("taskid", mTaskInfo.taskId);
                        intent.putExtra("aid", applyData.applyId);
                        intent.putExtra("techinfo", applyData.applyTechInfo);
                        intent.putExtra("show_select_button", true);
                        // Started for a result so that a confirmed choice can come back to
                        // onActivityResult.
                        startActivityForResult(intent, REQUEST_CODE_TECH_DETAIL);
                    }
                });

                mApplyDataContainer.appendView(applyDataItemView);
            }
        }
    }

    /**
     * Both paths dismiss the loading dialog that requestApplyList showed.
     */
    private ErepaireListener<TaskApplyDataList> mApplyListListener= new ErepaireListener<TaskApplyDataList>(TaskApplyDataList.class) {
        @Override
        public void onSuccess(TaskApplyDataList response) {
            dismissCommonProgressDialog();
            mApplyDataList = response.getApplyDataList();
            updateView();
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(TaskApplyListActivity.this, errMsg);
        }
    };

    /**
     * On success this chains into requestApplyList, which shows a second loading dialog after this
     * one is dismissed.
     */
    private ErepaireListener<Task> mTaskInfoListener= new ErepaireListener<Task>(Task.class) {
        @Override
        public void onSuccess(Task response) {
            dismissCommonProgressDialog();
            mTaskInfo = response;
            taskInfoHeader.updateContent(mTaskInfo);
            requestApplyList();
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(TaskApplyListActivity.this, errMsg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the profile screen counts. It broadcasts "shop_confirm_tech" and
        // closes this list; any other result leaves the screen as it is.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TECH_DETAIL) {
            Intent intent = new Intent("shop_confirm_tech");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mTaskReceiver);
    }
}
