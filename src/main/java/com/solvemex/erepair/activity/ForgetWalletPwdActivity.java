/*
 * Lets a logged-in user reset the wallet password by proving control of the account's mobile
 * number. The screen shows the masked number. Tapping the request link starts a 60-second
 * countdown, asks the server to text a code to that number, and starts watching the SMS content
 * provider so an arriving code fills the input. The next-step button checks the code, hands it to
 * SetNewWalletPasswordActivity and closes this screen. onDestroy cancels any countdown and the SMS
 * observer.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.utils.SmsObserver;
import com.solvemex.erepair.utils.TextCheckHelper;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;

/**
 * 忘记钱包密码
 */
public class ForgetWalletPwdActivity extends BaseActivity {

    @InjectView(R.id.receive_mobile) TextView mReceiveMobileView;

    @InjectView(R.id.request_verification_code) TextView mRequestVercodeView;

    @InjectView(R.id.verify_code_edit) EditText mVertifyCodeEdit;

    @InjectView(R.id.next_step) Button mNextStepButton;

    /**
     * Registered on each code request and unregistered after the first code is read or at destroy.
     */
    private SmsObserver mSmsObserver;

    /**
     * Null until the first request; each request replaces it.
     */
    private TimeCount mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_wallet_pwd);
        ButterKnife.inject(this);
        setTitleHasBack(getString(R.string.modify_wallet_pwd));
        // Built once here; it is registered only when a code is requested.
        mSmsObserver = new SmsObserver(this, new Handler(), mObserverListener);
        setupView();
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        getContentResolver().unregisterContentObserver(mSmsObserver);
        super.onDestroy();
    }

    private void setupView() {
        // Relies on the base activity's current user, so the code is always sent to this number
        // and never to one typed in.
        String mobile = mCurrentLoginUser.mobile;
        // Keeps the first 4 and last 5 characters, so an 11-digit number shows 4 digits, four
        // asterisks, then 5 digits.
        mobile = mobile.substring(0, 4) + "****" + mobile.substring(mobile.length() - 5);
        mReceiveMobileView.setText("手机验证码将发送至手机" + mobile);
        // Plain click listeners are set here because the injector binds fields only.
        mRequestVercodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerityCode();
            }
        });
        mNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSetNewPassword();
            }
        });
    }

    private void toSetNewPassword(){
        String vertifyCode = mVertifyCodeEdit.getText().toString();
        // Empty input gets its own prompt before the format check, so the user sees the more
        // specific message.
        if(TextUtils.isEmpty(vertifyCode)){
            UIUtils.showMsg(this, "请输入验证码");
            return;
        }

        if(!TextCheckHelper.checkVerCode(vertifyCode)){
            UIUtils.showMsg(this, "验证码不合法");
            return;
        }

        // The code travels under the extra key captch_code, and the next screen must read that
        // exact key.
        Intent intent = new Intent(this, SetNewWalletPasswordActivity.class);
        intent.putExtra("captch_code", vertifyCode);
        startActivity(intent);
        // Finishing here means pressing back on the next screen does not return to this one.
        finish();
    }

    /**
     * Success needs no action because the countdown is already running; a business error is shown
     * as a message.
     */
    private ErepaireListener<NetResult> requestVerityCodeListener = new ErepaireListener<NetResult>(NetResult.class) {
        @Override
        public void onSuccess(NetResult result) {
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            UIUtils.showMsg(ForgetWalletPwdActivity.this, errMsg);
        }
    };

    void requestVerityCode() {
        // There is no number check here because the number comes from the logged-in user.
        mTimer = new TimeCount(60 * 1000, 1000);
        mTimer.start();
        ServerAPIManager.getInstance().getVerificationCode(mCurrentLoginUser.mobile, "3", requestVerityCodeListener, getDefaultErrorListener());

        // Unregistering before registering keeps a single registration even after several
        // requests.
        getContentResolver().unregisterContentObserver(mSmsObserver);
        getContentResolver().registerContentObserver(Uri
                .parse("content://sms/"), true, mSmsObserver);

    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // When the countdown ends, the link becomes clickable again with its default label.
            mRequestVercodeView.setClickable(true);
            mRequestVercodeView.setText(getString(R.string.request_verification_code));

        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            mRequestVercodeView.setClickable(false);
            // Seconds are truncated, so 9,900 ms left shows 9.
            mRequestVercodeView.setText(String.format(getString(R.string.request_verification_code_again), millisUntilFinished / 1000));

        }
    }

    private SmsObserver.OnOberveSmsListener mObserverListener = new SmsObserver.OnOberveSmsListener() {
        @Override
        public void onGetVerCode(String verCode) {
            // Fills the code field and stops watching, so later SMS messages leave the entered
            // code alone.
            mVertifyCodeEdit.setText(verCode);
            getContentResolver().unregisterContentObserver(mSmsObserver);
        }
    };




}
