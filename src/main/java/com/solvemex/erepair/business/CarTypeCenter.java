/*
 * Holds car types decoded from a server parameter in a static list, so every CarTypeCenter
 * instance reads and reloads the same data. initCarTypeList clears and refills it, with a null
 * parameter leaving it empty, and clear empties it.
 */
package com.solvemex.erepair.business;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.solvemex.erepair.model.CarType;
import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.utils.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class CarTypeCenter {
	private static List<CarType> sCarType = new ArrayList<CarType>();

	public CarTypeCenter(){

	}

	public void initCarTypeList(ServerParamList.ServerParam serverParam){
		sCarType.clear();
		sCarType.addAll(fromServerParam(serverParam));
	}

	private List<CarType> fromServerParam(ServerParamList.ServerParam serverParam){
		List<CarType> cartypes = null;
		if (null == serverParam){
			cartypes = new ArrayList<CarType>();
		}else{
			JsonArray cartypeJsonArray = serverParam.getParamDataAsJsonArray();
			cartypes = GsonHelper.getInstance()
				.fromJson(cartypeJsonArray, new TypeToken<List<CarType>>(){}.getType());
		}
		return cartypes;
	}

	public List<CarType> getFirstLevelCarType(){
		List<CarType> firstLevelList = new ArrayList<CarType>();
		for (CarType cartype : sCarType){
			// parentId must parse as an integer or Integer.valueOf throws; a value of zero marks a
			// top-level car type.
			if (Integer.valueOf(cartype.parentId).intValue() == 0){
				firstLevelList.add(cartype);
			}
		}
		return firstLevelList;
	}

	public void clear(){
		sCarType.clear();
	}

}
