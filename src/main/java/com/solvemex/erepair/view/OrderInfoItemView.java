/*
 * Lays out one horizontal, clickable row of order details: a title, a content text, an optional
 * image and an optional right arrow, all from the order_info_itemview layout. initView runs from
 * every constructor. It sets the row's padding, inflates the children into this view and keeps
 * references to them, so the setters below work any time after construction. The image can come
 * from a Drawable, a Bitmap, or a URL loaded through the ErepairImageLoader.
 */
package com.solvemex.erepair.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.volley.ErepairImageLoader;
import com.solvemex.erepair.volley.ErepairVolley;

public class OrderInfoItemView extends LinearLayout {

    private TextView mTextView;
    private TextView mContentTextView;
    private ImageView mImageView;
    private ImageView mRightArrowView;
    private ErepairImageLoader mImageLoader;

    public OrderInfoItemView(Context context) {
        super(context);
        initView();
    }

    public OrderInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(11)
    public OrderInfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(21)
    public OrderInfoItemView(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);

        int paddingSide = getResources().getDimensionPixelSize(
                R.dimen.icon_and_text_itemview_vertical_padding);
        int leftPaddingSide = getResources().getDimensionPixelSize(
                R.dimen.icon_and_text_itemview_padding_left);
        int rightPaddingSide = getResources().getDimensionPixelSize(
                R.dimen.icon_and_text_itemview_padding_right);
        setPadding(leftPaddingSide, paddingSide, rightPaddingSide, paddingSide);

        // Passing this with attachToRoot true adds the layout's children to this row and returns
        // the row, so the findViewById lookups below search inside it.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.order_info_itemview, this, true);
        mTextView = (TextView) view.findViewById(R.id.title);
        mContentTextView = (TextView) view.findViewById(R.id.content);
        mImageView = (ImageView) view.findViewById(R.id.image);
        mRightArrowView = (ImageView) view.findViewById(R.id.arrow);

        mImageLoader = ErepairVolley.getInstance(getContext()).getImageLoader();
    }

    public void setTitle(String text) {
        mTextView.setText(text);
    }

    public void setContent(String content) {
        mContentTextView.setText(content);
    }

    /**
     * Reads back the text currently displayed, so callers can recover what setContent stored.
     */
    public String getContent() {
        return mContentTextView.getText().toString();
    }

    public void setContentColor(int color) {
        mContentTextView.setTextColor(color);
    }

    /**
     * Each setImage variant makes the image visible before filling it, and nothing in this class
     * hides it again.
     */
    public void setImage(Drawable drawable) {
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setImageDrawable(drawable);
    }

    public void setImage(Bitmap drawable) {
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setImageBitmap(drawable);
    }

    public void setImage(String imageUrl) {
        mImageView.setVisibility(View.VISIBLE);
        // The measured width and height are passed as the target size; before the first layout
        // pass, both are zero.
        mImageLoader.getImage(imageUrl, mImageView, R.drawable.image_flag,
                R.drawable.image_flag, mImageView.getMeasuredWidth(),
                mImageView.getMeasuredHeight());
    }

    /**
     * The arrow only ever becomes visible here; no method hides it afterwards.
     */
    public void showRightArrow() {
        mRightArrowView.setVisibility(View.VISIBLE);
    }
}
