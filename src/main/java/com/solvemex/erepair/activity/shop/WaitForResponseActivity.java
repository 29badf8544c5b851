/*
 * Holds a shop on a waiting screen after a task is published. It shows the task name, a radar
 * animation, how many technicians were notified and how long the wait has been, all refreshed by
 * polling the server every 5 seconds. onCreate starts the polling loop and a one-off hint message.
 * onDestroy ends the loop by cancelling the tagged request, blocking rescheduling and clearing the
 * handler. A "shop_cancel_task" local broadcast closes the screen. A result from the add-fee
 * screen updates the fee label and the task's total.
 */
package com.solvemex.erepair.activity.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.BaseActivity;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.PollingResult;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.RadarView;
import com.solvemex.erepair.volley.ErepairVolley;
import com.solvemex.erepair.volley.ErepaireListener;

public class WaitForResponseActivity extends BaseActivity {

    /**
     * 0xc9 is 201; it marks results from AddTaskFeeActivity.
     */
    public static final int REQUEST_CODE_ADD_MONEY = 0xc9;
    @InjectView(R.id.order_name)
    TextView mOrderNameView;

    @InjectView(R.id.order_detail)
    TextView mOrderDetailView;

    @InjectView(R.id.radar_view)
    RadarView mRadarView;

    @InjectView(R.id.notify_tech_number)
    TextView mNofityNumberView;

    @InjectView(R.id.add_pay)
    TextView mAddPayView;

    /**
     * Comes from the "taskinfo" extra and must be present, because setupView and every poll read
     * its fields without a null check.
     */
    private Task mPubTask;

    /**
     * Every poll carries this tag, so onDestroy can cancel a request still in flight.
     */
    private String mRequestTag = "polling_notify";

    /**
     * Set only in onDestroy; pollingNotifyResult checks it before queuing another poll.
     */
    private boolean stopPolling = false;

    /**
     * Taken from the "detail_enter" extra, which defaults to true; false hides the link to the
     * task detail.
     */
    private boolean mIsShowDetailEntrence = true;

    /**
     * Runs the delayed polls and the delayed hint; onDestroy removes whatever it still has queued.
     */
    private Handler mHandler = new Handler();

    private BroadcastReceiver mTaskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("shop_cancel_task")) {
                    finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waitfor_response);
        ButterKnife.inject(this);
        // The right title button closes the screen through onRightButtonClick.
        setTitle("", getString(R.string.wait_for_response), "关闭");
        mPubTask = (Task)getIntent().getSerializableExtra("taskinfo");
        mIsShowDetailEntrence = getIntent().getBooleanExtra("detail_enter", true);
        IntentFilter intentFilter = new IntentFilter("shop_cancel_task");
        LocalBroadcastManager.getInstance(this).registerReceiver(mTaskReceiver, intentFilter);
        setupView();
        // First poll runs at once; each later one is chained from the last one's answer or error.
        ServerAPIManager.getInstance().pollingNotifyResult(mPubTask.taskId, mRequestTag, mPollingListener, getDefaultErrorListener());
        // A one-off hint shown 5 seconds in; it never appears if onDestroy clears the handler
        // first.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                UIUtils.showMsgLong(WaitForResponseActivity.this, "亲，已经为您通知附近符合您需求的技师，请老板耐心等候");
            }
        }, 5000);
    }

    private void setupView() {
        mRadarView.start();
        // Placeholder values shown until the first poll answers.
        mRadarView.setCenterText("1秒");
        mOrderNameView.setText(getString(R.string.order_name, mPubTask.taskName));
        mNofityNumberView.setText(String.valueOf(0));
        if (mIsShowDetailEntrence) {
            mOrderDetailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(WaitForResponseActivity.this, ShopTaskDetailActivity.class);
                    intent.putExtra("task_id", mPubTask.taskId);
                    intent.putExtra("show_taskstatus", false);
                    intent.putExtra("show_addmoney", false);
                    startActivity(intent);
                }
            });
        } else {
            mOrderDetailView.setVisibility(View.GONE);
        }
        // Only a positive extra fee shows as "+N" with the highlighted background; otherwise the
        // label keeps its layout default.
        if (mPubTask.addMoney > 0) {
            mAddPayView.setText("+" + mPubTask.addMoney);
            mAddPayView.setBackgroundResource(R.drawable.add_money_back);
        }
        mAddPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WaitForResponseActivity.this, AddTaskFeeActivity.class);
                intent.putExtra("taskId", mPubTask.taskId);
                intent.putExtra("taskNo", mPubTask.taskNo);
                // Hands the current extra fee over as a string, so the add-fee screen starts from
                // it.
                intent.putExtra("fee", String.valueOf(mPubTask.addMoney));
                startActivityForResult(intent, REQUEST_CODE_ADD_MONEY);
            }
        });
    }

    public ErepaireListener<PollingResult> mPollingListener = new ErepaireListener<PollingResult>(PollingResult.class) {
        @Override
        public void onSuccess(PollingResult response) {
            mNofityNumberView.setText(String.valueOf(response.notifyNumber));
            // Waits longer than 60 seconds are shown in minutes; exactly 60 still reads "60秒".
            if (response.notifyTime > 60) {
                mRadarView.setCenterText(Math.round(response.notifyTime / 60) + "分钟");
            } else {
                mRadarView.setCenterText(response.notifyTime + "秒");
            }
            // The success, business-error and network-error paths all schedule the next poll, so the
            // loop keeps going through errors.
            pollingNotifyResult();
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            pollingNotifyResult();
        }
    };

    /**
     * Queues one poll 5 seconds from now. Each response or failure queues the next, so at most one
     * chain runs.
     */
    private void pollingNotifyResult() {
        // Once the screen is destroyed, a late answer or error queues nothing more.
        if (!stopPolling) {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    ServerAPIManager.getInstance().pollingNotifyResult(mPubTask.taskId, mRequestTag, mPollingListener, getDefaultErrorListener());
                }
            }, 5000);
        }
    }

    @Override
    protected void onRequestError(String errMsg) {
        super.onRequestError(errMsg);
        pollingNotifyResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replaces the old extra fee inside the total: money "100", addMoney 0 and fee "50" give
        // 150, then addMoney becomes 50. On RESULT_OK the returned intent must carry a decimal
        // "fee".
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ADD_MONEY) {
            String fee = data.getStringExtra("fee");
            mAddPayView.setText("+" + fee);
            mAddPayView.setBackgroundResource(R.drawable.add_money_back);
            mPubTask.money = String.valueOf(Integer.parseInt(mPubTask.money) - mPubTask.addMoney
                    + Integer.parseInt(fee));
            mPubTask.addMoney = Integer.parseInt(fee);
        }
    }

    /**
     * Only calls the base class, so polling keeps running while the screen is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels the request in flight, sets the flag so a late callback cannot reschedule, drops
        // the queued poll and hint, and then unregisters the receiver.
        super.onDestroy();
        ErepairVolley.getInstance(this).cancelRequest(mRequestTag);
        stopPolling = true;
        mHandler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mTaskReceiver);
    }

    @Override
    protected void onRightButtonClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
