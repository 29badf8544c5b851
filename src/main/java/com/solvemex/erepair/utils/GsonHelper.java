/*
 * Creates one Gson instance when the class loads and hands the same one to every caller.
 */
package com.solvemex.erepair.utils;

import com.google.gson.Gson;

/**
 * 全局共用的Gson
 */
public class GsonHelper {

	private static final Gson sGson = new Gson();

	public static Gson getInstance() {
		return sGson;
	}
}
