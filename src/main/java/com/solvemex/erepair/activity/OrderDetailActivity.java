/*
 * Shows one repair order to the current user, who is either a shop or a technician according to
 * the mode stored in preferences. onCreate takes an Order from the intent, or else a task id, and
 * fetches the order from the shop or tech endpoint. setupView builds empty rows, and updateView
 * fills them from mOrderInfo. The page links to appraisal and complaint screens. Results from
 * child screens patch mOrderInfo in place. A local broadcast sent after either side's appraisal
 * closes the page.
 */
package com.solvemex.erepair.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.shop.AppraiseTechActivity;
import com.solvemex.erepair.activity.shop.OrderPayActivity;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.ComplaintResult;
import com.solvemex.erepair.model.Order;
import com.solvemex.erepair.model.OrderPayInfo;
import com.solvemex.erepair.model.RepaireProjectList;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.storage.ErepairePreference;
import com.solvemex.erepair.utils.TimeUtils;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.OrderInfoItemView;
import com.solvemex.erepair.view.RepaireItemView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.volley.ErepairImageLoader;
import com.solvemex.erepair.volley.ErepairVolley;
import com.solvemex.erepair.volley.ErepaireListener;

import java.util.List;

/**
 *  订单详情.
 * 
 */
public class OrderDetailActivity extends BaseActivity {
	@InjectView(R.id.order_status) TextView mOrderStatusView;
	@InjectView(R.id.avatar) ImageView mUserAvatar;
	@InjectView(R.id.publisher_name) TextView mUserNameView;
	@InjectView(R.id.certify_icon) ImageView mCertifyIconView;
	@InjectView(R.id.level_require) TextView mTechLevelView;
	@InjectView(R.id.price) TextView mPriceView;
	@InjectView(R.id.order_info_container) VerticalContainer mOrderInfoContainer;
	@InjectView(R.id.location_layout) View mShopLocationLayout;
	@InjectView(R.id.publish_company) TextView mPubCompanyView;
	@InjectView(R.id.distance) TextView mDistanceView;
	@InjectView(R.id.order_time_info_container) VerticalContainer mOrderTimeInfoContainer;
	@InjectView(R.id.add_pay) TextView mAddMoneyButton;
	
	/**
	 * Row views created by setupView and filled by updateView, so setupView has to run before any
	 * updateView call.
	 */
	private OrderInfoItemView mCarTypeItemView;
	private OrderInfoItemView mTechTypeItemView;
	private RepaireItemView mRepaireItemView;
	private OrderInfoItemView mFinishTimeItemView;
	private TextView mOrderNumberItemView;
	private TextView mOrderCreateTimeItemView;
	private TextView mTaskAffirmItemView;
	private TextView mTaskFinishItemView;
	private TextView mOrderPayTimeItemView;
	/**
	 * Read once in onCreate and compared with GlobalConstants.MODE.SHOP and MODE.TECH to choose
	 * endpoints, texts and icons.
	 */
	private int mRoleMode;
	
	private String mTaskId;
	/**
	 * Comes either from the intent or from the server response, and is later changed in place by
	 * onActivityResult and the pay info listener.
	 */
	private Order mOrderInfo;
	private ErepairImageLoader mImageLoader;

	/**
	 * Request codes are matched against requestCode in onActivityResult.
	 */
	private static final int REQUEST_CODE_COMPLAINT_TECH = 101;
	public static final int REQUEST_CODE_ADD_MONEY = 201;

	/**
	 * Finishes the page when either appraisal action arrives, so the user does not return to an
	 * order they have just appraised.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The isEmpty check comes first, so a null action never reaches equals.
			if (!TextUtils.isEmpty(action)
					&& (action.equals("shop_appraise_tech") || action.equals("tech_appraise_shop"))) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		ButterKnife.inject(this);
		setTitleHasBack(getString(R.string.order_detail));
		
		Intent intent = getIntent();
		mOrderInfo = (Order)intent.getSerializableExtra("order_info");
		mTaskId = intent.getStringExtra("tid");
		// At least one of the two extras is required. Without either, the page shows a message and
		// finishes, and the return skips receiver registration and view setup.
		if (mOrderInfo == null && TextUtils.isEmpty(mTaskId)) {
			UIUtils.showMsg(OrderDetailActivity.this, "数据不合法");
			finish();
			return;
		}
		IntentFilter intentFilter = new IntentFilter("shop_appraise_tech");
		intentFilter.addAction("tech_appraise_shop");
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
		
		mRoleMode = ErepairePreference.sInstance.getCurrentMode();
		mImageLoader = ErepairVolley.getInstance(this).getImageLoader();

		setupView();
		// An order passed in is shown as it is, with no fetch. Otherwise the order is loaded by
		// mTaskId and updateView runs in the listener.
		if (mOrderInfo != null) {
			updateView();
		} else {
			requestOrderInfo();
		}
	}
	
	private void setupView() {
		// Kept hidden until updateView has order data to show.
		mOrderStatusView.setVisibility(View.GONE);
		mUserAvatar.setImageDrawable(getResources().getDrawable(R.drawable.default_avatar));
		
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
		
		// The time rows are stacked in this order without dividers: number, create time, affirm
		// time, finish time.
		mOrderTimeInfoContainer.setShowDivider(false);
		mOrderNumberItemView = generateTextView();
		mOrderTimeInfoContainer.appendView(mOrderNumberItemView);
		mOrderCreateTimeItemView = generateTextView();
		mOrderTimeInfoContainer.appendView(mOrderCreateTimeItemView);
		mTaskAffirmItemView = generateTextView();
		mOrderTimeInfoContainer.appendView(mTaskAffirmItemView);
		mTaskFinishItemView = generateTextView();
		mOrderTimeInfoContainer.appendView(mTaskFinishItemView);
	}
	
	private void requestOrderInfo() {
		showCommonProgressDialog(getString(R.string.loading));
		// The endpoint depends on the role, but both deliver to mOrderDetailListener.
		if (mRoleMode == GlobalConstants.MODE.SHOP) {
			ServerAPIManager.getInstance().getShopOrderDetail(mTaskId, mOrderDetailListener, getDefaultErrorListener());
		} else {
			ServerAPIManager.getInstance().getTechOrderDetail(mTaskId, mOrderDetailListener, getDefaultErrorListener());
		}
	}
	
	private void updateView() {
		mOrderStatusView.setVisibility(View.VISIBLE);
		// The appraisal prompt appears only for a finished order that the current role has not
		// appraised yet. Tapping it opens the appraisal of the other party. Every other case shows
		// the server's processDesc.
		if (mOrderInfo.proceeStatus == Task.TASK_STATUS_FINISH) {
			// 可以提示评价
			if (mRoleMode == GlobalConstants.MODE.TECH && !mOrderInfo.isTechAppraised()) {
				mOrderStatusView.setText("你尚未评价该订单，赶紧给个好评吧~");
				mOrderStatusView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(OrderDetailActivity.this, AppraiseShopActivity.class);
						intent.putExtra("shop_info", mOrderInfo.shopInfo);
						intent.putExtra("task_id", mOrderInfo.taskId);
						startActivity(intent);
					}
				});
			} else if (mRoleMode == GlobalConstants.MODE.SHOP && !mOrderInfo.isShopAppraised()) {
				mOrderStatusView.setText("你尚未评价该订单，赶紧给个好评吧~");
				mOrderStatusView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(OrderDetailActivity.this, AppraiseTechActivity.class);
						intent.putExtra("tech_info", mOrderInfo.techInfo);
						intent.putExtra("task_id", mOrderInfo.taskId);
						// The fee is sent as a string of the integer money, for example "120".
						intent.putExtra("task_fee", String.valueOf(mOrderInfo.money));
						startActivity(intent);
					}
				});
			} else {
				mOrderStatusView.setText(mOrderInfo.processDesc);
			}
		} else {
			mOrderStatusView.setText(mOrderInfo.processDesc);
		}
		mImageLoader.getImage(mOrderInfo.avatar, mUserAvatar);
		mUserNameView.setText(mOrderInfo.userName);
		// A technician sees the shop certification icon. A shop sees the level icon plus the
		// technician level text, such as skillLevelName + skillName + "技师".
		if (mRoleMode == GlobalConstants.MODE.TECH) {
			mCertifyIconView.setImageResource(R.drawable.certify_shop_icon);
		} else {
			mCertifyIconView.setImageResource(R.drawable.level_icon);
			mTechLevelView.setVisibility(View.VISIBLE);
			mTechLevelView.setText(mOrderInfo.skillLevelName + mOrderInfo.skillName + "技师");
		}
		mPriceView.setText(GlobalConstants.RMB_PREFIX + mOrderInfo.money);
		
		mCarTypeItemView.setContent(mOrderInfo.cartypeName);
		mTechTypeItemView.setContent(mOrderInfo.skillLevelName + mOrderInfo.skillName + "技师");
		List<RepaireProjectList.RepaireProject> projects = mOrderInfo.repaireProjects;
		// Each project's name becomes one entry in the repair item row.
		for (RepaireProjectList.RepaireProject project : projects) {
			mRepaireItemView.addRepaireItem(project.proName);
		}
		mFinishTimeItemView.setContent(TimeUtils.formatTime(mOrderInfo.endTime, "yyyy-MM-dd aa hh:mm"));
		
		mPubCompanyView.setText(mOrderInfo.shopAddress);
		mDistanceView.setText(mOrderInfo.shopDistance);
		
		mOrderNumberItemView.setText(getString(R.string.task_number, mOrderInfo.taskNo));
		mOrderCreateTimeItemView.setText(getString(R.string.create_time, TimeUtils.formatTime(mOrderInfo.pubTime, "yyyy-MM-dd aa hh:mm")));
		mTaskAffirmItemView.setText(getString(R.string.task_affirm_time, TimeUtils.formatTime(mOrderInfo.confirmTime, "yyyy-MM-dd aa hh:mm")));
		
		// The finish time row stays empty until completeTime is positive.
		if (mOrderInfo.completeTime > 0) {
			mTaskFinishItemView.setText(getString(R.string.task_finish_time, 
					TimeUtils.formatTime(mOrderInfo.completeTime, "yyyy-MM-dd aa hh:mm")));
		}
		if (mOrderPayTimeItemView != null) {
			mOrderPayTimeItemView.setText(getString(R.string.order_pay_time, TimeUtils.formatTime(mOrderInfo.payTime, "yyyy-MM-dd aa hh:mm")));
		}
		// The complaint title button appears only for a shop whose order has a complaint.
		// onRightButtonClick handles the tap.
		if (mRoleMode == GlobalConstants.MODE.SHOP && mOrderInfo.isComplainted()) {
			setTitleRight(getString(R.string.complaint_info));
		}
	}
	
	private TextView generateTextView() {
		TextView textView = new TextView(this);
		// The dimension is already in pixels, so COMPLEX_UNIT_PX stops it from being scaled a
		// second time.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimensionPixelSize(R.dimen.text_size_small));
		textView.setTextColor(getResources().getColor(R.color.global_gray_text_color));
		// The padding is 10, 5, 5 and 10 dp for left, top, right and bottom.
		textView.setPadding(UIUtils.dpToPx(this, 10), UIUtils.dpToPx(this, 5),
				UIUtils.dpToPx(this, 5), UIUtils.dpToPx(this, 10));
		return textView;
	}
	
	private void requestPayInfo() {
		showCommonProgressDialog(getString(R.string.loading));
		// The task id and task number identify the order. The reply goes to mPayInfoListener,
		// which starts payment.
		ServerAPIManager.getInstance().getOrderPayInfo(mOrderInfo.taskId, mOrderInfo.taskNo, 
				mPayInfoListener, getDefaultErrorListener());
	}

	@Override
	protected void onRightButtonClick() {
		// Does nothing unless the order has a complaint. It passes the complaint id and a Task
		// built from the current order.
		if (mOrderInfo.isComplainted()) {
			Intent intent = new Intent(this, ComplaintDetailActivity.class);
			intent.putExtra("complaint_id", mOrderInfo.complaintId);
			intent.putExtra("taskinfo", new Task(mOrderInfo));
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK leave the order unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_COMPLAINT_TECH) {
				ComplaintResult result = (ComplaintResult)data.getSerializableExtra("complaint_result");
				
				// Records the complaint created on the child screen in the order held here.
				mOrderInfo.complaintId = result.complaintId;
			} else if (requestCode == REQUEST_CODE_ADD_MONEY) {
				String fee = data.getStringExtra("fee");
				// The button shows the new fee, for example "+30".
				mAddMoneyButton.setText("+" + fee);
				mAddMoneyButton.setBackgroundResource(R.drawable.add_money_back);
				// 用新的补价费用替换原补价金额
				mOrderInfo.money = mOrderInfo.money - mOrderInfo.addMoney + Integer.parseInt(fee);
				// Worked example: money 100, addMoney 20, fee "30" gives 100 - 20 + 30 = 110, and
				// addMoney becomes 30.
				mOrderInfo.addMoney = Integer.parseInt(fee);
				mPriceView.setText(GlobalConstants.RMB_PREFIX + mOrderInfo.money);
			}
		}
	}

	/**
	 * On success, replaces the order and renders it. On a business error, only the dialog is
	 * closed and the message shown, so the status stays hidden.
	 */
	private ErepaireListener<Order> mOrderDetailListener = new ErepaireListener<Order>(Order.class) {

		@Override
		public void onSuccess(Order response) {
			dismissCommonProgressDialog();
			mOrderInfo = response;
			updateView();
		}

		@Override
		public void onBusinessError(String errCode, String errMsg) {
			dismissCommonProgressDialog();
			UIUtils.showMsg(OrderDetailActivity.this, errMsg);
		}
		
	};

	private ErepaireListener<OrderPayInfo> mPayInfoListener = new ErepaireListener<OrderPayInfo>(OrderPayInfo.class) {

		@Override
		public void onSuccess(OrderPayInfo response) {
			dismissCommonProgressDialog();
			// 开始支付
			mOrderInfo.money = response.totalMoney;
			mOrderInfo.addMoney = response.addMoney;
			mOrderInfo.prepayMoney = response.prepayMoney;
			mOrderInfo.toPayMoney = response.toPayMoney;
			
			Intent intent = new Intent(OrderDetailActivity.this, OrderPayActivity.class);
			intent.putExtra("taskinfo", new Task(mOrderInfo));
			startActivity(intent);
			finish();
		}

		@Override
		public void onBusinessError(String errCode, String errMsg) {
			dismissCommonProgressDialog();
			UIUtils.showMsg(OrderDetailActivity.this, errMsg);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
	}
}
