/*
 * Describes the shop that published a task, mapped by Gson from server JSON. It holds identity,
 * phone, rating and deal count as strings, avatar and shop photo URLs, and credit tags. It is
 * Serializable so it can travel inside a Task.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopInfo implements Serializable {
	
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
	
	@SerializedName("company_name")
	public String companyName;
	
	@SerializedName("credit_tags")
	public List<String> creditTags;
	
	@SerializedName("shopphoto_url")
	public String shopPhotoUrl;
	
	/**
	 * Replaces a missing tag list with an empty one stored in the field. Later calls return that
	 * same list, so callers can iterate or add without a null check.
	 */
	public List<String> getCreditTags() {
		if (creditTags == null) {
			creditTags = new ArrayList<String>();
		}
		return creditTags;
	}
	
}
