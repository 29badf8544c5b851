/*
 * Regex checks for user input. Each one returns false for null, and matches needs the whole string
 * to fit, so "12345678901" passes the phone check while "+12345678901" fails.
 */
package com.solvemex.erepair.utils;

/**
 * 输入校验：手机号、密码、验证码、数字
 */
public class TextCheckHelper {

	/** 11位，以1开头的手机号 */
	public static boolean checkPhoneNumber(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 6到16位，不含空白 */
	public static boolean checkPassword(String password) {
		return password != null && password.matches("\\S{6,16}");
	}

	/** 4到6位数字 */
	public static boolean checkVerCode(String verCode) {
		return verCode != null && verCode.matches("\\d{4,6}");
	}

	/** 非空，且只含数字 */
	public static boolean isNumeric(String text) {
		return text != null && text.matches("\\d+");
	}
}
