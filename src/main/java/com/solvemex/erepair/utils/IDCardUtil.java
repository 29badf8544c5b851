/*
 * Checks the format first, then the birth date, then the check digit, and returns false at the
 * first failure.
 */
package com.solvemex.erepair.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 18位居民身份证号校验：6位地区码、8位出生日期、3位顺序码和1位校验码
 */
public class IDCardUtil {

	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	public static boolean isIDCard(String idCard) {
		// The first digit must be nonzero, followed by 16 more digits and a last character that is
		// a digit or X in either case.
		if (idCard == null || !idCard.matches("[1-9]\\d{16}[\\dXx]")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects impossible days such as February 30 instead of rolling them into
		// the next month.
		format.setLenient(false);
		try {
			Date birthday = format.parse(idCard.substring(6, 14));
			if (birthday.after(new Date()) || Integer.parseInt(idCard.substring(6, 10)) < 1900) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}
		// The weighted sum of the first 17 digits, taken mod 11, picks the expected last character
		// from CHECK_CODES. A remainder of 2 expects X, and a lowercase x also passes through
		// toUpperCase.
		return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
	}
}
