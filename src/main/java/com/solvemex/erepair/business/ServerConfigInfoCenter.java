/*
 * Turns a server parameter whose data is a JSON object into a ServerConfigInfo, or returns null
 * when the parameter is null.
 */
package com.solvemex.erepair.business;

import com.google.gson.JsonObject;
import com.solvemex.erepair.model.ServerConfigInfo;
import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.utils.GsonHelper;

public class ServerConfigInfoCenter {
	
	public static ServerConfigInfo fromServerParam(ServerParamList.ServerParam serverParam){
		ServerConfigInfo configInfo = null;
		if (null != serverParam){
			// getAsJsonObject throws IllegalStateException if the data is not a JSON object.
			JsonObject configInfoJson = serverParam.paramData.getAsJsonObject();
			configInfo =
				GsonHelper.getInstance().fromJson(configInfoJson, ServerConfigInfo.class);
		}
		return configInfo;
	}
}
