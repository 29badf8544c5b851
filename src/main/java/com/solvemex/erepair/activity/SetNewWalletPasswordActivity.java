/*
 * Collects a new wallet payment password twice through an on-screen number keyboard and sends it
 * with the captcha code taken from the starting intent. mInputCursor decides which of the two
 * fields receives keyboard digits and deletes. Tapping a field, or filling the first one, moves
 * the cursor and swaps the highlighted border. Filling the second field triggers modifyWalletPwd,
 * which checks that both entries are non-empty and equal before calling setPayPassword.
 * mSetPasswordListener closes the screen on success or shows the server message on a business
 * error.
 */
package com.solvemex.erepair.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.NumberKeyBoard;
import com.solvemex.erepair.view.SixNumEdit;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;

public class SetNewWalletPasswordActivity extends BaseActivity {

    @InjectView(R.id.password_edit)
    SixNumEdit mPwdEdit;

    @InjectView(R.id.password_edit_repeat)
    SixNumEdit mRepeatPwdEdit;

    @InjectView(R.id.number_keyboard)
    NumberKeyBoard mNumberKeyboard;

    /**
     * A value of 1 targets mPwdEdit and 2 targets mRepeatPwdEdit. It starts at 1 to match the
     * first field's highlighted border set in setupView.
     */
    private int mInputCursor = 1;

    /**
     * Read from the intent in onCreate and sent unchanged with the password. It is null when the
     * extra is absent.
     */
    private String mCaptchaCode;

    private ErepaireListener<NetResult> mSetPasswordListener = new ErepaireListener<NetResult>(NetResult.class) {
        @Override
        public void onSuccess(NetResult result) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(SetNewWalletPasswordActivity.this, "设置成功");
            // The activity finishes only on success, so after an error the user stays on this
            // screen.
            finish();
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(SetNewWalletPasswordActivity.this, errMsg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wallet_password);

        ButterKnife.inject(this);

        setTitleHasBack("设置新密码");

        mCaptchaCode = getIntent().getStringExtra("captch_code");

        setupView();
    }

    private void setupView() {
        mPwdEdit.highliteBorder();
        mPwdEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputCursor = 1;
                mPwdEdit.highliteBorder();
                mRepeatPwdEdit.unHighliteBorder();
            }
        });
        mPwdEdit.setOnEditFullLisntener(new SixNumEdit.OnEditFullListener() {
            @Override
            public void onEidtFull(String content) {
                // Filling the first field moves entry on automatically: the digit after the one
                // that fills mPwdEdit goes to mRepeatPwdEdit.
                mInputCursor = 2;
                mPwdEdit.unHighliteBorder();
                mRepeatPwdEdit.highliteBorder();
            }
        });
        mRepeatPwdEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputCursor = 2;
                mPwdEdit.unHighliteBorder();
                mRepeatPwdEdit.highliteBorder();
            }
        });
        mRepeatPwdEdit.setOnEditFullLisntener(new SixNumEdit.OnEditFullListener() {
            @Override
            public void onEidtFull(String content) {
                // A request is attempted each time the repeat field fills, but it is sent only if
                // the checks in modifyWalletPwd pass.
                modifyWalletPwd();
            }
        });
        mNumberKeyboard.setOnKeyClickedListener(new NumberKeyBoard.OnKeyClickedListener() {
            @Override
            public void onKeyClicked(View view, int num) {
                // -1 is the delete key
                if (num != -1) {
                    // Any cursor value other than 1 is treated as the repeat field, for digits and
                    // for deletes alike.
                    if (mInputCursor == 1) {
                        mPwdEdit.appendNumber(num);
                    } else {
                        mRepeatPwdEdit.appendNumber(num);
                    }
                } else {
                    if (mInputCursor == 1) {
                        mPwdEdit.deleteNumber();
                    } else {
                        mRepeatPwdEdit.deleteNumber();
                    }
                }
            }
        });

        // The keyboard slides in only after all the listeners above are set.
        showNumberKeyBoard();
    }

    private void showNumberKeyBoard() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.number_keyboard_in);
        mNumberKeyboard.startAnimation(animation);
    }

    private void modifyWalletPwd() {
        String password = mPwdEdit.getNumberString();
        String repeatPwd = mRepeatPwdEdit.getNumberString();

        // Guards against an empty entry, for example when the user goes back to the first field
        // and deletes its digits before the repeat field fills.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(repeatPwd)) {
            UIUtils.showMsg(this, "请输入密码");
            return;
        }

        // The check uses exact string equality of the digits from both fields.
        if (!password.equals(repeatPwd)) {
            UIUtils.showMsg(this, "两次输入的密码不相同");
            return;
        }

        // mSetPasswordListener dismisses this dialog in both of its callbacks.
        showCommonProgressDialog(getString(R.string.loading));
        ServerAPIManager.getInstance().setPayPassword(password, mCaptchaCode,
                mSetPasswordListener,
                getDefaultErrorListener());

    }
}
