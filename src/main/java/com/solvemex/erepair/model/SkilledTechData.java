/*
 * Pairs a technician's skill type and level with an optional proof image string. isNetworkProve
 * separates remote images from other values by their "http" prefix. equals and hashCode give value
 * semantics, so entries can be compared or kept in hashed collections.
 */
package com.solvemex.erepair.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SkilledTechData implements Serializable {
	
	@SerializedName("tech_type")
	public TechType techType;
	
	@SerializedName("tech_level")
	public TechType.Level techLevel;
	
	/**
	 * Starts as an empty string, not null, so hasProveImage and isNetworkProve work before an
	 * image is set.
	 */
	@SerializedName("photo_url")
	public String proveImage = "";
	
	@SerializedName("fid")
	public String fid;
	
	public boolean hasTechType() {
		return techType != null && techLevel != null;
	}
	
	public boolean hasProveImage() {
		return !TextUtils.isEmpty(proveImage);
	}
	
	/**
	 * Any value starting with "http", including "https" URLs, counts as remote. This throws
	 * NullPointerException if proveImage has been set to null.
	 */
	public boolean isNetworkProve() {
		return proveImage.startsWith("http");
	}
	
	/**
	 * For example, type "Engine" and level "Senior" give "Engine - Senior". Both fields must be
	 * non-null.
	 */
	public String getTechDesc() {
		return techType.name + " - " + techLevel.levelDesc;
	}
	
	/**
	 * Compares only the skill type, ignoring level and proof image.
	 */
	public boolean isSameTechTypeWith(SkilledTechData techData) {
		return (techData != null && this.techType.equals(techData.techType));
	}
	
	/**
	 * Equal when type, level and proof image all match. A null field on this object throws
	 * NullPointerException.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = true;
		
		if (this == o) {
			result = true;
			
		} else if (!(o instanceof SkilledTechData)) {
			result = false;
			
		} else {
			SkilledTechData that = (SkilledTechData)o;
			
			if (!this.techType.equals(that.techType)) {
				result = false;
				
			} else if (!this.techLevel.equals(that.techLevel)) {
				result = false;
				
			} else if (!this.proveImage.equals(that.proveImage)) {
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * Uses only type and level, which equal objects always share, so it stays consistent with
	 * equals. For example, a type hash of 10 and level 2 give (10 + 31) * 31 + 2 = 1273.
	 */
	@Override
	public int hashCode() {
		int result = techType.hashCode() + 31;
		result = 31 * result + techLevel.hashCode();
		return result;
	}
}
