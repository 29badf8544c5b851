/*
 * Serializable Gson model for a skill and its repair items. Each item records a selected scope of
 * whole or part, and its price and label are derived from that scope.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RepaireProjectList implements Serializable{
    @SerializedName("skill_name")
    public String skillName;

    @SerializedName("skill_catid")
    public String skillId;

    @SerializedName("skill_level_catid")
    public String skillLevelId;

    @SerializedName("project_list")
    public List<RepaireProject> projectList;

    /**
     * Null-safe count, so a missing list gives 0.
     */
    public int getSize() {
        return projectList != null ? projectList.size() : 0;
    }

    /**
     * Not null-safe, so position must be below getSize().
     */
    public RepaireProject get(int position) {
        return projectList.get(position);
    }

    public static class RepaireProject implements Serializable {
        public static int REPAIRE_SCOPE_ALL  = 1;
        public static int REPAIRE_SCOPE_PART = 2;

        @SerializedName("id")
        public String proId;

        @SerializedName("icon_url")
        public String iconUrl;

        @SerializedName("name")
        public String proName;

        /**
         * 0 means nothing is selected; it stays 0 unless the JSON has a "part" value.
         */
        @SerializedName("part")
        public int repaireScope = 0;

        @SerializedName("all_price")
        public int allPrice;

        @SerializedName("part_price")
        public int partPrice;

        public void resetRepaireScope() {
            this.repaireScope = 0;
        }

        /**
         * Scope 1 gives allPrice, scope 2 gives partPrice, and anything else gives 0. For example,
         * scope 2 with partPrice 300 gives 300.
         */
        public int getSelectPrice() {
            int price = 0;
            if (repaireScope == REPAIRE_SCOPE_ALL) {
                price = allPrice;
            } else if (repaireScope == REPAIRE_SCOPE_PART) {
                price = partPrice;
            }

            return price;
        }

        /**
         * Gives the whole or part label to match the scope, and an empty string for any other
         * scope.
         */
        public String getScopeDesc() {
            String desc = "";
            if (repaireScope == REPAIRE_SCOPE_ALL) {
                desc = "全部";
            } else if (repaireScope == REPAIRE_SCOPE_PART) {
                desc = "局部";
            }

            return desc;
        }

        /**
         * Any positive scope counts as selected, so a value other than 1 or 2 is selected yet
         * priced at 0.
         */
        public boolean isSelected() {
            return repaireScope > 0;
        }
    }
}
