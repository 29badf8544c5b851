/*
 * Runs the phone sign-up screen. Requesting a code checks the phone number, starts a 60-second
 * countdown on the request view, calls the server, and registers an SMS content observer that
 * fills in the code. The password field can be shown or masked, and the clause text holds two
 * tappable spans that open web pages. Register checks its inputs in order and sends them to the
 * server. On success it saves the returned user and opens the main tab screen.
 */
package com.solvemex.erepair.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.business.UserInfoCenter;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.utils.SmsObserver;
import com.solvemex.erepair.utils.TextCheckHelper;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;

public class RegisterActivity extends BaseActivity {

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
    @InjectView(R.id.password_clear)
    ImageView mPasswordClearView;
    @InjectView(R.id.clause_text)
    TextView mClauseTextView;
    @InjectView(R.id.clause_check)
    CheckBox mClauseCheck;
    @InjectView(R.id.help)
    View mHelpView;

    /**
     * Created in onCreate but only registered after a code request. It is unregistered once a code
     * arrives, before any re-registration, and in onDestroy.
     */
    private SmsObserver mSmsObserver;

    /**
     * Stays null until the first code request. onDestroy cancels it so that ticks no longer update
     * views after the screen is gone.
     */
    private TimeCount mTimeCount;

    /**
     * Network failures go to the default error listener passed next to this one, so only success
     * and business errors arrive here. The main tab screen opens only when the user is saved, and
     * this activity is not finished.
     */
    private ErepaireListener<UserInfo> mRegisterListener = new ErepaireListener<UserInfo>(UserInfo.class) {
        @Override
        public void onSuccess(UserInfo loginUser) {
            dismissCommonProgressDialog();

            UserInfoCenter userInfoCenter = new UserInfoCenter();
            boolean result = userInfoCenter.saveUserInfo(loginUser);
            if (result) {
                startActivity(new Intent(RegisterActivity.this, MainTabActivity.class));
            } else {
                UIUtils.showMsg(RegisterActivity.this, R.string.user_save_fail);
            }
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(RegisterActivity.this, errMsg);
        }
    };
    /**
     * Success needs no action because the countdown and SMS observer are started before the
     * request. A business error shows its message, but the countdown keeps running.
     */
    private ErepaireListener<NetResult> requestVerityCodeListener = new ErepaireListener<NetResult>(NetResult.class) {
        @Override
        public void onSuccess(NetResult netResult) {

        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            UIUtils.showMsg(RegisterActivity.this, errMsg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle(getResources().getDrawable(R.drawable.title_back), getString(R.string.register), "");
        // Injection must come after setContentView so the ids can be found, and setupViews must
        // come after injection because it uses the bound fields.
        ButterKnife.inject(this);

        // The Handler is created on the main thread, so it is bound to the main looper.
        mSmsObserver = new SmsObserver(this, new Handler(), mObserverListener);

        setupViews();
    }

    @Override
    protected void onDestroy() {
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        // This runs whether or not a code was ever requested.
        getContentResolver().unregisterContentObserver(mSmsObserver);
        super.onDestroy();
    }

    /**
     * After filling the code box it stops observing, so later messages cannot overwrite the code.
     */
    private SmsObserver.OnOberveSmsListener mObserverListener = new SmsObserver.OnOberveSmsListener() {
        @Override
        public void onGetVerCode(String verCode) {
            mVerifyCodeEdit.setText(verCode);

            getContentResolver().unregisterContentObserver(mSmsObserver);
        }
    };

    private void setupViews() {
        UIUtils.activeClearButton(mPhoneEdit, mPhoneClearButton);
        UIUtils.activeClearButton(mVerifyCodeEdit, mVerifyCodeClear);
        UIUtils.activeClearButton(mPwdEdit, mPasswordClearView);

        // Checked shows the password as plain text; unchecked masks it again.
        mPwdToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // The span bounds are fixed character indices with exclusive ends, so 6 to 10 covers four
        // characters and 11 to 15 covers four. Changing the agree_clause text means moving these
        // indices too.
        SpannableString clauseTextSpan = new SpannableString(getString(R.string.agree_clause));
        // Each anonymous span overrides onClick to open WebBrowserActivity with a title and a URL
        // read from the server config at tap time.
        clauseTextSpan.setSpan(new OrangeTextSpan(LoginActivity.class) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterActivity.this, WebBrowserActivity.class);
                intent.putExtra("title", "用户条款");
                intent.putExtra("url", GlobalContext.getInstance().getServerConfigInfo().userAgreementUrl);
                startActivity(intent);
            }
        }, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        clauseTextSpan.setSpan(new OrangeTextSpan(LoginActivity.class) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterActivity.this, WebBrowserActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", GlobalContext.getInstance().getServerConfigInfo().privacyPolicyUrl);
                startActivity(intent);
            }
        }, 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mClauseTextView.setText(clauseTextSpan);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        mClauseTextView.setMovementMethod(LinkMovementMethod.getInstance());

        mHelpView.setVisibility(View.GONE);
    }

    @OnClick(R.id.request_verification_code)
    void requestVerityCode() {
        String phone = mPhoneEdit.getText().toString();
        // The countdown and the SMS observer start only for a phone number that passes the check;
        // otherwise the user gets a prompt to enter the number.
        if (TextCheckHelper.checkPhoneNumber(phone)) {
            // Sixty seconds in one-second ticks; each tick shows the whole seconds left, so 45300
            // ms remaining shows 45.
            mTimeCount = new TimeCount(60000, 1000);
            mTimeCount.start();
            ServerAPIManager.getInstance().getVerificationCode(phone, "1", requestVerityCodeListener, getDefaultErrorListener());

            // Unregistering first keeps repeated requests from registering the same observer
            // twice.
            getContentResolver().unregisterContentObserver(mSmsObserver);
            // Passing true also reports changes under descendant URIs of the SMS provider.
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, mSmsObserver);
        } else {
            UIUtils.showMsg(RegisterActivity.this, String.format(getString(R.string.please_input), getString(R.string.mobile_number)));
        }
    }

    @OnClick(R.id.register_button)
    void register() {
        String phone = mPhoneEdit.getText().toString();
        if (!TextCheckHelper.checkPhoneNumber(phone)) {
            UIUtils.showMsg(RegisterActivity.this, String.format(getString(R.string.please_input), getString(R.string.mobile_number)));
            return;
        }

        String verCode = mVerifyCodeEdit.getText().toString();
        if (!TextCheckHelper.checkVerCode(verCode)) {
            UIUtils.showMsg(RegisterActivity.this, String.format(getString(R.string.please_input), getString(R.string.verification_code)));
            return;
        }

        String password = mPwdEdit.getText().toString();
        if (!TextCheckHelper.checkPassword(password)) {
            UIUtils.showMsg(RegisterActivity.this, String.format(getString(R.string.please_input), getString(R.string.password)));
            return;
        }

        if (!mClauseCheck.isChecked()) {
            UIUtils.showMsg(RegisterActivity.this, "不同意用户条款和隐私政策，不可以注册哦");
            return;
        }

        showCommonProgressDialog(getString(R.string.registering));
        ServerAPIManager.getInstance().register(phone, password, verCode, mRegisterListener, getDefaultErrorListener());
    }

    /**
     * An inner class, so it can reach the activity's request view and string resources.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The view is made unclickable on every tick rather than once, and the whole-seconds
            // value fills the re-request format string.
            mRequestVercodeView.setClickable(false);
            mRequestVercodeView.setText(String.format(getString(R.string.request_verification_code_again),
                    millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Finishing makes the view clickable again and restores the original label, so a new
            // code can be requested.
            mRequestVercodeView.setClickable(true);
            mRequestVercodeView.setText(getString(R.string.request_verification_code));
        }
    }


    /**
     * Draws link text in the global orange with no underline. Its own onClick does nothing, so
     * each use overrides onClick to act on a tap.
     */
    private class OrangeTextSpan extends ClickableSpan {
        final Class<Activity> targetClass;

        @SuppressWarnings("unchecked")
        OrangeTextSpan(Class activity) {
            super();
            targetClass = activity;
        }

        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call applies the default link styling first; the next two lines then
            // override its underline and colour.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.global_orange));
        }
    }
}
