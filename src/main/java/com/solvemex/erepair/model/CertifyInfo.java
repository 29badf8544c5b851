/*
 * Gson model for a technician's certification form: identity, contact, company, region, skilled
 * car types, skill data, a proof photo, a status code and server error messages. Helpers treat the
 * skill list as holding one current entry at index 0. isSameWith compares two forms field by
 * field, which lets callers check whether anything was edited.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CertifyInfo implements Serializable {

    @SerializedName("realname")
    public String realName;

    @SerializedName("idnumber")
    public String idNumber;

    @SerializedName("frontphoto_url")
    public String idCardFront ;

    @SerializedName("rearphoto_url")
    public String idCardBack;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("experience_data")
    public WorkExperience workExperience;

    @SerializedName("company_name")
    public String companyName;

    @SerializedName("company_address")
    public String companyAddress;

    @SerializedName("prov_data")
    public Area province;

    @SerializedName("city_data")
    public Area city;

    @SerializedName("area_data")
    public Area area;

    @SerializedName("skilled_cartype_data")
    public ArrayList<CarType> skilledCarTypes;

    @SerializedName("skill_data")
    public ArrayList<SkilledTechData> skilledTechDatas;

    @SerializedName("certphoto_url")
    public String jobProveImage;

    @SerializedName("status")
    public int certifyStatus;

    @SerializedName("errorinfo")
    public ArrayList<String> errorInfos;

    public void updateSkilledCarTypes(ArrayList<CarType> carTypes) {
        this.skilledCarTypes = carTypes;
    }

    /**
     * Creates the list if it is missing, then puts the entry at index 0, adding it when the list
     * is empty and replacing it otherwise. Any entries after index 0 are kept. Always returns
     * true.
     */
    public boolean updateSkillTech(SkilledTechData updateTechData) {
        if (skilledTechDatas == null) {
            skilledTechDatas = new ArrayList<SkilledTechData>();
        }

        if (skilledTechDatas.isEmpty()) {
            skilledTechDatas.add(0, updateTechData);
        } else {
            skilledTechDatas.set(0, updateTechData);
        }

        return true;
    }

    public boolean haveSkillTech() {
        return skilledTechDatas != null && !skilledTechDatas.isEmpty();
    }

    /**
     * Gives the entry at index 0, or null when the list is null or empty.
     */
    public SkilledTechData getSkillTechData() {
        return haveSkillTech() ?  skilledTechDatas.get(0) : null;
    }

    public boolean haveSkilledCarTypes() {
        return skilledCarTypes != null && !skilledCarTypes.isEmpty();
    }

    /**
     * Joins province and city names with a space, for example "A" and "B" give "A B"; an empty
     * string comes back if either is missing, and area is never used.
     */
    public String getAreaDesc() {
        return (city != null && province != null) ? province.name + " " + city.name : "";
    }

    /**
     * Requires every compared field and nested object on both forms to be non-null. Nested regions
     * and work experience are compared by id alone. The two lists must have the same length and
     * match item by item in the same order, so the same car types in a different order count as
     * different.
     */
    public boolean isSameWith(CertifyInfo certifyInfo) {
        if (!certifyInfo.realName.equals(this.realName)) {
            return false;
        }

        if (!certifyInfo.idNumber.equals(this.idNumber)) {
            return false;
        }

        if (!certifyInfo.idCardFront.equals(this.idCardFront)) {
            return false;
        }

        if (!certifyInfo.idCardBack.equals(this.idCardBack)) {
            return false;
        }

        if (!certifyInfo.mobile.equals(this.mobile)) {
            return false;
        }

        if (!certifyInfo.workExperience.id.equals(this.workExperience.id)) {
            return false;
        }

        if (!certifyInfo.companyName.equals(this.companyName)) {
            return false;
        }

        if (!certifyInfo.companyAddress.equals(this.companyAddress)) {
            return false;
        }

        if (!certifyInfo.province.id.equals(this.province.id)) {
            return false;
        }

        if (!certifyInfo.city.id.equals(this.city.id)) {
            return false;
        }

        if (!certifyInfo.area.id.equals(this.area.id)) {
            return false;
        }

        if (!certifyInfo.jobProveImage.equals(this.jobProveImage)) {
            return false;
        }

        // Car types are compared with CarType.equals, which checks id and name.
        if (certifyInfo.skilledCarTypes.size() == this.skilledCarTypes.size()) {
            for (int index = 0, N = certifyInfo.skilledCarTypes.size(); index < N; index++) {
                if (!certifyInfo.skilledCarTypes.get(index).equals(this.skilledCarTypes.get(index))) {
                    return false;
                }
            }
        } else {
            return false;
        }

        // Skill entries are compared with SkilledTechData.equals.
        if (certifyInfo.skilledTechDatas.size() == this.skilledTechDatas.size()) {
            for (int index = 0, N = certifyInfo.skilledTechDatas.size(); index < N; index++) {
                if (!certifyInfo.skilledTechDatas.get(index).equals(this.skilledTechDatas.get(index))) {
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * False for both a null list and an empty one.
     */
    public boolean haveErrorInfo() {
        return errorInfos != null && !errorInfos.isEmpty();
    }
}
