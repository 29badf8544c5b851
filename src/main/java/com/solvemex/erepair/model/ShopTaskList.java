/*
 * Holds the tasks found under the server's "list" key. The list is created lazily, so an absent
 * key reads as an empty list.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShopTaskList {
	
	@SerializedName("list")
	private List<Task> mTaskList;
	
	/**
	 * Goes through getTaskList, so it returns 0 rather than throwing when the key was absent.
	 */
	public int size() {
		return getTaskList().size();
	}
	
	public List<Task> getTaskList() {
		if (mTaskList == null) {
			mTaskList = new ArrayList<Task>();
		}
		return mTaskList;
	}
	
}
