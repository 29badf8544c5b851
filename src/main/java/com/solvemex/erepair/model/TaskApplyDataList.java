/*
 * Wraps the task applications under the server's "list" key. The getter stores an empty list when
 * the key was absent. isEmpty goes through the getter, so it never meets null.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TaskApplyDataList {
	
	@SerializedName("list")
	private List<TaskApplyData> applyDatas;
	
	public List<TaskApplyData> getApplyDataList() {
		if (applyDatas == null) {
			applyDatas = new ArrayList<TaskApplyData>();
		}
		return applyDatas;
	}
	
	public boolean isEmpty() {
		return getApplyDataList().isEmpty();
	}
	
}
