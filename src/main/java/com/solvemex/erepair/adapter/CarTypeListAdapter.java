/*
 * Lists car types for single or multiple choice, telling each row whether it starts a new
 * first-letter group and whether it is selected. Sections are character codes, not indexes into
 * getSections: getSectionForPosition gives a row's first letter, and getPositionForSection finds
 * the first row with that letter. The selected set starts from the constructor list, is toggled by
 * onItemClicked, and is copied out by getSelectedCarType.
 */
package com.solvemex.erepair.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.solvemex.erepair.model.CarType;
import com.solvemex.erepair.view.SelectCarTypeItemView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CarTypeListAdapter extends BaseAdapter implements SectionIndexer {

	private Context mContext;
	private List<CarType> mCarTypeList;
	/**
	 * Membership uses CarType's equals and hashCode, so duplicates in the initial list become one
	 * entry.
	 */
	private HashSet<CarType> mSelectCarTyps = new HashSet<CarType>();
	private boolean mIsMultiChoice = true;

	public CarTypeListAdapter(Context context) {
		this(context, null);
	}
	
	public CarTypeListAdapter(Context context, boolean isMultiChoice) {
		this(context, null);
		mIsMultiChoice = isMultiChoice;
		
	}
	public CarTypeListAdapter(Context context, List<CarType> selectCarTypes) {
		mContext = context;
		mCarTypeList = new ArrayList<CarType>();
		if (selectCarTypes!=null) {
			for (CarType carType : selectCarTypes) {
				mSelectCarTyps.add(carType);
			}
		}
	}

	@Override
	public int getCount() {
		return mCarTypeList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCarTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectCarTypeItemView itemView;
		if (convertView == null) {
			itemView = new SelectCarTypeItemView(mContext, mIsMultiChoice);
		} else {
			itemView = (SelectCarTypeItemView) convertView;
		}

		CarType carType = mCarTypeList.get(position);
		int section = getSectionForPosition(position);
		// A row heads its group when it is the first with its letter; for first letters A, A, B,
		// row 2 has section 'B' and getPositionForSection('B') returns 2, so it is first, while
		// row 1 maps back to 0 and is not. Rows of one letter must sit next to each other.
		boolean isFirst = position == getPositionForSection(section);
		itemView.update(carType, isFirst, mSelectCarTyps.contains(carType));
		return itemView;
	}

	public void update(List<CarType> carTypes) {
		mCarTypeList.clear();
		mCarTypeList.addAll(carTypes);
		notifyDataSetChanged();
	}

	public void onItemClicked(int position) {
		CarType car = mCarTypeList.get(position);
		// Does not notify the list, so the changed mark shows the next time the row is bound.
		if (mSelectCarTyps.contains(car)) {
			mSelectCarTyps.remove(car);
		} else {
			mSelectCarTyps.add(car);
		}
	}

	@Override
	public Object[] getSections() {
		return new Object[0];
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < getCount(); i++) {
			String l = mCarTypeList.get(i).firstLetter;
			char firstChar = l == null || l.length() <= 0 ? '#' : mCarTypeList.get(i).firstLetter.charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		String l = mCarTypeList.get(position).firstLetter;
		return l == null || l.length() <= 0 ? '#' : l.charAt(0);
	}

	public ArrayList<CarType> getSelectedCarType(){
		ArrayList<CarType> selectCarTypes = new ArrayList<CarType>();
		for (CarType carType : mSelectCarTyps) {
			selectCarTypes.add(carType);
		}
		return selectCarTypes;
	}
}
