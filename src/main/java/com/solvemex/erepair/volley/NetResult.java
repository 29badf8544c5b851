/*
 * Holds the common reply envelope: status and message strings plus the unparsed data element,
 * which callers later convert into their own types.
 */
package com.solvemex.erepair.volley;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class NetResult {
	private String message;
	@SerializedName("status")
	private String statusCode;

	@SerializedName("data")
	JsonElement data;

	public boolean isSuccess() {
		// Success means the status is exactly the string "0"; null, empty or any other code such
		// as "1" counts as failure.
		return !TextUtils.isEmpty(statusCode) && "0".equals(statusCode);
	}

	public String getErrorCode() {
		return statusCode;
	}

	public String getErrMsg() {
		return message;
	}

	public JsonElement getData() {
		return data;
	}
}
