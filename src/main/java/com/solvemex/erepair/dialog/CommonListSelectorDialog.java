/*
 * Shows a list of strings in an animated, screen-width popup placed just below a parent view,
 * highlights one position and reports taps to an optional listener. The constructor inflates the
 * list, builds the popup with the popup_top_in and popup_top_out animations, and computes the
 * popup's y position once from the parent's current location and height, so the parent should
 * already be laid out. showDialog rebinds the current data before showing. Tapping a row dismisses
 * the popup and then passes the position and its string to the listener.
 */
package com.solvemex.erepair.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonListSelectorDialog {
	Context mContext;
	View mParentView;
	View mContentView;
	ListView mListView;
	private int mYLocation;
	/**
	 * Row drawn with global_orange_text_color and a visible selected image. The default 0 marks
	 * the first row, and a position outside the list marks none.
	 */
	private int mSelectPosition = 0;
	private TextAdapter mTextAdapter;
	private List<String> mTextDatas;
	private OnSelectorItemClickListener mListener;

	AnimatePopupWindow mPopupWindow;

	public CommonListSelectorDialog(Context context, View view, List<String> textDatas) {
		mContext = context;
		mParentView = view;
		mTextDatas = textDatas;

		mContentView = View.inflate(context, R.layout.dialog_common_list_selector, null);
		mListView = (ListView) mContentView.findViewById(R.id.list);
		mTextAdapter = new TextAdapter(context);
		mListView.setAdapter(mTextAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissal starts first, so the listener runs while the dismiss animation is
				// still playing.
				mPopupWindow.dismiss();
				if (mListener != null) {
					mListener.onItemClicked(position, mTextDatas.get(position));
				}
			}
		});
		mPopupWindow = newSelectPopupWindow(mContentView);
		mPopupWindow.setAnimation(R.anim.popup_top_in, R.anim.popup_top_out);

		// Show the popup just below the parent view
		int[] locs = new int[2];
		mParentView.getLocationInWindow(locs);
		// Example: a parent whose top is at window y 200 with height 48 gives 248 plus one dp
		// converted to pixels. getHeight is 0 before layout.
		mYLocation = locs[1] + mParentView.getHeight() + UIUtils.dpToPx(context, 1);
	}

	/**
	 * Only stored; rows pick it up when they are next drawn, for example after showDialog notifies
	 * the adapter.
	 */
	public void setSelectPosition(int pos) {
		mSelectPosition = pos;
	}

	/**
	 * The adapter keeps the same list reference; a null list is shown as empty.
	 */
	public void setTextDatas(List<String> dataArray) {
		mTextDatas = dataArray;
		mTextAdapter.updateData(mTextDatas);
	}

	public void setOnSelectorItemClickListener(OnSelectorItemClickListener listener) {
		mListener = listener;
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		if (mPopupWindow != null) {
			mPopupWindow.setOnDismissListener(listener);
		}
	}

	private AnimatePopupWindow newSelectPopupWindow(View view) {
		AnimatePopupWindow popupWindow = new AnimatePopupWindow(view, UIUtils.getScreenWidth(mContext),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A non-null background lets outside touches dismiss the popup on the platform's
		// PopupWindow.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		return popupWindow;
	}

	public void showDialog() {
		mTextAdapter.updateData(mTextDatas);
		if (mPopupWindow != null && !mPopupWindow.isShowing()) {
			// With Gravity.TOP the y offset is measured from the top of the parent's window, so
			// the popup lands just under the parent.
			mPopupWindow.showAtLocation(mParentView, Gravity.TOP, 0, mYLocation);
		}
	}

	public void dismissDialog() {
		mPopupWindow.dismiss();
	}

	class TextAdapter extends BaseAdapter {

		// ListView 数据源.
		List<String> mDataList = new ArrayList();

		TextAdapter(Context context) {
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView.
			View myView = View.inflate(mContext, R.layout.common_text_itemview, null);
			TextView text = (TextView) myView.findViewById(R.id.text);
			ImageView imageView = (ImageView) myView.findViewById(R.id.selected);

			if (mSelectPosition == position) {
				text.setTextColor(mContext.getResources().getColor(R.color.global_orange_text_color));
				imageView.setVisibility(View.VISIBLE);
			} else {
				text.setTextColor(mContext.getResources().getColor(R.color.global_black_text_color));
				imageView.setVisibility(View.INVISIBLE);
			}

			text.setText(mDataList.get(position));
			return myView;
		}

		/**
		 * Replaces the data reference instead of copying it, substitutes an empty list for null,
		 * and redraws all rows.
		 */
		public void updateData(List<String> dataList) {
			mDataList = dataList;
			if (mDataList == null) {
				mDataList = new ArrayList<String>();
			}
			this.notifyDataSetChanged();
		}
	}

	public interface OnSelectorItemClickListener {
		public void onItemClicked(int position, String text);
	}
}
