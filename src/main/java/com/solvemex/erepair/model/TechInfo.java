/*
 * Profile of a technician as the server sends it: id, phone, name, rating and deal count as
 * strings, avatar URL, skill entries and credit tags. Both accessors guard against absent lists.
 * getCreditTags substitutes an empty list, and getSkilltechData picks the first skill entry.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TechInfo implements Serializable {
	
	@SerializedName("uid")
	public String uid;

	@SerializedName("phone")
	public String phone;
	
	@SerializedName("username")
	public String name;
	
	@SerializedName("credit")
	public String ratingScore;
	
	@SerializedName("successnum")
	public String dealCount;
	
	@SerializedName("avatar_url")
	public String avatarUrl;
	
	@SerializedName("skill_data")
	public List<SkillData> skilledTechDatas;
	
	@SerializedName("credit_tags")
	public List<String> creditTags;
	
	public List<String> getCreditTags() {
		if (creditTags == null) {
			creditTags = new ArrayList<String>();
		}
		return creditTags;
	}
	
	/**
	 * Returns only the first skill entry. It returns null when the list is missing or empty, so
	 * callers must check before reading its names.
	 */
	public SkillData getSkilltechData() {
		SkillData result = null;
		
		if (skilledTechDatas == null || skilledTechDatas.isEmpty()) {
			return result;
		}
		
		result = skilledTechDatas.get(0);
		return result;
	}
	
	/**
	 * Holds just the skill's name and level label as strings. SkilledTechData instead holds full
	 * type and level objects.
	 */
	public static class SkillData implements Serializable{
		@SerializedName("name")
		public String techName;
		
		@SerializedName("level_name")
		public String levelName;
	}
}
