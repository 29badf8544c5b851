/*
 * Adapts a list of Order objects to a ListView. updateData swaps in a new list and tells the view
 * to redraw. getView then binds each position to a reused or new MyOrdersItemView.
 */
package com.solvemex.erepair.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvemex.erepair.model.Order;
import com.solvemex.erepair.view.MyOrdersItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 技师订单列表，每行一个MyOrdersItemView
 */
public class MyOrderListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts as an empty list so the adapter can be attached before any data arrives.
	 */
	private List<Order> mOrderList = new ArrayList<Order>();

	public MyOrderListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so changes to that list show on the next
	 * redraw. A null list makes getCount throw.
	 */
	public void updateData(List<Order> orderList) {
		mOrderList = orderList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mOrderList.size();
	}

	@Override
	public Object getItem(int position) {
		return mOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids do not follow an order when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only if it is already a MyOrdersItemView; otherwise a new one
		// is made.
		MyOrdersItemView itemView = convertView instanceof MyOrdersItemView
				? (MyOrdersItemView) convertView : new MyOrdersItemView(mContext);
		itemView.updateContent(mOrderList.get(position));
		return itemView;
	}
}
