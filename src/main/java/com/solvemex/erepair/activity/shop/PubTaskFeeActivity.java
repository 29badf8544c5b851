/*
 * Edits a task fee: shows the incoming "fee" string, then on the right title button checks the
 * input and returns it as an Integer extra. Text that is empty, not numeric, longer than eight
 * characters or below 35 gets a message and keeps the screen open.
 */
package com.solvemex.erepair.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.BaseActivity;
import com.solvemex.erepair.utils.TextCheckHelper;
import com.solvemex.erepair.utils.UIUtils;

public class PubTaskFeeActivity extends BaseActivity {
	@InjectView(R.id.fee_edit)
	EditText mFeeEdit;
	
	private String mFee;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pubtask_fee);
		ButterKnife.inject(this);
		setTitle(getResources().getDrawable(R.drawable.title_back), getString(R.string.task_info_fee), getString(R.string.ok));
		
		mFee = getIntent().getStringExtra("fee");
		// A fee of "0" counts as no fee, so the field stays empty.
		if(!TextUtils.isEmpty(mFee) && !"0".equals(mFee)){
			mFeeEdit.setText(mFee);
			// Puts the cursor after the shown fee.
			mFeeEdit.setSelection(mFee.length());
		}
	}
	
	@Override
	protected void onRightButtonClick(){
		String fee = mFeeEdit.getText().toString();
		if(TextUtils.isEmpty(fee)){
			UIUtils.showMsg(this, "请输入费用");
			return;
		}
		if(!TextCheckHelper.isNumeric(fee)){
			UIUtils.showMsg(this, "费用必须是数字");
			return;
		}
		// Any text of eight characters or fewer that parseInt accepts fits in an int, e.g.
		// 99999999, so the parse below cannot overflow.
		if(fee.length() > 8){ //最大可以输入8位
			UIUtils.showMsg(this, "费用金额过大");
			return;
		}
		if(Integer.parseInt(fee) < 35){
			UIUtils.showMsg(this, "费用金额不能低于35元");
			return;
		}
		Intent intent = new Intent();
		// Returned as an Integer, while the incoming "fee" extra is read as a String.
		intent.putExtra("fee", Integer.valueOf(fee));
		setResult(RESULT_OK, intent);
		finish();
	}
}
