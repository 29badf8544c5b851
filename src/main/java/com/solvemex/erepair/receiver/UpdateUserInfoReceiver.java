/*
 * Updates the cached user's certification status when a matching broadcast arrives. It loads
 * UserInfo from UserInfoCenter, overwrites only the field named by the action, and saves the
 * object back. Any other action loads the user but saves nothing.
 */
package com.solvemex.erepair.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvemex.erepair.business.UserInfoCenter;
import com.solvemex.erepair.model.UserInfo;

/**
 * 更新用户信息
 * 
 */
public class UpdateUserInfoReceiver extends BroadcastReceiver {
	
	public static final String ACTION_UPDATE_TECH_CERTIFY = "update_tech_certify";
	public static final String ACTION_UPDATE_SHOP_CERTIFY = "update_shop_certify";
	public static final String ACTION_UPDATE_USER = "update_userinfo";

	@Override
	public void onReceive(Context context, Intent intent) {
		UserInfoCenter userInfoCenter = new UserInfoCenter();	
		
		UserInfo userInfo = userInfoCenter.getUserInfo();
		String action = intent.getAction();
		
		if(ACTION_UPDATE_TECH_CERTIFY.equals(action)){
			// The current value is the fallback, so a broadcast without the "tech_certify" extra
			// saves the record unchanged. The shop branch below works the same way.
			int tech_certify = intent.getIntExtra("tech_certify", userInfo.techCertified);
			userInfo.techCertified = tech_certify;
			userInfoCenter.saveUserInfo(userInfo);
		}else if(ACTION_UPDATE_SHOP_CERTIFY.equals(action)){
			int shop_certify = intent.getIntExtra("shop_certify", userInfo.shopCertified);
			userInfo.shopCertified = shop_certify;
			userInfoCenter.saveUserInfo(userInfo);
		}
	}

}
