/*
 * Shows two side-by-side wheels in a popup at the bottom of the parent's window, one over F values
 * and one over S values. On confirm it hands the two items under the wheels' current positions to
 * a listener. The constructor inflates the layout and wraps each list in a CommonTextAdapter that
 * displays each item's toString text. It then gives both wheels five visible rows and the same
 * background and shadow, and builds a focusable, screen-width popup. setSelectItem moves the
 * wheels to given items by equality lookup. Both buttons share one click handler, and every click
 * on either one closes the popup.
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

public class DoubleListPickerWindow<F, S> {
    private Context mContext;
    private View mParent;
    private View mContentView;
    private TextView mBtnConfirm;
    private TextView mBtnCancel;
    private WheelView mLeftWheel;
    private WheelView mRightWheel;
    private CommonTextAdapter<F> mFirstWheelAdapter;
    private CommonTextAdapter<S> mSecondWheelAdapter;
    private PopupWindow mPopupWindow;
    private DoubleListPickerListener<F, S> mPickerListener;
    /**
     * Arrays.asList gives list views backed by the caller's arrays, so the wheels read those
     * arrays directly.
     */
    public DoubleListPickerWindow(Context context, View parent, F[] leftText, S[] rightText) {
        this(context, parent, Arrays.asList(leftText), Arrays.asList(rightText));
    }

    public DoubleListPickerWindow(Context context, View parent, List<F> leftText, List<S> rightText) {

        mContext = context;
        mParent = parent;
        mContentView = View.inflate(mContext, R.layout.bottom_double_list_picker, null);
        mBtnConfirm = (TextView) mContentView.findViewById(R.id.bar_btn_confirm);
        mBtnCancel = (TextView) mContentView.findViewById(R.id.bar_btn_cancel);

        mLeftWheel = (WheelView) mContentView.findViewById(R.id.left_wheel);
        mRightWheel = (WheelView) mContentView.findViewById(R.id.right_wheel);

        mFirstWheelAdapter = new CommonTextAdapter<F>(context);
        // The lists are kept by reference. Their items must be non-null, because each label comes
        // from toString.
        mFirstWheelAdapter.setData(leftText);
        mSecondWheelAdapter = new CommonTextAdapter<S>(context);
        mSecondWheelAdapter.setData(rightText);

        mLeftWheel.setVisibleItems(5);
        mLeftWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        mLeftWheel.setShadowColor(0xffDFDFDF, 0x88DFDFDF, 0x00DFDFDF);
        mLeftWheel.setViewAdapter(mFirstWheelAdapter);
        mRightWheel.setVisibleItems(5);
        mRightWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        mRightWheel.setShadowColor(0xffDFDFDF, 0x88DFDFDF, 0x00DFDFDF);
        mRightWheel.setViewAdapter(mSecondWheelAdapter);
        // Both buttons go through the same listener, which tells them apart by view id.
        mBtnConfirm.setOnClickListener(mOnClickListener);
        mBtnCancel.setOnClickListener(mOnClickListener);

        mPopupWindow = newSelectPopupWindow(mContentView);
    }

    private PopupWindow newSelectPopupWindow(View view) {
        // Screen-width, content-height, focusable popup.
        PopupWindow popupWindow = new PopupWindow(view, UIUtils.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The AnimationListPicker style supplies the enter and exit animations instead of view
        // animations.
        popupWindow.setAnimationStyle(R.style.AnimationListPicker);
        popupWindow.update();
        return popupWindow;
    }

    /**
     * Safe to call repeatedly; it acts only while the popup is showing.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void showDialog() {
        // Gravity.BOTTOM with zero offsets pins the popup to the bottom edge of the parent's
        // window.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
        }
    }

    public void setListPickerListener(DoubleListPickerListener<F, S> listener) {
        mPickerListener = listener;
    }

    /**
     * Inner wheel adapter that inflates list_picker_item per row and writes toString text into
     * content_name. setData must be called before the wheel asks for the count.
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
            // The wheel's item count follows the current list size.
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
            // Clicks from any other view id are ignored.
            switch (v.getId()) {
                case R.id.bar_btn_cancel:
                    dismiss();
                    break;
                case R.id.bar_btn_confirm:

                    if(mPickerListener != null){
                        int timeIndex = mLeftWheel.getCurrentItem();
                        int payIndex = mRightWheel.getCurrentItem();
                        // Wheel positions index straight into each adapter's list, so each
                        // returned object is the one whose text was shown at that position.
                        mPickerListener.onItemSelected(mFirstWheelAdapter.getItemObject(timeIndex), mSecondWheelAdapter.getItemObject(payIndex));
                    }

                    // Closes the popup after confirm, whether or not a listener is set.
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Example: with a left list of A, B and C, passing B sets the left wheel to 1. An item not
     * found gives indexOf -1, which Math.max turns into 0, and null also selects 0. Matching uses
     * equals.
     */
    public void setSelectItem(F selectLeftItem, S selectRightItem) {
        if (selectLeftItem == null) {
            mLeftWheel.setCurrentItem(0);
        } else {
            List<F> items = mFirstWheelAdapter.mDataList;
            int selectIndex = items.indexOf(selectLeftItem);
            mLeftWheel.setCurrentItem(Math.max(0, selectIndex));
        }

        if(selectRightItem == null){
            mRightWheel.setCurrentItem(0);
        }else{
            List<S> items = mSecondWheelAdapter.mDataList;
            int selectIndex = items.indexOf(selectRightItem);
            mRightWheel.setCurrentItem(Math.max(0, selectIndex));
        }
    }

    /**
     * The first type parameter is the left item type and the second the right.
     */
    public interface DoubleListPickerListener<T, F> {
        // onItemSelected将两个选择项返回给调用者.
        public void onItemSelected(T selectLeftItem, F selectRightItem);
    }
}
