/*
 * Shows the user's wallet: the balance, a certification hint, a bind or password tip and a
 * withdraw button. onCreate wires the views, registers a local broadcast receiver and requests the
 * balance. The listener stores the result, and updateView decides which tip to show and whether
 * withdrawing is allowed. The receiver asks for the balance again after bind, wallet-password or
 * withdraw events, and onDestroy unregisters it. The withdraw button starts disabled and is
 * enabled only in updateView, so mWalletInfo is set whenever the button can be tapped.
 */
package com.solvemex.erepair.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.MyWalletInfo;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepaireListener;

public class MyWalletActivity extends BaseActivity {

	@InjectView(R.id.certify_result)
	TextView mCertifyResultView;
	@InjectView(R.id.money_amout)
	TextView mMoneyAmoutView;
	@InjectView(R.id.bind_tip)
	TextView mBindTipView;
	@InjectView(R.id.apply_withdraw_button)
	Button mWithDrawButton;

	/**
	 * Last successful balance response. It is null until the first onSuccess and is handed to
	 * WithdrawActivity on withdraw.
	 */
	private MyWalletInfo mWalletInfo;

	/**
	 * Both outcomes close the dialog opened by requestMyBalance; a business error keeps
	 * withdrawing blocked and shows the server's message.
	 */
	private ErepaireListener<MyWalletInfo> mMyBalanceListener = new ErepaireListener<MyWalletInfo>(MyWalletInfo.class) {
		@Override
		public void onSuccess(MyWalletInfo result) {
			dismissCommonProgressDialog();
			mWalletInfo = result;
			updateView(result);
		}

		@Override
		public void onBusinessError(String errCode, String errMsg) {
			dismissCommonProgressDialog();
			mWithDrawButton.setEnabled(false);
			UIUtils.showMsg(MyWalletActivity.this, errMsg);
		}
	};

	/**
	 * Refreshes the wallet when another screen reports a completed bind, password set or
	 * withdrawal; these actions match the filter registered in onCreate.
	 */
	private BroadcastReceiver mWalletReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("wallet_bind_success") || action.equals("wallet_setpwd_success")
					|| action.equals("wallet_withdraw_success")) {
				requestMyBalance();
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		// Must follow setContentView so the views can be found in the inflated layout.
		ButterKnife.inject(this);
		setTitle(getResources().getDrawable(R.drawable.title_back), getString(R.string.my_wallet),
				getString(R.string.bill_records));
		IntentFilter intentFilter = new IntentFilter("wallet_bind_success");
		intentFilter.addAction("wallet_setpwd_success");
		intentFilter.addAction("wallet_withdraw_success");
		LocalBroadcastManager.getInstance(this).registerReceiver(mWalletReceiver, intentFilter);
		setupViews();
		requestMyBalance();
	}

	private void setupViews() {
		// The hint appears unless at least one of shop or technician certification has succeeded.
		if (mCurrentLoginUser.shopCertified != UserInfo.CERTIFIED_STATUS_SUCCESS
				&& mCurrentLoginUser.techCertified != UserInfo.CERTIFIED_STATUS_SUCCESS) {
			mCertifyResultView.setText("提示：实名认证后才能提现哦，立即认证");
			mCertifyResultView.setVisibility(View.VISIBLE);
		} else {
			mCertifyResultView.setVisibility(View.GONE);
		}
		mMoneyAmoutView.setText("￥0");
		// Lets clicks reach the ClickableSpan that updateView sets on this text.
		mBindTipView.setMovementMethod(LinkMovementMethod.getInstance());
		mWithDrawButton.setEnabled(false);
		mWithDrawButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent withDrawIntent = new Intent(MyWalletActivity.this, WithdrawActivity.class);
				withDrawIntent.putExtra("wallet_info", mWalletInfo);
				startActivity(withDrawIntent);
			}
		});
	}

	/**
	 * 获取我的账户信息
	 */
	private void requestMyBalance() {
		showCommonProgressDialog(getString(R.string.loading));
		ServerAPIManager.getInstance().getMyBalance(mMyBalanceListener, getDefaultErrorListener());
	}

	/**
	 * Withdrawing is enabled only with a bound card, a wallet password and a positive balance; in
	 * the other cases a tip with an orange clickable span is shown.
	 */
	private void updateView(MyWalletInfo walletInfo) {
		mMoneyAmoutView.setText(GlobalConstants.RMB_PREFIX + walletInfo.balance);
		if (walletInfo.hasBindCard()) {
			// 已经绑定银行卡
			if (walletInfo.isSetWalletPwd()) {
				// 已经设置钱包密码
				mBindTipView.setVisibility(View.GONE);
				// An empty balance, or one that parses to zero such as "0.00", keeps the button
				// disabled, while "12.5" enables it. A non-numeric balance makes parseFloat throw
				// NumberFormatException.
				if (!TextUtils.isEmpty(walletInfo.balance) && Float.parseFloat(walletInfo.balance) > 0) {
					mWithDrawButton.setEnabled(true);
				} else {
					mWithDrawButton.setEnabled(false);
				}
			} else {
				// 没有设置钱包密码
				SpannableString bindTipText = new SpannableString(getString(R.string.set_wallet_pwd_tip));
				// The span covers characters 12 to 15 (end exclusive), so the tip string must be
				// at least 16 characters long or setSpan throws. Its click checks certification
				// before opening the password screen.
				bindTipText.setSpan(new OrangeTextSpan(LoginActivity.class) {
					@Override
					public void onClick(View arg0) {
						if (mCurrentLoginUser.shopCertified != UserInfo.CERTIFIED_STATUS_SUCCESS
								&& mCurrentLoginUser.techCertified != UserInfo.CERTIFIED_STATUS_SUCCESS) {
							UIUtils.showMsg(MyWalletActivity.this, "请先实名认证");
						} else {
							// 去设置钱包密码
							Intent setWalletPwdIntent = new Intent(MyWalletActivity.this,
									WithdrawSetWalletPwdActiviy.class);
							startActivity(setWalletPwdIntent);
						}
					}
				}, 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mBindTipView.setText(bindTipText);
				mBindTipView.setVisibility(View.VISIBLE);
				mWithDrawButton.setEnabled(false);
			}
		} else {
			SpannableString bindTipText = new SpannableString(getString(R.string.bind_account_tip));
			// Uses the same span range as the password tip; the click opens the account-binding
			// screen only for a certified user.
			bindTipText.setSpan(new OrangeTextSpan(LoginActivity.class) {
				@Override
				public void onClick(View arg0) {
					if (mCurrentLoginUser.shopCertified != UserInfo.CERTIFIED_STATUS_SUCCESS
							&& mCurrentLoginUser.techCertified != UserInfo.CERTIFIED_STATUS_SUCCESS) {
						UIUtils.showMsg(MyWalletActivity.this, "请先实名认证");
					} else {
						// 去绑定
						Intent withdrawCertifyIntent = new Intent(MyWalletActivity.this, WithdrawCertifyActivity.class);
						startActivity(withdrawCertifyIntent);
					}
				}
			}, 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mBindTipView.setText(bindTipText);
			mBindTipView.setVisibility(View.VISIBLE);
			mWithDrawButton.setEnabled(false);
		}
	}

	/**
	 * Opens the billing records from the title's right button, which onCreate labels.
	 */
	@Override
	protected void onRightButtonClick() {
		Intent intent = new Intent(this, BillingRecordsActivity.class);
		startActivity(intent);
	}

	/**
	 * Draws its text orange without an underline; clicks are handled by the anonymous subclasses
	 * in updateView.
	 */
	private class OrangeTextSpan extends ClickableSpan {
		final Class<Activity> targetClass;

		@SuppressWarnings("unchecked")
		OrangeTextSpan(Class targetActivity) {
			this.targetClass = targetActivity;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(getResources().getColor(R.color.global_orange));
		}

		@Override
		public void onClick(View widget) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the LocalBroadcastManager singleton no
		// longer holds this receiver or, through it, the activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mWalletReceiver);
	}
}
