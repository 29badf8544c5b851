/*
 * Lets the user choose a six-digit withdrawal password by typing it twice on an on-screen number
 * keyboard, then sends it to the server. mInputCursor records which of the two SixNumEdit boxes
 * receives key presses. Tapping a box, or filling the first one, moves the cursor, and the
 * highlighted border follows it. Filling the second box triggers setWalletPwd, which compares both
 * entries and, when they match, calls ServerAPIManager.setPayPassword behind a progress dialog. On
 * success the listener closes the dialog, broadcasts "wallet_setpwd_success" locally and finishes.
 * On a business error it only shows the server's message.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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

public class WithdrawSetWalletPwdActiviy extends BaseActivity{
    @InjectView(R.id.password_edit)
    SixNumEdit mPwdEdit;
    @InjectView(R.id.password_edit_repeat)
    SixNumEdit mRepeatPwdEdit;
    @InjectView(R.id.number_keyboard)
    NumberKeyBoard mNumberKeyboard;

    /**
     * Only 1 and 2 are ever assigned. The keyboard handler treats any value other than 1 as the
     * repeat box.
     */
    private int mInputCursor = 1; //1-设置密码 2-重复密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_set_password);
        ButterKnife.inject(this);
        setTitleHasBack("设置提现密码");
        setupView();
    }

    private void setupView(){
        // Highlights the first box to match the initial cursor value of 1.
        mPwdEdit.highliteBorder();
        mPwdEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputCursor = 1;
                mPwdEdit.highliteBorder();
                mRepeatPwdEdit.unHighliteBorder();
            }
        });
        // Moves input to the repeat box once the first box reports itself full. The user does not
        // need to tap it.
        mPwdEdit.setOnEditFullLisntener(new SixNumEdit.OnEditFullListener() {
            @Override
            public void onEidtFull(String content) {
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

        // Filling the repeat box submits at once, since the screen has no confirm button.
        mRepeatPwdEdit.setOnEditFullLisntener(new SixNumEdit.OnEditFullListener() {
            @Override
            public void onEidtFull(String content) {
                setWalletPwd();
            }
        });

        // Routes every key press to whichever box mInputCursor selects. For example, the sequence
        // 1,2,3,4,5,6 fills the first box, its full callback sets the cursor to 2, and the next
        // digit lands in the repeat box.
        mNumberKeyboard.setOnKeyClickedListener(new NumberKeyBoard.OnKeyClickedListener() {
            @Override
            public void onKeyClicked(View view, int num) {
                // -1 is the delete key
                if (num != -1) {
                    if (mInputCursor == 1) {
                        mPwdEdit.appendNumber(num);
                    } else {
                        mRepeatPwdEdit.appendNumber(num);
                    }
                } else {
                    // Delete acts only on the active box and never moves the cursor back. To edit
                    // the first box, the user taps it.
                    if (mInputCursor == 1) {
                        mPwdEdit.deleteNumber();
                    } else {
                        mRepeatPwdEdit.deleteNumber();
                    }
                }
            }
        });
        showNumberKeyBoard();
    }

    private void showNumberKeyBoard() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.number_keyboard_in);
        mNumberKeyboard.startAnimation(animation);
    }

    private void setWalletPwd(){
        String password = mPwdEdit.getNumberString();
        String repeatPwd = mRepeatPwdEdit.getNumberString();
        // Guards against a submission with either box empty.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(repeatPwd)) {
            UIUtils.showMsg(this, "请输入密码");
            return;
        }
        // A mismatch such as "123456" against "123465" only shows a message. Neither box is
        // cleared here.
        if (!password.equals(repeatPwd)) {
            UIUtils.showMsg(this, "两次输入的密码不相同");
        } else {
            // The dialog stays up until a listener callback dismisses it.
            showCommonProgressDialog(getString(R.string.loading));
            ServerAPIManager.getInstance().setPayPassword(password, null, mSetWallePwdListener, getDefaultErrorListener());
        }
    }

    /**
     * Created with the activity instance and bound to it, so the callbacks can touch the
     * activity's UI and finish it.
     */
    private ErepaireListener<NetResult> mSetWallePwdListener =
            new ErepaireListener<NetResult>(NetResult.class) {
        @Override
        public void onSuccess(NetResult result) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(WithdrawSetWalletPwdActiviy.this, "设置成功");
            Intent intent = new Intent("wallet_setpwd_success");
            LocalBroadcastManager.getInstance(WithdrawSetWalletPwdActiviy.this).sendBroadcast(intent);
            finish();
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            // Closes the progress dialog before showing the server's message. The activity stays
            // open so the user can retry.
            dismissCommonProgressDialog();
            UIUtils.showMsg(WithdrawSetWalletPwdActiviy.this, errMsg);
        }
    };
}
