/*
 * Gives every screen of the publishing flow a local-broadcast receiver that calls finish. It is
 * registered in onCreate and removed in onDestroy, so each such screen still open closes itself
 * once a submit succeeds.
 */
package com.solvemex.erepair.activity.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.solvemex.erepair.activity.BaseActivity;

/**
 * 发布任务流程的界面基类：任务提交成功（SubmitTaskActivity发出"action_submit_success"）后关闭，
 * 返回时不再回到填写界面
 */
public class PubTaskBaseActivity extends BaseActivity {

	private BroadcastReceiver mSubmitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocalBroadcastManager.getInstance(this).registerReceiver(mSubmitReceiver,
				new IntentFilter("action_submit_success"));
	}

	@Override
	protected void onDestroy() {
		// Unregistering here pairs with the registration in onCreate; left registered, the
		// broadcast manager would keep holding this destroyed activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mSubmitReceiver);
		super.onDestroy();
	}
}
