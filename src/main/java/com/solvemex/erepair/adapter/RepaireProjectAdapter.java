/*
 * Lists the repair projects of one skill and builds the chosen subset from them. updateData takes
 * a fresh project list and an earlier selection, copies each earlier repaireScope onto the project
 * with the same proId, then redraws. getSelectProjects gathers the projects whose isSelected is
 * true into a new list with the same skill id, name and level. Rows reuse convertView and show
 * each project with the skill name.
 */
package com.solvemex.erepair.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvemex.erepair.model.RepaireProjectList;
import com.solvemex.erepair.model.RepaireProjectList.RepaireProject;
import com.solvemex.erepair.view.RepaireProjectItemView;

import java.util.ArrayList;
import java.util.List;

public class RepaireProjectAdapter extends BaseAdapter {

	private Context mContext;
	private RepaireProjectList mRepaireProjectList;

	public RepaireProjectAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// Zero before the first updateData, so the list shows empty until data arrives.
		return (mRepaireProjectList == null) ? 0 : mRepaireProjectList.getSize();
	}

	@Override
	public Object getItem(int position) {
		return mRepaireProjectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RepaireProjectItemView repaireProjectItemView;
		if (convertView == null) {
			repaireProjectItemView = new RepaireProjectItemView(mContext);
		} else {
			repaireProjectItemView = (RepaireProjectItemView) convertView;
		}

		RepaireProject repaireProject = (RepaireProject) getItem(position);
		repaireProjectItemView.update(repaireProject, mRepaireProjectList.skillName);
		return repaireProjectItemView;
	}

	public void updateData(RepaireProjectList repaireProjectList, RepaireProjectList selectProjectList) {
		mRepaireProjectList = repaireProjectList;
		if (selectProjectList != null && selectProjectList.getSize() > 0) {
			List<RepaireProject> repaireProjects = mRepaireProjectList.projectList;
			List<RepaireProject> selectProjects = selectProjectList.projectList;
			if (repaireProjects != null && selectProjects != null) {
				for (RepaireProject repaireProject : repaireProjects) {
					for (RepaireProject selectedRepaireProject : selectProjects) {
						// The first match by proId wins; e.g. new projects 1, 2, 3 and a selection
						// holding 2 with a scope give project 2 that scope, while 1 and 3 keep
						// theirs. Objects of the new list are changed in place.
						if (repaireProject.proId.equals(selectedRepaireProject.proId)) {
							repaireProject.repaireScope = selectedRepaireProject.repaireScope;
							break;
						}
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Needs updateData to have run first, as it reads the skill fields from the current list.
	 */
	public RepaireProjectList getSelectProjects() {
		ArrayList<RepaireProject> selectRepaireProjects = new ArrayList<RepaireProject>();

		int count = getCount();
		for (int i = 0; i < count; i++) {
			RepaireProject repaireProject = (RepaireProject) getItem(i);
			if (repaireProject.isSelected()) {
				selectRepaireProjects.add(repaireProject);
			}
		}

		RepaireProjectList projectList = new RepaireProjectList();
		projectList.skillId = mRepaireProjectList.skillId;
		projectList.skillName = mRepaireProjectList.skillName;
		projectList.skillLevelId = mRepaireProjectList.skillLevelId;
		projectList.projectList = selectRepaireProjects;
		return projectList;
	}
}
