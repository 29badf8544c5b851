/*
 * Runs the password-reset screen: the user enters a phone number, requests an SMS verification
 * code, types or receives that code, chooses a new password and submits. requestVerityCode checks
 * the number, starts a 60-second countdown that locks the request link, asks the server for a code
 * and starts watching the SMS content provider. When the observer reports a code, its listener
 * fills the code field and stops watching. setPassword checks all three inputs, shows a progress
 * dialog and submits them. The result listener then hides the dialog and either finishes the
 * screen or shows the server's message.
 */
package com.solvemex.erepair.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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
import com.solvemex.erepair.utils.SmsObserver;
import com.solvemex.erepair.utils.TextCheckHelper;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;

public class ForgetPasswordActivity extends BaseActivity {

    @InjectView(R.id.phone_edit) EditText mPhoneEdit;

    @InjectView(R.id.phone_clear) ImageView mPhoneClearButton;

    @InjectView(R.id.request_verification_code) TextView mRequestVercodeView;

    @InjectView(R.id.verify_code_edit)EditText mVerifyCodeEdit;

    @InjectView(R.id.verify_code_clear) ImageView mVerifyCodeClear;

    @InjectView(R.id.password_edit) EditText mPwdEdit;

    @InjectView(R.id.pwd_toggle) CheckBox mPwdToggleButton;

    /**
     * Created in onCreate and shared by requestVerityCode, the SMS listener and onDestroy, each of
     * which unregisters it.
     */
    private SmsObserver mSmsObserver;

    /**
     * Holds the latest countdown; it stays null until the first valid code request, which is why
     * onDestroy checks it.
     */
    private TimeCount mTimer;

    /**
     * Handles the reset reply; both paths dismiss the dialog shown in setPassword, and only
     * success closes the screen.
     */
    private ErepaireListener<NetResult> mSetPasswordListener = new ErepaireListener<NetResult>(NetResult.class) {
        @Override
        public void onSuccess(NetResult result) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(ForgetPasswordActivity.this, "密码重置成功");
            finish();
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(ForgetPasswordActivity.this, errMsg);
        }
    };

    /**
     * A successful code request needs no action here because the countdown is already running; a
     * business error is shown as a message.
     */
    private ErepaireListener<NetResult> requestVerityCodeListener = new ErepaireListener<NetResult>(NetResult.class) {
        @Override
        public void onSuccess(NetResult result) {

        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            UIUtils.showMsg(ForgetPasswordActivity.this, errMsg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        String title = getString(R.string.forget_password);
        // The title drops the last character of the forget_password string, and the right-hand
        // text is empty.
        setTitle(getResources().getDrawable(R.drawable.title_back),
                title.substring(0, title.length() - 1), "");

        // Injection must run before setupViews and before any click, since both read the bound
        // fields.
        ButterKnife.inject(this);

        // The observer is built once here but is only registered when a code is requested.
        mSmsObserver = new SmsObserver(this, new Handler(), mObserverListener);

        setupViews();
    }

    private void setupViews() {
        // Each clear button is tied to its own edit field; the password field uses the visibility
        // toggle instead.
        UIUtils.activeClearButton(mPhoneEdit, mPhoneClearButton);
        UIUtils.activeClearButton(mVerifyCodeEdit, mVerifyCodeClear);

        mPwdToggleButton.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    mPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else {
                    mPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @OnClick(R.id.request_verification_code)
    void requestVerityCode() {
        // The number is validated before the timer starts, so an invalid number neither locks the
        // link nor reaches the server.
        String phoneNumber = mPhoneEdit.getText().toString();
        if (!TextCheckHelper.checkPhoneNumber(phoneNumber)) {
            UIUtils.showMsg(this, String.format(getString(R.string.
                    please_input), getString(R.string.mobile_number)));

            return;
        }
        // 60,000 ms counted in 1,000 ms steps gives about sixty ticks, and each tick relabels the
        // link with the seconds left.
        mTimer = new TimeCount(60 * 1000, 1000);
        mTimer.start();
        ServerAPIManager.getInstance().getVerificationCode(phoneNumber, "2", requestVerityCodeListener, getDefaultErrorListener());

        getContentResolver().unregisterContentObserver(mSmsObserver);
        getContentResolver().registerContentObserver(Uri
                .parse("content://sms/"), true, mSmsObserver);

    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        getContentResolver().unregisterContentObserver(mSmsObserver);
        super.onDestroy();
    }

    //步骤2，设置新的密码
    @OnClick(R.id.modify_button)
    void setPassword() {
        // Checks run in the order phone, code, password; the first failure shows a prompt naming
        // that field and stops, so the server is called only when all three pass.
        String phoneNumber = mPhoneEdit.getText().toString();
        if (!TextCheckHelper.checkPhoneNumber(phoneNumber)) {
            UIUtils.showMsg(this, String.format(getString(R.string.
                    please_input), getString(R.string.mobile_number)));

            return;
        }

        String verCode = mVerifyCodeEdit.getText().toString();
        if (!TextCheckHelper.checkVerCode(verCode)){
            UIUtils.showMsg(this, String.format(getString(R.string.
                    please_input), getString(R.string.verification_code)));

            return;
        }


        String password = mPwdEdit.getText().toString();
        if (!TextCheckHelper.checkPassword(password)) {
            UIUtils.showMsg(this, String.format(getString(R.string.
                    please_input), getString(R.string.password)));

            return;
        }


        showCommonProgressDialog(getString(R.string.process));
        // The argument order here is phone, password, code, which differs from the order of the
        // checks above.
        ServerAPIManager.getInstance().setPassword(phoneNumber, password, verCode,
                mSetPasswordListener, getDefaultErrorListener());
    }

    /**
     * Receives the code parsed from an incoming SMS; after filling the field it unregisters, so
     * later messages do not overwrite the code.
     */
    private SmsObserver.OnOberveSmsListener mObserverListener = new SmsObserver.OnOberveSmsListener() {
        @Override
        public void onGetVerCode(String verCode) {
            mVerifyCodeEdit.setText(verCode);
            getContentResolver().unregisterContentObserver(mSmsObserver);
        }
    };

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // Runs when the countdown ends and makes the link clickable again with its original
            // label.
            mRequestVercodeView.setClickable(true);
            mRequestVercodeView.setText(getString(R.string.request_verification_code));

        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            mRequestVercodeView.setClickable(false);
            // Integer division truncates, so 42,500 ms left shows 42.
            mRequestVercodeView.setText(String.format(getString(R.string.request_verification_code_again), millisUntilFinished / 1000));

        }
    }
}
