/*
 * Gives the location client an option that asks for address details; every other option keeps its
 * default.
 */
package com.solvemex.erepair.utils;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {

	/**
	 * 定位结果需要带城市编码，附近任务和附近技师按城市查询
	 */
	public static void configLocationClient(LocationClient locationClient) {
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
	}
}
