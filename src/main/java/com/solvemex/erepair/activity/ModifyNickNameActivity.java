/*
 * Lets the user edit a nickname passed in the "nickname" extra and returns the accepted text under
 * the same key with RESULT_OK, or RESULT_CANCELED with no data.
 */
package com.solvemex.erepair.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.ContainsEmojiEditText;

/*
 * 编辑昵称
 */
public class ModifyNickNameActivity extends BaseActivity {
    @InjectView(R.id.nick_edit)
    ContainsEmojiEditText mNickNameEdit;

    @InjectView(R.id.nick_clear)
    ImageView mClearButton;

    private String mNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);
        ButterKnife.inject(this);

        setTitle(getResources().getDrawable(R.drawable.title_back),
                getString(R.string.modify_nick_name), getString(R.string.save));

        UIUtils.activeClearButton(mNickNameEdit, mClearButton);

        mNickName = getIntent().getStringExtra("nickname");
        // A missing or empty extra leaves the field blank; otherwise the cursor is placed after
        // the last char.
        if (!TextUtils.isEmpty(mNickName)) {
            mNickNameEdit.setText(mNickName);
            mNickNameEdit.setSelection(mNickName.length());
        }
    }

    @Override
    protected void onRightButtonClick() {
        // Accepts 1 to 16 chars as counted by String.length, which counts UTF-16 units, so a
        // character outside the Basic Multilingual Plane counts as two. A 17-unit entry shows the
        // too-long message and keeps the screen open.
        String content = mNickNameEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            UIUtils.showMsg(this, getString(R.string.content_is_null));
        } else if (content.length() > 16) {
            UIUtils.showMsg(this, getString(R.string.nick_too_long));
        } else {
            UIUtils.hideSystemKeyBoard(ModifyNickNameActivity.this, mNickNameEdit);
            Intent data = new Intent();
            // Returns the text under the same "nickname" key the caller used to pass the old value
            // in.
            data.putExtra("nickname", content);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onLeftButtonClick() {
        // Finishes with RESULT_CANCELED and no data Intent, so no nickname is returned.
        UIUtils.hideSystemKeyBoard(ModifyNickNameActivity.this, mNickNameEdit);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
