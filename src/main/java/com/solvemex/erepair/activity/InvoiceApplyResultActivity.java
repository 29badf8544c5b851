/*
 * Shows a fixed success message after an invoice submission and closes itself with RESULT_OK 3000
 * ms later, or earlier when the left button is pressed.
 */
package com.solvemex.erepair.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;

public class InvoiceApplyResultActivity extends BaseActivity {
	@InjectView(R.id.apply_result)
	TextView mResultView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_apply_result);
		ButterKnife.inject(this);
		setTitleHasBack("提交成功");
		mResultView.setText("发票信息提交成功，我们将尽快为您送达");
		// The handler is created on the UI thread in onCreate, so setResult and finish run there
		// once the delay ends.
		new Handler().postDelayed(new Runnable(){

			@Override
			public void run() {
				setResult(RESULT_OK);
				finish();
			}
			
		}, 3000);
	}
	
	@Override
	protected void onLeftButtonClick() {
		setResult(RESULT_OK);
		finish();
	}

}
