/*
 * Shows one wheel over a list of T values in a popup at the bottom of the parent's window. On
 * confirm it reports the position under the wheel and the item there to a listener. The
 * constructor inflates list_picker_window and binds the list through a CommonTextAdapter that
 * displays each item's toString text. It gives the wheel five visible rows and builds a focusable,
 * screen-width popup with the AnimationListPicker style. setSelectItem can preset the wheel.
 * Either button closes the popup.
 */
package com.solvemex.erepair.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.utils.UIUtils;

import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class ListPickerWindow<T> {
    private Context mContext;
    private View mParent;
    private View mContentView;
    private TextView mBtnConfirm;
    private TextView mBtnCancel;
    private WheelView mSexWheel;
    private CommonTextAdapter<T> mAdapter;
    private PopupWindow mPopupWindow;
    private ListPickerListener<T> mPickerListener;

    /**
     * The array is wrapped by Arrays.asList, which stays backed by the caller's array rather than
     * copying it.
     */
    public ListPickerWindow(Context context, View parent, T[] itemText) {
        this(context, parent, Arrays.asList(itemText));
    }

    public ListPickerWindow(Context context, View parent, List<T> itemText) {

        mContext = context;
        mParent = parent;
        mContentView = View.inflate(mContext, R.layout.list_picker_window, null);
        mBtnConfirm = (TextView) mContentView.findViewById(R.id.bar_btn_confirm);
        mBtnCancel = (TextView) mContentView.findViewById(R.id.bar_btn_cancel);

        mSexWheel = (WheelView) mContentView.findViewById(R.id.type_wheel);

        mAdapter = new CommonTextAdapter<T>(context);
        // List kept by reference with non-null items, since each row label comes from toString.
        mAdapter.setData(itemText);

        mSexWheel.setVisibleItems(5);
        mSexWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        mSexWheel.setShadowColor(0xffDFDFDF, 0x88DFDFDF, 0x00DFDFDF);
        mSexWheel.setViewAdapter(mAdapter);
        mBtnConfirm.setOnClickListener(mOnClickListener);
        mBtnCancel.setOnClickListener(mOnClickListener);

        mPopupWindow = newSelectPopupWindow(mContentView);
    }

    private PopupWindow newSelectPopupWindow(View view) {
        // Same popup setup as the double picker: screen width, content height, focusable, closable
        // by outside touch.
        PopupWindow popupWindow = new PopupWindow(view, UIUtils.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimationListPicker);
        popupWindow.update();
        return popupWindow;
    }

    /**
     * Acts only while the popup is showing, so repeated calls are harmless.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void showDialog() {
        // Anchored to the bottom edge of the parent's window with no offset; a second call while
        // showing does nothing.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
        }
    }

    public void setListPickerListener(ListPickerListener<T> listener) {
        mPickerListener = listener;
    }

    /**
     * Its T is declared separately from the outer T, but the constructor always creates it with
     * the outer T, so getItemObject returns the outer type.
     */
    private class CommonTextAdapter<T> extends AbstractWheelTextAdapter {

        private List<T> mDataList;

        /**
         * Constructor
         *
         * @param context the current context
         */
        protected CommonTextAdapter(Context context) {
            super(context, R.layout.list_picker_item, 0);
            setItemTextResource(R.id.content_name);
        }

        public void setData(List<T> datas) {
            mDataList = datas;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // The wheel's item count tracks the current list size, so setData has to run first.
            return mDataList.size();
        }

        public T getItemObject(int index) {
            return mDataList.get(index);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return mDataList.get(index).toString();
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bar_btn_cancel:
                    dismiss();
                    break;
                case R.id.bar_btn_confirm:

                    if(mPickerListener != null){
                        // One wheel position serves as both the reported index and the list
                        // lookup, so the two always refer to the same row.
                        int item = mSexWheel.getCurrentItem();
                        mPickerListener.onItemSelected(item, mAdapter.getItemObject(item));
                    }

                    // Closes the popup after confirm even when no listener is set.
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Example: with a list of X, Y and Z, passing Z selects 2. An item that is missing (indexOf
     * -1, clamped by Math.max) or null selects 0. Matching uses equals.
     */
    public void setSelectItem(T selectItem) {
        if (selectItem == null) {
            mSexWheel.setCurrentItem(0);
        } else {
            List<T> dates = mAdapter.mDataList;
            int selectIndex = dates.indexOf(selectItem);
            mSexWheel.setCurrentItem(Math.max(0, selectIndex));
        }
    }

    /**
     * position is the wheel index and selectItem is the list element at that index.
     */
    public interface ListPickerListener<T> {
        // onItemSelected将选择项的索引及选择项返回给调用者.
        public void onItemSelected(int position, T selectItem);
    }
}
