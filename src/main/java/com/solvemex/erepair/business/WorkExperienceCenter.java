/*
 * Holds work-experience options decoded from a server parameter's JSON array in a static list
 * shared by all instances. initWorkExperienceList clears and refills it in place, clear empties
 * it, and getWorkExperiences returns that live list, so caller edits reach every instance.
 */
package com.solvemex.erepair.business;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.model.WorkExperience;
import com.solvemex.erepair.utils.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class WorkExperienceCenter {
	private static List<WorkExperience> sWorkExperiences = new ArrayList<WorkExperience>();

	public void initWorkExperienceList(ServerParamList.ServerParam serverParam) {
		sWorkExperiences.clear();
		sWorkExperiences.addAll(this.fromServerParam(serverParam));
	}

	private List<WorkExperience> fromServerParam(ServerParamList.ServerParam serverParam) {
		List<WorkExperience> experiences = null;
		// A null parameter leaves the shared list empty after init.
		if (null == serverParam) {
			experiences = new ArrayList<WorkExperience>();
		} else {
			JsonArray techTypeJsonArray = serverParam.getParamDataAsJsonArray();
			experiences = GsonHelper.getInstance().fromJson(techTypeJsonArray,
					new TypeToken<List<WorkExperience>>() {
					}.getType());
		}
		return experiences;
	}

	public List<WorkExperience> getWorkExperiences() {
		return sWorkExperiences;
	}

	public void clear() {
		sWorkExperiences.clear();
	}
}
