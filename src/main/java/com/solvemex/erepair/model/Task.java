/*
 * Represents a repair task as the server delivers it. It holds a status code, amounts, timestamps,
 * the publishing shop, the confirmed technician, the requested repair projects and before/after
 * photos. A second constructor builds a Task from an Order, copying only ids, times, money and a
 * derived name; every other field keeps its default. Helper methods turn raw markers such as the
 * complaint id and the apply flag into booleans, and supply a non-null photo list.
 */
package com.solvemex.erepair.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Task implements Serializable {
	
	public static final int TASK_STATUS_WAIT_FOR_PAY = 1;
	public static final int TASK_STATUS_PUBLISHED = 2;
	public static final int TASK_STATUS_CONFIRM_TECH = 3;
	public static final int TASK_STATUS_TASK_BEGIN = 4;
	public static final int TASK_STATUS_CLOSE = 5;
	public static final int TASK_STATUS_FINISH = 6;
	public static final int TASK_STATUS_COMPLAINT = 7;
	
	@SerializedName("tid")
	public String taskId;
	
	@SerializedName("task_no")
	public String taskNo;
	
	@SerializedName("task_name")
	public String taskName;

	/**
	 * Has no SerializedName, so Gson maps it under the JSON key "carTypeId" itself.
	 */
	public String carTypeId;
	
	@SerializedName("item_data")
	public List<RepaireProjectList.RepaireProject> repaireProjects;
	
	@SerializedName("cartype_name")
	public String cartypeName;
	
	@SerializedName("process")
	public int proceeStatus;
	
	@SerializedName("process_desc")
	public String processDesc;
	
	@SerializedName("submit_dateline")
	public long pubTime;
	
	@SerializedName("endtime")
	public long endTime;
	
	/**
	 * Kept as a string while the other amounts are ints. The Order constructor converts its value
	 * with String.valueOf.
	 */
	@SerializedName("money")
	public String money;
	
	@SerializedName("prepay_money")
	public int prePayMoney;
	
	@SerializedName("topay_money")
	public int finishPayMoney;
	
	@SerializedName("add_money")
	public int addMoney;
	
	@SerializedName("seller_data")
	public TechInfo confirmTech;
	
	@SerializedName("complete_dateline")
	public long completeTime;
	
	@SerializedName("buyer_data")
	public ShopInfo pubShopInfo;
	
	@SerializedName("seller_upload_photos_url")
	public List<String> finishTaskImages;
	
	@SerializedName("rid")
	public String complaintId;
	
	/**
	 * Has no SerializedName, so it only fills from a JSON key literally named "skilledTechData".
	 */
	public SkilledTechData skilledTechData;
	
	@SerializedName("skill_catid")
	public int skillCatId;
	@SerializedName("skill_name")
	public String skillName;
	@SerializedName("skill_level_catid")
	public int skillLevelCatId;
	@SerializedName("skill_level_name")
	public String skillLevelName;
	
	@SerializedName("is_applied")
	public int isApplyed;
	
	@SerializedName("apply_number")
	public int applyNumber;
	
	@SerializedName("close_dateline")
	public long closeTime;
	
	@SerializedName("toend_seconds")
	public long toEndSeconds;
	
	@SerializedName("prepaid_dateline")
	public long prepayTime;
	
	@SerializedName("distance")
	public String shopDistance;
	
	@SerializedName("longitude")
	public double longitude;
	@SerializedName("latitude")
	public double latitude;
	
	@SerializedName("address")
	public String shopAddress;
	
	@SerializedName("photos_url")
	public List<String> brokenPhotos;
	
	@SerializedName("avatar_url")
	public String shopAvatar;
	
	public Task() {
	}
	
	/**
	 * Copies a subset of an order; orderInfo must be non-null. The other fields, such as status,
	 * photos and shop info, stay at their defaults.
	 */
	public Task(Order orderInfo) {
		this.taskId = orderInfo.taskId;
		this.taskNo = orderInfo.taskNo;
		// Builds the name as "<car type> <skill>": "Sedan" and "Brakes" give "Sedan Brakes". A
		// null part becomes the text "null".
		this.taskName = orderInfo.cartypeName + " " + orderInfo.skillName;
		this.confirmTech = orderInfo.techInfo;
		this.pubTime = orderInfo.pubTime;
		this.completeTime = orderInfo.completeTime;
		this.money = String.valueOf(orderInfo.money);
		this.prePayMoney = orderInfo.prepayMoney;
		this.addMoney = orderInfo.addMoney;
		this.finishPayMoney = orderInfo.toPayMoney;
	}
	
	/**
	 * Counts as complained only when the id is non-empty and not "0", so the server's "0" means no
	 * complaint.
	 */
	public boolean isComplainted() {
		return !TextUtils.isEmpty(complaintId) && !"0".equals(complaintId);
	}
	
	/**
	 * Only the exact value 1 means applied. Any other value, including the default 0, gives false.
	 */
	public boolean hasApplied() {
		return this.isApplyed == 1;
	}
	
	/**
	 * Returns true only when at least one finish photo URL is present.
	 */
	public boolean hasFinishImages() {
		return finishTaskImages != null && !finishTaskImages.isEmpty();
	}
	
	/**
	 * Stores an empty list in place of null, so repeated calls return the same mutable list.
	 */
	public List<String> getBrokenPhotos() {
		if (brokenPhotos == null) {
			brokenPhotos = new ArrayList<String>();
		}
		return brokenPhotos;
	}
	
}
