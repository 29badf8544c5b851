/*
 * Serializable Gson model for a repair order: ids, times, status, skill and car info, repair
 * items, money amounts, ratings, both parties' data, complaint id and distance. Helpers turn the
 * raw complaint id and the rating flags into booleans.
 */
package com.solvemex.erepair.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {

    @SerializedName("tid")
    public String taskId;

    @SerializedName("task_no")
    public String taskNo;

    @SerializedName("submit_dateline")
    public long pubTime;

    @SerializedName("username")
    public String userName;

    @SerializedName("avatar_url")
    public String avatar;

    @SerializedName("process")
    public int proceeStatus;

    @SerializedName("process_desc")
    public String processDesc;

    @SerializedName("skill_name")
    public String skillName;

    @SerializedName("skill_level_name")
    public String skillLevelName;

    @SerializedName("item_data")
    public List<RepaireProjectList.RepaireProject> repaireProjects;

    @SerializedName("cartype_name")
    public String cartypeName;

    @SerializedName("address")
    public String shopAddress;

    /**
     * latitude and longitude have no annotation, so Gson maps them by the keys "latitude" and
     * "longitude", and they stay strings here.
     */
    public String latitude;

    public String longitude;

    @SerializedName("confirm_dateline")
    public long confirmTime;

    /**
     * Amounts in this class are ints, unlike the float amounts in PrepayResult.
     */
    @SerializedName("money")
    public int money;

    @SerializedName("add_money")
    public int addMoney;

    /**
     * No key annotation, so this is only filled from JSON that uses the field name itself;
     * otherwise it is set by code.
     */
    public int prepayMoney;

    @SerializedName("complete_dateline")
    public long completeTime;

    @SerializedName("buyer_credit")
    public int shopAppraise;

    @SerializedName("seller_credit")
    public int techAppraise;

    @SerializedName("endtime")
    public long endTime;

    @SerializedName("orderpaid_dateline")
    public long payTime;

    @SerializedName("buyer_data")
    public ShopInfo shopInfo;

    @SerializedName("seller_data")
    public TechInfo techInfo;

    @SerializedName("rid")
    public String complaintId;

    @SerializedName("distance")
    public String shopDistance;

    /**
     * Same as prepayMoney: this has no annotation and maps by field name only.
     */
    public int toPayMoney;

    /**
     * A null, empty or "0" id means no complaint; any other value, for example "17", means one
     * exists.
     */
    public boolean isComplainted() {
        return !TextUtils.isEmpty(complaintId) && !"0".equals(complaintId);
    }

    /**
     * Only 1 counts as rated; any other value, 0 included, gives false.
     */
    public boolean isShopAppraised() {
        return shopAppraise == 1;
    }

    public boolean isTechAppraised() {
        return techAppraise == 1;
    }
}
