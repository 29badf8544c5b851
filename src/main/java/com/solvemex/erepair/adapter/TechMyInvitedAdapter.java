/*
 * Shows invited tasks in a RecyclerView; each holder keeps a typed reference to its row view, so
 * binding only passes the task at that position to updateContent. updateData swaps in the caller's
 * list and redraws every row.
 */
package com.solvemex.erepair.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.view.TechMyInvitedItemView;

import java.util.ArrayList;
import java.util.List;

public class TechMyInvitedAdapter extends RecyclerView.Adapter<TechMyInvitedAdapter.NormalTextViewHolder> {

	private Context mContext;
	private List<Task> mNearByTasks = new ArrayList<Task>();

	public static class NormalTextViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Typed copy of itemView, sparing a cast on each bind.
		 */
		TechMyInvitedItemView taskItemView;

		public NormalTextViewHolder(TechMyInvitedItemView itemView) {
			super(itemView);
			taskItemView = itemView;
		}
	}

	public TechMyInvitedAdapter(Context context) {
		mContext = context;
		mNearByTasks = new ArrayList<Task>();
	}

	public void updateData(List<Task> taskList) {
		mNearByTasks = taskList;
		notifyDataSetChanged();
	}

	@Override
	public NormalTextViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		// The row is built without a parent and the second argument is not used, so all rows share
		// one type.
		return new NormalTextViewHolder(new TechMyInvitedItemView(mContext));
	}

	@Override
	public void onBindViewHolder(NormalTextViewHolder holder, int position) {
		Task taskInfo = mNearByTasks.get(position);
		holder.taskItemView.updateContent(taskInfo);
	}

	@Override
	public int getItemCount() {
		return mNearByTasks.size();
	}

}
