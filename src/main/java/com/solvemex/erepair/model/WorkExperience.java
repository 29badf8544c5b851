/*
 * A work-experience bracket with an id and a display label. newArrayList builds the fixed set from
 * workYears and uses each label's position as its id. toString returns the label for display.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkExperience implements Serializable {
	@SerializedName("catid")
	public String id;
	
	@SerializedName("name")
	public String name;
	
	public static final String[] workYears = {"小于1年", "1-2年", "2-3年", "3-5年", "5-8年", "8-10年", "10年以上"};
	
	/**
	 * Builds new objects on every call; for example, index 3 yields id "3" with the fourth label.
	 * Reordering workYears changes which id each label gets.
	 */
	public static ArrayList<WorkExperience> newArrayList() {
		ArrayList<WorkExperience> workExperiences = new ArrayList<WorkExperience>();
		for (int i = 0; i < workYears.length; i++) {
			workExperiences.add(new WorkExperience(String.valueOf(i), workYears[i]));
		}
		return workExperiences;
	}
	
	public WorkExperience(String id, String name) {
		this.id = id;
		this.name = name;
	}
	
	@Override
	public String toString() {
		return this.name;
	}
}
