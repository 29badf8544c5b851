/*
 * Shows the wallet balance and the amount that may be withdrawn, takes an amount from the user and
 * runs the withdrawal in two steps. Submit validates the amount and opens WithdrawInputPwdActivity
 * to get a pay password. The password comes back through onActivityResult, which sends the
 * request; mApplyWithdrawListener then opens WithdrawResultActivity and closes this screen.
 * mWithdrawCount is set at submit and read again when the request is sent and when the result
 * screen opens.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.MyWalletInfo;
import com.solvemex.erepair.utils.CommonUtils;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;

public class WithdrawActivity extends BaseActivity {

	/**
	 * onActivityResult matches this code to recognise the return from the pay password screen.
	 */
	private static final int REQUEST_CODE_INPUT_PAY_PASSWORD = 201; // 输入支付密码Acivity

	@InjectView(R.id.balance_view)
	TextView mBalanceView;  //账户余额

	@InjectView(R.id.withdraw_account_view)
	TextView mCanWithdrawCountView; //可提现金额

	@InjectView(R.id.card_info)
	TextView mCardInfoView; //银行卡信息

	@InjectView(R.id.withdraw_number)
	EditText mWithdrawNumberEdit;

	@InjectView(R.id.submit)
	Button mSubmitButton;

	// 钱包信息
	private MyWalletInfo mWalletInfo;

	// 可提现账户金额
	private float mCanWithdrawCount;

	// 提现值
	private float mWithdrawCount;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		ButterKnife.inject(this);
		setTitleHasBack("提现");

		// The "wallet_info" extra must be present, because it is dereferenced right below and
		// again in setupView.
		mWalletInfo = (MyWalletInfo) getIntent().getSerializableExtra("wallet_info");
		// A configured fee of zero or less falls back to 2. The withdrawable amount is the balance
		// minus the fee, floored at 0: a balance of 10 with a fee of 2 gives 8, while a balance of
		// 1.5 gives 0.
		float withdrawFee = GlobalContext.getInstance().getServerConfigInfo().getWithdrawFee();
		if (withdrawFee <= 0) {
			withdrawFee = 2;
		}
		if (mWalletInfo.getBalance() <= withdrawFee) {
			mCanWithdrawCount = 0;
		} else {
			mCanWithdrawCount = mWalletInfo.getBalance() - withdrawFee;
		}

		setupView();

	}

	private void setupView() {

		mBalanceView.setText(mWalletInfo.balance);
		mCanWithdrawCountView.setText(String.valueOf(mCanWithdrawCount));

		MyWalletInfo.BankCard bindCard = mWalletInfo.getBindCard();
		mCardInfoView.setText(bindCard.bankName + bindCard.getBackCardNo());

		// 限制输入金额
		mWithdrawNumberEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {



			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable edt) {

				// Keeps at most two digits after the decimal point. For "12.345", posDot is 2 and
				// three digits follow, so index 5 is deleted and "12.34" remains. Text with no
				// dot, or with a dot in first position, is left unchanged.
				String temp = edt.toString();
				int posDot = temp.indexOf(".");
				if (posDot <= 0)
					return;
				if (temp.length() - posDot - 1 > 2) {
					edt.delete(posDot + 3, posDot + 4);
				}
			}
		});

		// 点击提现申请按钮
		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				submitWithdrawCount();
			}
		});
	}

	/**
	 * 提交提现金额
	 */
	private void submitWithdrawCount() {
		// Each of these stops with a message: empty or unparsable text, an amount below 0.01, an
		// amount above mCanWithdrawCount, or no network. The password screen opens only when every
		// check passes.
		String withdrawCount = mWithdrawNumberEdit.getText().toString();
		if (TextUtils.isEmpty(withdrawCount))  {
			UIUtils.showMsg(this,"请输入提现金额");
		} else {
			try {
				mWithdrawCount = Float.parseFloat(withdrawCount);
			} catch (NumberFormatException e) {
				UIUtils.showMsg(this,"请输入提现金额");
				return;
			}
			if (mWithdrawCount < 0.01f) {
				UIUtils.showMsg(this,"提现金额最少为1分");
			} else if (mWithdrawCount > mCanWithdrawCount) {
				UIUtils.showMsg(this,"提现金额过多,超出限额");
			} else if (!CommonUtils.isNetworkAvailable(this)) {
				UIUtils.showMsg(this,"无法连接到网络，无法提现");
			} else {

				// 跳转到输入密码界面
				Intent intent = new Intent(this, WithdrawInputPwdActivity.class);
				intent.putExtra("withdraw_count", mWithdrawCount);
				startActivityForResult(intent, REQUEST_CODE_INPUT_PAY_PASSWORD);
			}
		}
	}

	/**
	 * 申请提现
	 *
	 * @param pwd 支付密码
	 */
	private void applyWithDraw(String pwd) {
		showCommonProgressDialog(getString(R.string.withdraw));
		// Sends the amount kept in mWithdrawCount from the last accepted submit, so the request
		// matches the amount that led to the password screen.
		ServerAPIManager.getInstance().applyWithdraw(mWithdrawCount, mWalletInfo.getBindCard().bankId,
				mWalletInfo.getBindCard().cardNumber, pwd, mApplyWithdrawListener, getDefaultErrorListener());
	}

	private ErepaireListener<NetResult> mApplyWithdrawListener = new ErepaireListener<NetResult>(NetResult.class) {

		// Passes the bound card and the amount to the result screen, then finishes so this form is
		// removed from the back stack.
		@Override public void onSuccess(NetResult result) {
			dismissCommonProgressDialog();
			Intent intent = new Intent(WithdrawActivity.this, WithdrawResultActivity.class);
			intent.putExtra("bank_card", mWalletInfo.getBindCard());
			intent.putExtra("withdraw_count", mWithdrawCount);
			startActivity(intent);
			finish();
		}

		@Override public void onBusinessError(String errCode, String errMsg) {
			dismissCommonProgressDialog();
			UIUtils.showMsg(WithdrawActivity.this, errMsg);
		}
	};



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the password screen is used to read "pay_password"; any
		// other return sends nothing.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_INPUT_PAY_PASSWORD) {
			String password = data.getStringExtra("pay_password");
			applyWithDraw(password);
		}
	}
}
