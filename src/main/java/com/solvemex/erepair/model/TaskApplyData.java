/*
 * Records one technician's application to a task: the application id, the applicant's profile, and
 * the distance as a server-supplied string.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

public class TaskApplyData {
	
	@SerializedName("aid")
	public String applyId;
	
	@SerializedName("seller_data")
	public TechInfo applyTechInfo;
	
	@SerializedName("distance")
	public String distance;
}
