/*
 * Keeps appraise tags decoded from a server parameter's JSON array, with each element's "catid"
 * and "name" keys mapped onto AppraiseTag fields. initAppraiseTagList replaces the list's contents
 * in place, and getAppraiseTagList returns that same list, so references callers already hold see
 * later reloads.
 */
package com.solvemex.erepair.business;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.utils.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class AppraiseTagCenter {
	/**
	 * Per-instance list, so each AppraiseTagCenter holds its own tags, unlike the centers here
	 * that keep a static list.
	 */
	private List<AppraiseTag> mAppraiseTagList = new ArrayList<AppraiseTag>();

	public void initAppraiseTagList(ServerParamList.ServerParam serverParam) {
		this.mAppraiseTagList.clear();
		this.mAppraiseTagList.addAll(this.fromServerParam(serverParam));
	}

	private List<AppraiseTag> fromServerParam(
			ServerParamList.ServerParam serverParam) {
		// A null parameter yields an empty list, so init then just empties the stored tags.
		List<AppraiseTag> appraisetags = null;
		if (null == serverParam) {
			appraisetags = new ArrayList<AppraiseTag>();
		} else {
			JsonArray cartypeJsonArray = serverParam.getParamDataAsJsonArray();
			appraisetags = GsonHelper.getInstance().fromJson(
					cartypeJsonArray, new TypeToken<List<AppraiseTag>>() {
					}.getType());
		}
		return appraisetags;
	}

	public List<AppraiseTag> getAppraiseTagList() {
		return this.mAppraiseTagList;
	}

	public static class AppraiseTag {
		@SerializedName("catid")
		public String id;
		@SerializedName("name")
		public String content;
	}
}
