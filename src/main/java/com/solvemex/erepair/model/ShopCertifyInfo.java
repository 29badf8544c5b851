/*
 * Carries a repair shop's certification submission as the server returns it: status, identity and
 * business details, photo URLs, and nested qualification, province, city and area records.
 * getAreaDesc builds a region label for display. isSameWith compares another submission field by
 * field, and haveErrorInfo reports whether the server sent back any messages. The class is
 * Serializable so instances can be passed as extras.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopCertifyInfo implements Serializable {
	
	@SerializedName("status")
	public int certifyStatus;
	
	@SerializedName("realname")
	public String realName;
	
	@SerializedName("idnumber")
	public String idNumber;
	
	@SerializedName("mobile")
	public String mobile;
	
	@SerializedName("company_address")
	public String companyAddress;
	
	@SerializedName("rearphoto_url")
	public String idCardBack;
	
	@SerializedName("frontphoto_url")
	public String idCardFront;
	
	@SerializedName("businessnumber")
	public String licenseNo;
	
	@SerializedName("businesslicense_url")
	public String licensePhoto;
	
	@SerializedName("company_name")
	public String companyName;
	
	@SerializedName("mq_data")
	public RepaireQualification repaireQualification;
	
	@SerializedName("prov_data")
	public Area province;
	
	@SerializedName("city_data")
	public Area city;
	
	@SerializedName("area_data")
	public Area area;
	
	@SerializedName("shopphoto_url")
	public String shopImage;
	
	@SerializedName("errorinfo")
	public ArrayList<String> errorInfos;
	
	/**
	 * Returns "" unless both province and city are set. For example, province "A" and city "B"
	 * give "A B"; the area record is not included.
	 */
	public String getAreaDesc() {
		String result = "";
		
		if (city == null || province == null) {
			return result;
		}
		
		result = province.name + " " + city.name;
		
		return result;
	}
	
	/**
	 * Checks fields in a fixed order and stops at the first mismatch. equals is called on the
	 * argument's values, so a null argument, a null field in it, or a null nested record on either
	 * side throws NullPointerException. A null field on this side against a non-null one simply
	 * gives false. Status and error messages are not compared.
	 */
	public boolean isSameWith(ShopCertifyInfo shopCertifyInfo) {
		boolean result = true;
		
		if (!shopCertifyInfo.realName.equals(realName)) {
			result = false;
			
		} else if (!shopCertifyInfo.idNumber.equals(idNumber)) {
			result = false;
			
		} else if (!shopCertifyInfo.idCardFront.equals(idCardFront)) {
			result = false;
			
		} else if (!shopCertifyInfo.idCardBack.equals(idCardBack)) {
			result = false;
			
		} else if (!shopCertifyInfo.mobile.equals(mobile)) {
			result = false;
			
		} else if (!shopCertifyInfo.licenseNo.equals(licenseNo)) {
			result = false;
			
		} else if (!shopCertifyInfo.licensePhoto.equals(licensePhoto)) {
			result = false;
			
		} else if (!shopCertifyInfo.companyName.equals(companyName)) {
			result = false;
			
		} else if (!shopCertifyInfo.companyAddress.equals(companyAddress)) {
			result = false;
			
		} else if (!shopCertifyInfo.repaireQualification.id.equals(repaireQualification.id)) {
			result = false;
			
		} else if (!shopCertifyInfo.province.id.equals(province.id)) {
			result = false;
			
		} else if (!shopCertifyInfo.city.id.equals(city.id)) {
			result = false;
			
		} else if (!shopCertifyInfo.area.id.equals(area.id)) {
			result = false;
			
		} else if (!shopCertifyInfo.shopImage.equals(shopImage)) {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Returns true only when at least one message is present.
	 */
	public boolean haveErrorInfo() {
		return errorInfos != null && !errorInfos.isEmpty();
	}
	
}
