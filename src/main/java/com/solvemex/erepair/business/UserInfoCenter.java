/*
 * Manages the logged-in user across three places: the "login_user" entry in the default key-value
 * store, the cached user in GlobalContext, and the uid, token and mobile in ErepairePreference.
 * Saving merges those fields with the preferences and writes the store before the cache; reading
 * prefers the cache and falls back to the store. logout ends the session and opens the login
 * screen.
 */
package com.solvemex.erepair.business;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.solvemex.erepair.ErepaireApplication;
import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.activity.LoginActivity;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.storage.DefaultKeyValueStore;
import com.solvemex.erepair.storage.ErepairePreference;
import com.solvemex.erepair.volley.ErepairVolley;
import com.solvemex.erepair.volley.ErepaireListener;
import com.tencent.android.tpush.XGPushManager;

/**
 * 用户信息
 */
public class UserInfoCenter {
	private DefaultKeyValueStore mKVStore;
	
	public UserInfoCenter(){
		mKVStore = DefaultKeyValueStore.getInstance();
	}
	
	/**
	 * Mutates the argument: each empty uid, token or mobile is filled from the preferences and
	 * each non-empty one overwrites them, so a partial server reply keeps the stored credentials.
	 * The cache is updated only when the store write succeeds.
	 */
	public boolean saveUserInfo(UserInfo userInfo){
		if (TextUtils.isEmpty(userInfo.uid)){
			userInfo.uid = ErepairePreference.sInstance.getUid();
		}else{
			ErepairePreference.sInstance.setUid(userInfo.uid);
		}
		if (TextUtils.isEmpty(userInfo.token)){
			userInfo.token = ErepairePreference.sInstance.getToken();
		}else{
			ErepairePreference.sInstance.setToken(userInfo.token);
		}
		if (TextUtils.isEmpty(userInfo.mobile)){
			userInfo.mobile = ErepairePreference.sInstance.getMobile();
		}else{
			ErepairePreference.sInstance.setMobile(userInfo.mobile);
		}
		boolean result = mKVStore.putObject("login_user", userInfo);
		if (result){
			GlobalContext.getInstance().setLoginUser(userInfo);
		}
		return result;
	}
	
	public UserInfo getUserInfo(){
		UserInfo userInfo = GlobalContext.getInstance().getLoginUser();
		if (null == userInfo){
			userInfo = mKVStore.getObject("login_user", UserInfo.class);
			if (userInfo != null){
				GlobalContext.getInstance().setLoginUser(userInfo);
			}
		}
		return userInfo;
	}
	
	public boolean isUserLogin(){
		// Both a user object and a non-empty uid from GlobalContext are required.
		return null != this.getUserInfo() && !TextUtils.isEmpty(GlobalContext.getInstance().getLoginUid());
	}
	
	public void removeLoginUser(){
		mKVStore.delete("login_user");
		GlobalContext.getInstance().setLoginUser(null);
		// Only the token is cleared; the uid and mobile preferences stay.
		ErepairePreference.sInstance.clearToken();
	}
	
	public void updateUserInfo(){
		ServerAPIManager.getInstance().getUserInfo(this.mUserInfoListenr, null);
	}
	
	/**
	 * A successful fetch is saved through saveUserInfo; business errors are ignored and leave the
	 * stored user unchanged.
	 */
	private ErepaireListener<UserInfo> mUserInfoListenr = new ErepaireListener<UserInfo>(UserInfo.class) {
		@Override
		public void onSuccess(UserInfo result) {
			UserInfoCenter.this.saveUserInfo(result);
		}
		
		@Override
		public void onBusinessError(String errCode, String errMsg) {
		}
	};
	
	public static void logout(){
		Context appContext = ErepaireApplication.getAppContext();
		XGPushManager.unregisterPush(appContext);
		ErepairVolley.getInstance(appContext).cancelAllRequest();
		new UserInfoCenter().removeLoginUser();
		Intent intent = new Intent("logout");
		LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
		Intent toIntent = new Intent(appContext, LoginActivity.class);
		// Starting an activity from the application context rather than an activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		toIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ErepaireApplication.getAppContext().startActivity(toIntent);
	}
}
