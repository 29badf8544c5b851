/*
 * Wraps the "erepaire" SharedPreferences file for small app-wide settings: login uid and token,
 * mobile number, role mode, and two reminder flags. init creates the single instance once, and
 * callers then use the public sInstance. Every setter commits synchronously, so the value is on
 * disk when the call returns.
 */
package com.solvemex.erepair.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * app全局相关配置
 */
public class ErepairePreference {

	// Static
	// ===========================================================
	private static final String PREFER_NAME = "erepaire";

	public static ErepairePreference sInstance = null;
	private SharedPreferences mErepairePref;

	
	/**
	 * Later calls keep the first instance, so a second context passed here is ignored.
	 */
	public static void init(Context context){
		if(sInstance == null){
			sInstance = new ErepairePreference(context);
		}
	}
	
	// Constructors
	// ===========================================================
	private ErepairePreference(Context context) {
		mErepairePref = context.getSharedPreferences(
				PREFER_NAME, Context.MODE_PRIVATE);
	}

	// Setter Getter
	// ===========================================================
	public void clearToken() {
		SharedPreferences.Editor editor = mErepairePref.edit();
		// Both values are set to empty strings instead of being removed. getUid and getToken
		// return "" after logout, the same result as before any login.
		editor.putString("uid", "");
		editor.putString("token", "");
		editor.commit();
	}

	public void setUid(String uid) {
		SharedPreferences.Editor editor = mErepairePref.edit();
		editor.putString("uid", uid);
		editor.commit();
	}

	public void setToken(String token) {
		SharedPreferences.Editor editor = mErepairePref.edit();
		editor.putString("token", token);
		editor.commit();
	}
	
	public void setMobile(String mobile) {
		SharedPreferences.Editor editor = mErepairePref.edit();
		editor.putString("mobile", mobile);
		editor.commit();
	}

	public String getUid() {
		// Callers should treat "" as "no logged-in user", since this is both the default and the
		// value clearToken writes.
		return mErepairePref.getString("uid", "");
	}

	public String getToken() {
		return mErepairePref.getString("token", "");
	}
	
	public String getMobile() {
		return mErepairePref.getString("mobile", "");
	}
	
	public int getCurrentMode() {
		// A fresh install reports role mode 0 until saveRoleMode stores another value.
		return mErepairePref.getInt("role_mode", 0);
	}

	public void saveRoleMode(int role) {
		SharedPreferences.Editor editor = mErepairePref.edit();
		editor.putInt("role_mode", role);
		editor.commit();
	}
	
	public void setIsShowGuide(boolean isShow){
		SharedPreferences.Editor editor = mErepairePref.edit();
		editor.putBoolean("show_guide", isShow);
		editor.commit();
	}
	
	public boolean isShowGuide(){
		// Defaults to true, so the guide shows until setIsShowGuide(false) is saved. The prepay
		// reminder below uses the same default.
		return mErepairePref.getBoolean("show_guide", true);
	}
	
	public boolean isShowPrepayRemind(){
		return mErepairePref.getBoolean("show_prepay_remind", true);
	}
	
	public void setShowPrepayRemind(boolean isShowRemind){
		SharedPreferences.Editor editor = mErepairePref.edit();
		editor.putBoolean("show_prepay_remind", isShowRemind);
		editor.commit();
	}

}
