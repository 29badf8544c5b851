/*
 * Draws a title bar with a left button, a title, a right button and a red dot indicator. init
 * inflates the common layout into this view and binds the four fields, so every other method
 * relies on a constructor having run it. Each setTitleBarContent overload decides which side
 * buttons show. setTitleButtonClickListener gives both buttons one listener, which can only tell
 * them apart through the clicked view.
 */
package com.solvemex.erepair.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;

public class TitleBar extends FrameLayout {

	@InjectView(R.id.title_left) TextView mLeftView;
	@InjectView(R.id.title_text) TextView mTitleText;
	@InjectView(R.id.red_dot) ImageView mRedDotView;
	@InjectView(R.id.title_right) TextView mRightView;
	private Context mContext;

	public TitleBar(Context context) {
		super(context);
		init(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	

	public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		View.inflate(context, R.layout.common_titlebar, this);
		ButterKnife.inject(this,this);
	}

	public void setTitleButtonClickListener(View.OnClickListener listener) {
		mLeftView.setOnClickListener(listener);
		mRightView.setOnClickListener(listener);
	}
	
	/**
	 * In the drawable form, a null drawable hides that side. The right text is cleared so only the
	 * drawable shows.
	 */
	public void setTitleBarContent(Drawable leftDrawable, String text, Drawable rightDrawable) {
		if (leftDrawable != null) {
			mLeftView.setBackgroundDrawable(leftDrawable);
			mLeftView.setVisibility(View.VISIBLE);
		} else {
			mLeftView.setVisibility(View.GONE);
		}
		mTitleText.setText(text);
		if (rightDrawable != null) {
			mRightView.setVisibility(View.VISIBLE);
			mRightView.setText("");
			mRightView.setBackgroundDrawable(rightDrawable);
		} else {
			mRightView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * In the text form, an empty or null string hides that side. The right view's background is
	 * removed so a drawable from an earlier call does not show behind the text. The left view's
	 * visibility is only changed when hiding it.
	 */
	public void setTitleBarContent(String left, String title, String right) {
		if (!TextUtils.isEmpty(left)) {
			mLeftView.setText(left);
		} else {
			mLeftView.setVisibility(View.GONE);
		}
		mTitleText.setText(title);
		if (!TextUtils.isEmpty(right)) {
			mRightView.setBackgroundDrawable(null);
			mRightView.setVisibility(View.VISIBLE);
			mRightView.setText(right);
		} else {
			mRightView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * In the mixed form, a null left drawable leaves the left view as it was. The right side shows
	 * its text when that text is non-empty and hides otherwise, keeping any background it already
	 * had.
	 */
	public void setTitleBarContent(Drawable left, String title, String right) {
		if (left != null) {
			mLeftView.setBackgroundDrawable(left);
			mLeftView.setVisibility(View.VISIBLE);
		}
		mTitleText.setText(title);
		if (!TextUtils.isEmpty(right)) {
			mRightView.setText(right);
			mRightView.setVisibility(View.VISIBLE);
		} else {
			mRightView.setVisibility(View.GONE);
		}
	}

	/**
	 * Changes only the right side, using the same rule that an empty string hides it.
	 */
	public void setRightContent(String right) {
		if (!TextUtils.isEmpty(right)) {
			mRightView.setVisibility(View.VISIBLE);
			mRightView.setText(right);
		} else {
			mRightView.setVisibility(View.GONE);
		}
	}
	
	public void showRedDot() {
		mRedDotView.setVisibility(View.VISIBLE);
	}
	
	public void hiddenRedDot() {
		mRedDotView.setVisibility(View.GONE);
	}
}
