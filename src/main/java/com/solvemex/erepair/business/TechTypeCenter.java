/*
 * Holds tech types decoded from a server parameter's JSON array in a static list shared by all
 * instances, and filters it for two uses: types shown for tasks and types shown for certification,
 * each chosen by the TechType's own flag method. Filter results are new lists in stored order,
 * while getTechTypes returns the live list.
 */
package com.solvemex.erepair.business;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.model.TechType;
import com.solvemex.erepair.utils.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class TechTypeCenter {
	private static List<TechType> sTechTypes = new ArrayList<TechType>();

	public void initTechTypeList(ServerParamList.ServerParam serverParam) {
		sTechTypes.clear();
		sTechTypes.addAll(this.fromServerParam(serverParam));
	}

	private List<TechType> fromServerParam(ServerParamList.ServerParam serverParam) {
		List<TechType> techTypes = null;
		// A null parameter gives an empty list, so init then empties the shared types.
		if (null == serverParam) {
			techTypes = new ArrayList<TechType>();
		} else {
			JsonArray techTypeJsonArray = serverParam.getParamDataAsJsonArray();
			techTypes = GsonHelper.getInstance().fromJson(techTypeJsonArray,
					new TypeToken<List<TechType>>() {
					}.getType());
		}
		return techTypes;
	}

	public List<TechType> getTechTypes() {
		return sTechTypes;
	}

	public List<TechType> getTaskTechTypes() {
		List<TechType> taskTechTypes = new ArrayList<TechType>();
		for (TechType techType : sTechTypes) {
			if (techType.showForTask()) {
				taskTechTypes.add(techType);
			}
		}
		return taskTechTypes;
	}

	public List<TechType> getCertifyTechTypes() {
		List<TechType> taskTechTypes = new ArrayList<TechType>();
		for (TechType techType : sTechTypes) {
			if (techType.showForCertify()) {
				taskTechTypes.add(techType);
			}
		}
		return taskTechTypes;
	}

	/**
	 * 获取技工技术等级
	 */
	public List<TechType.Level> getTechLevels() {
		// Built fresh on each call with levels 1 to 3 in ascending order, so callers may edit the
		// returned list freely.
		List<TechType.Level> techLevels = new ArrayList<TechType.Level>();
		techLevels.add(new TechType.Level(1, "初级"));
		techLevels.add(new TechType.Level(2, "中级"));
		techLevels.add(new TechType.Level(3, "高级"));
		return techLevels;
	}

	public void clear() {
		sTechTypes.clear();
	}
}
