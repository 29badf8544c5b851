/*
 * Decodes cancel-order reasons from a server parameter's JSON array into a per-instance list.
 * initCancelOrderReasonList clears and refills that list in place, with a null parameter leaving
 * it empty, and getCancelOrderReasons returns the live list rather than a copy, so caller edits
 * change the stored reasons.
 */
package com.solvemex.erepair.business;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.solvemex.erepair.model.CancelOrderReason;
import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.utils.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class CancelOrderReasonCenter {
	private List<CancelOrderReason> sCancelOrderReasons = new ArrayList<CancelOrderReason>();

	public CancelOrderReasonCenter(){
	}

	public void initCancelOrderReasonList(ServerParamList.ServerParam serverParam){
		this.sCancelOrderReasons.clear();
		this.sCancelOrderReasons.addAll(this.fromServerParam(serverParam));
	}

	private List<CancelOrderReason> fromServerParam(ServerParamList.ServerParam serverParam){
		List<CancelOrderReason> reasons = null;
		if (null == serverParam){
			reasons = new ArrayList<CancelOrderReason>();
		}else{
			// getParamDataAsJsonArray supplies the array, and each element becomes one
			// CancelOrderReason.
			JsonArray cartypeJsonArray = serverParam.getParamDataAsJsonArray();
			reasons = GsonHelper.getInstance()
				.fromJson(cartypeJsonArray, new TypeToken<List<CancelOrderReason>>(){}.getType());
		}
		return reasons;
	}

	public List<CancelOrderReason> getCancelOrderReasons(){
		return this.sCancelOrderReasons;
	}
}
