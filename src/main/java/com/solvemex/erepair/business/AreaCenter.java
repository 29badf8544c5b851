/*
 * Holds areas decoded from a server parameter in one static list shared by every instance, and
 * answers lookups over it. An area whose parentId is numerically zero is top level; the others
 * name their parent's id. Each query builds a fresh list in stored order.
 */
package com.solvemex.erepair.business;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.solvemex.erepair.model.Area;
import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.utils.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class AreaCenter {
	private static List<Area> sAreaList = new ArrayList<Area>();

	public void initAreaList(ServerParamList.ServerParam serverParam) {
		sAreaList.clear();
		sAreaList.addAll(this.fromServerParam(serverParam));
	}

	private List<Area> fromServerParam(ServerParamList.ServerParam serverParam) {
		List<Area> areas = null;
		if (null == serverParam) {
			areas = new ArrayList<Area>();
		} else {
			JsonArray areaJsonArray = serverParam.getParamDataAsJsonArray();
			areas = GsonHelper.getInstance().fromJson(areaJsonArray,
					new TypeToken<List<Area>>() {
					}.getType());
		}
		return areas;
	}

	public List<Area> getFirstLevelArea() {
		List<Area> firstLevelList = new ArrayList<Area>();
		for (Area area : sAreaList) {
			// parentId must be a decimal integer string, or Integer.valueOf throws; "0" and "00"
			// both count as top level.
			if (Integer.valueOf(area.parentId).intValue() == 0) {
				firstLevelList.add(area);
			}
		}
		return firstLevelList;
	}

	public List<Area> getSecondLevelArea(String parentId) {
		List<Area> secondLevelList = new ArrayList<Area>();
		for (Area area : sAreaList) {
			// Plain text comparison, unlike the numeric test above: "07" does not match "7", and a
			// null argument throws.
			if (parentId.equals(area.parentId)) {
				secondLevelList.add(area);
			}
		}
		return secondLevelList;
	}

	public Area findAreaById(String areaId) {
		if (!TextUtils.isEmpty(areaId)) {
			for (Area area : sAreaList) {
				if (area.id.equals(areaId)) {
					return area;
				}
			}
			return null;
		}
		return null;
	}

	public void clear() {
		sAreaList.clear();
	}
}
