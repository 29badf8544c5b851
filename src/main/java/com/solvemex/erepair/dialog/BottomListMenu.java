/*
 * Wraps an AlertDialog item list with a cancel button, placed at the bottom of its window. The
 * click handler reads mListMenuListener at click time, so the listener can be set or replaced at
 * any point after construction.
 */
package com.solvemex.erepair.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

/**
 * 从屏幕底部弹出的菜单，点击一项后关闭并把位置和文字交给监听者
 */
public class BottomListMenu {
	private AlertDialog mDialog;
	private ListMenuListener mListMenuListener;

	public BottomListMenu(Context context, View parent, final String[] items) {
		mDialog = new AlertDialog.Builder(context)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mListMenuListener != null) {
							// which is the index into items, so the listener gets the position and
							// its text together. With no listener set, a click only closes the
							// dialog.
							mListMenuListener.onItemSelected(which, items[which]);
						}
					}
				})
				.setNegativeButton("取消", null)
				.create();
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
	}

	public void setListMenuListener(ListMenuListener listener) {
		mListMenuListener = listener;
	}

	public void showDialog() {
		// The check stops a second show call on a dialog that is already open.
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	public interface ListMenuListener {
		void onItemSelected(int position, String itemStr);
	}
}
