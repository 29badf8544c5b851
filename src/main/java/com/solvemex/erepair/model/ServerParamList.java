/*
 * Wraps a server response that lists typed parameter blocks under "list". Each ServerParam carries
 * its type as a string, a version, and raw JSON data. Callers find a block by one of the
 * PARAM_TYPE_* codes, then check haveData and read the payload as a JSON array. The backing list
 * is created lazily, so a response without "list" behaves as empty.
 */
package com.solvemex.erepair.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ServerParamList {
	
	/**
	 * These codes are matched against each entry's param_type after it is parsed as an integer.
	 */
	public static final int PARAM_TYPE_CONFIG = 1;
	public static final int PARAM_TYPE_SYSTEM_TYPE = 2;
	public static final int PARAM_TYPE_TECH_TYPE = 3;
	public static final int PARAM_TYPE_CAR_TYPE = 4;
	public static final int PARAM_TYPE_AREA = 5;
	public static final int PARAM_TYPE_REPAIRE_PROJECT = 6;
	public static final int PARAM_TYPE_PROJECT_PRICE = 7;
	public static final int PARAM_TYPE_WORK_YEAR = 8;
	public static final int PARAM_TYPE_REPAIRE_QUALIFICATION = 9;
	public static final int PARAM_TYPE_COMPLAINT = 10;
	public static final int PARAM_TYPE_TECH_TAG = 11;
	public static final int PARAM_TYPE_SHOP_TAG = 12;
	public static final int PARAM_TYPE_SHOP_CANCEL_ORDER_REASON = 13;
	public static final int PARAM_TYPE_TECH_CANCEL_ORDER_REASON = 14;
	
	@SerializedName("list")
	private List<ServerParam> mParamList;
	
	/**
	 * Scans the list in order and returns the first entry whose type matches. It returns null when
	 * nothing matches or the list is empty.
	 */
	public ServerParam getServerParamByType(int paramType) {
		if (mParamList == null) {
			mParamList = new ArrayList<ServerParamList.ServerParam>();
		}
		
		ServerParam result = null;
		
		for (ServerParam serverParam:mParamList) {
			// Integer.valueOf throws NumberFormatException for a null or non-numeric param_type.
			// Nothing here catches it, so one bad entry aborts the whole lookup.
			int curType = Integer.valueOf(serverParam.paramType);
			if (curType == paramType) {
				result = serverParam;
				break;
			}
		}
		
		return result;
	}
	
	public List<ServerParam> getParamList() {
		if (mParamList == null) {
			mParamList = new ArrayList<ServerParamList.ServerParam>();
		}
		
		return mParamList;
	}
	
	public static class ServerParam {
		
		/**
		 * Returns false only when the data is absent or is a JSON array with no elements. A JSON
		 * object or primitive counts as data, even an empty object.
		 */
		public boolean haveData() {
			boolean result = true;
			
			if (paramData == null) {
				result = false;
				
			} else if (paramData.isJsonArray()) {
				if (paramData.getAsJsonArray().size() <= 0) {
					result = false;
				}
			}
			
			return result;
		}
		
		@SerializedName("param_type")
		public String paramType;
		
		@SerializedName("param_version")
		public String paramVersion;
		
		@SerializedName("param_data")
		public JsonElement paramData;
		
		/**
		 * Returns null when there is no data. Gson's getAsJsonArray throws IllegalStateException
		 * when the element is not an array, so call haveData or know the type first.
		 */
		public JsonArray getParamDataAsJsonArray() {
			JsonArray result = null;
			
			if (paramData == null) {
				return result;
			}
			
			result = paramData.getAsJsonArray();
			
			return result;
		}
		
	}
}
