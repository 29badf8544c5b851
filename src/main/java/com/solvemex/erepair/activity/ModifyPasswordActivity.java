/*
 * Drives the login password change: the user enters a phone number, requests a verification code,
 * types the code and a new password, then submits. Requesting a code starts a 60-second countdown
 * on the request view and registers an SMS observer, whose listener fills the code field and
 * unregisters itself. Submitting validates the three inputs, shows a progress dialog and calls the
 * server; on success the stored login user is removed and the app returns to the main tab screen.
 * onDestroy cancels the countdown and unregisters the observer so neither touches the screen after
 * it is gone.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.business.UserInfoCenter;
import com.solvemex.erepair.utils.SmsObserver;
import com.solvemex.erepair.utils.TextCheckHelper;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;

public class ModifyPasswordActivity extends BaseActivity {

	@InjectView(R.id.phone_edit)
	EditText mPhoneEdit;
	@InjectView(R.id.phone_clear)
	ImageView mPhoneClearButton;
	@InjectView(R.id.request_verification_code)
	TextView mRequestVercodeView;
	@InjectView(R.id.verify_code_edit)
	EditText mVerifyCodeEdit;
	@InjectView(R.id.verify_code_clear)
	ImageView mVerifyCodeClear;
	@InjectView(R.id.password_edit)
	EditText mPwdEdit;
	@InjectView(R.id.pwd_toggle)
	CheckBox mPwdToggleButton;
	/**
	 * Created once in onCreate and registered only after a code is requested; both onGetVerCode
	 * and onDestroy unregister it.
	 */
	private SmsObserver mSmsObserver;
	/**
	 * Null until the first code request; each request replaces it with a new timer.
	 */
	private TimeCount mTimeCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		setTitle(getResources().getDrawable(R.drawable.title_back), getString(R.string.modify_password),"");
		// Injection must follow setContentView so the ids resolve, and must precede setupViews,
		// which reads the injected fields.
		ButterKnife.inject(this);
		mSmsObserver = new SmsObserver(this, new Handler(),mObserverListener);
		setupViews();
	}

	@Override
	protected void onDestroy() {
		if (mTimeCount != null) {
			mTimeCount.cancel();
		}
		getContentResolver().unregisterContentObserver(mSmsObserver);
		super.onDestroy();
	}

	private void setupViews() {
		UIUtils.activeClearButton(mPhoneEdit, mPhoneClearButton);
		UIUtils.activeClearButton(mVerifyCodeEdit, mVerifyCodeClear);
		// mCurrentLoginUser comes from the base class; when it has a mobile, the number is
		// prefilled and focus jumps to the code field, the next thing to type.
		if(!TextUtils.isEmpty(mCurrentLoginUser.mobile)){
			mPhoneEdit.setText(mCurrentLoginUser.mobile);
			mVerifyCodeEdit.requestFocus();;
		}
		mPwdToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					mPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Switching the transformation can move the cursor, so it is put back at the end
				// of any typed text.
				String pwd = mPwdEdit.getText().toString();
				if(!TextUtils.isEmpty(pwd)){
					mPwdEdit.setSelection(pwd.length());
				}
			}
		});
	}
	
	@OnClick(R.id.request_verification_code)
	void requestVerityCode(){
		String mobile_number = mPhoneEdit.getText().toString();
		if (!TextCheckHelper.checkPhoneNumber(mobile_number)) {
			UIUtils.showMsg(this,String.format(getString(R.string.please_input), getString(R.string.mobile_number)));
			return;
		}

		// 60000 ms total with 1000 ms ticks; onTick disables the request view, so it cannot start
		// another countdown until onFinish re-enables it.
		mTimeCount = new TimeCount(60000, 1000);
		mTimeCount.start();
		ServerAPIManager.getInstance().getVerificationCode(mobile_number, "2",
				requestVerityCodeListener, getDefaultErrorListener());
		// Watches the SMS provider and its descendants (true) so an incoming code can fill the
		// field. It is unregistered once a code has been read or the screen is destroyed.
		getContentResolver().unregisterContentObserver(mSmsObserver);
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, mSmsObserver);
	}
	
	@OnClick(R.id.modify_button)
	void setPassword(){
		String uphone_number = mPhoneEdit.getText().toString();
		if (!TextCheckHelper.checkPhoneNumber(uphone_number)) {
			UIUtils.showMsg(this,String.format(getString(R.string.please_input), getString(R.string.mobile_number)));
			return;
		}
		String ver_code = mVerifyCodeEdit.getText().toString();
		// Checks run in the order phone, code, password and stop at the first failure, so only one
		// message is shown.
		if (!TextCheckHelper.checkVerCode(ver_code)) {
			UIUtils.showMsg(this,String.format(getString(R.string.please_input), getString(R.string.verification_code)));
			return;
		}
		String password = mPwdEdit.getText().toString();

		if (!TextCheckHelper.checkPassword(password)) {
			UIUtils.showMsg(this,String.format(getString(R.string.please_input), getString(R.string.password)));
			return;
		}
		showCommonProgressDialog(getString(R.string.process));
		// The arguments go in the order phone, new password, then code.
		ServerAPIManager.getInstance().setPassword(uphone_number, password,ver_code, mSetPasswordListener,
				getDefaultErrorListener());
	}
	
	/**
	 * 设置密码监听器
	 */
	private ErepaireListener<NetResult> mSetPasswordListener = new ErepaireListener<NetResult>(
			NetResult.class) {

		@Override
		public void onSuccess(NetResult result) {
			dismissCommonProgressDialog();
			// The old login is cleared before returning, so the user must log in again with the
			// new password.
			new UserInfoCenter().removeLoginUser();
			Intent intent = new Intent(ModifyPasswordActivity.this, MainTabActivity.class);
			// CLEAR_TOP removes activities stacked above an existing MainTabActivity, and the
			// intent carries key_action with value 1.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("key_action", 1);
			startActivity(intent);
			finish();
			UIUtils.showMsg(ModifyPasswordActivity.this,"修改成功,请重新登录");
		}

		@Override
		public void onBusinessError(String errCode, String errMsg) {
			dismissCommonProgressDialog();
			UIUtils.showMsg(ModifyPasswordActivity.this, errMsg);
		}
	};
	
	private ErepaireListener<NetResult> requestVerityCodeListener = new ErepaireListener<NetResult>(
			NetResult.class) {
		@Override
		public void onSuccess(NetResult result) {
		}
		
		// Only shows the server message; the countdown already running is not stopped, so the
		// request view stays disabled until it ends.
		@Override
		public void onBusinessError(String errCode, String errMsg) {
			UIUtils.showMsg(ModifyPasswordActivity.this, errMsg);
		}
	};

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mRequestVercodeView.setClickable(true);
			mRequestVercodeView.setText(getString(R.string.request_verification_code));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mRequestVercodeView.setClickable(false);
			// Shows whole seconds left, truncated: at 45,300 ms remaining the label gets 45.
			mRequestVercodeView.setText(String.format(getString(R.string.request_verification_code_again),millisUntilFinished/1000));
		}
	}
	
	private SmsObserver.OnOberveSmsListener mObserverListener = new SmsObserver.OnOberveSmsListener() {
		
		@Override
		public void onGetVerCode(String verCode) {
			// Unregistering right after the first code keeps later messages from overwriting it.
			mVerifyCodeEdit.setText(verCode);
			getContentResolver().unregisterContentObserver(mSmsObserver);
		}
	};
}
