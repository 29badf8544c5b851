/*
 * Stateless helpers that open the dialer with a number, tell whether a string is an http or https
 * URL, and check for a connected active network.
 */
package com.solvemex.erepair.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.URLUtil;

public class CommonUtils {

	/**
	 * 打开拨号界面并填好号码
	 */
	public static void callPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// NEW_TASK lets a context that is not an activity, such as the application context, start
		// the dialer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean isHttpUrl(String url) {
		// Either scheme counts; anything else, including null, gives false.
		return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null active network means no connection at all, so the result is false.
		return info != null && info.isConnected();
	}
}
