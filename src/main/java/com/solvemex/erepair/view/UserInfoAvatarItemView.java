/*
 * Builds a clickable row with a title, a circular avatar and an optional arrow. Every constructor
 * ends in initView, which styles the row with the background and padding resources also used by
 * TitleAndImageItemView. initView then inflates the row's children into it and caches the title,
 * avatar and arrow views. The setters write through those cached views.
 */
package com.solvemex.erepair.view;

import android.annotation.TargetApi;
import android.content.Context;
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
import com.solvemex.erepair.volley.ErepairImageLoader;
import com.solvemex.erepair.volley.ErepairVolley;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoAvatarItemView extends LinearLayout {
	private ImageView mArrowView;
	private TextView mTitleView;
	private ErepairImageLoader mImageLoader;
	private CircleImageView mAvatarView;
	/**
	 * Defaults to true. Only the two-argument constructor can turn it off, and it must be set
	 * before initView runs.
	 */
	private boolean mShowArrow = true;

	public UserInfoAvatarItemView(Context context) {
		super(context);
		initView();
	}

	public UserInfoAvatarItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public UserInfoAvatarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public UserInfoAvatarItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	public UserInfoAvatarItemView(Context context, boolean showArrow) {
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
		int vPadding = getResources().getDimensionPixelSize(R.dimen.icon_and_text_itemview_vertical_padding);
		int hPadding = getResources().getDimensionPixelSize(R.dimen.icon_and_text_itemview_padding_left);
		int rightPadding = getResources().getDimensionPixelSize(R.dimen.icon_and_text_itemview_padding_right);
		setPadding(hPadding, vPadding, rightPadding, vPadding);

		// Inflation attaches the children to this row, so findViewById on the row also finds the
		// arrow.
		View itemView = LayoutInflater.from(getContext()).inflate(R.layout.userinfo_avatar_itemview, this, true);
		mTitleView = (TextView) itemView.findViewById(R.id.title);
		mAvatarView = (CircleImageView) itemView.findViewById(R.id.avatar);

		mArrowView = (ImageView) findViewById(R.id.arrow);
		if (!mShowArrow) {
			mArrowView.setVisibility(View.GONE);
		}
	}

	public void setTitle(String title) {
		mTitleView.setText(title);
	}

	/**
	 * Loads the image at url into the avatar through the shared loader taken in initView.
	 */
	public void setAvatar(String url) {
		mImageLoader.getImage(url, mAvatarView);
	}

	public void setAvatarDrawable(Drawable drawable) {
		mAvatarView.setImageDrawable(drawable);
	}

	/**
	 * Replaces the item background with a plain colour. The row stays clickable, because the flag
	 * set in initView is not changed here.
	 */
	public void disableClick() {
		setBackgroundResource(R.color.common_item_normal);
	}
}
