/*
 * Decodes complaint reasons from a server parameter's JSON array into a per-instance list that
 * initComplaintReasonList clears and refills in place. getComplaintReasons returns that live list,
 * so a reference taken before a reload or clear shows the new contents.
 */
package com.solvemex.erepair.business;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.solvemex.erepair.model.ComplaintReason;
import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.utils.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class ComplaintReasonCenter {
	private List<ComplaintReason> sComplaintReasons = new ArrayList<ComplaintReason>();
	
	public ComplaintReasonCenter() {
	}
	
	public void initComplaintReasonList(ServerParamList.ServerParam serverParam) {
		this.sComplaintReasons.clear();
		this.sComplaintReasons.addAll(this.fromServerParam(serverParam));
	}
	
	private List<ComplaintReason> fromServerParam(ServerParamList.ServerParam serverParam) {
		List<ComplaintReason> reasons = null;
		// A null parameter gives an empty list, so initialising with null acts like clear.
		if (null == serverParam) {
			reasons = new ArrayList<ComplaintReason>();
		} else {
			JsonArray cartypeJsonArray = serverParam.getParamDataAsJsonArray();
			reasons = GsonHelper.getInstance().fromJson(cartypeJsonArray, new TypeToken<List<ComplaintReason>>(){}.getType());
		}
		return reasons;
	}
	
	public List<ComplaintReason> getComplaintReasons() {
		return this.sComplaintReasons;
	}

	public void clear() {
		this.sComplaintReasons.clear();
	}
}
