/*
 * Builds a horizontal, clickable row with a title, an image and an optional trailing arrow. Each
 * constructor ends in initView, which styles the row, inflates its children into it and caches the
 * title, image and arrow views. The setters write through those cached views, and setImage with a
 * URL fetches through the shared image loader. The image size getters fall back to fixed dp sizes
 * until the row has been measured.
 */
package com.solvemex.erepair.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepairImageLoader;
import com.solvemex.erepair.volley.ErepairVolley;

public class TitleAndImageItemView extends LinearLayout {
	private TextView mTitleView;
	private ImageView mImageView;
	private ErepairImageLoader mImageLoader;
	private ImageView mArrowImage;
	/**
	 * Read only inside initView, so the two-argument constructor sets it before calling initView
	 * for the arrow to hide.
	 */
	private boolean mShowArrow = true;

	public TitleAndImageItemView(Context context) {
		super(context);
		initView();
	}

	public TitleAndImageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public TitleAndImageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TitleAndImageItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	public TitleAndImageItemView(Context context, boolean showArrow) {
		super(context);
		mShowArrow = showArrow;
		initView();
	}

	private void initView() {
		mImageLoader = ErepairVolley.getInstance(getContext()).getImageLoader();
		// These params sit on the row itself. A parent that adds the row with explicit params
		// replaces them.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setClickable(true);
		setBackgroundResource(R.drawable.common_item_bg);
		// Left, right and vertical padding come from dimension resources, so the inflated children
		// sit inside that inset.
		int vPadding = getResources().getDimensionPixelSize(R.dimen.icon_and_text_itemview_vertical_padding);
		int hPadding = getResources().getDimensionPixelSize(R.dimen.icon_and_text_itemview_padding_left);
		int rightPadding = getResources().getDimensionPixelSize(R.dimen.icon_and_text_itemview_padding_right);
		setPadding(hPadding, vPadding, rightPadding, vPadding);

		View itemView = LayoutInflater.from(getContext()).inflate(R.layout.title_and_image_itemview, this, true);
		mTitleView = (TextView) itemView.findViewById(R.id.title);
		mImageView = (ImageView) itemView.findViewById(R.id.image);

		// The arrow is looked up on the row rather than on itemView. Both are the same object,
		// because inflate with attachToRoot returns this.
		mArrowImage = (ImageView) findViewById(R.id.arrow);
		if (!mShowArrow) {
			mArrowImage.setVisibility(View.GONE);
		}
	}

	public void setTitle(String title) {
		mTitleView.setText(title);
	}

	public void setTitle(int strId) {
		String title = getResources().getString(strId);
		mTitleView.setText(title);
	}

	public void setImage(Drawable drawable) {
		mImageView.setImageDrawable(drawable);
	}

	public void setImage(int drawableId) {
		mImageView.setImageResource(drawableId);
	}

	public void setImage(Bitmap bitmap) {
		mImageView.setImageBitmap(bitmap);
	}

	public void setImage(String url, int defaultResId) {
		mImageLoader.getImage(url, mImageView, defaultResId, defaultResId);
	}

	/**
	 * Before measurement the measured width is 0, so 50 dp converted to pixels is returned
	 * instead. getImageHeight does the same with 40 dp.
	 */
	public int getImageWidth() {
		int imageWidth = mImageView.getMeasuredWidth();
		if (imageWidth == 0) {
			imageWidth = UIUtils.dpToPx(getContext(), 50);
		}
		return imageWidth;
	}

	public int getImageHeight() {
		int imageHeight = mImageView.getMeasuredHeight();
		if (imageHeight == 0) {
			imageHeight = UIUtils.dpToPx(getContext(), 40);
		}
		return imageHeight;
	}
}
