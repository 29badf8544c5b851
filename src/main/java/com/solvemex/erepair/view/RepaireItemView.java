/*
 * Builds a clickable, full-width horizontal row that shows a title next to a container of text
 * entries. The row inflates its own layout into itself and keeps the title view and the entry
 * container as fields. Callers then set the title and append entries one at a time. A divider
 * image goes between consecutive entries, and removeAllItems empties the container so the row can
 * be filled again.
 */
package com.solvemex.erepair.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvemex.erepair.R;

public class RepaireItemView extends LinearLayout {

	private TextView mTextView;

	private LinearLayout mRepaireItemContainer;

	public RepaireItemView(Context context) {
		super(context);
		initView();
	}

	public RepaireItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public RepaireItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public RepaireItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	/**
	 * Every constructor runs this. It sets full-width, wrap-height params, horizontal orientation
	 * and vertically centred children. Left and right padding come from dimension resources and
	 * vertical padding is zero.
	 */
	private void initView() {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		setClickable(true);
		Resources res = getResources();
		int horizontalPadding = res.getDimensionPixelSize(R.dimen.icon_and_text_itemview_padding_left);
		int rightPadding = res.getDimensionPixelSize(R.dimen.icon_and_text_itemview_padding_right);
		setPadding(horizontalPadding, 0, rightPadding, 0);

		// Because attachToRoot is true, inflate returns this view, so the two lookups below search
		// the children just inflated into this row.
		View itemView = LayoutInflater.from(getContext()).inflate(R.layout.repaire_info_itemview, this, true);
		mTextView = (TextView) itemView.findViewById(R.id.title);
		mRepaireItemContainer = (LinearLayout) itemView.findViewById(R.id.repaire_item_container);
	}

	public void setTitle(String title) {
		mTextView.setText(title);
	}

	public void addRepaireItem(String repaireItem) {
		TextView contentView = generateContentView();
		contentView.setText(repaireItem);

		// The divider goes in only when something is already there, so the first entry has no
		// leading divider. After three calls the container holds entry, divider, entry, divider,
		// entry, which is five children.
		if (mRepaireItemContainer.getChildCount() > 0) {
			mRepaireItemContainer.addView(generateDivider());
		}

		mRepaireItemContainer.addView(contentView);
	}

	private TextView generateContentView() {
		TextView contentView = new TextView(getContext());
		// Inside a LinearLayout subclass, LayoutParams resolves to LinearLayout.LayoutParams.
		contentView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		contentView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		Resources res = getResources();
		int padding = res.getDimensionPixelSize(R.dimen.icon_and_text_itemview_vertical_padding);
		contentView.setPadding(0, padding, 0, padding);
		// getDimensionPixelSize has already converted the size to pixels, so the PX unit keeps it
		// from being scaled a second time.
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.text_size_medium));
		contentView.setTextColor(res.getColor(R.color.global_black_text_color));

		return contentView;
	}

	private View generateDivider() {
		ImageView contentView = new ImageView(getContext());
		LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(layoutParams);
		contentView.setScaleType(ScaleType.CENTER_CROP);

		Resources res = getResources();
		int paddingLeft = res.getDimensionPixelSize(R.dimen.common_divider_padding_left);
		int paddingRight = res.getDimensionPixelSize(R.dimen.common_divider_padding_right);
		contentView.setPadding(paddingLeft, 0, paddingRight, 0);
		// The divider is the platform's horizontal bright divider drawable, centre-cropped and
		// inset by the divider padding dimensions.
		contentView.setImageResource(android.R.drawable.divider_horizontal_bright);

		return contentView;
	}

	/**
	 * This clears dividers along with entries, so the next addRepaireItem starts again without a
	 * leading divider.
	 */
	public void removeAllItems() {
		mRepaireItemContainer.removeAllViews();
	}

}
