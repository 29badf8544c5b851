/*
 * Shows one car type as a list row with a round logo, a name, an optional section-letter header
 * and a selection checkbox. Construction inflates the row layout into this frame, binds the fields
 * and gets the shared image loader. update then fills the row for a given car type each time it is
 * shown, and switchChecked toggles the checkbox.
 */
package com.solvemex.erepair.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.model.CarType;
import com.solvemex.erepair.volley.ErepairImageLoader;
import com.solvemex.erepair.volley.ErepairVolley;

import de.hdodenhof.circleimageview.CircleImageView;

public class SelectCarTypeItemView extends FrameLayout {

	@InjectView(R.id.car_type_name)
	TextView mCarTypeNameView;

	@InjectView(R.id.section_letter)
	TextView mSectionView;

	@InjectView(R.id.car_type_logo)
	CircleImageView mLogoImage;

	@InjectView(R.id.select_check)
	CheckBox mSelectCheckBox;

	private Context mContext;
	private View mItemView;
	private ErepairImageLoader mImageLoader;
	/**
	 * This defaults to true. Only the two-argument constructor can set it to false, and it does so
	 * before init reads it.
	 */
	private boolean mShowCheckBox = true;

	public SelectCarTypeItemView(Context context) {
		super(context);
		init(context);
	}

	public SelectCarTypeItemView(Context context, boolean showCheckBox) {
		super(context);
		// This has to be assigned before init, which decides the checkbox visibility from it.
		mShowCheckBox = showCheckBox;
		init(context);
	}

	public SelectCarTypeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SelectCarTypeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SelectCarTypeItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		mContext = context;

		mItemView = LayoutInflater.from(context).inflate(R.layout.item_cartype_list, this, true);
		// The layout was attached to this frame, so the frame itself is the source the fields are
		// bound from.
		ButterKnife.inject(this, this);

		mImageLoader = ErepairVolley.getInstance(mContext).getImageLoader();

		if (!mShowCheckBox) {
			// INVISIBLE rather than GONE keeps the checkbox's space, so rows with and without a
			// checkbox keep the same layout.
			mSelectCheckBox.setVisibility(View.INVISIBLE);
		}
	}

	public void update(CarType carType, boolean showSection, boolean checked) {
		// The same default car drawable is passed in both drawable slots of the image request.
		mImageLoader.getImage(carType.logoUrl, mLogoImage, R.drawable.car_avatar_default, R.drawable.car_avatar_default);
		mCarTypeNameView.setText(carType.name);
		// The header is shown only when the caller asks for it. Its text is still set either way.
		mSectionView.setVisibility(showSection ? View.VISIBLE : View.GONE);
		// A null or empty first letter shows as "#".
		mSectionView.setText(TextUtils.isEmpty(carType.firstLetter) ? "#" : carType.firstLetter);

		mSelectCheckBox.setChecked(checked);
	}

	/**
	 * This flips whatever state the checkbox currently has, so calling it twice leaves the state
	 * unchanged.
	 */
	public void switchChecked() {
		boolean checked = mSelectCheckBox.isChecked();
		mSelectCheckBox.setChecked(!checked);
	}
}
