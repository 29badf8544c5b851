/*
 * Holds tasks under the "list" key. The getter replaces an absent list with an empty one, and
 * isEmpty relies on that.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TechTaskList {
	
	@SerializedName("list")
	private List<Task> mTaskList;
	
	public List<Task> getTaskList() {
		if (mTaskList == null) {
			mTaskList = new ArrayList<Task>();
		}
		return mTaskList;
	}
	
	public boolean isEmpty() {
		return getTaskList().isEmpty();
	}
	
}
