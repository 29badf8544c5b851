/*
 * On each content change, reads the newest inbox message by date. If its body mentions a
 * verification code and holds a standalone run of 4 to 6 digits, the first such run goes to the
 * listener. The query and the callback run on the thread of the handler given to the constructor.
 */
package com.solvemex.erepair.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信库，收到含验证码的短信时取出验证码交给监听者
 */
public class SmsObserver extends ContentObserver {

	/**
	 * The lookarounds stop a match inside a longer number, so "8123456789" yields nothing while
	 * "code 482913." yields 482913.
	 */
	private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

	private final Context mContext;
	private final OnOberveSmsListener mListener;

	public SmsObserver(Context context, Handler handler, OnOberveSmsListener listener) {
		super(handler);
		mContext = context;
		mListener = listener;
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor = mContext.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] {"body"}, null, null, "date desc");
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				String body = cursor.getString(0);
				// String.valueOf turns a null body into "null" so the matcher is never built on
				// null; the body != null test then rejects that case.
				Matcher matcher = CODE_PATTERN.matcher(String.valueOf(body));
				if (body != null && body.contains("验证码") && matcher.find()) {
					// Only the first match is passed on, even if the text holds more digit runs.
					mListener.onGetVerCode(matcher.group());
				}
			}
		} finally {
			cursor.close();
		}
	}

	public interface OnOberveSmsListener {
		void onGetVerCode(String verCode);
	}
}
