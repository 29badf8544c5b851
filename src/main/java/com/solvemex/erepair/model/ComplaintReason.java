/*
 * Complaint reason that can be read from JSON and passed through a Parcel. Its identity is the
 * numeric reasonId alone.
 */
package com.solvemex.erepair.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ComplaintReason implements Parcelable {

    @SerializedName("catid")
    public String reasonId;

    @SerializedName("name")
    public String reasonText;

    /**
     * The read order matches the write order in writeToParcel; keep the two in step.
     */
    private ComplaintReason(Parcel in) {
        reasonId    = in.readString();
        reasonText  = in.readString();
    }

    /**
     * Only reasonId decides equality, so two reasons with the same id but different text are
     * equal. A null reasonId on this object throws.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof ComplaintReason)) return false;

        ComplaintReason complaintReason = (ComplaintReason) o;

        if (!reasonId.equals(complaintReason.reasonId)) {
            return false;
        }

        return true;
    }

    /**
     * Adds the parsed reasonId to the fixed hash of the class-name string, and int addition wraps
     * on overflow. The reasonId must parse as an int, otherwise this throws. Equal reasons share
     * an id, so they also share a hash.
     */
    @Override
    public int hashCode() {
        return "ComplaintReason".hashCode() + Integer.valueOf(reasonId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reasonId);
        dest.writeString(reasonText);
    }

    public static final Creator<ComplaintReason> CREATOR = new Creator<ComplaintReason>() {
        @Override
        public ComplaintReason createFromParcel(Parcel in) {
            return new ComplaintReason(in);
        }

        @Override
        public ComplaintReason[] newArray(int size) {
            return new ComplaintReason[size];
        }
    };
}
