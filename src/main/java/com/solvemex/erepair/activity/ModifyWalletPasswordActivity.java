/*
 * Lets the user enter a new wallet pay password twice on an on-screen number keyboard and submits
 * it along with the old password passed in by the caller. mInputCursor selects which entry field
 * receives key presses. Filling the first field moves input to the repeat field, and filling the
 * repeat field submits at once. Submission requires both values to be non-empty and equal before
 * the server call, and success closes the screen.
 */
package com.solvemex.erepair.activity;

import android.os.Bundle;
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

public class ModifyWalletPasswordActivity extends BaseActivity {

	@InjectView(R.id.password_edit)
	SixNumEdit mPwdEdit;
	@InjectView(R.id.password_edit_repeat)
	SixNumEdit mRepeatPwdEdit;
	@InjectView(R.id.number_keyboard)
	NumberKeyBoard mNumberKeyboard;
	/**
	 * A value of 1 sends keyboard input to mPwdEdit; any other value (only 2 is ever set) sends it
	 * to mRepeatPwdEdit.
	 */
	private int mInputCursor = 1;
	private String mOldPayPassword;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_wallet_password);
		ButterKnife.inject(this);
		setTitleHasBack(getString(R.string.modify_wallet_pwd));
		// Read from the "oldPassword" extra of the starting Intent; it is null if the caller did
		// not supply one.
		mOldPayPassword = getIntent().getStringExtra("oldPassword");
		setupView();
	}
	
	private void setupView(){
		// Starts highlighted to match the initial mInputCursor of 1.
		mPwdEdit.highliteBorder();
		
		mPwdEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mInputCursor = 1;
				mPwdEdit.highliteBorder();
				mRepeatPwdEdit.unHighliteBorder();
			}
		});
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
		
		mRepeatPwdEdit.setOnEditFullLisntener(new SixNumEdit.OnEditFullListener() {
			
			@Override
			public void onEidtFull(String content) {
				// There is no submit button; a full repeat field is what triggers the change.
				modifyWalletPwd();
			}
		});
		mNumberKeyboard.setOnKeyClickedListener(new NumberKeyBoard.OnKeyClickedListener() {
			@Override
			public void onKeyClicked(View view, int num) {
				// -1 is the delete key
				if(num != -1){
					if(mInputCursor == 1){
						mPwdEdit.appendNumber(num);
					}else{
						mRepeatPwdEdit.appendNumber(num);
					}
				}else{
					if(mInputCursor == 1){
						mPwdEdit.deleteNumber();
					}else{
						mRepeatPwdEdit.deleteNumber();
					}
				}
			}
		});
		showNumberKeyBoard();
	}
	
	private void showNumberKeyBoard() {
		Animation intanimation = AnimationUtils.loadAnimation(this,R.anim.number_keyboard_in);
		mNumberKeyboard.startAnimation(intanimation);
	}
	
	private void modifyWalletPwd(){
		String password1 = mPwdEdit.getNumberString();
		String password2 = mRepeatPwdEdit.getNumberString();
		
		// The first field can still be empty here if the user tapped the repeat field and filled
		// it directly.
		if(TextUtils.isEmpty(password1) || TextUtils.isEmpty(password2)){
			UIUtils.showMsg(this, "请输入密码");
			return;
		}
		
		// On a mismatch both fields keep their digits and nothing is sent.
		if(!password1.equals(password2)){
			UIUtils.showMsg(this, "两次输入的密码不相同");
			return;
		}
		showCommonProgressDialog(getString(R.string.loading));
		// password1 is sent as the new password; at this point it equals password2.
		ServerAPIManager.getInstance().modifyPayPassword(mOldPayPassword, password1, mModifyWalletPwdListener, getDefaultErrorListener());
	}
	
	private ErepaireListener<NetResult> mModifyWalletPwdListener = new ErepaireListener<NetResult>(NetResult.class) {
		
		@Override
		public void onSuccess(NetResult result) {
			dismissCommonProgressDialog();
			UIUtils.showMsg(ModifyWalletPasswordActivity.this, "修改成功");
			finish();
		}
		
		@Override
		public void onBusinessError(String errCode, String errMsg) {
			dismissCommonProgressDialog();
			UIUtils.showMsg(ModifyWalletPasswordActivity.this, errMsg);
		}
	};
}
