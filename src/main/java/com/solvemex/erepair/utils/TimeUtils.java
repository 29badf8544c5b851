/*
 * Formats timestamps given in seconds, using the China locale and the device's default time zone.
 * It also picks a chat-style label by how far back a time lies, and spells out a duration.
 */
package com.solvemex.erepair.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化，时间参数均为秒
 */
public class TimeUtils {

	public static String formatTime(long seconds, String pattern) {
		// Seconds are multiplied by 1000 because Date takes milliseconds.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
	}

	/**
	 * 类似聊天列表的时间：今天显示时分，昨天显示"昨天 时分"，今年显示月日，更早显示年月日
	 */
	public static String formatChatTime(long seconds) {
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(seconds * 1000);
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		// today is now midnight of the current day, so anything from then on counts as today;
		// going back one day then gives yesterday's midnight for the next test.
		if (!time.before(today)) {
			return formatTime(seconds, "HH:mm");
		}
		today.add(Calendar.DAY_OF_MONTH, -1);
		if (!time.before(today)) {
			return formatTime(seconds, "昨天 HH:mm");
		}
		// Earlier than yesterday but in the current calendar year shows month, day and time;
		// earlier years show only the date.
		if (time.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
			return formatTime(seconds, "MM-dd HH:mm");
		}
		return formatTime(seconds, "yyyy-MM-dd");
	}

	/**
	 * 秒数转为中文时长，如 90061 秒为 "1天1小时1分钟"，不足一分钟为 "0分钟"
	 */
	public static String convertSecondsToCN(long seconds) {
		long days = seconds / 86400;
		// Remainders drop the larger units, so 7260 gives 0 days, 2 hours and 60 % 60 / 60 = 1
		// minute, which makes "2小时1分钟". Leftover seconds are dropped.
		long hours = seconds % 86400 / 3600;
		long minutes = seconds % 3600 / 60;
		StringBuilder builder = new StringBuilder();
		if (days > 0) {
			builder.append(days).append("天");
		}
		if (hours > 0) {
			builder.append(hours).append("小时");
		}
		// Minutes are added when nonzero or when nothing else was written, so the result is never
		// empty; Math.max turns a negative count from negative input into 0.
		if (minutes > 0 || builder.length() == 0) {
			builder.append(Math.max(minutes, 0)).append("分钟");
		}
		return builder.toString();
	}
}
