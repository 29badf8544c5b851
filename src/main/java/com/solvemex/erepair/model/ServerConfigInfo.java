/*
 * Holds server-supplied settings mapped by Gson: withdrawal limits and fee, links to help, policy
 * and rule pages, and a service phone number. The three money settings are kept as strings and
 * parsed only when their getters are called. Each getter falls back to 0.0 when the string is
 * null, empty or not a valid float, so callers always get a number.
 */
package com.solvemex.erepair.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ServerConfigInfo {

	@SerializedName("max_withdraw_money")
	public String maxWithdrawMoney;
	
	@SerializedName("min_withdraw_money")
	public String minWithdrawMoney;
	
	@SerializedName("withdraw_fee")
	public String withdrawFee;
	
	@SerializedName("invoice_url")
	public String invoiceUrl;
	
	@SerializedName("help_url")
	public String helpUrl;
	
	@SerializedName("help_buyer_url")
	public String shopHelpUrl;
	
	@SerializedName("about_url")
	public String aboutUrl;
	
	@SerializedName("privacy_policy_url")
	public String privacyPolicyUrl;
	
	@SerializedName("user_agreement_url")
	public String userAgreementUrl;
	
	@SerializedName("miss_agreement_url")
	public String missAgreementUrl;
	
	@SerializedName("addfee_rule_url")
	public String addFeeUrl;
	
	@SerializedName("itemprice_rule_url")
	public String compairePriceRuleUrl;
	
	@SerializedName("service_phone")
	public String servericePhone;
	
	/**
	 * Parses the string again on every call. For example "500.5" gives 500.5f, while "" gives 0.0f
	 * and "abc" gives 0.0f after printing the stack trace.
	 */
	public float getMaxWithdrawMoney() {
		float result = 0.0f;
		
		if (!TextUtils.isEmpty(maxWithdrawMoney)) {
			try {
				result = Float.parseFloat(maxWithdrawMoney);
				
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * Follows the same rule as the maximum, so a missing or malformed minimum reads as 0.0 and
	 * looks the same as a real zero.
	 */
	public float getMinWithdrawMoney() {
		float result = 0.0f;
		
		if (!TextUtils.isEmpty(minWithdrawMoney)) {
			try {
				result = Float.parseFloat(minWithdrawMoney);
				
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * Is parsed the same way, so an absent fee is returned as 0.0.
	 */
	public float getWithdrawFee() {
		float result = 0.0f;
		
		if (!TextUtils.isEmpty(withdrawFee)) {
			try {
				result = Float.parseFloat(withdrawFee);
				
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
}
