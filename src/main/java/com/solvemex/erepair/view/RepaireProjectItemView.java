/*
 * Shows one repair project as a list row with an icon, a name and two mutually exclusive choices,
 * whole or partial, each with its own price. Tapping a choice area toggles its checkbox and keeps
 * at most one of the two checked. It also writes the chosen scope into the bound RepaireProject. A
 * local broadcast goes out only when the selection changes from none to one ("add_new_project") or
 * from one to none ("reduce_new_project"), and switching directly between whole and partial sends
 * nothing. update must run before any tap, because both click handlers write to mRepaireProject.
 */
package com.solvemex.erepair.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.model.RepaireProjectList.RepaireProject;
import com.solvemex.erepair.volley.ErepairImageLoader;
import com.solvemex.erepair.volley.ErepairVolley;

public class RepaireProjectItemView extends LinearLayout {

	@InjectView(R.id.project_icon)
	ImageView mProjectIconView;
	@InjectView(R.id.project_name)
	TextView mProjectNameView;
	@InjectView(R.id.all_info)
	View mAllInfoView;
	@InjectView(R.id.all_name)
	TextView mAllNameView;
	@InjectView(R.id.all_price)
	TextView mAllPriceView;
	@InjectView(R.id.all_check)
	CheckBox mAllCheck;
	@InjectView(R.id.part_info)
	View mPartInfoView;
	@InjectView(R.id.part_name)
	TextView mPartNameView;
	@InjectView(R.id.part_price)
	TextView mPartPriceView;
	@InjectView(R.id.part_check)
	CheckBox mPartCheck;

	private View mRootView;
	private Context mContext;
	private ErepairImageLoader mImageLoader;

	/**
	 * This is the project bound by the last update call; the click handlers write its
	 * repaireScope.
	 */
	RepaireProject mRepaireProject;

	public RepaireProjectItemView(Context context) {
		super(context);
		init(context);
	}

	public RepaireProjectItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RepaireProjectItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mImageLoader = ErepairVolley.getInstance(context).getImageLoader();

		// View.inflate with this as root attaches the layout here, so injecting from mRootView
		// binds the row's own children.
		mRootView = View.inflate(context, R.layout.list_item_repaire_project, this);
		ButterKnife.inject(this, mRootView);

		// The checkboxes ignore direct taps, so the info-area listeners below are the only path
		// that changes the selection, scope and broadcasts together.
		mAllCheck.setClickable(false);
		mPartCheck.setClickable(false);

		mAllInfoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, with both unchecked, tapping this area checks it and sends add.
				// Tapping the partial area next unchecks this one with no broadcast, and the scope
				// becomes PART. Tapping partial again leaves nothing checked, sends reduce and
				// resets the scope.
				boolean isChecked = mAllCheck.isChecked() ? false : true;
				mAllCheck.setChecked(isChecked);
				if (isChecked) {
					if (mPartCheck.isChecked()) {
						mPartCheck.setChecked(false);
					} else {
						sendSelectBroadcast(true);
					}
					mRepaireProject.repaireScope = RepaireProject.REPAIRE_SCOPE_ALL;
				} else {
					if (!mPartCheck.isChecked()) {
						sendSelectBroadcast(false);
						mRepaireProject.resetRepaireScope();
					}
				}
			}
		});
		mPartInfoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isChecked = mPartCheck.isChecked() ? false : true;
				mPartCheck.setChecked(isChecked);
				if (isChecked) {
					if (mAllCheck.isChecked()) {
						mAllCheck.setChecked(false);
					} else {
						sendSelectBroadcast(true);
					}
					mRepaireProject.repaireScope = RepaireProject.REPAIRE_SCOPE_PART;
				} else {
					if (!mAllCheck.isChecked()) {
						sendSelectBroadcast(false);
						mRepaireProject.resetRepaireScope();
					}
				}
			}
		});
	}

	/**
	 * Restores the checkboxes from the project's stored scope. Any value other than ALL or PART
	 * leaves both unchecked. No broadcast is sent here, because setChecked does not trigger the
	 * click listeners.
	 */
	public void update(RepaireProject repaireProject, String repaireName) {
		mRepaireProject = repaireProject;
		int repaireScope = repaireProject.repaireScope;
		if (repaireScope == RepaireProject.REPAIRE_SCOPE_ALL) {
			mAllCheck.setChecked(true);
			mPartCheck.setChecked(false);
		} else if (repaireScope == RepaireProject.REPAIRE_SCOPE_PART) {
			mAllCheck.setChecked(false);
			mPartCheck.setChecked(true);
		} else {
			mAllCheck.setChecked(false);
			mPartCheck.setChecked(false);
		}
		mImageLoader.getImage(repaireProject.iconUrl, mProjectIconView);
		mProjectNameView.setText(repaireProject.proName);
		// The two choice labels prefix the given repair name with fixed words, and the prices are
		// prefixed with a currency sign.
		mAllNameView.setText("全部" + repaireName);
		mAllPriceView.setText("￥" + repaireProject.allPrice);
		mPartNameView.setText("局部" + repaireName);
		mPartPriceView.setText("￥" + repaireProject.partPrice);
	}

	/**
	 * The broadcast is local to the app and carries only the action string, with no extras.
	 */
	private void sendSelectBroadcast(boolean add) {
		String action = add ? "add_new_project" : "reduce_new_project";
		Intent intent = new Intent(action);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}
}
