/*
 * Takes a phone number and password, checks them locally, and logs in through ServerAPIManager. On
 * success it stores the user and opens the shop or main screen. login validates the input and
 * starts the request, and mLoginListener handles the reply. The title's right button opens
 * registration, and the forgot-password link opens password recovery.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.shop.ShopMainActivity;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.business.UserInfoCenter;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.utils.TextCheckHelper;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepaireListener;
import com.tencent.android.tpush.XGPushManager;

public class LoginActivity extends BaseActivity {

    @InjectView(R.id.pwd_toggle) CheckBox mPwdToggleButton;
    @InjectView(R.id.account_edit) EditText mAccountEdit;
    @InjectView(R.id.password_edit) EditText mPwdEdit;
    @InjectView(R.id.password_clear) ImageView mPasswordClearView;
    @InjectView(R.id.account_clear) ImageView mAccountClearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("", getString(R.string.login), getString(R.string.register));
        ButterKnife.inject(this);
        setupViews();
    }

    private void setupViews() {
        UIUtils.activeClearButton(mAccountEdit, mAccountClearButton);
        UIUtils.activeClearButton(mPwdEdit, mPasswordClearView);

        mPwdToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    mPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @OnClick(R.id.login_button)
    void login() {
        String phoneNumber = mAccountEdit.getText().toString();
        // The phone number is checked first, so when both fields are wrong only the phone prompt
        // shows. The password only has to be non-empty.
        if (!TextCheckHelper.checkPhoneNumber(phoneNumber)) {
            UIUtils.showMsg(this, String.format(getString(R.string.please_input), getString(R.string.mobile_number)));
            return;
        }
        String password = mPwdEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            UIUtils.showMsg(this, String.format(getString(R.string.please_input), getString(R.string.password)));
            return;
        }

        // The dialog is kept in the shared mCommonProgressDialog field so that
        // dismissCommonProgressDialog can close it when the server reports a business error.
        mCommonProgressDialog = UIUtils.createProgressDialog(this, getString(R.string.login_server));
        mCommonProgressDialog.show();
        ServerAPIManager.getInstance().login(phoneNumber, password, mLoginListener, getDefaultErrorListener());
    }

    private ErepaireListener<UserInfo> mLoginListener = new ErepaireListener<UserInfo>(UserInfo.class){

        @Override
        public void onSuccess(UserInfo userInfo) {
            mCommonProgressDialog.dismiss();
            UserInfoCenter userInfoCenter = new UserInfoCenter();
            // Push registration and navigation happen only after the user info is saved. If saving
            // fails, the user stays on this screen and sees a message.
            boolean result = userInfoCenter.saveUserInfo(userInfo);
            if (result) {
                XGPushManager.registerPush(getApplicationContext());
                // Users whose shop certification succeeded go to the shop screen, and all others
                // go to the main tabs. finish then removes the login screen so that back does not
                // return to it.
                if (userInfo.shopCertified == UserInfo.CERTIFIED_STATUS_SUCCESS) {
                    startActivity(new Intent(LoginActivity.this, ShopMainActivity.class));
                } else {
                    startActivity(new Intent(LoginActivity.this, MainTabActivity.class));
                }
                finish();
            } else {
                UIUtils.showMsg(LoginActivity.this, R.string.user_save_fail);
            }
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(LoginActivity.this, errMsg);
        }
    };

    @OnClick(R.id.forget_password)
    void forgetPassword() {
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onRightButtonClick() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }
}
