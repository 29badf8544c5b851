/*
 * Holds a user account record from the server: id, token, nickname, mobile and avatar. It also
 * keeps separate certification statuses for the technician and shop roles, the technician's skill
 * category and level ids, and the shop address. The two description getters map a status code to
 * its label by indexing CERTIFIED_STATUS_DESC.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
	
	/**
	 * These values are used directly as indexes into CERTIFIED_STATUS_DESC, so the constants and
	 * the array order must stay in step.
	 */
	public static final int CERTIFIED_STATUS_NONE = 0;
	public static final int CERTIFIED_STATUS_PROCESS = 1;
	public static final int CERTIFIED_STATUS_SUCCESS = 2;
	public static final int CERTIFIED_STATUS_FAIL = 3;
	
	/**
	 * Labels listed in the same order as the status constants 0 to 3.
	 */
	public static final String CERTIFIED_STATUS_DESC[] = {"未认证", "待审核", "已认证", "认证失败"};
	
	@SerializedName("uid")
	public String uid;
	
	@SerializedName("token")
	public String token;
	
	@SerializedName("nickname")
	public String nickName;
	
	@SerializedName("mobile")
	public String mobile;
	
	@SerializedName("avatar_url")
	public String avatarUrl;
	
	/** 技术员账号认证状态(0:未认证，1：待审核，2：认证成功，3：认证失败) **/
	@SerializedName("seller_certified")
	public int techCertified;
	
	/** 维修店账号认证状态(0:未认证，1：待审核，2：认证成功，3：认证失败) **/
	@SerializedName("buyer_certified")
	public int shopCertified;
	
	/** 技术员擅长的汽修技能所属的大类型 **/
	@SerializedName("seller_skill_catid")
	public int techSkillCatId;
	
	@SerializedName("seller_skill_level_catid")
	public int techLevel;
	
	@SerializedName("buyer_address")
	public String shopAddress;
	
	/**
	 * Sets only name and avatar. Both certification statuses stay 0, the uncertified code.
	 */
	public UserInfo(String nickName, String avatarUrl) {
		this.nickName = nickName;
		this.avatarUrl = avatarUrl;
	}
	
	/**
	 * A plain array lookup, so any status outside 0 to 3 throws ArrayIndexOutOfBoundsException.
	 * For example, 1 gives the pending-review label.
	 */
	public String getTechCertifiedDesc() {
		return CERTIFIED_STATUS_DESC[techCertified];
	}
	
	public String getShopCertifiedDesc() {
		return CERTIFIED_STATUS_DESC[shopCertified];
	}
	
}
