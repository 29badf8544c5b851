/*
 * Persists server parameters in the default key-value store, one entry per parameter type, and
 * reloads them by type. saveServerParam maps each parameter's numeric type to a fixed store key
 * and writes it on a background thread; loadServerParamByType reads with the same mapping.
 * updateServerParam sends a local parameter to the server and saves the whole reply when it
 * carries that type at another version.
 */
package com.solvemex.erepair.business;

import android.text.TextUtils;

import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.model.ServerParamList.ServerParam;
import com.solvemex.erepair.storage.DefaultKeyValueStore;
import com.solvemex.erepair.volley.ErepaireListener;

import java.util.List;

public class ServerParamCenter {
	public static ServerParamCenter Instance = new ServerParamCenter();
	private DefaultKeyValueStore mDefaultStore;
	
	ServerParamCenter(){
		mDefaultStore = DefaultKeyValueStore.getInstance();
	}

	public void saveServerParam(ServerParamList serverParamList){
		List<ServerParam> paramList = serverParamList.getParamList();
		for (final ServerParam serverParam : paramList){
			// paramType is a string that must parse as an int, or NumberFormatException ends the
			// loop midway with earlier writes already started.
			final String storeKey = getStoreKeyByParamType(Integer.parseInt(serverParam.paramType));
			// Each write runs on its own thread and the method returns before they finish, so a
			// load right after saving may still see the previous value, and writes complete in no
			// fixed order.
			new Thread(){
				public void run(){
					mDefaultStore.putObject(storeKey, serverParam);
				}
			}.start();
		}
	}
	
	private String getStoreKeyByParamType(int paramType){
		// Types with no case keep the empty key, which loadServerParamByType answers with null.
		String storeKey = "";
		switch (paramType){
		case ServerParamList.PARAM_TYPE_CONFIG:
			storeKey = "config_info";
			break;
		case ServerParamList.PARAM_TYPE_CAR_TYPE:
			storeKey = "car_type";
			break;
		case ServerParamList.PARAM_TYPE_REPAIRE_PROJECT:
			storeKey = "repair_project";
			break;
		case ServerParamList.PARAM_TYPE_TECH_TYPE:
			storeKey = "tech_type";
			break;
		case ServerParamList.PARAM_TYPE_AREA:
			storeKey = "area";
			break;
		case ServerParamList.PARAM_TYPE_WORK_YEAR:
			storeKey = "work_year";
			break;
		case ServerParamList.PARAM_TYPE_REPAIRE_QUALIFICATION:
			storeKey = "repair_qualification";
			break;
		case ServerParamList.PARAM_TYPE_COMPLAINT:
			storeKey = "complaint_reason";
			break;
		case ServerParamList.PARAM_TYPE_TECH_TAG:
			storeKey = "tech_tags";
			break;
		case ServerParamList.PARAM_TYPE_SHOP_TAG:
			storeKey = "shop_tags";
			break;
		case ServerParamList.PARAM_TYPE_SHOP_CANCEL_ORDER_REASON:
			storeKey = "shop_cancel_order_reason";
			break;
		case ServerParamList.PARAM_TYPE_TECH_CANCEL_ORDER_REASON:
			storeKey = "tech_cancel_order_reason";
			break;
		}
		return storeKey;
	}
	
	public ServerParam loadServerParamByType(int paramType){
		String storeKey = getStoreKeyByParamType(paramType);
		if (!TextUtils.isEmpty(storeKey)){
			return mDefaultStore.getObject(storeKey, ServerParam.class);
		}
		return null;
	}
	
	public void updateServerParam(ServerParam serverParam){
		ServerAPIManager.getInstance().updateServerParam(
				serverParam, new UpdateServerParamListener(ServerParamList.class, serverParam), null);
	}
	
	private static class UpdateServerParamListener extends ErepaireListener<ServerParamList>{
		private ServerParam localParam;
		private UpdateServerParamListener(Class<ServerParamList> model, ServerParam localParam) {
			super(model);
			this.localParam = localParam;
		}

		@Override
		public void onSuccess(ServerParamList result) {
			if (null != result){
				// save once a param of the same type with a different version is found
				for (ServerParam param : result.getParamList()){
					// Type and version are compared as strings and must be non-null on the
					// returned param. For example, local version "1" against a returned param of
					// the same type at version "2" saves every returned param.
					if (param.paramType.equals(localParam.paramType)
							&& !param.paramVersion.equals(localParam.paramVersion)){
						Instance.saveServerParam(result);
						return;
					}
				}
			}
		}

		/**
		 * Business errors are ignored, leaving the stored parameter as it was.
		 */
		@Override
		public void onBusinessError(String errCode, String errMsg) {
			
		}
	}
}
