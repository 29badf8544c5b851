/*
 * Car type entry that can be read from JSON by Gson and passed through an Android Parcel or Java
 * serialization. Entries link to their parent by parentId. Equality and hashing are keyed on the
 * id string, so the id must be a decimal integer.
 */
package com.solvemex.erepair.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// 车型
public class CarType implements Parcelable, Serializable {

    @SerializedName("catid")
    public String id;

    @SerializedName("upid")
    public String parentId;

    @SerializedName("name")
    public String name;

    @SerializedName("level")
    public String level;

    @SerializedName("capital")
    public String firstLetter;

    @SerializedName("image")
    public String logoUrl;

    @SerializedName("hot")
    public String hot;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later field.
     */
    private CarType(Parcel in) {
        id    = in.readString();
        parentId = in.readString();
        name  = in.readString();
        level = in.readString();
        firstLetter = in.readString();
        logoUrl = in.readString();
        hot = in.readString();
    }

    /**
     * Two entries are equal when both id and name match; the other fields are ignored, and a null
     * id or name on this object throws.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof CarType)) return false;

        CarType carType = (CarType) o;

        if (!id.equals(carType.id)
        || !name.equals(carType.name)) {
            return false;
        }

        return true;
    }

    /**
     * Parses id as an int, so "12" hashes to 12 and a non-numeric or null id throws; equal entries
     * share an id and so share a hash.
     */
    @Override
    public int hashCode() {
        return Integer.valueOf(this.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(parentId);
        dest.writeString(name);
        dest.writeString(level);
        dest.writeString(firstLetter);
        dest.writeString(logoUrl);
        dest.writeString(hot);
    }

    public static final Creator<CarType> CREATOR = new Creator<CarType>() {
        @Override
        public CarType createFromParcel(Parcel in) {
            return new CarType(in);
        }

        @Override
        public CarType[] newArray(int size) {
            return new CarType[size];
        }
    };
}
