/*
 * Shows one shop-side repair task. It reads a task id from the launching intent, asks the server
 * for the task, and fills a fixed set of rows: setupView builds them once, and updateView fills
 * them from the returned Task. The task's process status decides which banner, progress bar,
 * title-right action, add-fee button and operation button appear. The operation button, the
 * title-right button and several screens started for a result move the task on (pay and begin,
 * complete, add fee, cancel, complain). Their results patch mTaskInfo in place, re-open this
 * screen or finish it, and send local broadcasts so other receivers can refresh.
 */
package com.solvemex.erepair.activity.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.BaseActivity;
import com.solvemex.erepair.activity.CancelOrderActivity;
import com.solvemex.erepair.activity.ComplaintDetailActivity;
import com.solvemex.erepair.activity.ComplaintTechActivity;
import com.solvemex.erepair.activity.ImageListActivity;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.ComplaintResult;
import com.solvemex.erepair.model.OrderPayInfo;
import com.solvemex.erepair.model.RepaireProjectList;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.model.TechInfo;
import com.solvemex.erepair.utils.TimeUtils;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.IconAndTextItemView;
import com.solvemex.erepair.view.OrderInfoItemView;
import com.solvemex.erepair.view.RepaireItemView;
import com.solvemex.erepair.view.TechInfoHeaderView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShopTaskDetailActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the returning screen
     * apart by these values, so each must stay distinct.
     */
    public static final int REQUEST_CODE_ADD_MONEY = 201;

    public static final int REQUEST_CODE_CANCEL_ORDER = 202;

    public static final int REQUEST_CODE_TASK_BEGIN = 203;

    public static final int REQUEST_CODE_COMPLAINT_TECH = 204;

    /**
     * The injected views are bound by ButterKnife.inject in onCreate and are null before that
     * call.
     */
    @InjectView(R.id.order_status)
    TextView mTaskStatusView;

    @InjectView(R.id.finish_time_layout)
    View mFinishTimeLayout;

    @InjectView(R.id.finish_time_text)
    TextView mFinishTimeTextView;

    @InjectView(R.id.finish_time_progress)
    ProgressBar mFinishTimeProgressBar;

    @InjectView(R.id.tech_info)
    TechInfoHeaderView mTechInfoHeader;

    @InjectView(R.id.task_info_container)
    VerticalContainer mTaskInfoContainer;

    @InjectView(R.id.task_info_container2)
    VerticalContainer mTaskInfoTextContainer;

    @InjectView(R.id.add_pay)
    TextView mAddMoneyButton;

    @InjectView(R.id.oper_button)
    Button mOperButton;

    /**
     * The rows below are created in setupView and only filled with data in updateView, so
     * setupView must run before the first updateView.
     */
    private OrderInfoItemView mBrokenImageItemView;

    private TextView mTaskCreateTimeItemView;

    private TextView mTaskPrepayTimeItemView;

    private TextView mTaskCloseTimeItemView;

    private OrderInfoItemView mCarTypeItemView;

    private OrderInfoItemView mTechTypeItemView;

    private RepaireItemView mRepaireItemView;

    private OrderInfoItemView mFinishTimeItemView;

    private OrderInfoItemView mFinishImageItemView;

    private OrderInfoItemView mTotalFeeItemView;

    private TextView mTaskNumberItemView;

    /**
     * Last task loaded from the server. It is null until the first successful load, and the
     * pay-info path and activity results patch it in place, so screens started later receive the
     * patched copy.
     */
    private Task mTaskInfo;

    /**
     * Id taken from the task_id extra; the server requests and the re-launch intents use it.
     */
    private String mTaskId;

    /**
     * Read from the show_taskstatus extra, default true; when false, the banner for a published
     * task stays hidden.
     */
    private boolean mIsShowTaskStatus = true;

    /**
     * Read from the show_addmoney extra, default true; when false, it overrides updateView and
     * hides the add-fee button in every status.
     */
    private boolean mIsShowAddMoney = true;

    /**
     * Formats server times for display; the pattern "aa hh" gives a 12-hour clock with an AM/PM
     * marker in the default locale.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd aa hh:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_task_detail);
        // Views must be bound after setContentView, because the injector looks them up in the
        // content that was just set.
        ButterKnife.inject(this);
        setTitleHasBack(getString(R.string.task_detail));
        // An intent without a task id closes the screen at once, skipping view setup and the
        // network load.
        if( !handleIntent(getIntent()) ){
            finish();
        }else{
            setupView();
            requestTaskInfo();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent triggers a reload only when it carries a task id; otherwise the previous
        // mTaskId and flags stay. setupView is not repeated because the rows already exist and
        // updateView refills them.
        if( handleIntent(intent) ){
            requestTaskInfo();
        }
        // Stored so that later getIntent calls see the latest intent, even when it was rejected.
        setIntent(intent);
    }

    /**
     * Returns false and shows a message when task_id is missing or empty. The two display flags
     * are read only for a valid intent, so a rejected one leaves the current flags untouched.
     */
    private boolean handleIntent(Intent intent){
        boolean isValid = true;
        String taskId = intent.getStringExtra("task_id");
        if( TextUtils.isEmpty(taskId) ){
            UIUtils.showMsg(this,"数据不合法");
            isValid = false;
        }else{
            mTaskId = taskId;
            mIsShowTaskStatus = intent.getBooleanExtra("show_taskstatus", true);
            mIsShowAddMoney = intent.getBooleanExtra("show_addmoney", true);
        }
        return isValid;
    }

    /**
     * Builds the two row containers in a fixed order. The first gets a titled header, then car
     * type, tech type, repair items, finish time, broken photos, finish photos and total fee. The
     * second gets task number, create, prepay and close time lines, with dividers turned off.
     */
    private void setupView(){
        // updateView sets the progress as a percentage, so the bar's range is 0 to 100.
        mFinishTimeProgressBar.setMax(100);

        IconAndTextItemView containerTitleItem = new IconAndTextItemView(this, false);
        containerTitleItem.setIconResourse(R.drawable.task_info_title);
        containerTitleItem.setTitle(R.string.task_detail);
        containerTitleItem.disableClick();
        mTaskInfoContainer.appendView(containerTitleItem);

        mCarTypeItemView = new OrderInfoItemView(this);
        mCarTypeItemView.setTitle(getString(R.string.car_type));
        mTaskInfoContainer.appendView(mCarTypeItemView);

        mTechTypeItemView = new OrderInfoItemView(this);
        mTechTypeItemView.setTitle(getString(R.string.tech_type));
        mTaskInfoContainer.appendView(mTechTypeItemView);

        mRepaireItemView = new RepaireItemView(this);
        mRepaireItemView.setTitle(getString(R.string.repaire_item));
        mTaskInfoContainer.appendView(mRepaireItemView);

        mFinishTimeItemView = new OrderInfoItemView(this);
        mFinishTimeItemView.setTitle(getString(R.string.finish_time));
        mTaskInfoContainer.appendView(mFinishTimeItemView);

        mBrokenImageItemView = new OrderInfoItemView(this);
        mBrokenImageItemView.setTitle(getString(R.string.broken_photo));
        mBrokenImageItemView.setImage(getResources().getDrawable(R.drawable.image_flag));
        mBrokenImageItemView.setBackgroundResource(R.drawable.common_item_bg);
        mTaskInfoContainer.appendView(mBrokenImageItemView);

        mFinishImageItemView = new OrderInfoItemView(this);
        mFinishImageItemView.setTitle(getString(R.string.finish_photo));
        mFinishImageItemView.setImage(getResources().getDrawable(R.drawable.image_flag));
        mFinishImageItemView.setBackgroundResource(R.drawable.common_item_bg);
        mTaskInfoContainer.appendView(mFinishImageItemView);


        mTotalFeeItemView = new OrderInfoItemView(this);
        mTotalFeeItemView.setTitle(getString(R.string.total_fee));
        mTotalFeeItemView.setContentColor(getResources().getColor(R.color.global_orange_text_color));
        mTaskInfoContainer.appendView(mTotalFeeItemView);

        mTaskInfoTextContainer.setShowDivider(false);

        mTaskNumberItemView = generateTextView();
        mTaskInfoTextContainer.appendView(mTaskNumberItemView);

        mTaskCreateTimeItemView = generateTextView();
        mTaskInfoTextContainer.appendView(mTaskCreateTimeItemView);

        mTaskPrepayTimeItemView = generateTextView();
        mTaskInfoTextContainer.appendView(mTaskPrepayTimeItemView);

        mTaskCloseTimeItemView = generateTextView();
        mTaskInfoTextContainer.appendView(mTaskCloseTimeItemView);

        mOperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label doubles as its state. updateView sets it to the begin or
                // finish string, and this click compares the text against those same resources.
                // Any other label, such as the complaint text, does nothing.
                String text = mOperButton.getText().toString();
                if( getString(R.string.task_begin).equals(text) ){
                    //Begin
                    requestPayInfo();
                }else if(getString(R.string.task_finish).equals(text)){
                    //Finish
                    AlertDialog.Builder builder = new AlertDialog.Builder(ShopTaskDetailActivity.this);
                    // Completing asks for confirmation first: only the positive button sends the
                    // complete request, and the negative one just closes the dialog.
                    builder.setTitle("任务完成")
                            .setMessage("确认任务已经完成?")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    requestOrderComplete();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            }
        });
    }

    /**
     * Makes one gray info line for the second container. The size is read with
     * getDimensionPixelSize, which already converts to pixels, and applied with COMPLEX_UNIT_PX so
     * it is not scaled a second time. Padding is 10dp left, 5dp top, 5dp right and 10dp bottom.
     */
    private TextView generateTextView(){
        TextView textView = new TextView(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_small));
        textView.setTextColor(getResources().getColor(R.color.global_gray_text_color));
        textView.setPadding(UIUtils.dpToPx(this, 10), UIUtils.dpToPx(this, 5), UIUtils.dpToPx(this, 5), UIUtils.dpToPx(this, 10));
        return textView;
    }

    /**
     * Shows the loading dialog before the call; mTaskInfoListener dismisses it on success or on a
     * business error, and other failures go to the base class's default error listener.
     */
    private void requestTaskInfo(){
        showCommonProgressDialog(getString(R.string.loading));
        ServerAPIManager.getInstance().getShopTaskDetail(mTaskId, mTaskInfoListener, getDefaultErrorListener());
    }

    /**
     * Does nothing while mTaskInfo is null. Otherwise it maps the process status onto the views.
     * It can run more than once on the same rows, so the repair list is cleared before items are
     * added.
     */
    private void updateView(){
        if( mTaskInfo != null ){
            // For a published task, the banner either links to the list of applying technicians
            // or, when none have applied, shows how long the task has been out.
            if( mTaskInfo.proceeStatus == Task.TASK_STATUS_PUBLISHED ){
                if( mIsShowTaskStatus ){
                    mTaskStatusView.setVisibility(View.VISIBLE);
                    if( mTaskInfo.applyNumber > 0 ){
                        mTaskStatusView.setText("已经有" + mTaskInfo.applyNumber + "位技师接单" + ", 点击查看");
                        mTaskStatusView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ShopTaskDetailActivity.this, TaskApplyListActivity.class);
                                intent.putExtra("taskinfo", mTaskInfo);
                                startActivity(intent);
                            }
                        });
                    }else{
                        // Elapsed time is the whole window minus what remains: pubTime 1000,
                        // endTime 8200 and toEndSeconds 3600 give 7200 - 3600 = 3600 seconds.
                        long passSeconds = mTaskInfo.endTime - mTaskInfo.pubTime - mTaskInfo.toEndSeconds;
                        mTaskStatusView.setText("已发布" + TimeUtils.convertSecondsToCN(passSeconds) + ", 等待技师接单~");
                        mTaskStatusView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ShopTaskDetailActivity.this, WaitForResponseActivity.class);
                                intent.putExtra("taskinfo", mTaskInfo);
                                intent.putExtra("detail_enter", false);
                                startActivity(intent);
                            }
                        });
                    }
                }else{
                    mTaskStatusView.setVisibility(View.GONE);
                }
            }else if( mTaskInfo.proceeStatus == Task.TASK_STATUS_CONFIRM_TECH || mTaskInfo.proceeStatus == Task.TASK_STATUS_TASK_BEGIN ){
                // Once a technician is confirmed or work has begun, the bar shows how much of the
                // window from publishing to hand-over has been used.
                mFinishTimeLayout.setVisibility(View.VISIBLE);
                String timeCn = TimeUtils.convertSecondsToCN(mTaskInfo.toEndSeconds);
                mFinishTimeTextView.setText("距离交车时间: " + timeCn);
                // Computed in double so the ratio is not truncated to zero by integer division: a
                // total of 7200 and 1800 remaining give 5400 used and progress 75.
                double totalSeconds = mTaskInfo.endTime - mTaskInfo.pubTime;
                double usedSeconds = totalSeconds - mTaskInfo.toEndSeconds;
                mFinishTimeProgressBar.setProgress((int) ((usedSeconds / totalSeconds) * 100));
            }else{
                mFinishTimeLayout.setVisibility(View.GONE);
            }
            // The title-right label matches the branches in onRightButtonClick: cancel for
            // published or confirmed tasks, complaint for begun or complained tasks, and a blank
            // label otherwise.
            if( mTaskInfo.proceeStatus == Task.TASK_STATUS_PUBLISHED || mTaskInfo.proceeStatus == Task.TASK_STATUS_CONFIRM_TECH ){
                setTitleRight("取消任务");
            }else if( mTaskInfo.proceeStatus == Task.TASK_STATUS_TASK_BEGIN || mTaskInfo.proceeStatus == Task.TASK_STATUS_COMPLAINT ){
                setTitleRight("投诉");
            }else{
                setTitleRight("");
            }
            TechInfo confirmTech = mTaskInfo.confirmTech;
            // The technician header appears only when the confirmed technician has a non-empty
            // uid; for closed or complained tasks it is shown without the call button.
            if( confirmTech != null && !TextUtils.isEmpty(confirmTech.uid)){
                mTechInfoHeader.setVisibility(View.VISIBLE);
                mTechInfoHeader.updateInfo(confirmTech);
                if( mTaskInfo.proceeStatus == Task.TASK_STATUS_CLOSE || mTaskInfo.proceeStatus == Task.TASK_STATUS_COMPLAINT ){
                    mTechInfoHeader.hiddenCallButton();
                }
            }
            mCarTypeItemView.setContent(mTaskInfo.cartypeName);
            mTechTypeItemView.setContent(mTaskInfo.skillName + " " + mTaskInfo.skillLevelName);
            // Cleared first so that a reload does not append the projects a second time.
            mRepaireItemView.removeAllItems();
            List<RepaireProjectList.RepaireProject> repaireProjects = mTaskInfo.repaireProjects;
            for(RepaireProjectList.RepaireProject project : repaireProjects){
                // Each line joins the project name, a dash, the scope text and the skill name,
                // with no separator before the skill name.
                mRepaireItemView.addRepaireItem(project.proName + "-" + project.getScopeDesc() + mTaskInfo.skillName );
            }
            // Server times are in seconds. Multiplying by 1000L converts them to the milliseconds
            // Date expects and keeps the product in long arithmetic.
            mFinishTimeItemView.setContent(mFormatter.format(new Date(mTaskInfo.endTime * 1000L)));
            mBrokenImageItemView.setContent(mTaskInfo.brokenPhotos.size() + "张");
            // Only with at least one broken photo does the row show the first image and open the
            // full list on click. With none, it keeps the flag image set in setupView and shows a
            // count of 0.
            if( mTaskInfo.getBrokenPhotos().size() > 0 ){
                mBrokenImageItemView.setImage(mTaskInfo.brokenPhotos.get(0));

                mBrokenImageItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShopTaskDetailActivity.this, ImageListActivity.class);
                        intent.putExtra("title",getString(R.string.broken_photo));
                        intent.putStringArrayListExtra("images", (ArrayList<String>) mTaskInfo.getBrokenPhotos());
                        startActivity(intent);
                    }
                });
            }

            // With no finish images, the row shows a fixed placeholder text instead of a count,
            // and the click handler is not set.
            if( mTaskInfo.hasFinishImages() ){
                mFinishImageItemView.setContent(mTaskInfo.finishTaskImages.size() + "张");
                mFinishImageItemView.setImage(mTaskInfo.finishTaskImages.get(0));
                mFinishImageItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShopTaskDetailActivity.this, ImageListActivity.class);
                        intent.putExtra("title",getString(R.string.finish_photo));
                        intent.putStringArrayListExtra("images", (ArrayList <String>) mTaskInfo.finishTaskImages);
                        startActivity(intent);
                    }
                });
            }else{
                mFinishImageItemView.setContent("暂无");
            }

            // The total fee is the money string with the currency prefix; onActivityResult
            // rewrites this row after a fee change.
            mTotalFeeItemView.setContent(GlobalConstants.RMB_PREFIX + mTaskInfo.money);
            mTaskNumberItemView.setText(getString(R.string.task_number, mTaskInfo.taskNo));
            mTaskCreateTimeItemView.setText(getString(R.string.create_time, mFormatter.format(new Date(mTaskInfo.pubTime * 1000L)) ));
            // The prepay and close time lines appear only when their timestamps are positive; a
            // zero or negative time hides the line.
            if( mTaskInfo.prepayTime > 0 ){
                mTaskPrepayTimeItemView.setVisibility(View.VISIBLE);
                mTaskPrepayTimeItemView.setText(getString(R.string.prepay_time, mFormatter.format(new Date(mTaskInfo.prepayTime * 1000L)) ));
            }else{
                mTaskPrepayTimeItemView.setVisibility(View.GONE);
            }
            if( mTaskInfo.closeTime > 0 ){
                mTaskCloseTimeItemView.setVisibility(View.VISIBLE);
                mTaskCloseTimeItemView.setText(getString(R.string.task_close_time, mFormatter.format(new Date(mTaskInfo.closeTime * 1000L)) ));
            }else{
                mTaskCloseTimeItemView.setVisibility(View.GONE);
            }
            // The add-fee button is offered only while the task is published or has a confirmed
            // technician; an existing extra fee is shown as "+N" on a different background.
            if( mTaskInfo.proceeStatus == Task.TASK_STATUS_PUBLISHED || mTaskInfo.proceeStatus == Task.TASK_STATUS_CONFIRM_TECH ){
                mAddMoneyButton.setVisibility(View.VISIBLE);
                mAddMoneyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShopTaskDetailActivity.this, AddTaskFeeActivity.class);
                        intent.putExtra("taskId", mTaskInfo.taskId);
                        intent.putExtra("taskNo", mTaskInfo.taskNo);
                        intent.putExtra("fee", String.valueOf(mTaskInfo.addMoney));
                        // The current extra fee is passed as a string, and the result comes back
                        // under REQUEST_CODE_ADD_MONEY.
                        startActivityForResult(intent, REQUEST_CODE_ADD_MONEY);
                    }
                });
                if( mTaskInfo.addMoney > 0 ){
                    mAddMoneyButton.setText("+" + String.valueOf(mTaskInfo.addMoney));
                    mAddMoneyButton.setBackgroundResource(R.drawable.add_money_back);
                }else{
                    mAddMoneyButton.setBackgroundResource(R.drawable.add_pay);
                }
            }else{
                mAddMoneyButton.setVisibility(View.GONE);
            }
            // Checked after the status branch so that the flag from the intent wins over it.
            if( !mIsShowAddMoney ){
                mAddMoneyButton.setVisibility(View.GONE);
            }
            // The labels set here drive the click dispatch in setupView; the complaint state
            // disables the button instead.
            if( mTaskInfo.proceeStatus == Task.TASK_STATUS_CONFIRM_TECH ){
                mOperButton.setVisibility(View.VISIBLE);
                mOperButton.setText(getString(R.string.task_begin));
            }else if( mTaskInfo.proceeStatus == Task.TASK_STATUS_TASK_BEGIN ){
                mOperButton.setVisibility(View.VISIBLE);
                mOperButton.setText(getString(R.string.task_finish));
            }else if( mTaskInfo.proceeStatus == Task.TASK_STATUS_COMPLAINT ){
                mOperButton.setVisibility(View.VISIBLE);
                mOperButton.setText("投诉处理中");
                mOperButton.setEnabled(false);
            }else{
                mOperButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * First step of beginning work: fetch the current pay amounts for the loaded task, after which
     * mPayInfoListener opens the pay screen. Needs mTaskInfo to be loaded.
     */
    private void requestPayInfo(){
        showCommonProgressDialog(getString(R.string.loading));
        ServerAPIManager.getInstance().getOrderPayInfo(mTaskInfo.taskId, mTaskInfo.taskNo, mPayInfoListener, getDefaultErrorListener());
    }

    private void requestOrderStart(){
        showCommonProgressDialog(getString(R.string.loading));
        ServerAPIManager.getInstance().orderStart(mCurrentLoginUser.uid, mCurrentLoginUser.token, mTaskId, mOrderStartListener, getDefaultErrorListener());
    }

    /**
     * Sends the logged-in user's uid and token with the task id and task number;
     * mOrderCompleteListener handles the reply.
     */
    private void requestOrderComplete(){
        showCommonProgressDialog(getString(R.string.loading));
        ServerAPIManager.getInstance().orderComplete(mCurrentLoginUser.uid, mCurrentLoginUser.token, mTaskId, mTaskInfo.taskNo, mOrderCompleteListener,
                getDefaultErrorListener());
    }

    /**
     * Stores the loaded task and refreshes all views. A business error only shows the server's
     * message and leaves the previous task in place.
     */
    private ErepaireListener<Task> mTaskInfoListener = new ErepaireListener<Task>(Task.class) {
        @Override
        public void onSuccess(Task regex) {
            dismissCommonProgressDialog();
            mTaskInfo = regex;
            updateView();
        }

        @Override
        public void onBusinessError(String code, String message) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(ShopTaskDetailActivity.this, message);
        }
    };

    /**
     * Copies the server's amounts into mTaskInfo before it goes into the pay screen's intent, so
     * that screen sees current totals; its result returns as REQUEST_CODE_TASK_BEGIN.
     */
    private ErepaireListener<OrderPayInfo> mPayInfoListener = new ErepaireListener<OrderPayInfo>(OrderPayInfo.class) {
        @Override
        public void onSuccess(OrderPayInfo regex) {
            dismissCommonProgressDialog();
            // money is kept as a string, and onActivityResult later parses it as an int.
            mTaskInfo.money = String.valueOf(regex.totalMoney);
            mTaskInfo.addMoney = regex.addMoney;
            mTaskInfo.prePayMoney = regex.prepayMoney;
            mTaskInfo.finishPayMoney = regex.toPayMoney;
            Intent intent = new Intent(ShopTaskDetailActivity.this, OrderPayActivity.class);
            intent.putExtra("taskinfo", mTaskInfo);
            startActivityForResult(intent, REQUEST_CODE_TASK_BEGIN);
        }

        @Override
        public void onBusinessError(String code, String message) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(ShopTaskDetailActivity.this, message);
        }
    };

    private ErepaireListener<NetResult> mOrderStartListener = new ErepaireListener<NetResult>(NetResult.class){
        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(ShopTaskDetailActivity.this, errMsg);
        }

        @Override
        public void onSuccess(NetResult netResult) {
            dismissCommonProgressDialog();
            mTaskInfo.proceeStatus = Task.TASK_STATUS_TASK_BEGIN;
            Intent intent = new Intent(ShopTaskDetailActivity.this, ShopTaskDetailActivity.class);
            intent.putExtra("task_id", mTaskId);
            startActivity(intent);
        }
    };

    /**
     * On completion, receivers registered for the local broadcast "shop_task_complete" are
     * notified, then the screen moves on to rating the technician and closes.
     */
    private ErepaireListener<OrderPayInfo> mOrderCompleteListener = new ErepaireListener<OrderPayInfo>(OrderPayInfo.class) {
        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(ShopTaskDetailActivity.this, errMsg);
        }

        @Override
        public void onSuccess(OrderPayInfo orderPayInfo) {
            dismissCommonProgressDialog();
            Intent broadcastIntent = new Intent("shop_task_complete");
            LocalBroadcastManager.getInstance(ShopTaskDetailActivity.this).sendBroadcast(broadcastIntent);
            gotoAppraiseTech();
        }
    };


    /**
     * Serves the direct cancel in onRightButtonClick. On success it notifies local receivers with
     * "shop_cancel_task" and closes the screen.
     */
    private ErepaireListener<NetResult> mCancelListener = new ErepaireListener<NetResult>(NetResult.class){
        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(ShopTaskDetailActivity.this, errMsg);
        }

        @Override
        public void onSuccess(NetResult result) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(ShopTaskDetailActivity.this, "取消成功");
            Intent broadIntent = new Intent("shop_cancel_task");
            LocalBroadcastManager.getInstance(ShopTaskDetailActivity.this).sendBroadcast(broadIntent);
            finish();
        }
    };

    /**
     * Only RESULT_OK results are acted on; a child screen that returns any other code leaves this
     * screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if( resultCode == RESULT_OK ){
            if (requestCode == REQUEST_CODE_ADD_MONEY) {
                String fee = data.getStringExtra("fee");
                mAddMoneyButton.setText("+" + fee);
                mAddMoneyButton.setBackgroundResource(R.drawable.add_money_back);
                // Swaps the old extra fee for the new one in the total, so the old addMoney must
                // be subtracted before the next line overwrites it. Example: money "300", addMoney
                // 50 and fee "80" give 330. Both strings must hold whole numbers, or parseInt
                // throws NumberFormatException.
                mTaskInfo.money = String.valueOf(Integer.parseInt(mTaskInfo.money) - mTaskInfo.addMoney + Integer.parseInt(fee));
                mTaskInfo.addMoney = Integer.parseInt(fee);
                mTotalFeeItemView.setContent(GlobalConstants.RMB_PREFIX + mTaskInfo.money);
            }else if( requestCode == REQUEST_CODE_CANCEL_ORDER){
                // The cancel screen reported success, so this task's detail is closed.
                finish();
            }else if(requestCode == REQUEST_CODE_TASK_BEGIN){
                // After payment, the task is marked as begun and this detail screen is launched
                // again for the same id so it reloads from the server; "shop_begin_task" tells
                // other local receivers.
                mTaskInfo.proceeStatus = Task.TASK_STATUS_TASK_BEGIN;
                Intent intent = new Intent(ShopTaskDetailActivity.this, ShopTaskDetailActivity.class);
                intent.putExtra("task_id", mTaskId);
                startActivity(intent);
                Intent broadIntent = new Intent("shop_begin_task");
                LocalBroadcastManager.getInstance(this).sendBroadcast(broadIntent);
            }else if(requestCode == REQUEST_CODE_COMPLAINT_TECH){
                // The complaint screen returns its result as a serializable extra. Its id is
                // stored on the task, which the complaint-detail intent in onRightButtonClick
                // passes on, and the views switch to the complaint state without a reload.
                ComplaintResult complaintResult = (ComplaintResult) data.getSerializableExtra("complaint_result");
                mTaskInfo.complaintId = complaintResult.complaintId;
                mTaskInfo.proceeStatus = Task.TASK_STATUS_COMPLAINT;
                mOperButton.setText("投诉处理中");
                mOperButton.setEnabled(false);
                mTechInfoHeader.hiddenCallButton();
                Intent broadIntent = new Intent("shop_complaint_tech_unfinish");
                LocalBroadcastManager.getInstance(this).sendBroadcast(broadIntent);
            }
        }
    }

    /**
     * 跳转到给技师评价页面.
     */
    private void gotoAppraiseTech(){
        // Passes the confirmed technician, the final payment amount as a string and the task id.
        // Finishing afterwards keeps Back from returning to the completed task.
        Intent toIntent = new Intent(ShopTaskDetailActivity.this, AppraiseTechActivity.class);
        toIntent.putExtra("tech_info", mTaskInfo.confirmTech);
        toIntent.putExtra("task_fee", String.valueOf(mTaskInfo.finishPayMoney));
        toIntent.putExtra("task_id", mTaskInfo.taskId);
        startActivity(toIntent);
        finish();
    }

    /**
     * Runs the action whose label updateView put on the title. Published tasks are cancelled
     * directly with the server, and confirmed tasks go to CancelOrderActivity for a result. Begun
     * or complained tasks open either the existing complaint or a new complaint form. Other
     * statuses do nothing, and mTaskInfo must already be loaded.
     */
    @Override
    protected void onRightButtonClick() {
        if( mTaskInfo.proceeStatus == Task.TASK_STATUS_PUBLISHED){
            showCommonProgressDialog("取消任务");
            ServerAPIManager.getInstance().cancelTask(mCurrentLoginUser.uid, mCurrentLoginUser.token, mTaskInfo.taskId, mCancelListener, getDefaultErrorListener());
        }else if( mTaskInfo.proceeStatus == Task.TASK_STATUS_CONFIRM_TECH ){
            Intent intent = new Intent(this, CancelOrderActivity.class);
            intent.putExtra("task_id", mTaskInfo.taskId);
            intent.putExtra("cancel_from", CancelOrderActivity.CANCEL_FROM_SHOP);
            startActivityForResult(intent, REQUEST_CODE_CANCEL_ORDER);
        }else if( mTaskInfo.proceeStatus == Task.TASK_STATUS_TASK_BEGIN || mTaskInfo.proceeStatus == Task.TASK_STATUS_COMPLAINT ){
            // isComplainted decides between viewing the existing complaint and filing a new one;
            // only the new-complaint path expects a result.
            if( mTaskInfo.isComplainted() ){
                Intent intent = new Intent(this,ComplaintDetailActivity.class);
                intent.putExtra("complaint_id", mTaskInfo.complaintId);
                intent.putExtra("taskinfo", mTaskInfo);
                startActivity(intent);
            }else{
                Intent intent = new Intent(this, ComplaintTechActivity.class);
                intent.putExtra("taskinfo", mTaskInfo);
                startActivityForResult(intent, REQUEST_CODE_COMPLAINT_TECH);
            }
        }
    }
}
