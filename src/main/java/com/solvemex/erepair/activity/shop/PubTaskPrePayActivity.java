/*
 * Shows a newly published task's order details and collects its prepayment through one of two
 * channels, then moves on to the wait-for-response screen. onCreate reads the Task from the
 * "taskinfo" extra, builds the info rows and channel checkboxes, and registers a local receiver
 * for prepay success and fail broadcasts. Pressing pay stores the channel in mPayChannel, disables
 * the button, may show a one-time reminder, and then requests prepay data; the success listener
 * saves the task id and trade number in GlobalContext and hands off to the WeChat SDK or to
 * Alipay's PayTask on a worker thread. Alipay results return through mAliPayHandler, are confirmed
 * by a server query, and end in the success or fail dialog. In this class the WeChat path
 * continues only through mReceiver's broadcasts. The pay button's clickability guards against
 * double submission and is restored on failure.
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
import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.BaseActivity;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.AliPayResult;
import com.solvemex.erepair.model.ErepairePayResult;
import com.solvemex.erepair.model.PrepayResult;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.storage.ErepairePreference;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.OrderInfoItemView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 支付预付款，还没有支付给技师前的activity.
 *
 */
public class PubTaskPrePayActivity extends BaseActivity {
	
	/**
	 * Actions mReceiver listens for: success moves on to the wait screen, and fail only re-enables
	 * the pay button.
	 */
	public static final String ACTION_PREPAY_SUCCESS = "action_prepay_success";
	public static final String ACTION_PREPAY_FAIL = "action_prepay_fail";
	
	
	/**
	 * Channel codes are sent to the server by prePay and kept in mPayChannel; the prepay success
	 * listener treats any value other than PAY_CHANNEL_WECHAT as Alipay.
	 */
	public static final int PAY_CHANNEL_WECHAT = 1; // 微信支付
	public static final int PAY_CHANNEL_ALIPAY = 2; // 阿里支付
	
	@InjectView(R.id.order_info_container)
	VerticalContainer mOrderInfoContainer;
	
	@InjectView(R.id.pre_pay)
	TextView mPrePayView;
	
	@InjectView(R.id.wechat_pay)
	View mWechatPayView;
	
	@InjectView(R.id.wechat_check)
	CheckBox mWechatCheckBox;
	
	@InjectView(R.id.zhifubao_pay)
	View mZhifubaoPayView;
	
	@InjectView(R.id.zhifubao_check)
	CheckBox mZhifubaoCheckBox;
	
	@InjectView(R.id.confirm_pay)
	Button mPayButton;
	
	/**
	 * setupView multiplies pubTime by 1000L, treating it as epoch seconds; the long literal keeps
	 * the product out of int overflow, e.g. 1500000000 becomes 1500000000000 ms.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Task mPubTask; // 刚发表的任务信息
	
	OrderInfoItemView mOrderNameItemView;
	OrderInfoItemView mTaskNoItemView;
	OrderInfoItemView mCreateTimeItemView;
	OrderInfoItemView mToatalFeeItemView;
	
	private IWXAPI wxAPI;
	
	/**
	 * Stays -1 until the pay button picks a channel. The prepay success listener reads it later to
	 * choose WeChat or Alipay, so it must be set before requestPrePayInfo runs.
	 */
	private int mPayChannel = -1;
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_PREPAY_SUCCESS.equals(action)) {
				
				gotoWaitForResponse();
				
			} else if (ACTION_PREPAY_FAIL.equals(action)) {
				
				mPayButton.setClickable(true);
				
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pubtask_pay);
		ButterKnife.inject(this);
		// The app id is registered before gotoWxPay sends any PayReq.
		wxAPI = WXAPIFactory.createWXAPI(this, GlobalConstants.WECHAT_APPID);
		wxAPI.registerApp(GlobalConstants.WECHAT_APPID);
		setTitle("", getString(R.string.task_wait_pay), "取消任务");
		// Without a task there is nothing to show or pay, so the activity closes before setupView
		// would dereference mPubTask.
		mPubTask = (Task) getIntent().getSerializableExtra("taskinfo");
		if (mPubTask == null) {
			finish();
		} else {
			setupView();
			registerReceiver();
		}
	}
	
	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter(ACTION_PREPAY_SUCCESS);
		intentFilter.addAction(ACTION_PREPAY_FAIL);
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
	}

	private void setupView() {
		mOrderInfoContainer.setShowDivider(false);
		mOrderNameItemView = new OrderInfoItemView(this);
		mOrderNameItemView.setTitle("订单名称:");
		mOrderNameItemView.setContent(mPubTask.taskName);
		mOrderInfoContainer.appendView(mOrderNameItemView);
		
		mTaskNoItemView = new OrderInfoItemView(this);
		mTaskNoItemView.setTitle("任务编号:");
		mTaskNoItemView.setContent(mPubTask.taskNo);
		mOrderInfoContainer.appendView(mTaskNoItemView);
		
		mCreateTimeItemView = new OrderInfoItemView(this);
		mCreateTimeItemView.setTitle("创建时间:");
		mCreateTimeItemView.setContent(mFormatter.format(
				new Date(mPubTask.pubTime * 1000L)));
		mOrderInfoContainer.appendView(mCreateTimeItemView);
		
		mToatalFeeItemView = new OrderInfoItemView(this);
		mToatalFeeItemView.setTitle("合计费用:");
		mToatalFeeItemView.setContent(GlobalConstants.RMB_PREFIX + mPubTask.money);
		mToatalFeeItemView.setContentColor(getResources().getColor(
				R.color.global_orange_text_color));
		mOrderInfoContainer.appendView(mToatalFeeItemView);
		
		mPrePayView.setText(GlobalConstants.RMB_PREFIX + 
				String.valueOf(mPubTask.prePayMoney));
		
		// Tapping a channel row toggles its checkbox. Each checkbox listener unchecks the other
		// one when it becomes checked, so at most one channel is selected; unchecking does
		// nothing, so both can end up unchecked.
		mWechatPayView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mWechatCheckBox.setChecked(!mWechatCheckBox.isChecked());
			}
		});
		
		mWechatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				// Only a check triggers the exclusion. Setting the other box to false re-enters
				// that box's listener with isChecked false, which does nothing, so the calls do
				// not loop.
				if (isChecked) {
					if (mZhifubaoCheckBox.isChecked()) {
						mZhifubaoCheckBox.setChecked(false);
					}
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
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				if (isChecked) {
					if (mWechatCheckBox.isChecked()) {
						mWechatCheckBox.setChecked(false);
					}
				}
			}
		});
		
		mPayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mWechatCheckBox.isChecked() && !mZhifubaoCheckBox.isChecked()) {
					UIUtils.showMsg(PubTaskPrePayActivity.this, "请选择支付方式");
					return;
				}
				
				if (mWechatCheckBox.isChecked()) {
					mPayChannel = PAY_CHANNEL_WECHAT;
					// Returns before the button is disabled, so the user can switch to Alipay or
					// retry after installing WeChat.
					if (!wxAPI.isWXAppInstalled()) {
						showWXNoInstalledDialog();
						return;
					}
				}
				
				// Alipay is assigned last, so it would win if both boxes were checked.
				if (mZhifubaoCheckBox.isChecked()) {
					mPayChannel = PAY_CHANNEL_ALIPAY;
				}
				
				// The button stays disabled until a fail broadcast, a request error, or the
				// dismissal of the failure dialog re-enables it.
				mPayButton.setClickable(false);
				// The reminder appears once, because the preference is cleared as soon as it is
				// shown. On that path the request is sent from the dialog's button instead of
				// here.
				boolean isShowPayRemind = ErepairePreference.sInstance.isShowPrepayRemind();
				if (isShowPayRemind) {
					showPayRemindDialog();
					ErepairePreference.sInstance.setShowPrepayRemind(false);
				} else {
					requestPrePayInfo(mPayChannel);
				}
				
			}
		});
	}
	
	private void showPayRemindDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("提示")
	    				.setMessage("亲，预付款是支付任务技师前来完成任务的定金!");
	    builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

		      @Override
		      public void onClick(DialogInterface dialog, int which) {
		       dialog.dismiss();
		       requestPrePayInfo(mPayChannel);
		      }
		    });
	    // Not cancelable, so the only way out is the button that sends the request; dismissing any
	    // other way would leave the pay button disabled with no request made.
	    builder.setCancelable(false);
	    builder.create().show();
	}
	
	private void showWXNoInstalledDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("提示")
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

	@Override
	public void onBackPressed() {
		// 此页面禁用返回键
	}

	/**
	 * A failed prepay or result query leaves the button usable again, as the fail dialog does.
	 */
	@Override
	protected void onRequestError(String errMsg) {
		super.onRequestError(errMsg);
		mPayButton.setClickable(true);
	}

	private void requestPrePayInfo(int payChannel) {
		
		showCommonProgressDialog("正在获取支付信息");
		// Both onSuccess and onBusinessError in mPrePayListener dismiss the progress dialog shown
		// above.
		ServerAPIManager.getInstance().prePay(mCurrentLoginUser.uid, mCurrentLoginUser.token,
				mPubTask.taskId, mPubTask.taskNo, payChannel,
				mPrePayListener, getDefaultErrorListener());
	}
	
	private ErepaireListener<PrepayResult> mPrePayListener = 
			new ErepaireListener<PrepayResult>(PrepayResult.class) {

		@Override
		public void onSuccess(PrepayResult prepayResult) {
			dismissCommonProgressDialog();
			
			GlobalContext globalContext = GlobalContext.getInstance();
			globalContext.setPayStage(10);
			// Saved so that queryAliPayResult can look up this payment after the Alipay thread
			// returns.
			globalContext.initPayInfo(mPubTask.taskId, prepayResult.tradeNo);
			mPayButton.setClickable(false);
			if (mPayChannel == PAY_CHANNEL_WECHAT) {
				gotoWxPay(prepayResult);
			} else {
				gotoAliPay(prepayResult);
			}
		}

		@Override
		public void onBusinessError(String errCode, String errMsg) {
			dismissCommonProgressDialog();
			// Per the inline note, code 41 means the order is already paid, so it goes straight to
			// the success dialog. Integer.parseInt throws NumberFormatException if the code is not
			// numeric.
			if (Integer.parseInt(errCode) == 41) { //本地订单已支付正查询返回状态
				onPaySuccess();
			} else {
				mPayButton.setClickable(true);
				UIUtils.showMsg(PubTaskPrePayActivity.this, errMsg);
			}
		}
	};
	
	/**
	 * Copies the server-signed fields into a PayReq; the numeric timeStamp is turned into a String
	 * and extData carries the order subject. sendReq returns no payment result here.
	 */
	private void gotoWxPay(PrepayResult prepayResult) {
		PayReq req = new PayReq();
		req.appId = GlobalConstants.WECHAT_APPID;
		req.packageValue = GlobalConstants.WECHAT_PACKAGE_VALUE;
		req.partnerId = prepayResult.wxPayData.partnerId;
		req.prepayId = prepayResult.wxPayData.prepayId;
		req.nonceStr = prepayResult.wxPayData.nonceStr;
		req.timeStamp = String.valueOf(prepayResult.wxPayData.timeStamp);
		req.sign = prepayResult.wxPayData.sign;
		req.extData = prepayResult.subject;
		wxAPI.sendReq(req);
	}
	
	private static final int ALIPAY_PAY_FLAG = 1;
	
	/**
	 * Created while the activity is being constructed, so it uses the main thread's looper. This
	 * lets the pay thread hand its result string back to UI code.
	 */
	@SuppressLint("HandlerLeak") private Handler mAliPayHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ALIPAY_PAY_FLAG:
				AliPayResult payResult = new AliPayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
					queryAliPayResult();
				} else {
					onPayFail();
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * PayTask.pay returns its result synchronously, so it runs on a new thread. The result then
	 * comes back through mAliPayHandler, because the dialogs and requests that follow run on the
	 * main thread.
	 */
	private void gotoAliPay(PrepayResult prepayResult) {
		final String payInfo = prepayResult.aliPayData.payInfo;
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PubTaskPrePayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = ALIPAY_PAY_FLAG;
				msg.obj = result;
				mAliPayHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	private void queryAliPayResult() {
		// Reads the ids stored by mPrePayListener rather than mPubTask, so initPayInfo must have
		// run first.
		GlobalContext globalContext = GlobalContext.getInstance();
		showCommonProgressDialog("查询支付结果");
		ServerAPIManager.getInstance().queryPrepay(globalContext.taskId, globalContext.tradeNo, 
				aliPayListener, getDefaultErrorListener());
	}
	
	private ErepaireListener<ErepairePayResult> aliPayListener = 
			new ErepaireListener<ErepairePayResult>(ErepairePayResult.class) {

		@Override
		public void onSuccess(ErepairePayResult result) {
			dismissCommonProgressDialog();
			// Only the server's verdict decides the outcome; Alipay's client status merely
			// triggers this check.
			if (result.isSuccess()) {
				onPaySuccess();
			} else {
				onPayFail();
			}
		}

		@Override
		public void onBusinessError(String errCode, String errMsg) {
			dismissCommonProgressDialog();
			UIUtils.showMsg(PubTaskPrePayActivity.this, errMsg);
			// A query business error is shown and then treated as a payment failure.
			onPayFail();
		}
	};
	
	/**
	 * Not cancelable. The only exit leads to the wait screen, which also finishes this activity.
	 */
	private void onPaySuccess() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("提示")
	    				.setMessage("支付成功");
	    builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

		      @Override
		      public void onClick(DialogInterface dialog, int which) {
		       gotoWaitForResponse();
		      }
		    });
	    builder.setCancelable(false);
	    builder.create().show();
	}
	
	private void onPayFail() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("提示")
	    				.setMessage("支付失败,请稍后重试");
	    builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {

		      @Override
		      public void onClick(DialogInterface dialog, int which) {
		    	  // The button becomes usable again only once the user acknowledges the failure.
		    	  mPayButton.setClickable(true);
		      }
		    });
	    builder.setCancelable(false);
	    builder.create().show();
	}

	/**
	 * Broadcasts shop_publish_task locally, starts WaitForResponseActivity with the same task, and
	 * then finishes so this payment page leaves the back stack.
	 */
	private void gotoWaitForResponse() {
		Intent intent = new Intent("shop_publish_task");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		Intent toIntent = new Intent(this, WaitForResponseActivity.class);
		toIntent.putExtra("taskinfo", mPubTask);
		startActivity(toIntent);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so later broadcasts no longer reach this
		// activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
	}

	@Override
	protected void onRightButtonClick() {
		showCommonProgressDialog("取消任务");
		ServerAPIManager.getInstance().cancelTask(mCurrentLoginUser.uid, mCurrentLoginUser.token,
				mPubTask.taskId, mCancelListener, getDefaultErrorListener());
	}
	
	private ErepaireListener<NetResult> mCancelListener = new ErepaireListener<NetResult>(NetResult.class) {

		@Override
		public void onSuccess(NetResult result) {
			dismissCommonProgressDialog();
			UIUtils.showMsg(PubTaskPrePayActivity.this, "取消成功");
			finish();
		}

		@Override
		public void onBusinessError(String errCode, String errMsg) {
			dismissCommonProgressDialog();
			UIUtils.showMsg(PubTaskPrePayActivity.this, errMsg);
		}
	};
	
}
