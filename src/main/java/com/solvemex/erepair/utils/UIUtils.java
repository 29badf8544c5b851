/*
 * Static helpers that keep no state of their own. showMsg takes either text or a resource id and
 * shows a short toast. createProgressDialog returns an unshown dialog that the caller must show
 * and dismiss. The rest wire a clear button to an input box, show or hide the soft keyboard, and
 * convert sizes.
 */
package com.solvemex.erepair.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 界面相关的通用方法：提示、进度框、输入框清除按钮、软键盘和尺寸换算
 */
public class UIUtils {

	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Resolves the resource through the given context, then shows it as a short toast.
	 */
	public static void showMsg(Context context, int resId) {
		showMsg(context, context.getString(resId));
	}

	public static void showMsgLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static Dialog createProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		// Not cancelable, so the back key does not close it, and the code that showed it has to
		// dismiss it.
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * 输入框有内容时显示清除按钮，点击清除按钮清空输入框
	 */
	public static void activeClearButton(final EditText editText, final View clearButton) {
		// Sets the starting state from the current text, since the watcher reacts only to later
		// edits. INVISIBLE keeps the button's space, so the layout does not shift as it appears.
		clearButton.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.INVISIBLE : View.VISIBLE);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including the clear button's setText(""), which hides the
				// button again.
				clearButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});
	}

	public static void hideSystemKeyBoard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding works through the view's window token, so the view must be attached to a window.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showInputMethod(Context context, View view) {
		// Focus comes first because the input method is shown for the focused view; SHOW_IMPLICIT
		// is a request the system may decline.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel, so 3 dp at density 1.5 gives 5
		// instead of 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
