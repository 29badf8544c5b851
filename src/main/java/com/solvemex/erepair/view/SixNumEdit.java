/*
 * A display for six-digit entry that stores the digits and shows a masked image in each filled
 * slot. Callers feed digits with appendNumber and deleteNumber. These keep mNumberList and the
 * slot images in step: slot i shows the image exactly while the list has more than i entries.
 * Whenever the list is full after an append, the listener gets the digits joined into a string.
 * The highlight methods recolor all four border views together.
 */
package com.solvemex.erepair.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectViews;

import com.solvemex.erepair.R;

import java.util.ArrayList;
import java.util.List;

public class SixNumEdit extends FrameLayout {

    private static final int NUMBER_CNT = 6;
    
    /**
     * Holds 0 to 6 entries, in entry order. The size always equals the number of slots showing the
     * image.
     */
    private List<Integer> mNumberList = new ArrayList<Integer>(NUMBER_CNT);

    private Context mContext;
    
    @InjectViews({R.id.first_text, R.id.second_text, R.id.third_text, 
        R.id.four_text, R.id.five_text, R.id.six_text}) 
    List<ImageView> mNumberEdits;
    @InjectViews({R.id.border_top, R.id.border_left, R.id.border_right, R.id.border_bottom}) 
    List<View> mBorderViews;
    
    private OnEditFullListener mListener;
    
    public SixNumEdit(Context context) {
        super(context);
        init(context);
    }

    public SixNumEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SixNumEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.six_num_edit, this);
        ButterKnife.inject(this, this);
    }
    
    /**
     * A value that arrives when six are already stored is dropped. num is not range-checked, so 12
     * would add "12" to the string.
     */
    public void appendNumber(int num) {
        int size = mNumberList.size();
        if(size < NUMBER_CNT) {
            mNumberList.add(Integer.valueOf(num));
            ImageView numberEdit = mNumberEdits.get(size);
            Drawable drawable = getResources().getDrawable(R.drawable.wallet_pwd);
            numberEdit.setImageDrawable(drawable);
        }
        // This check runs even when nothing was added. A seventh call therefore reports the same
        // six digits again.
        if(mNumberList.size() >= NUMBER_CNT) {
            if(mListener != null) {
                mListener.onEidtFull(getNumberString());
            }
        }
    }
    
    /**
     * Clears only the last slot. Calling it on an empty list does nothing.
     */
    public void deleteNumber() {
        int size = mNumberList.size();
        if(size > 0) {
            mNumberList.remove(size - 1);
            ImageView numberEdit = mNumberEdits.get(size - 1);
            numberEdit.setImageDrawable(null);
        }
    }
    
    public int getNumberSize() {
        return mNumberList.size();
    }
    
    /**
     * Joins the stored ints with no separator. For example, [1, 0, 7] gives "107", and an empty
     * list gives "".
     */
    public String getNumberString() {
        StringBuilder numberStr = new StringBuilder();
        for (int number : mNumberList) {
            numberStr.append(number);
        }
        return numberStr.toString();
    }
    
    public void highliteBorder() {
        for (View border : mBorderViews) {
            border.setBackgroundColor(getResources().getColor(R.color.six_num_edit_out_border_red));
        }
    }
    
    public void unHighliteBorder() {
        for (View border : mBorderViews) {
            border.setBackgroundColor(getResources().getColor(R.color.six_num_edit_out_border));
        }
    }
    
    /**
     * Only one listener is kept. Passing null stops notifications.
     */
    public void setOnEditFullLisntener(OnEditFullListener listener) {
        this.mListener = listener;
    }
    
    /**
     * Called with the joined digits after each append that leaves six stored.
     */
    public interface OnEditFullListener {
        void onEidtFull(String numString);
    }
}
