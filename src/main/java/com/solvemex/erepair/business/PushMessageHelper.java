/*
 * Flattens a push message's custom-content JSON object into a string map, one entry per top-level
 * key.
 */
package com.solvemex.erepair.business;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHelper {
	public static HashMap<String, String> parseCustomContent(String customContent){
		HashMap<String, String> contentMap = new HashMap<String, String>();
		if (!TextUtils.isEmpty(customContent)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(customContent);
				@SuppressWarnings("unchecked")
				Iterator<String> keys = jsonObject.keys();
				while (keys.hasNext()){
					String key = keys.next();
					// optString turns nested objects, arrays and numbers into their string form.
					contentMap.put(key, jsonObject.optString(key));
				}
			} catch (JSONException e) {
				// Malformed JSON fails in the constructor before any key is added, so the result
				// is an empty map, never null.
				e.printStackTrace();
			}
		}
		return contentMap;
	}
}
