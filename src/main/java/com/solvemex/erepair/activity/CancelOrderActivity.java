/*
 * Lets a shop or a staff member pick one cancellation reason for a task and submit it with
 * optional extra text. onCreate reads the task id and the cancelling side from the intent, and
 * that side chooses which server parameter type supplies the reasons. initData uses a locally
 * loaded parameter when it has data; otherwise requestCancelReasons downloads it and
 * mCancelReasonListener saves it. Either path fills cancelOrderReasonList and calls updateView,
 * which builds one checkable row per reason and wires the submit button. The row click handlers
 * keep mCancelOrderReason as the single selection that cancelOrder sends, and mCancelListener
 * finishes with RESULT_OK on success.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.business.CancelOrderReasonCenter;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.business.ServerParamCenter;
import com.solvemex.erepair.model.CancelOrderReason;
import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.utils.UrlHelper;
import com.solvemex.erepair.view.CancelOrderReasonItemView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;

import java.util.ArrayList;
import java.util.List;

public class CancelOrderActivity extends BaseActivity {
	public static final int CANCEL_FROM_TECH = 1; // 工作人员取消
	public static final int CANCEL_FROM_SHOP = 2; // 店家主动取消

	@InjectView(R.id.cancel_reason_container)
	VerticalContainer mCancelReasonsContainer;
	@InjectView(R.id.cancel_reason_extra)
	EditText mExtraReasonEdit;
	@InjectView(R.id.submit_button)
	Button mSubmitButton;

	private String mTaskId;
	private int mCancelFrom;
	/**
	 * One row view per shown reason, in list order; clearOtherReasonSelect walks this list to
	 * uncheck the other rows.
	 */
	private List<CancelOrderReasonItemView> cancelOrderReasonItemViews = new ArrayList<>();
	private CancelOrderReasonCenter mCancelReasonCenter = new CancelOrderReasonCenter();
	private List<CancelOrderReason> cancelOrderReasonList = new ArrayList<>();
	/**
	 * Currently chosen reason, or null while no row is checked; cancelOrder refuses to submit
	 * while it is null.
	 */
	private CancelOrderReason mCancelOrderReason;
	/**
	 * Server parameter type for the reason list; onCreate sets it from mCancelFrom before initData
	 * reads it.
	 */
	private int mCancelParamType = ServerParamList.PARAM_TYPE_SHOP_CANCEL_ORDER_REASON;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel_order);
		ButterKnife.inject(this);
		setTitleHasBack(getString(R.string.cancel_order),"爽约规则");

		Intent intent = getIntent();
		mTaskId = intent.getStringExtra("task_id");
		mCancelFrom = intent.getIntExtra("cancel_from", CANCEL_FROM_SHOP); // 默认为商店
		// Any value other than CANCEL_FROM_SHOP, including CANCEL_FROM_TECH, selects the
		// technician reason list.
		if (mCancelFrom == CANCEL_FROM_SHOP) {
			mCancelParamType = ServerParamList.PARAM_TYPE_SHOP_CANCEL_ORDER_REASON;
		} else {
			mCancelParamType = ServerParamList.PARAM_TYPE_TECH_CANCEL_ORDER_REASON;
		}
		// Runs last because it depends on mCancelParamType, which is set just above.
		initData();
	}

	private void initData() {
		ServerParamList.ServerParam cancelOrderReasonParam = ServerParamCenter.Instance
				.loadServerParamByType(mCancelParamType);
		// The cached parameter is used only if it exists and reports data; otherwise the list is
		// fetched from the server behind a progress dialog.
		if (cancelOrderReasonParam != null && cancelOrderReasonParam.haveData()) {
			mCancelReasonCenter
					.initCancelOrderReasonList(cancelOrderReasonParam);
			cancelOrderReasonList = mCancelReasonCenter.getCancelOrderReasons();
			updateView();
			// 更新新的order param
			ServerParamCenter.Instance.updateServerParam(cancelOrderReasonParam);
		} else {
			requestCancelReasons();
		}
	}

	public void requestCancelReasons() {
		showCommonProgressDialog(getString(R.string.loading));
		// The type goes out as its decimal string; the reply reaches mCancelReasonListener, or the
		// default error listener on failure.
		ServerAPIManager.getInstance().downloadServerParam(
				String.valueOf(mCancelParamType), mCancelReasonListener,
				getDefaultErrorListener());
	}

	/**
	 * Each call appends one row per reason to both the container and cancelOrderReasonItemViews
	 * without removing earlier rows, and also wires the submit button.
	 */
	private void updateView() {
		for (CancelOrderReason cancelOrderReason : cancelOrderReasonList) {
			CancelOrderReasonItemView cancelOrderReasonItemView = new CancelOrderReasonItemView(
					this);
			cancelOrderReasonItemView.updateContent(cancelOrderReason);
			// The tag carries the reason so the click handler and clearOtherReasonSelect can
			// recover it from the view alone.
			cancelOrderReasonItemView.setTag(cancelOrderReason);
			cancelOrderReasonItemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CancelOrderReasonItemView itemView = (CancelOrderReasonItemView) v;
					CancelOrderReason cancelReason = (CancelOrderReason) itemView
							.getTag();
					// Toggling means a second click on the checked row unchecks it, and
					// mCancelOrderReason goes back to null.
					itemView.switchChecked();
					// check in
					if (itemView.isChecked()) {
						mCancelOrderReason = cancelReason;
						// clear other items
						clearOtherReasonSelect();
					} else {
						mCancelOrderReason = null;
					}
				}
			});
			cancelOrderReasonItemViews.add(cancelOrderReasonItemView);
			mCancelReasonsContainer.appendView(cancelOrderReasonItemView);
		}

		mSubmitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelOrder();
			}
		});
	}

	private void clearOtherReasonSelect() {
		for (CancelOrderReasonItemView itemView : cancelOrderReasonItemViews) {
			CancelOrderReason cancelReason = (CancelOrderReason) itemView
					.getTag();
			// Rows are matched by reasonId, not by view, so the clicked row and any row sharing
			// its id keep their checked state.
			if(!cancelReason.reasonId.equals(mCancelOrderReason.reasonId)){
				itemView.setChecked(false);
			}
		}
	}
	
	private void cancelOrder(){
		if(mCancelOrderReason==null){
			UIUtils.showMsg(this, "请选择取消原因");
			return;
		}
		// The extra text is optional and is sent even when empty.
		String extraContent = mExtraReasonEdit.getEditableText().toString();// 其他补充原因
		showCommonProgressDialog(getString(R.string.loading));
		ServerAPIManager.getInstance().cancelOrder(mTaskId, mCancelFrom, mCancelOrderReason, extraContent, 
				mCancelListener, getDefaultErrorListener());
	}

	private ErepaireListener<ServerParamList> mCancelReasonListener = new ErepaireListener<ServerParamList>(
			ServerParamList.class) {

		@Override
		public void onSuccess(ServerParamList result) {
			dismissCommonProgressDialog();
			// The whole downloaded list is saved first; only the entry for mCancelParamType is
			// turned into reasons.
			ServerParamCenter.Instance.saveServerParam(result);
			mCancelReasonCenter.initCancelOrderReasonList(result
					.getServerParamByType(mCancelParamType));
			cancelOrderReasonList = mCancelReasonCenter.getCancelOrderReasons();
			updateView();
		}

		@Override
		public void onBusinessError(String errCode, String errMsg) {
			dismissCommonProgressDialog();
			UIUtils.showMsg(CancelOrderActivity.this, errMsg);
		}

	};
	
	private ErepaireListener<NetResult> mCancelListener = new ErepaireListener<NetResult>(NetResult.class
			) {

				@Override
				public void onSuccess(NetResult result) {
					dismissCommonProgressDialog();
					UIUtils.showMsg(CancelOrderActivity.this, "取消申请已经提交, 请等待审核结果");
					// Only shop cancellations send the local "shop_cancel_order" broadcast;
					// technician cancellations just set the result and finish.
					if(mCancelFrom==CANCEL_FROM_SHOP){
						Intent broadIntent = new Intent("shop_cancel_order");
						LocalBroadcastManager.getInstance(CancelOrderActivity.this).sendBroadcast(broadIntent);
					}
					setResult(RESULT_OK);
					finish();
				}

				@Override
				public void onBusinessError(String errCode,
						String errMsg) {
					dismissCommonProgressDialog();
					UIUtils.showMsg(CancelOrderActivity.this,errMsg);
				}
			
			};

	@Override
	protected void onRightButtonClick() {
		// Opens the rules page at the URL from the server configuration held by GlobalContext.
		UrlHelper.openUrl(this, "爽约规则", GlobalContext.getInstance().getServerConfigInfo().missAgreementUrl);
	}

}
