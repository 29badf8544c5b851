/*
 * Reacts to push-service callbacks. After a successful registration, it sends the device token to
 * the server through ServerAPIManager. When a notification is shown, it reads the numeric "type"
 * field from the notification's custom content and turns it into an in-app LocalBroadcastManager
 * broadcast that app screens can listen for. Clicks are only logged, and the unregister, tag and
 * text-message callbacks do nothing.
 */
package com.solvemex.erepair.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.business.PushMessageHelper;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.HashMap;

public class PushMessageReceiver extends XGPushBaseReceiver{
	
	private static final String TAG = "PushMessageReceiver";

	/**
	 * Receives the server's answer to the token sync from onRegisterResult. Both callbacks are
	 * empty, so neither success nor a business error of the binding changes any state.
	 */
	private ErepaireListener<NetResult> bindDeviceListener = new ErepaireListener<NetResult>(NetResult.class) {

		@Override
		public void onSuccess(NetResult entity) {
        }

        @Override
        public void onBusinessError(String errcode, String errmsg) {
            
        }
	};
	
	@Override
	public void onRegisterResult(Context context,
			int errorCode, XGPushRegisterResult xgPushRegisterResult) {
		// Without a result object there is no token to read, so the callback is dropped instead of
		// failing.
		if(context == null || xgPushRegisterResult == null){
			return;
		}
		// Only errorCode 0 is treated as success. Any other value is only logged, and the server
		// keeps whatever token it had before.
		if(errorCode == 0){
			String token = xgPushRegisterResult.getToken();
			ServerAPIManager.getInstance().syncPushid(token, bindDeviceListener, null);
		}else{
			String text = xgPushRegisterResult + "注册失败，错误码：" + errorCode;
			Log.e(TAG, text);
		}
		
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
		
	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
		// Only action types 0 and 2 produce a log line, with labels taken from the log text; every
		// other type is ignored.
		if (xgPushClickedResult.getActionType() == 0L) {
			Log.e(TAG, "xgPushClickedResult: NOTIFACTION_CLICKED_TYPE");
        } else if (xgPushClickedResult.getActionType() == 2L) {
        	Log.e(TAG, "xgPushClickedResult: NOTIFACTION_DELETED_TYPE");
        }
	}

	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
		// The context is needed for LocalBroadcastManager below, and the result supplies the
		// custom content, so either being null ends the call.
		if(context == null || xgPushShowedResult == null){
			return;
		}
		
		// The map comes from the notification's custom-content string. The "type" entry selects
		// the broadcast, and "tid" is read only for the two task-specific cases.
		HashMap<String, String> content = PushMessageHelper.parseCustomContent(xgPushShowedResult.getCustomContent());
		String codeString = content.get("type");
		
		Log.e(TAG, "code:"+codeString);
		Log.e(TAG, "content:"+xgPushShowedResult.getCustomContent());
		
		// Guards Integer.parseInt. For example, "5" passes, while a missing type, an empty string
		// or "-5" sends no broadcast at all.
		if(!TextUtils.isEmpty(codeString) && TextUtils.isDigitsOnly(codeString)){
			int code = Integer.parseInt(codeString);
			
			// The branches are tried in order against the GlobalConstants.NOTICE_TYPE values. A
			// code that matches none of them is silently ignored. Each action string must match
			// what the listening receivers register for.
			if(code == GlobalConstants.NOTICE_TYPE.NOTICE_TASK_APPLY_CONFIRMED){  //师傅报名获得确认
				Intent intent = new Intent("tech_apply_confirmed");
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}else if(code == GlobalConstants.NOTICE_TYPE.NOTICE_TASK_ORDER_START){  //师傅开始任务
				Intent intent = new Intent("tech_task_begin");
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}else if(code == GlobalConstants.NOTICE_TYPE.NOTICE_TASK_ORDER_COMPLETED){  //师傅任务结束
				Intent intent = new Intent("task_complete");
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}else if(code == GlobalConstants.NOTICE_TYPE.NOTICE_TASK_APPLIED){  //门店请求招聘
				Intent intent = new Intent("apply_task_to_shop");
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}else if(code == GlobalConstants.NOTICE_TYPE.NOTICE_TASK_ORDER_CLOSED_REQUESTED){ //门店取消报名
				// This case and the next one also pass the task id from "tid" and the
				// notification's displayed text. The listener can then identify the task and show
				// the message.
				Intent intent = new Intent("shop_apply_cancel_task");
				intent.putExtra("task_id", content.get("tid"));
				intent.putExtra("content", xgPushShowedResult.getContent());
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}else if(code == GlobalConstants.NOTICE_TYPE.NOTICE_TASK_ORDER_RIGHTS_TO_TECH){ //门店投诉师傅未完成任务
                Intent intent = new Intent("tech_complaint_unfinish_by_shop");
                intent.putExtra("task_id", content.get("tid"));
                intent.putExtra("content", xgPushShowedResult.getContent());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
		}
	}

}
