/*
 * Shows the user's real name and ID number fetched from the server, then leads on to card binding.
 * Two read-only rows are built first. getIdentify is then requested, and mGetIdentifyListener
 * fills the rows. If no result comes back or the server reports an error, the submit button is
 * made non-clickable. Submit opens WithdrawBindCardActivity and finishes this screen.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.IdentifyInfo;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.IconAndTextItemView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.volley.ErepaireListener;

public class WithdrawCertifyActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_CODE_MODIFY_NAME = 100;
	private static final int REQUEST_CODE_MODIFY_IDCARD = 101;

	@InjectView(R.id.certify_info_container)
	VerticalContainer mCertifyInfoContainer;

	@InjectView(R.id.submit_button)
	Button mCertifySubmitButton;

	// 输入真实姓名
	private IconAndTextItemView mNameItemView;
	private IconAndTextItemView mIdentifyItemView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_certify);
		ButterKnife.inject(this);
		setTitleHasBack(getString(R.string.withdraw_certify));
		setupView();
		// This call must follow setupView, because the listener writes into the rows created
		// there.
		requestIdentifyInfo();
	}

	private void setupView() {

		mNameItemView = new IconAndTextItemView(this, false);
		appendTitleContentItemView(mCertifyInfoContainer,
				mNameItemView,
				R.string.withdraw_certify_name,
				R.string.withdraw_certify_name_hint);

		mIdentifyItemView = new IconAndTextItemView(this, false);


		appendTitleContentItemView(mCertifyInfoContainer,
				mIdentifyItemView,
				R.string.withdraw_certify_identify,
				R.string.withdraw_certify_identify_hint);

		mCertifySubmitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No name or ID is passed on, so the card binding screen starts with empty rows.
				Intent intent = new Intent(WithdrawCertifyActivity.this,
						WithdrawBindCardActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}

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
		itemView.setTag(titleRes);
		// These rows are display only; unlike on the card screen, no click listener is attached to
		// them.
		itemView.disableClick();
		container.appendView(itemView);
	}

	private ErepaireListener<IdentifyInfo> mGetIdentifyListener = new ErepaireListener<IdentifyInfo>
			(IdentifyInfo.class) {
		@Override
		public void onSuccess(IdentifyInfo result) {
			dismissCommonProgressDialog();
			// A null result disables submit. A non-null result fills both rows with whatever
			// realName and idNumber hold.
			if (result != null) {
				mNameItemView.setContent(result.realName);
				mIdentifyItemView.setContent(result.idNumber);
			} else {
				mCertifySubmitButton.setClickable(false);
			}
		}

		@Override public void onBusinessError(String errCode, String errMsg) {
			dismissCommonProgressDialog();
			UIUtils.showMsg(WithdrawCertifyActivity.this, errMsg);
			mCertifySubmitButton.setClickable(false);
		}
	};


	private void requestIdentifyInfo() {
		showCommonProgressDialog(getString(R.string.loading));
		ServerAPIManager.getInstance().getIdentify(mGetIdentifyListener,
				getDefaultErrorListener());
	}

	@Override
	public void onClick(View v) {
		// Switches on the title id tag set in appendTitleContentItemView.
		Integer tag = (Integer) v.getTag();
		switch (tag) {
			case R.string.withdraw_certify_name:
				modifyName();
				break;
			case R.string.withdraw_certify_identify:
				modifyIDCard();
				break;
		}
	}

	private void modifyName() {
		Intent intent = new Intent(this, CommonModifyTextActivity.class);
		intent.putExtra("title", "真实姓名");
		intent.putExtra("des", "为了尽快审核通过,请填写真实姓名");
		intent.putExtra("hint", "请填写真实姓名");

		intent.putExtra("initcontent", mNameItemView.getContent());
		// result_key must match the "name" extra read for REQUEST_CODE_MODIFY_NAME in
		// onActivityResult.
		intent.putExtra("result_key", "name");
		startActivityForResult(intent, REQUEST_CODE_MODIFY_NAME);
	}

	private void modifyIDCard() {


		Intent intent = new Intent(this, CommonModifyTextActivity.class);
		intent.putExtra("texttype", CommonModifyTextActivity.TEXT_TYPE_ID_CARD);
		intent.putExtra("title", "身份证号");

		intent.putExtra("des", "为了尽快审核通过,请填写真实身份证");
		intent.putExtra("hint", "请填写真实身份证");
		intent.putExtra("initcontent", mIdentifyItemView.getContent());

		intent.putExtra("result_key", "idcard");
		startActivityForResult(intent, REQUEST_CODE_MODIFY_IDCARD);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a RESULT_OK return updates a row, and the request code picks which one.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_MODIFY_NAME:
					String name = data.getStringExtra("name");
					mNameItemView.setContent(name);
					break;
				case REQUEST_CODE_MODIFY_IDCARD:
					String idcard = data.getStringExtra("idcard");
					mIdentifyItemView.setContent(idcard);
					break;
			}
		}
	}


}
