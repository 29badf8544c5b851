/*
 * Plain Gson model for one region entry, with an id, a parent id, a name and a level, so entries
 * can be linked into a hierarchy by parent id.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Area implements Serializable {

    @SerializedName("catid")
    public String id;

    @SerializedName("upid")
    public String parentId;

    @SerializedName("name")
    public String name;

    @SerializedName("level")
    public String level;

    /**
     * Requires name to be non-null, and true when name contains any of the four fixed city names;
     * the match is by substring, so longer names that include one of them also match.
     */
    public boolean isBigCity(){
        return name.contains("北京")
                || name.contains("上海")
                || name.contains("重庆")
                || name.contains("天津");
    }
}
