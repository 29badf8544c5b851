/*
 * Presents a text editor whose title, description, hint, initial text, length limit and result key
 * all come from the launching Intent. initData must run in onCreate before the views are filled,
 * because every displayed value is read from the fields it sets. The right title button validates
 * the text and returns it under the caller's key with RESULT_OK. The left button returns
 * RESULT_CANCELED with no data.
 */
package com.solvemex.erepair.activity;

import android.app.Activity;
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
import com.solvemex.erepair.utils.UIUtils;

public class ModifyLicenseNoActivity extends BaseActivity {
    /**
     * Intent extra keys a caller uses to configure this screen. KEY_RESULT_KEY names the extra
     * under which the edited text is returned.
     */
    public static final String KEY_DES = "des";
    public static final String KEY_HINT = "hint";
    public static final String KEY_INIT_CONTENT = "initcontent";
    public static final String KEY_MAX_WORD_COUNT = "wordcount";
    public static final String KEY_TITLE = "title";
    public static final String KEY_TEXT_TYPE = "texttype";
    public static final String KEY_RESULT_KEY = "result_key";
    @InjectView(R.id.desc)
    TextView mDescView;
    @InjectView(R.id.text_edit)
    EditText mTextEdit;
    @InjectView(R.id.text_clear)
    ImageView mClearButton;
    @InjectView(R.id.help)
    View mHelpView;
    private String mInitContent;
    private String mDesc;
    private String mTitle;
    private String mEditHint;
    private int mTextType = 0;
    /**
     * Maximum accepted length in chars; it is 100 when the Intent omits KEY_MAX_WORD_COUNT.
     */
    private int mMaxCount;
    private String mResultKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_licenseno);
        ButterKnife.inject(this);
        initData();
        setTitle(getResources().getDrawable(R.drawable.title_back), mTitle,
                getString(R.string.save));
        UIUtils.activeClearButton(mTextEdit, mClearButton);
        // A missing or empty description hides the description view instead of showing a blank
        // line.
        if (!TextUtils.isEmpty(mDesc)) {
            mDescView.setText(mDesc);
        } else {
            mDescView.setVisibility(View.GONE);
        }
        mTextEdit.setHint(mEditHint);
        if (!TextUtils.isEmpty(mInitContent)) {
            mTextEdit.setText(mInitContent);
            // Puts the cursor after the last char of the prefilled text.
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
        mMaxCount = intent.getIntExtra(KEY_MAX_WORD_COUNT, 100);
        mResultKey = intent.getStringExtra(KEY_RESULT_KEY);
    }

    @Override
    protected void onRightButtonClick() {
        // Checks run in order: empty text is rejected first, then the length is compared with
        // mMaxCount. With the default limit of 100, a 101-char entry shows the limit message and
        // the screen stays open.
        String content = mTextEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            UIUtils.showMsg(this, getString(R.string.content_is_null));
        } else if (content.length() > mMaxCount) {
            UIUtils.showMsg(this, "内容不能超过" + mMaxCount + "个字");
        } else {
            UIUtils.hideSystemKeyBoard(ModifyLicenseNoActivity.this, mTextEdit);
            Intent data = new Intent();
            // The caller reads the text under the key it supplied in KEY_RESULT_KEY.
            data.putExtra(mResultKey, content);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onLeftButtonClick() {
        // Hides the keyboard before finishing; cancelling returns no data Intent.
        UIUtils.hideSystemKeyBoard(ModifyLicenseNoActivity.this, mTextEdit);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
