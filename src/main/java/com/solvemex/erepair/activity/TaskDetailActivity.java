/*
 * Shows one repair task to a technician and offers the action that fits the task's status.
 * onCreate reads the task id and coordinates from the intent, builds the order-info rows,
 * registers a local broadcast receiver and requests the detail. The detail listener stores the
 * returned Task in mTaskInfo, and updateView then redraws every field and rebinds the action
 * button and the right title. Applying, reminding the shop and cancelling an application each show
 * a progress dialog, call ServerAPIManager and dismiss the dialog in their listener. mRequestType
 * tracks only the apply request, so that a generic request error re-enables the apply button.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mapapi.model.LatLng;
import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.RepaireProjectList;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.utils.TimeUtils;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.OrderInfoImageContainer;
import com.solvemex.erepair.view.OrderInfoItemView;
import com.solvemex.erepair.view.RepaireItemView;
import com.solvemex.erepair.view.ShopInfoHeaderView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TaskDetailActivity extends BaseActivity {
    @InjectView(R.id.shop_info_header)
    ShopInfoHeaderView mShopInfoHeaderView;

    @InjectView(R.id.apply_button)
    Button mApplayButton;

    @InjectView(R.id.address_layout)
    View mAddressLayout;
    @InjectView(R.id.publish_company)
    TextView mAddressView;
    @InjectView(R.id.distance)
    TextView mDistanceView;

    @InjectView(R.id.publish_time)
    TextView mPublishTimeView;
    @InjectView(R.id.price)
    TextView mPriceView;

    @InjectView(R.id.order_info_container)
    VerticalContainer mOrderInfoContainer;

    @InjectView(R.id.order_image_container)
    OrderInfoImageContainer mOrderImageContainer;

    @InjectView(R.id.finish_image_layout)
    View mFinishImageLayout;

    @InjectView(R.id.finish_image_container)
    OrderInfoImageContainer mFinishImageContainer;

    /**
     * Created and appended to mOrderInfoContainer in setupViews and filled in updateView, so
     * setupViews must run before the first detail response arrives.
     */
    private OrderInfoItemView mCarTypeItemView;
    private OrderInfoItemView mTechTypeItemView;

    private RepaireItemView mRepaireItemView;
    private OrderInfoItemView mFinishTimeItemView;

    @InjectView(R.id.oper_layout)
    View mApplyLayout;

    /**
     * Formats the finish time with a 12-hour hour preceded by the AM/PM marker, in the default
     * locale.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd aa hh:mm");

    /**
     * Comes from the "task_id" extra; onCreate closes the screen when it is null or empty.
     */
    private String mTargetTaskId;

    /**
     * Null until the first successful detail response, then replaced on every reload; the click
     * listeners, the reminder and cancel requests, and the right-button handler read it at the
     * time they run.
     */
    private Task mTaskInfo;
    /**
     * Both come from intent extras with a default of 0 and are sent with the detail and apply
     * requests.
     */
    private double mLongtitude;
    private double mLatitude;

    /**
     * Used to start AddTaskFinishImageActivity; onActivityResult reloads the detail only for this
     * code.
     */
    public static final int REQUEST_CODE_ADD_FINISH_IMAGE = 301;

    /**
     * Intent extra read into mShowApply, with a default of true when it is absent.
     */
    public static final String KEY_SHOW_APPLY = "show_apply";

    public static final int REQUEST_TYPE_NONE = -1;
    public static final int REQUEST_TYPE_GETCONTENT = 1;
    public static final int REQUEST_TYPE_APPLYTASK = 2;

    public static final int REQUEST_TYPE_CANCELTASK = 3;

    /**
     * Set to REQUEST_TYPE_APPLYTASK only while an apply request is in flight. Both apply outcomes
     * and onRequestError set it back to REQUEST_TYPE_NONE.
     */
    private int mRequestType = REQUEST_TYPE_NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_detail);

        // Must follow setContentView, because the view lookup needs the inflated layout.
        ButterKnife.inject(this);
        setTitleHasBack(getString(R.string.task_detail));
        mTargetTaskId = getIntent().getStringExtra("task_id");
        mLongtitude = getIntent().getDoubleExtra("longtitude", 0);
        mLatitude = getIntent().getDoubleExtra("latitude", 0);
        mShowApply = getIntent().getBooleanExtra(KEY_SHOW_APPLY, true);
        // The check runs before any view setup, receiver registration or request, so an invalid
        // launch closes without touching the network.
        if(TextUtils.isEmpty(mTargetTaskId)) {
            UIUtils.showMsg(this, "传入数据不合法");
            finish();
            return;
        }
        setupViews();

        IntentFilter intentFilter = new IntentFilter("tech_apply_confirmed");
        intentFilter.addAction("tech_task_begin");
        intentFilter.addAction("task_complete");
        intentFilter.addAction("tech_complaint_unfinish_by_shop");
        // Registered only after the id check passes; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mTaskPushReceiver, intentFilter);
        requestTaskDetail();
    }

    /**
     * Confirmation and start pushes reload the detail for the current task id. Completion closes
     * the screen without checking which task completed. Complaint pushes reload only for the task
     * on screen.
     */
    private BroadcastReceiver mTaskPushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("tech_apply_confirmed")
                    || action.equals("tech_task_begin")) {
                requestTaskDetail();
            } else if(action.equals("task_complete")) {
                finish();
            } else if(action.equals("tech_complaint_unfinish_by_shop")) {
                String tid = intent.getStringExtra("task_id");
                // The reload happens only if the pushed id equals the loaded task's id. While
                // mTaskInfo is still null, for example before the first response, the push is
                // ignored.
                if(!TextUtils.isEmpty(tid) && mTaskInfo != null && tid.equals(mTaskInfo.taskId)) {
                    requestTaskDetail();
                }
            }
        }
    };

    private boolean mShowApply = true;

    /**
     * Rows are appended in this order: car type, technician type, repair items, finish time;
     * updateView only changes their contents.
     */
    private void setupViews() {
        mShopInfoHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskDetailActivity.this, ShopProfileActivity.class);
                // callShopMsg carries the reason why calling the shop is refused, or an empty
                // string when updateView set none.
                intent.putExtra("shopinfo", mTaskInfo.pubShopInfo);
                intent.putExtra("callshop", callShopMsg);
                startActivity(intent);
            }
        });
        mCarTypeItemView = new OrderInfoItemView(this);
        mCarTypeItemView.setTitle(getString(R.string.car_type));
        mOrderInfoContainer.appendView(mCarTypeItemView);

        mTechTypeItemView = new OrderInfoItemView(this);
        mTechTypeItemView.setTitle(getString(R.string.tech_type));
        mOrderInfoContainer.appendView(mTechTypeItemView);

        mRepaireItemView = new RepaireItemView(this);
        mRepaireItemView.setTitle(getString(R.string.repaire_item));
        mOrderInfoContainer.appendView(mRepaireItemView);

        mFinishTimeItemView = new OrderInfoItemView(this);
        mFinishTimeItemView.setTitle(getString(R.string.finish_time));
        mOrderInfoContainer.appendView(mFinishTimeItemView);
    }

    /**
     * Called from onCreate, the push receiver and onActivityResult. The result goes to
     * mTaskDetailListener, and other failures go to the default error listener.
     */
    private void requestTaskDetail() {
        showCommonProgressDialog(getString(R.string.loading));
        ServerAPIManager.getInstance().getTechTaskDetail(mTargetTaskId, mLongtitude, mLatitude, mTaskDetailListener, getDefaultErrorListener());
    }

    /**
     * A null task closes the screen. Otherwise every list is cleared before refilling, so repeated
     * reloads do not duplicate rows or images.
     */
    private void updateView() {
        if(mTaskInfo == null) {
            invalidTaskInfo();
        } else {
            mShopInfoHeaderView.updateInfo(mTaskInfo.pubShopInfo);

            // the call button is only offered in status 3 or 4
            if(mTaskInfo.proceeStatus == Task.TASK_STATUS_CONFIRM_TECH
                    || mTaskInfo.proceeStatus == Task.TASK_STATUS_TASK_BEGIN) {
                mShopInfoHeaderView.showCallButton();
                // The checks run in order. A different skill category rejects the call first;
                // otherwise a user level below the required level rejects it. For example,
                // required level 3 against user level 2 is rejected. Matching both leaves
                // callShopMsg untouched.
                int requireSkill = mTaskInfo.skillCatId;
                if(requireSkill != mCurrentLoginUser.techSkillCatId) {
                    mShopInfoHeaderView.setCallRejectReason("工种不匹配, 不能拨打店主电话");
                    callShopMsg = "工种不匹配, 不能拨打店主电话";
                } else {
                    int requireLevel = mTaskInfo.skillLevelCatId;
                    if(mCurrentLoginUser.techLevel < requireLevel) {
                        mShopInfoHeaderView.setCallRejectReason("认证级别不够,无法拨打店主电话");
                        callShopMsg = "认证级别不够,无法拨打店主电话";
                    }
                }
            }

            mCarTypeItemView.setContent(mTaskInfo.cartypeName);
            // Technician text is the level name, the skill name and a fixed suffix joined without
            // separators.
            mTechTypeItemView.setContent(mTaskInfo.skillLevelName + mTaskInfo.skillName + "技师");

            mRepaireItemView.removeAllItems();
            List<RepaireProjectList.RepaireProject> repaireProjects = mTaskInfo.repaireProjects;
            for(RepaireProjectList.RepaireProject project : repaireProjects) {
                // Each project becomes "proName-scopeDesc" followed directly by the task's skill
                // name.
                mRepaireItemView.addRepaireItem(project.proName + "-" + project.getScopeDesc() + mTaskInfo.skillName);
            }

            // endTime is in seconds. Multiplying by 1000L makes the product a long, whereas an int
            // product would overflow for any value above 2147483 seconds.
            mFinishTimeItemView.setContent(mFormatter.format(new Date(mTaskInfo.endTime * 1000L)));

            mPublishTimeView.setText(TimeUtils.formatChatTime(mTaskInfo.pubTime));
            mPriceView.setText(GlobalConstants.RMB_PREFIX + mTaskInfo.money);
            mAddressView.setText(mTaskInfo.shopAddress);
            mDistanceView.setText(mTaskInfo.shopDistance);
            // Rebound on each update; the listener reads mTaskInfo when clicked, so the map opens
            // with the most recently loaded coordinates and address.
            mAddressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TaskDetailActivity.this, ShopAddrMapActivity.class);
                    intent.putExtra("latlng",
                            new LatLng(mTaskInfo.latitude, mTaskInfo.longitude));
                    intent.putExtra("address", mTaskInfo.shopAddress);
                    startActivity(intent);
                }
            });

            mOrderImageContainer.removeAllViews();
            List<String> brokenImages = mTaskInfo.brokenPhotos;
            for(String imageUrl : brokenImages) {
                mOrderImageContainer.addImage(imageUrl);
            }

            // The finish-image section is made visible only when images exist. With none, its
            // visibility is left as it was.
            if(mTaskInfo.hasFinishImages()) {
                mFinishImageLayout.setVisibility(View.VISIBLE);
                mFinishImageContainer.removeAllViews();
                List<String> finishImages = mTaskInfo.finishTaskImages;
                for(String imageUrl : finishImages) {
                    mFinishImageContainer.addImage(imageUrl);
                }
            }

            // Button state follows the status. A published task shows a disabled waiting label if
            // already applied, otherwise the apply action. A tech-confirmed task offers a start
            // reminder. A started task offers a finish reminder once finish images exist,
            // otherwise adding them. A complaint shows a disabled label. Any other status hides
            // the button.
            if(mTaskInfo.proceeStatus == Task.TASK_STATUS_PUBLISHED) {
                if(mTaskInfo.hasApplied()) {
                    mApplayButton.setEnabled(false);
                    mApplayButton.setText("等待店主确认");
                    // The right title label is set only in this state, which is also the only
                    // state onRightButtonClick acts on; every other branch below clears it, except
                    // the fallback.
                    setTitleRight("取消申请");
                } else {
                    setTitleRight("");
                    mApplayButton.setEnabled(true);
                    mApplayButton.setText(getString(R.string.apply_order));
                    // setOnClickListener replaces the previous listener, so only the action for
                    // the latest status runs.
                    mApplayButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            applyTask();
                        }
                    });
                }
            } else if(mTaskInfo.proceeStatus == Task.TASK_STATUS_CONFIRM_TECH) {
                setTitleRight("");
                mApplayButton.setEnabled(true);
                mApplayButton.setText("提醒店主开始任务");
                mApplayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reminders never disable the button and do not set mRequestType; this
                        // only keeps it clickable.
                        mApplayButton.setClickable(true);
                        remindShopToBegin();
                    }
                });
            } else if(mTaskInfo.proceeStatus == Task.TASK_STATUS_TASK_BEGIN) {
                setTitleRight("");
                if(mTaskInfo.hasFinishImages()) {
                    mApplayButton.setEnabled(true);
                    mApplayButton.setText("提醒店主结束任务");
                    mApplayButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mApplayButton.setClickable(true);
                            remindShopToFinish();
                        }
                    });
                } else {
                    //add finish images
                    mApplayButton.setEnabled(true);
                    mApplayButton.setText("添加完工照片");
                    mApplayButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(TaskDetailActivity.this, AddTaskFinishImageActivity.class);
                            intent.putExtra("task_id", mTaskInfo.taskId);
                            // The task id comes from the loaded task; a RESULT_OK return triggers
                            // a reload in onActivityResult.
                            startActivityForResult(intent, REQUEST_CODE_ADD_FINISH_IMAGE);
                        }
                    });
                }
            } else if(mTaskInfo.proceeStatus == Task.TASK_STATUS_COMPLAINT) {
                setTitleRight("");
                mApplayButton.setEnabled(false);
                mApplayButton.setText("投诉处理中");
            } else {
                mApplayButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared exit for a null detail and a detail business error: it shows a message and then
     * closes the activity.
     */
    private void invalidTaskInfo() {
        UIUtils.showMsg(this, "任务信息已失效");
        finish();
    }

    /**
     * The gates run in order: certification status, then an equal skill category, then a user
     * level at least the required one. For example, required level 2 with user level 3 passes.
     * Only when all three pass is the request sent.
     */
    public void applyTask() {
        if(mCurrentLoginUser.techCertified != UserInfo.CERTIFIED_STATUS_SUCCESS) {
            UIUtils.showMsg(this, "您还未通过技师认证,请先认证");
        } else {
            int requireSkill = mTaskInfo.skillCatId;
            if(requireSkill != mCurrentLoginUser.techSkillCatId) {
                UIUtils.showMsg(this, "工种不匹配,无法抢该任务");
            } else {
                int requireLevel = mTaskInfo.skillLevelCatId;
                if(mCurrentLoginUser.techLevel < requireLevel) {
                    UIUtils.showMsg(this, "认证级别不够,无法抢该任务");
                } else {
                    // Disabling clicks blocks double submission; a business error or
                    // onRequestError turns it back on.
                    mApplayButton.setClickable(false);
                    mRequestType = REQUEST_TYPE_APPLYTASK;
                    showCommonProgressDialog("正在提交申请");
                    ServerAPIManager.getInstance().techApplyTask(
                            GlobalContext.getInstance().getLoginUid(),
                            GlobalContext.getInstance().getToken(),
                            mTargetTaskId, mLongtitude, mLatitude, mApplyListener, getDefaultErrorListener());
                }
            }
        }
    }

    @Override
    protected void onRightButtonClick() {
        // Acts only when the task is published and already applied, which matches the state in
        // which updateView shows the right label. Confirming the dialog sends the cancel request.
        if(mTaskInfo.proceeStatus == Task.TASK_STATUS_PUBLISHED && mTaskInfo.hasApplied()) {
            //以前申请过 点击取消
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("是否要取消任务申请?").setPositiveButton("是",
                    new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestCancelApply();
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
            AlertDialog dlg = builder.create();
            dlg.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the finish-image screen reloads; other results and request
        // codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADD_FINISH_IMAGE) {
                requestTaskDetail();
            }
        }
    }

    private void remindShopToBegin() {
        showCommonProgressDialog("发送中");
        // Both reminders use the loaded task's id rather than mTargetTaskId.
        ServerAPIManager.getInstance().remindShopBeginTask(mTaskInfo.taskId, mRemindStartListener, getDefaultErrorListener());
    }

    private void remindShopToFinish() {
        showCommonProgressDialog("发送中");
        ServerAPIManager.getInstance().remindShopFinishTask(mTaskInfo.taskId, mRemindCompleteListener, getDefaultErrorListener());
    }

    private void requestCancelApply() {
        showCommonProgressDialog("取消申请该任务");
        // uid and token come from mCurrentLoginUser here, while applyTask reads them from
        // GlobalContext.
        ServerAPIManager.getInstance().cancelApplyTask(mCurrentLoginUser.uid, mCurrentLoginUser.token, mTaskInfo.taskId, cancelApplyListener, getDefaultErrorListener());

    }

    /**
     * On success the response replaces mTaskInfo and the whole screen is redrawn. On a business
     * error the screen closes through invalidTaskInfo.
     */
    private ErepaireListener<Task> mTaskDetailListener = new ErepaireListener<Task>(Task.class) {

        @Override
        public void onSuccess(Task result) {
            dismissCommonProgressDialog();
            mTaskInfo = result;
            updateView();
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            invalidTaskInfo();
        }
    };

    /**
     * Written by updateView only when the call is rejected and never cleared there, so a reason
     * set by an earlier load stays for later loads.
     */
    private String callShopMsg = "";

    private ErepaireListener<NetResult> mApplyListener = new ErepaireListener<NetResult>(NetResult.class) {

        @Override
        public void onSuccess(NetResult result) {
            // Clearing the request type first means a later generic error will not touch the
            // button. After success the screen broadcasts "apply_task_to_tech" and closes.
            mRequestType = REQUEST_TYPE_NONE;
            dismissCommonProgressDialog();
            mApplayButton.setText("等待店主确认");
            UIUtils.showMsg(TaskDetailActivity.this, "申请提交成功，等待店主确认");

            Intent intent = new Intent("apply_task_to_tech");
            LocalBroadcastManager.getInstance(TaskDetailActivity.this).sendBroadcast(intent);

            finish();
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            mRequestType = REQUEST_TYPE_NONE;
            dismissCommonProgressDialog();
            UIUtils.showMsg(TaskDetailActivity.this, errMsg);
            mApplayButton.setClickable(true);
        }
    };

    @Override
    protected void onRequestError(String errorMsg) {
        super.onRequestError(errorMsg);
        // Only a failed apply re-enables the button, because the other requests never disabled it.
        if(mRequestType == REQUEST_TYPE_APPLYTASK) {
            mApplayButton.setClickable(true);
            mRequestType = REQUEST_TYPE_NONE;
        }
    }

    /**
     * Both reminder listeners only dismiss the dialog and show a message; they do not change any
     * task state.
     */
    private ErepaireListener<NetResult> mRemindStartListener = new ErepaireListener<NetResult>(NetResult.class) {

        @Override
        public void onSuccess(NetResult result) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(TaskDetailActivity.this, "开始提醒已经传达给店主");
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(TaskDetailActivity.this, errMsg);
        }
    };

    private ErepaireListener<NetResult> mRemindCompleteListener = new ErepaireListener<NetResult>(NetResult.class) {

        @Override
        public void onSuccess(NetResult result) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(TaskDetailActivity.this, "结束提醒已经传达给店主");
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(TaskDetailActivity.this, errMsg);
        }
    };

    private ErepaireListener<NetResult> cancelApplyListener = new ErepaireListener<NetResult>(NetResult.class) {
        @Override
        public void onSuccess(NetResult result) {
            dismissCommonProgressDialog();
            // A delivered response can still report failure, so result.isSuccess decides between
            // closing the screen and showing a retry message.
            if(result.isSuccess()) {
                UIUtils.showMsg(TaskDetailActivity.this, "取消成功");
                // Resets the title with an empty right label before broadcasting "cancel_apply"
                // and closing.
                setTitle(getResources().getDrawable(R.drawable.title_back), getString(R.string.task_detail), "");

                Intent intent = new Intent("cancel_apply");
                LocalBroadcastManager.getInstance(TaskDetailActivity.this).sendBroadcast(intent);

                finish();
            } else {
                UIUtils.showMsg(TaskDetailActivity.this, "取消失败，请稍后重试");
            }
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(TaskDetailActivity.this, errMsg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver stops getting pushes once the
        // activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mTaskPushReceiver);
    }
}
