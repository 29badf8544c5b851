/*
 * Collects a bank card number and its reserved phone number, then binds the card on the server.
 * Two rows are added to a container, and tapping a row opens CommonModifyTextActivity. The edited
 * value returns through onActivityResult into that row. Submit validates both values and calls
 * bindBankCard. On success it sends a local "wallet_bind_success" broadcast and replaces this
 * screen with the wallet password screen.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.utils.TextCheckHelper;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.IconAndTextItemView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;

public class WithdrawBindCardActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * onActivityResult uses these request codes to choose which row receives the returned text.
	 */
	private static final int REQUEST_CODE_MODIFY_CARDNO = 102;
	private static final int REQUEST_CODE_MODIFY_BANK_PHONE = 103;

	@InjectView(R.id.bind_info_container)
	VerticalContainer mBankCardInfoContainer;

	@InjectView(R.id.submit_button)
	Button mSubmitButton;

	// 输入银行卡信息
	private IconAndTextItemView mCardNoView;
	private IconAndTextItemView mCardPhoneItemView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_bind_card);
		ButterKnife.inject(this);
		setTitleHasBack(getString(R.string.withdraw_bind_bank_card));
		setupView();
	}

	private void setupView() {

		mCardNoView = new IconAndTextItemView(this, true);
		appendTitleContentItemView(mBankCardInfoContainer,
				mCardNoView,
				R.string.bank_card_no,
				R.string.bank_card_no_hint);

		mCardPhoneItemView = new IconAndTextItemView(this, true);
		appendTitleContentItemView(mBankCardInfoContainer,
				mCardPhoneItemView,
				R.string.bank_card_phone,
				R.string.bank_card_phone_hint);

		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bindCard();
			}
		});
	}


	/**
	 * Short form that shows the string resource as a hint rather than as content.
	 */
	private void appendTitleContentItemView(VerticalContainer container, IconAndTextItemView itemView,
			int titleRes, int contentRes) {
		appendTitleContentItemView(container, itemView, titleRes, getString(contentRes), false);
	}

	private void appendTitleContentItemView(VerticalContainer container, IconAndTextItemView itemView,
			int titleRes,
			String content, boolean isDefaultValue) {
		itemView.setTitle(titleRes);
		if (isDefaultValue) {
			itemView.setContent(content);
		} else {
			itemView.setContentHint(content);
		}
		// The title resource id doubles as the tag that onClick switches on to tell the rows
		// apart.
		itemView.setTag(titleRes);
		itemView.setOnClickListener(this);
		container.appendView(itemView);
	}

	private ErepaireListener<NetResult> mBindCardListenenr = new ErepaireListener<NetResult>(
			NetResult.class) {
		@Override
		public void onSuccess(NetResult result) {
			dismissCommonProgressDialog();
			// Only a result that reports success moves on; otherwise the dialog closes and the
			// form stays as it is.
			if (result.isSuccess()) {
				//发送已绑定银行卡广播
				Intent broadcastIntent = new Intent("wallet_bind_success");
				LocalBroadcastManager.getInstance(WithdrawBindCardActivity.this).sendBroadcast(
						broadcastIntent);

				//跳转到设置钱包密码界面
				Intent intent = new Intent(WithdrawBindCardActivity.this, WithdrawSetWalletPwdActiviy.class);
				startActivity(intent);
				finish();
			}
		}

		@Override public void onBusinessError(String errCode, String errMsg) {
			dismissCommonProgressDialog();
			UIUtils.showMsg(WithdrawBindCardActivity.this, errMsg);
		}
	};

	/**
	 * Checks run in order and stop at the first failure: empty card number, non-digit card number,
	 * empty phone, then a phone that TextCheckHelper rejects. The progress dialog appears only
	 * after all checks pass, and mBindCardListenenr closes it.
	 */
	private void bindCard() {


		String cardNo = mCardNoView.getContent();

		if (TextUtils.isEmpty(cardNo)) {
			UIUtils.showMsg(this, "银行卡号不能为空");
			return;
		}

		// A number such as "6222 0001" fails here because the space is not a digit.
		if (!TextUtils.isDigitsOnly(cardNo)) {
			UIUtils.showMsg(this, "银行卡号不合法");
			return;
		}

		String cardPhone = mCardPhoneItemView.getContent();

		if (TextUtils.isEmpty(cardPhone)) {
			UIUtils.showMsg(this, "预留手机号不能为空");
			return;
		}

		if (!TextCheckHelper.checkPhoneNumber(cardPhone)) {
			UIUtils.showMsg(this, "手机号不合法");
			return;
		}

		showCommonProgressDialog(getString(R.string.loading));

		ServerAPIManager.getInstance()
				.bindBankCard(cardNo, cardPhone, mBindCardListenenr,
						getDefaultErrorListener());
	}

	// 加载短信验证框
	private View inflateVerifyCodeLayout() {
		// The layout is inflated without a parent, so the caller must add the returned view to a
		// container.
		return View.inflate(this, R.layout.withdraw_bind_card_verify_code, null);
	}


	@Override
	public void onClick(View v) {

		// Every clicked view must carry an Integer tag. appendTitleContentItemView sets it to the
		// row's title id.
		Integer tag = (Integer) v.getTag();
		switch (tag) {
			case R.string.bank_card_no:
				modifyBankCardNo();
				break;
			case R.string.bank_card_phone:
				modifyBankPhone();
				break;
		}
	}

	private void modifyBankCardNo() {

		Intent intent = new Intent(this, CommonModifyTextActivity.class);
		intent.putExtra("title", "银行卡号");
		intent.putExtra("des", "请仔细填写你的提现银行卡号");
		intent.putExtra("hint", "请填写银行卡号");

		// The current row text is passed as initial content, so editing starts from it.
		intent.putExtra("initcontent", mCardNoView.getContent());
		// result_key names the extra that onActivityResult reads back, so it must stay equal to
		// "card_no" there.
		intent.putExtra("result_key", "card_no");
		startActivityForResult(intent, REQUEST_CODE_MODIFY_CARDNO);
	}

	private void modifyBankPhone() {

		Intent intent = new Intent(this, CommonModifyTextActivity.class);
		intent.putExtra("texttype", CommonModifyTextActivity.TEXT_TYPE_PHONE_NUMBER);
		intent.putExtra("title", "预留手机号");

		intent.putExtra("hint", "请填写银行预留手机号");

		intent.putExtra("initcontent", mCardPhoneItemView.getContent());

		intent.putExtra("result_key", "bank_phone");
		startActivityForResult(intent, REQUEST_CODE_MODIFY_BANK_PHONE);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled edit leaves both rows unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_MODIFY_CARDNO:
					String name = data.getStringExtra("card_no");
					mCardNoView.setContent(name);
					break;
				case REQUEST_CODE_MODIFY_BANK_PHONE:
					String idcard = data.getStringExtra("bank_phone");
					mCardPhoneItemView.setContent(idcard);
					break;
			}
		}
	}


}
