/*
 * Shows a list of areas, flagging the one whose id equals the selected id and moving it to the
 * top. setSelectAreaId must come before updateData for the move to happen, since sort runs only
 * inside updateData. getView reads the id on every bind, so the flag follows a later change once
 * rows are redrawn.
 */
package com.solvemex.erepair.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.model.Area;

import java.util.ArrayList;
import java.util.List;

public class AreaListAdapter extends BaseAdapter {

	private Context mContext;
	private List<Area> mAreaList;
	/**
	 * Null or empty means no area is flagged and sort leaves the order as given.
	 */
	private String mSelectAreaId;

	public AreaListAdapter(Context context) {
		mContext = context;
		mAreaList = new ArrayList<Area>();
	}

	@Override
	public int getCount() {
		return mAreaList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAreaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_area_list, null);
		}
		TextView tvArea = (TextView) convertView.findViewById(R.id.area_name);
		TextView tvSelectFlag = (TextView) convertView.findViewById(R.id.select_flag);

		final Area area = mAreaList.get(position);
		tvArea.setText(area.name);
		if (mSelectAreaId != null && area.id.equals(mSelectAreaId)) {
			tvSelectFlag.setVisibility(View.VISIBLE);
		} else {
			tvSelectFlag.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setSelectAreaId(String selecAreaId) {
		mSelectAreaId = selecAreaId;
	}

	public void updateData(List<Area> areas) {
		// The caller's list is kept, not copied, so sort reorders that same list in place.
		mAreaList = areas;
		if (mAreaList == null) {
			mAreaList = new ArrayList<Area>();
		}
		sort();
		notifyDataSetChanged();
	}

	// Moves the selected area to the top of the list.
	private void sort() {
		if (TextUtils.isEmpty(mSelectAreaId)) {
			return;
		}
		for (Area area : mAreaList) {
			if (area.id.equals(mSelectAreaId)) {
				// The return right after the change ends the loop before the iterator steps over
				// the modified list; e.g. ids [a, b, c] with b selected become [b, a, c].
				mAreaList.remove(area);
				mAreaList.add(0, area);
				return;
			}
		}
	}

}
