/*
 * Lists nearby tasks, handing each row its task and the location last given to updateData, which
 * replaces both together and redraws.
 */
package com.solvemex.erepair.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.location.BDLocation;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.view.NearByTaskListItemView;

import java.util.ArrayList;
import java.util.List;

public class NearbyTasksAdapter extends BaseAdapter {

	private Context mContext;
	private List<Task> mNearByTasks = new ArrayList<Task>();
	private BDLocation mBdLocation;

	public NearbyTasksAdapter(Context context) {
		mContext = context;
		mNearByTasks = new ArrayList<Task>();
	}

	public void updateData(List<Task> taskList, BDLocation bdLocation) {
		// The caller's list is kept, not copied, and must not be null because getCount calls size
		// on it.
		mNearByTasks = taskList;
		mBdLocation = bdLocation;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mNearByTasks.size();
	}

	@Override
	public Object getItem(int position) {
		return mNearByTasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is built on every call and convertView is not reused.
		NearByTaskListItemView taskItemView = new NearByTaskListItemView(mContext);
		Task taskInfo = mNearByTasks.get(position);
		taskItemView.updateContent(taskInfo, mBdLocation);

		return taskItemView;
	}

}
