/*
 * Receives WeChat payment callbacks and confirms each payment with the server before telling the
 * user. A pay response with errCode 0 triggers queryPayResult, which picks a server query from the
 * shared globalContext.payStage and reports back through payListener. Any other errCode goes
 * straight to the failure dialog. Each dialog's button broadcasts a local action chosen by the
 * same stage value, so other screens learn the outcome, and then closes the activity. Intents
 * arriving through onCreate or onNewIntent are both passed to the SDK, which calls onResp.
 */
package com.solvemex.erepair.wxapi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.BaseActivity;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.ErepairePayResult;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepaireListener;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Shared state read here: payStage selects the flow, while taskId and tradeNo identify the
     * payment, so all three must be set before WeChat returns to this activity.
     */
    GlobalContext globalContext = GlobalContext.getInstance();
	private IWXAPI api;

    @InjectView(R.id.pay_result) TextView mPayResultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        ButterKnife.inject(this);
		// The API object must exist before handleIntent, which dispatches the launching intent to
		// onResp.
		api = WXAPIFactory.createWXAPI(this, GlobalConstants.WECHAT_APPID);
		
		api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected boolean isShowTitleBar() {
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent current, and the new intent is handled as in onCreate, so a
		// payment result that reaches an existing instance is still processed.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

    /**
     * Receives the server's confirmation: it closes the progress dialog opened by queryPayResult,
     * then shows success or failure based on the result's own isSuccess; a business error first
     * shows the server message and then the failure dialog.
     */
    private ErepaireListener<ErepairePayResult> payListener = new ErepaireListener<ErepairePayResult>(ErepairePayResult.class) {
        @Override
        public void onSuccess(ErepairePayResult result) {
            dismissCommonProgressDialog();
            if (result.isSuccess()) {
                onPaySuccess();
            } else {
                onPayFail();
            }
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(WXPayEntryActivity.this, errMsg);
            onPayFail();
        }
    };

    /**
     * The dialog cannot be cancelled, so it can only be left through its button, which broadcasts
     * the success action for the stage (prepay for stage 10, order for stage 11) and closes the
     * activity; any other stage only closes it.
     */
    private void onPaySuccess() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage("支付成功");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String action = "";
                if (globalContext.payStage == 10) {
                    action = "action_prepay_success";
                } else if (globalContext.payStage == 11) {
                    action = "action_order_pay_success";
                }
                if (!TextUtils.isEmpty(action)) {
                    Intent intent = new Intent(action);
                    LocalBroadcastManager.getInstance(WXPayEntryActivity.this).sendBroadcast(intent);
                }
                finish();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Mirrors onPaySuccess with the failure actions: stage 10 broadcasts the prepay failure, stage
     * 11 the order payment failure, and any other stage just closes the activity.
     */
    private void onPayFail() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage("支付失败,请稍后重试");
        builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String action = "";
                if (globalContext.payStage == 10) {
                    action = "action_prepay_fail";
                } else if (globalContext.payStage == 11) {
                    action = "action_order_pay_fail";
                }
                if (!TextUtils.isEmpty(action)) {
                    Intent intent = new Intent(action);
                    LocalBroadcastManager.getInstance(WXPayEntryActivity.this).sendBroadcast(intent);
                }
                finish();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Asks the server for the result instead of relying on the client response alone: stage 10
     * calls queryPrepay and stage 11 calls queryOrderPayResult, both with the stored task id and
     * trade number and with payListener as the callback.
     */
    private void queryPayResult() {
        showCommonProgressDialog("查询支付结果");
        if (globalContext.payStage == 10) { // 查询预约支付结果
            ServerAPIManager.getInstance().queryPrepay(globalContext.taskId, globalContext.tradeNo, payListener, getDefaultErrorListener());
        } else if (globalContext.payStage == 11) {
            ServerAPIManager.getInstance().queryOrderPayResult(globalContext.taskId, globalContext.tradeNo, payListener, getDefaultErrorListener());
        }
    }


    /**
     * Requests started by WeChat are ignored; only responses are acted on.
     */
    @Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

        // 5: WeChat pay response
        if (resp.getType() == 5) {
            // Other response types are ignored; for a pay response, errCode 0 leads to a server
            // query, while any nonzero code shows the failure dialog at once without asking the
            // server.
            if (resp.errCode == 0) {
                queryPayResult();
            } else { // 支付出错
                onPayFail();

            }
        }
	}

}
