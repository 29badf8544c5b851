/*
 * Shows a dialog-styled screen where the user types a six-digit payment password for a withdrawal,
 * then hands it back to the caller. onCreate applies the dialog theme, inflates the layout and
 * binds the views. setupView then shows the amount from the starting intent and wires cancel, OK
 * and the on-screen number keyboard to the SixNumEdit. OK runs applyWithDraw, which returns the
 * password as the "pay_password" extra with RESULT_OK only when six digits are present. Cancel
 * finishes without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.solvemex.erepair.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.NumberKeyBoard;
import com.solvemex.erepair.view.SixNumEdit;

/**
 * 输入支付密码
 *
 */
public class WithdrawInputPwdActivity extends Activity{

    @InjectView(R.id.withdraw_count)
    TextView mWithdrawCountView;
    @InjectView(R.id.password)
    SixNumEdit mPwdEdit;
    @InjectView(R.id.number_keyboard)
    NumberKeyBoard mNumberKeyboard;
    @InjectView(R.id.cancel_button)
    Button mCancelButton;
    @InjectView(R.id.ok_button)
    Button mOkButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is inflated with the dialog style.
        setTheme(R.style.DialogActivity);
		setContentView(R.layout.activity_withdraw_inputpwd);
        // Must follow setContentView, because the views are looked up inside the content view.
        ButterKnife.inject(this);
        setupView();
	}

    private void setupView(){
        // A missing extra gives 0, shown as "提现金额:0.0元". An amount of 100.5 shows as
        // "提现金额:100.5元".
        float withdrawCount = getIntent().getFloatExtra("withdraw_count", 0);
        mWithdrawCountView.setText("提现金额:" + withdrawCount + "元");

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mOkButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                applyWithDraw();
            }
        });

        // The keyboard is the only input path into the SixNumEdit. Digit keys append and -1
        // deletes.
        mNumberKeyboard.setOnKeyClickedListener(new NumberKeyBoard.OnKeyClickedListener() {
            @Override
            public void onKeyClicked(View view, int num) {
                // -1 is the delete key
                if (num != -1) {
                    mPwdEdit.appendNumber(num);
                } else {
                    mPwdEdit.deleteNumber();
                }
            }
        });
        showNumberKeyBoard();
    }
    private void showNumberKeyBoard() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.number_keyboard_in);
        mNumberKeyboard.startAnimation(animation);
    }

    private void applyWithDraw(){
        // Blocks repeated taps while validating. It is re-enabled only on the error path, because
        // success finishes the screen.
        mOkButton.setClickable(false);
        String pwd = mPwdEdit.getNumberString();
        // Only a minimum of six characters is checked here, so "12345" is rejected and "123456"
        // passes.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            UIUtils.showMsg(this, "请输入6位数字密码");
            mOkButton.setClickable(true);
            return;
        }
        Intent data = new Intent();
        data.putExtra("pay_password", pwd);
        // The caller receives the password in onActivityResult, under the "pay_password" key.
        setResult(RESULT_OK, data);
        finish();
    }
}
