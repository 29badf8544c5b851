/*
 * Starts WebBrowserActivity with a title and a URL as extras. The token variant first appends the
 * logged-in user's uid and token as query parameters.
 */
package com.solvemex.erepair.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.activity.WebBrowserActivity;

/**
 * 在应用内的网页界面打开地址
 */
public class UrlHelper {

	public static void openUrl(Context context, String title, String url) {
		Intent intent = new Intent(context, WebBrowserActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		// No NEW_TASK flag is set, so the context given must be one that can start an activity on
		// its own.
		context.startActivity(intent);
	}

	/**
	 * 地址带上登录用户的uid和token，供需要登录的网页使用
	 */
	public static void openUrlWithToken(Context context, String title, String url) {
		GlobalContext globalContext = GlobalContext.getInstance();
		// buildUpon keeps any existing query and appends to it, so "?a=1" becomes
		// "?a=1&uid=…&token=…", with the values encoded by Uri.Builder.
		String urlWithToken = Uri.parse(url).buildUpon()
				.appendQueryParameter("uid", globalContext.getLoginUid())
				.appendQueryParameter("token", globalContext.getToken())
				.build().toString();
		openUrl(context, title, urlWithToken);
	}
}
