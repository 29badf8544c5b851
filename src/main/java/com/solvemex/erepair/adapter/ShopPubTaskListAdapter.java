/*
 * Shows Task objects in a ListView in the same way as the order list adapter. updateData replaces
 * the list and refreshes the view. getView fills a reused or new ShopMyPublishTaskItemView for
 * each position.
 */
package com.solvemex.erepair.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.view.ShopMyPublishTaskItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店发布的任务列表，每行一个ShopMyPublishTaskItemView
 */
public class ShopPubTaskListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Empty at first, so getCount returns 0 until updateData is called.
	 */
	private List<Task> mTaskList = new ArrayList<Task>();

	public ShopPubTaskListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The passed list is stored directly, not copied; passing null would make getCount throw on
	 * the next layout.
	 */
	public void updateData(List<Task> taskList) {
		mTaskList = taskList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mTaskList.size();
	}

	@Override
	public Object getItem(int position) {
		return mTaskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just row positions, so the same task can get a different id after an update.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is reused only when it is already the right row type, so a foreign view is
		// never recycled into this list.
		ShopMyPublishTaskItemView itemView = convertView instanceof ShopMyPublishTaskItemView
				? (ShopMyPublishTaskItemView) convertView : new ShopMyPublishTaskItemView(mContext);
		itemView.updateContent(mTaskList.get(position));
		return itemView;
	}
}
