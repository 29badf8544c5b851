/*
 * Holds repair qualifications decoded from a server parameter's JSON array in a static list shared
 * by all instances. initQualificationList clears and refills it, clear empties it, and
 * getQualifications returns the live list, so later reloads show through references callers
 * already hold and caller edits reach every instance.
 */
package com.solvemex.erepair.business;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.solvemex.erepair.model.RepaireQualification;
import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.utils.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class RepaireQualificationCenter {
	private static List<RepaireQualification> sRepaireQualifications = new ArrayList<RepaireQualification>();

	public void initQualificationList(ServerParamList.ServerParam serverParam) {
		sRepaireQualifications.clear();
		sRepaireQualifications.addAll(this.fromServerParam(serverParam));
	}

	private List<RepaireQualification> fromServerParam(ServerParamList.ServerParam serverParam) {
		List<RepaireQualification> techTypes = null;
		// With no parameter the list is left empty rather than unchanged.
		if (null == serverParam) {
			techTypes = new ArrayList<RepaireQualification>();
		} else {
			JsonArray techTypeJsonArray = serverParam.getParamDataAsJsonArray();
			techTypes = GsonHelper.getInstance().fromJson(techTypeJsonArray,
					new TypeToken<List<RepaireQualification>>() {
					}.getType());
		}
		return techTypes;
	}

	public List<RepaireQualification> getQualifications() {
		return sRepaireQualifications;
	}

	public void clear() {
		sRepaireQualifications.clear();
	}
}
