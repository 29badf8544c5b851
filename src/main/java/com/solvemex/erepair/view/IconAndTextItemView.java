/*
 * Builds a clickable horizontal row entirely in code: it sets its own layout params, padding and
 * background, then inflates the item layout into itself and looks up the child views by id. Every
 * constructor ends in initView, which reads mShowArrow once to decide whether the arrow is hidden.
 * The setters then fill the icon, title, subtitle or content, and the icon, subtitle and content
 * setters force their view visible first. No method here hides a view again.
 */
package com.solvemex.erepair.view;

import android.annotation.TargetApi;
import android.content.Context;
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

/**
 * An item view that has an icon, a title text, a subtitle, a content text and an arrow image
 */
public class IconAndTextItemView extends LinearLayout {
	private ImageView mIconImage;
	private TextView mTextView;
	private TextView mSubTitleView;
	private ImageView mArrowImage;
	private TextView mContentTextView;
	
	/**
	 * Only the boolean constructor changes this, and it must do so before initView runs, because
	 * the flag is read nowhere else.
	 */
	private boolean mShowArrow = true;

	public IconAndTextItemView(Context context) {
		super(context);
		initView();
	}

	public IconAndTextItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@TargetApi(11)
	public IconAndTextItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	@TargetApi(21)
    public IconAndTextItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }
	
	public IconAndTextItemView(Context context, boolean showArrow) {
	    super(context);
	    mShowArrow = showArrow;
	    initView();
	}

	private void initView() {
	    // These params apply until a parent adds this view with params of its own, which then
	    // replace them.
	    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    this.setLayoutParams(params);
	    setOrientation(LinearLayout.HORIZONTAL);
	    setGravity(Gravity.CENTER_VERTICAL);
	    setClickable(true);
	    setBackgroundResource(R.drawable.common_item_bg);
	    // Each dimension is converted to whole pixels, and the same vertical value pads both top
	    // and bottom.
	    int verticalPadding = getResources().getDimensionPixelSize(R.dimen.icon_and_text_itemview_vertical_padding);
	    int paddingLeft = getResources().getDimensionPixelSize(R.dimen.icon_and_text_itemview_padding_left);
	    int paddingRight = getResources().getDimensionPixelSize(R.dimen.icon_and_text_itemview_padding_right);
		setPadding(paddingLeft, verticalPadding, paddingRight, verticalPadding);
		// Because the layout is attached to this view, the returned view is this row, so looking
		// up ids on view or on this searches the same tree.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.icon_and_text_itemview, this, true);

		mIconImage = (ImageView) view.findViewById(R.id.icon);
		mTextView = (TextView) view.findViewById(R.id.title);
		mSubTitleView = (TextView) view.findViewById(R.id.subtitle);
		mContentTextView = (TextView) view.findViewById(R.id.content);
		mArrowImage = (ImageView) this.findViewById(R.id.arrow);
		if (!mShowArrow) {
		    mArrowImage.setVisibility(View.GONE);
		}
	}

	public void setIconImage(Drawable drawable) {
	    mIconImage.setVisibility(View.VISIBLE);
		mIconImage.setImageDrawable(drawable);
	}
	
	public void setIconResourse(int resourseId) {
	    mIconImage.setVisibility(View.VISIBLE);
	    mIconImage.setImageResource(resourseId);
	}

	public void setTitle(String text) {
		this.mTextView.setText(text);
	}
	
	public void setTitle(int resId) {
	    // The resource id is resolved to a string first, so an id that does not exist fails here
	    // rather than in the TextView.
	    this.mTextView.setText(getResources().getString(resId));
    }
	
	public void setSubTitle(String subtitle) {
	    mSubTitleView.setVisibility(View.VISIBLE);
	    mSubTitleView.setText(subtitle);
	}
	
	public void setContent(String content) {
	    mContentTextView.setVisibility(View.VISIBLE);
	    this.mContentTextView.setText(content);
	}
	
	/**
	 * A hint only shows while the content text is empty, so calling setContent afterwards hides
	 * it.
	 */
	public void setContentHint(int resId) {
	    mContentTextView.setVisibility(View.VISIBLE);
	    mContentTextView.setHint(resId);
	}
	
	public void setContentHint(String hint) {
	    mContentTextView.setVisibility(View.VISIBLE);
	    mContentTextView.setHint(hint);
	}
	
	public void setContent(int resId) {
	    setContent(getResources().getString(resId));
	}
	
	/**
	 * Returns only the entered text, never the hint, so a row showing just a hint yields an empty
	 * string.
	 */
	public String getContent() {
	    return mContentTextView.getText().toString();
	}
	
	/**
	 * Only the background changes to a plain color; the row stays clickable, so any click listener
	 * still fires.
	 */
	public void disableClick() {
	    setBackgroundResource(R.color.common_item_normal);
	}
}
