/*
 * Asks for the current wallet password on an on-screen number keyboard and checks it with the
 * server before the password can be changed. Key presses fill the six-digit field; once six digits
 * are in, checkWalletPassword stores the entry in mOldPwd and sends it. On success,
 * mVertifyListener opens ModifyWalletPasswordActivity with that password as the oldPassword extra
 * and closes this screen.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.os.Bundle;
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

public class VertifyOldWalletPwdActivity extends BaseActivity
{
    @InjectView(R.id.password_edit)
    SixNumEdit mPwdEdit;

    @InjectView(R.id.number_keyboard)
    NumberKeyBoard mNumberKeyboard;
    
    /**
     * The entry last sent for checking, kept so the success callback can pass it on.
     */
    private String mOldPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertify_wallet_old_pwd);
        ButterKnife.inject(this);
        setTitleHasBack(getString(R.string.modify_wallet_pwd));
        setupView();
    }

    private void setupView()
    {
        mNumberKeyboard.setOnKeyClickedListener(new NumberKeyBoard.OnKeyClickedListener()
        {
            @Override
            public void onKeyClicked(View view, int num)
            {
                // -1 is the delete key
                if (num != -1)
                {
                    mPwdEdit.appendNumber(num);
                    // The check starts on the key press that brings the count to six, with no
                    // separate confirm key.
                    if(mPwdEdit.getNumberSize() >= 6)
                    {
                        checkWalletPassword(mPwdEdit.getNumberString());
                    }
                } else
                {
                    mPwdEdit.deleteNumber();
                }
            }
        });
        // The keyboard plays the number_keyboard_in animation as soon as the screen is set up.
        showNumberKeyBoard();
    }

    private void showNumberKeyBoard()
    {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.number_keyboard_in);
        mNumberKeyboard.startAnimation(animation);
    }

    private void checkWalletPassword(String pwd)
    {
        mOldPwd = pwd;
        showCommonProgressDialog("验证交易密码");
        ServerAPIManager.getInstance().checkWalletPassword(pwd,
                mVertifyListener, getDefaultErrorListener());
    }
    
    private ErepaireListener<NetResult> mVertifyListener = new ErepaireListener<NetResult>(NetResult.class)
    {
        @Override
        public void onSuccess(NetResult result)
        {
            dismissCommonProgressDialog();
            if (result.isSuccess())
            {
                Intent intent = new Intent(VertifyOldWalletPwdActivity.this, ModifyWalletPasswordActivity.class);
                intent.putExtra("oldPassword", mOldPwd);
                startActivity(intent);
                // Finishing here means Back from the modify screen does not return to this check.
                finish();
            }
        }

        @Override
        public void onBusinessError(String errCode, String errMsg)
        {
            // A business error closes the dialog and shows the message; this callback does not
            // clear the entered digits.
            dismissCommonProgressDialog();
            UIUtils.showMsg(VertifyOldWalletPwdActivity.this, errMsg);
        }
    };
}
