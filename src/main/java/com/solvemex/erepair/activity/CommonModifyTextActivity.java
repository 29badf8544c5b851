/*
 * Edits a single piece of text passed in through the intent and returns it under a result key the
 * caller chooses. initData reads the type, title, description, hint, initial text, length limit
 * and result key, and onCreate then uses them to build the title bar and fill the views. Saving
 * runs its checks in order (non-empty, ID card for type 11, phone number for type 12, then length)
 * and stops with a message at the first one that fails. Both save and back hide the keyboard
 * before finishing with a result.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.utils.IDCardUtil;
import com.solvemex.erepair.utils.TextCheckHelper;
import com.solvemex.erepair.utils.UIUtils;

/**
 * 用来编辑个人身份证号，手机号，企业名称，企业地址等信息
 * 
 */
public class CommonModifyTextActivity extends BaseActivity {
	public static final String KEY_TEXT_TYPE = "texttype"; // 文本内容的类型
	public static final String KEY_TITLE = "title";
	public static final String KEY_DES = "des";
	public static final String KEY_HINT = "hint"; // 编辑框的 hint
	public static final String KEY_INIT_CONTENT = "initcontent";
	public static final String KEY_MAX_WORD_COUNT = "wordcount";
	/**
	 * Extra naming the key under which the edited text is put into the result intent.
	 */
	public static final String KEY_RESULT_KEY = "result_key";

	public static final int TEXT_TYPE_ID_CARD = 11;
	public static final int TEXT_TYPE_PHONE_NUMBER = 12;

	// 用户的企业信息
	public static final int TEXT_TYPE_COMPANY_NAME = 13;
	public static final int TEXT_TYPE_COMPANY_ADDRESS = 14;

	@InjectView(R.id.desc)
	TextView mDescView;
	@InjectView(R.id.text_edit)
	EditText mTextEdit;
	@InjectView(R.id.text_clear)
	ImageView mClearButton;

	/**
	 * 0, the default when no type is passed, matches neither special type, so only the empty and
	 * length checks apply.
	 */
	private int mTextType = 0;
	private String mTitle;
	private String mDesc;
	private String mEditHint;
	private String mInitContent;
	private int mMaxCount;
	private String mResultKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_modify_text);
		ButterKnife.inject(this);
		// Must run before setTitle, because the title comes from the intent.
		initData();
		setTitle(getResources().getDrawable(R.drawable.title_back), mTitle,
				getString(R.string.save));
		UIUtils.activeClearButton(mTextEdit, mClearButton);

		if (!TextUtils.isEmpty(mDesc)) {
			mDescView.setText(mDesc);
		} else {
			// Without a description the view is removed from layout instead of being left blank.
			mDescView.setVisibility(View.GONE);
		}

		mTextEdit.setHint(mEditHint);
		if (!TextUtils.isEmpty(mInitContent)) {
			mTextEdit.setText(mInitContent);
			// Puts the cursor after the initial text so typing continues at the end.
			mTextEdit.setSelection(mInitContent.length());
		}
		UIUtils.showInputMethod(this, mTextEdit);
	}

	private void initData() {
		Intent intent = getIntent();
		mTextType = intent.getIntExtra(KEY_TEXT_TYPE, 0);
		mTitle = intent.getStringExtra(KEY_TITLE);
		mDesc = intent.getStringExtra(KEY_DES);
		mEditHint = intent.getStringExtra(KEY_HINT);
		mInitContent = intent.getStringExtra(KEY_INIT_CONTENT);
		// Defaults to 100 when the caller gives no limit.
		mMaxCount = intent.getIntExtra(KEY_MAX_WORD_COUNT, 100);
		mResultKey = intent.getStringExtra(KEY_RESULT_KEY);
	}

	@Override
	protected void onRightButtonClick() {
		String content = mTextEdit.getText().toString();
		if (TextUtils.isEmpty(content)) {
			UIUtils.showMsg(this, getString(R.string.content_is_null));
			return;
		}

		if (mTextType == TEXT_TYPE_ID_CARD && !IDCardUtil.isIDCard(content)) {
			UIUtils.showMsg(this, "无效身份证号");
			return;
		}

		if (mTextType == TEXT_TYPE_PHONE_NUMBER && !TextCheckHelper.checkPhoneNumber(content)) {
			UIUtils.showMsg(this, "无效手机号");
			return;
		}
		
		// Length counts characters of the Java string, so with the default limit of 100 a
		// 101-character entry is refused.
		if (content.length() > mMaxCount) {
			UIUtils.showMsg(this, "内容不能超过" + mMaxCount + "个字");
			return;
		}

		UIUtils.hideSystemKeyBoard(this, mTextEdit);
		Intent data = new Intent();
		// The caller must read the result with the same key it passed as KEY_RESULT_KEY.
		data.putExtra(mResultKey, content);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onLeftButtonClick() {
		UIUtils.hideSystemKeyBoard(this, mTextEdit);
		// Back returns RESULT_CANCELED with no data, so the caller keeps its old value.
		setResult(RESULT_CANCELED);
		finish();
	}
}
