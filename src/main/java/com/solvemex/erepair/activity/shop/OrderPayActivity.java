/*
 * Shows a task's fee breakdown, lets the user pick one of two payment channels, then asks the
 * server for prepay data and hands it to the WeChat or Alipay SDK. onCreate reads the Task from
 * the "taskinfo" extra, fills the info and fee containers, and registers a local broadcast
 * receiver that onDestroy unregisters. The pay button stores the channel in mPayChannel, disables
 * itself and calls requestOrderPayInfo; mOrderPayListener then either finishes at once when
 * nothing is owed or starts the chosen SDK. Alipay results return from a worker thread through
 * mAliPayHandler and are confirmed by a server query, while WeChat outcomes reach this class only
 * as ACTION_ORDER_PAY_SUCCESS or ACTION_ORDER_PAY_FAIL broadcasts. mPayButton's clickable flag
 * guards against repeat payments and is turned back on along the failure paths.
 */
package com.solvemex.erepair.activity.shop;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.BaseActivity;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.AliPayResult;
import com.solvemex.erepair.model.ErepairePayResult;
import com.solvemex.erepair.model.PrepayResult;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.OrderInfoItemView;
import com.solvemex.erepair.view.TechInfoHeaderView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.volley.ErepaireListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderPayActivity extends BaseActivity {
    /**
     * Actions mReceiver listens for: success finishes with RESULT_OK, while failure only
     * re-enables the pay button.
     */
    public static final String ACTION_ORDER_PAY_SUCCESS = "action_order_pay_success";
    public static final String ACTION_ORDER_PAY_FAIL = "action_order_pay_fail";
    /**
     * Channel codes sent to the server by orderPay and kept in mPayChannel.
     */
    public static final int PAY_CHANNEL_WECHAT = 1;
    public static final int PAY_CHANNEL_ALIPAY = 2;

    /**
     * Message.what used by gotoAliPay's worker thread so mAliPayHandler can pick out Alipay
     * results; other what values are ignored.
     */
    private static final int ALIPAY_PAY_FLAG = 1; // 支付宝支付的flag

    /**
     * Formats the task creation time in the device's default time zone and is used only on the
     * main thread in setupView.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private IWXAPI wxAPI;

    @InjectView(R.id.tech_info_header)
    TechInfoHeaderView mTechInfoHeader;
    @InjectView(R.id.task_info_container)
    VerticalContainer mTaskInfoContainer;
    /**
     * These rows are built in setupView and appended to mTaskInfoContainer; unlike the injected
     * fields they are null until setupView runs.
     */
    OrderInfoItemView mOrderNameItemView;
    OrderInfoItemView mTaskNoItemView;
    OrderInfoItemView mCreateTimeItemView;

    @InjectView(R.id.fee_info_container)
    VerticalContainer mFeeInfoContainer;
    OrderInfoItemView mToatalFeeItemView;
    OrderInfoItemView mPrePayFeeItemView;
    OrderInfoItemView mAddFeeItemView;

    @InjectView(R.id.pay_fee)
    TextView mPayFeeView;
    @InjectView(R.id.wechat_pay)
    View mWechatPayView;
    @InjectView(R.id.wechat_check)
    CheckBox mWechatCheckBox;
    @InjectView(R.id.zhifubao_pay)
    View mZhifubaoPayView;
    @InjectView(R.id.zhifubao_check)
    CheckBox mZhifubaoCheckBox;
    @InjectView(R.id.pay_button)
    Button mPayButton;

    private Task mTaskInfo;
    /**
     * Stays -1 until the pay button is pressed with a box checked; the success listener treats any
     * value other than PAY_CHANNEL_WECHAT as Alipay.
     */
    private int mPayChannel = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        ButterKnife.inject(this);
        setTitleHasBack(getString(R.string.pay_task_fee));
        // The API object must be created and registered with the app id before isWXAppInstalled is
        // checked or any PayReq is sent.
        wxAPI = WXAPIFactory.createWXAPI(this, GlobalConstants.WECHAT_APPID);
        wxAPI.registerApp(GlobalConstants.WECHAT_APPID);
        // The caller must pass a Task under "taskinfo"; mTaskInfo is dereferenced right after and
        // throughout setupView with no null check.
        mTaskInfo = (Task) getIntent().getSerializableExtra("taskinfo");
        mTechInfoHeader.updateInfo(mTaskInfo.confirmTech);
        // Registering before any payment can start means a result broadcast sent while this
        // activity exists is received; onDestroy undoes it.
        registerReceiver();
        setupView();
    }

    private void registerReceiver() {
        // Only these two actions pass the filter, and LocalBroadcastManager delivers only within
        // this app's process.
        IntentFilter intentFilter = new IntentFilter(ACTION_ORDER_PAY_SUCCESS);
        intentFilter.addAction(ACTION_ORDER_PAY_FAIL);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Append order is display order in each container; the checkbox and pay button listeners are
     * wired after the rows.
     */
    private void setupView() {
        mOrderNameItemView = new OrderInfoItemView(this);
        mOrderNameItemView.setTitle("订单名称:");
        mOrderNameItemView.setContent(mTaskInfo.taskName);
        mTaskInfoContainer.appendView(mOrderNameItemView);

        mTaskNoItemView = new OrderInfoItemView(this);
        mTaskNoItemView.setTitle("任务编号:");
        mTaskNoItemView.setContent(mTaskInfo.taskNo);
        mTaskInfoContainer.appendView(mTaskNoItemView);

        mCreateTimeItemView = new OrderInfoItemView(this);
        mCreateTimeItemView.setTitle("创建时间:");
        // pubTime is in seconds and times 1000 gives milliseconds, so a pubTime of 90 becomes
        // 90000 ms; the L suffix makes the product long, so large second counts cannot overflow an
        // int.
        mCreateTimeItemView.setContent(mFormatter.format(new Date(mTaskInfo.pubTime * 1000L)));
        mTaskInfoContainer.appendView(mCreateTimeItemView);

        mToatalFeeItemView = new OrderInfoItemView(this);
        mToatalFeeItemView.setTitle("合计费用:");
        mToatalFeeItemView.setContent(GlobalConstants.RMB_PREFIX + mTaskInfo.money);
        mToatalFeeItemView.setContentColor(getResources().getColor(R.color.global_orange_text_color));
        mFeeInfoContainer.appendView(mToatalFeeItemView);

        mPrePayFeeItemView = new OrderInfoItemView(this);
        mPrePayFeeItemView.setTitle("已付费用:");
        // The already-paid amount is shown as a deduction with a leading minus; the amount
        // actually due is finishPayMoney, shown in mPayFeeView.
        mPrePayFeeItemView.setContent("-" + GlobalConstants.RMB_PREFIX + mTaskInfo.prePayMoney);
        mPrePayFeeItemView.setContentColor(getResources().getColor(R.color.global_orange_text_color));
        mFeeInfoContainer.appendView(mPrePayFeeItemView);

        mAddFeeItemView = new OrderInfoItemView(this);
        mAddFeeItemView.setTitle("增加费用:");
        mAddFeeItemView.setContent(GlobalConstants.RMB_PREFIX + mTaskInfo.addMoney);
        mAddFeeItemView.setContentColor(getResources().getColor(R.color.global_orange_text_color));
        mFeeInfoContainer.appendView(mAddFeeItemView);

        mPayFeeView.setText(GlobalConstants.RMB_PREFIX + mTaskInfo.finishPayMoney);

        // Tapping the whole row toggles its checkbox, which then fires the change listener below.
        mWechatPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWechatCheckBox.setChecked(!mWechatCheckBox.isChecked());
            }
        });
        // Checking one box unchecks the other, so at most one channel is selected; unchecking does
        // nothing, so both may end up empty.
        mWechatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && mZhifubaoCheckBox.isChecked()) {
                    mZhifubaoCheckBox.setChecked(false);
                }
            }
        });

        mZhifubaoPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZhifubaoCheckBox.setChecked(!mZhifubaoCheckBox.isChecked());
            }
        });
        mZhifubaoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && mWechatCheckBox.isChecked()) {
                    mWechatCheckBox.setChecked(false);
                }
            }
        });

        mPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no box checked it only shows a message and leaves the button enabled.
                if (!mWechatCheckBox.isChecked() && !mZhifubaoCheckBox.isChecked()) {
                    UIUtils.showMsg(OrderPayActivity.this, "请选择支付方式");
                } else {
                    if (mWechatCheckBox.isChecked()) {
                        mPayChannel = PAY_CHANNEL_WECHAT;
                        // If WeChat is not installed the dialog shows and the method returns
                        // before the button is disabled or the server is called, so the user can
                        // switch channel and retry.
                        if (!wxAPI.isWXAppInstalled()) {
                            showWXNoInstalledDialog();
                            return;
                        }
                    }
                    if (mZhifubaoCheckBox.isChecked()) {
                        mPayChannel = PAY_CHANNEL_ALIPAY;
                    }
                    // Disabled before the request so a second tap cannot start a second payment
                    // while the first is in flight.
                    mPayButton.setClickable(false);
                    requestOrderPayInfo(mPayChannel);
                }
            }
        });
    }

    /**
     * Non-cancelable so the user must acknowledge it; dismissing only closes the dialog and leaves
     * the pay button enabled.
     */
    private void showWXNoInstalledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您的手机没有安装微信客户端，请安装后重试");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    private void showZFBNoInstalledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您的手机没有安装支付宝客户端，请安装后重试");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Needs mCurrentLoginUser from BaseActivity; the progress dialog is dismissed by whichever of
     * mOrderPayListener or mErrorListener answers.
     */
    private void requestOrderPayInfo(int payChannel) {
        showCommonProgressDialog("正在获取支付信息");
        ServerAPIManager.getInstance().orderPay(mCurrentLoginUser.uid, mCurrentLoginUser.token, mTaskInfo.taskId
                , mTaskInfo.taskNo, payChannel, mOrderPayListener, mErrorListener);
    }

    private ErepaireListener<PrepayResult> mOrderPayListener = new ErepaireListener<PrepayResult>(PrepayResult.class) {
        @Override
        public void onSuccess(PrepayResult prepayResult) {
            dismissCommonProgressDialog();
            // When the server reports nothing left to pay, the activity closes with RESULT_OK
            // without a dialog and without opening any SDK.
            if (prepayResult.toPayMoney > 0) {
                GlobalContext globalContext = GlobalContext.getInstance();
                // initPayInfo hands the task id and trade number to the process-wide
                // GlobalContext; queryAliPayResult later reads taskId and tradeNo from that same
                // singleton instead of from this activity.
                globalContext.setPayStage(11);
                globalContext.initPayInfo(mTaskInfo.taskId, prepayResult.tradeNo);
                mPayButton.setClickable(false);
                // mPayChannel can only be 1 or 2 here, because the button handler sets it from
                // whichever box is checked.
                if (mPayChannel == PAY_CHANNEL_WECHAT) {
                    gotoWxPay(prepayResult);
                } else {
                    gotoAliPay(prepayResult);
                }
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            // 42: the order has already been paid
            if (Integer.parseInt(errCode) == 42) {
                onPaySuccess();
            } else {
                // Any other code re-enables the button so the user can retry after reading the
                // server's message.
                mPayButton.setClickable(true);
                UIUtils.showMsg(OrderPayActivity.this, errMsg);
            }
        }
    };
    /**
     * Shared by requestOrderPayInfo and queryAliPayResult, so a network failure in either
     * dismisses the dialog, shows the error text and re-enables the pay button.
     */
    Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(OrderPayActivity.this, volleyError.getLocalizedMessage());
            mPayButton.setClickable(true);
        }
    };

    /**
     * Fills a PayReq from the server's wxPayData plus the app id and package constant; sendReq
     * hands it to the WeChat app, and this method receives no outcome back.
     */
    private void gotoWxPay(PrepayResult prepayResult) {
        PayReq req = new PayReq();
        req.appId = GlobalConstants.WECHAT_APPID;
        req.packageValue = GlobalConstants.WECHAT_PACKAGE_VALUE;
        req.partnerId = prepayResult.wxPayData.partnerId;
        req.prepayId = prepayResult.wxPayData.prepayId;
        req.nonceStr = prepayResult.wxPayData.nonceStr;
        // The PayReq field is a String, so the numeric timestamp is converted with String.valueOf.
        req.timeStamp = String.valueOf(prepayResult.wxPayData.timeStamp);
        req.sign = prepayResult.wxPayData.sign;
        req.extData = prepayResult.subject;
        wxAPI.sendReq(req);
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and its raw
     * result string is posted back to the main thread through mAliPayHandler.
     */
    private void gotoAliPay(PrepayResult prepayResult) {
        final String payInfo = prepayResult.aliPayData.payInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderPayActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = ALIPAY_PAY_FLAG;
                // handleMessage casts obj back to String, so only the raw result string may be put
                // here.
                msg.obj = result;
                mAliPayHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created during activity construction with the default constructor, so it is bound to the
     * main looper and handleMessage can safely show dialogs.
     */
    @SuppressLint("HandlerLeak")
    private Handler mAliPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_PAY_FLAG: {
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为9000或8000时向服务端查询支付结果
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
                        // Even a status reported as done is confirmed with the server before the
                        // success dialog appears; every other status goes straight to the failure
                        // dialog.
                        queryAliPayResult();
                    } else {
                        onPayFail();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Reads the ids stored earlier by mOrderPayListener; a network error here goes to
     * mErrorListener, which re-enables the button without the failure dialog.
     */
    private void queryAliPayResult() {
        GlobalContext globalContext = GlobalContext.getInstance();
        showCommonProgressDialog("查询支付结果");
        ServerAPIManager.getInstance().queryOrderPayResult(globalContext.taskId, globalContext.tradeNo
                , aliPayListener, mErrorListener);
    }

    private ErepaireListener<ErepairePayResult> aliPayListener = new ErepaireListener<ErepairePayResult>(ErepairePayResult.class) {
        @Override
        public void onSuccess(ErepairePayResult result) {
            dismissCommonProgressDialog();
            // Either result ends in a dialog that keeps the activity open until the user taps its
            // button.
            if (result.isSuccess()) {
                onPaySuccess();
            } else {
                onPayFail();
            }
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(OrderPayActivity.this, errMsg);
            onPayFail();
        }
    };

    /**
     * Reached from a confirmed Alipay result or from business error 42; RESULT_OK is set and the
     * activity finishes only when the user taps the dialog button.
     */
    private void onPaySuccess() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("支付成功");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
                finish();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * The button is re-enabled only when the user taps the dialog's back button, since the dialog
     * cannot be cancelled any other way.
     */
    private void onPayFail() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("支付失败,请稍后重试");
        builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPayButton.setClickable(true);
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Success finishes like onPaySuccess but without a dialog; failure re-enables the button so
     * another attempt can start.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_ORDER_PAY_SUCCESS.equals(action)) {
                OrderPayActivity.this.setResult(RESULT_OK);
                finish();
            } else if (ACTION_ORDER_PAY_FAIL.equals(action)) {
                mPayButton.setClickable(true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without unregistering, LocalBroadcastManager would keep holding this destroyed activity
        // through mReceiver and could still deliver broadcasts to it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }
}
