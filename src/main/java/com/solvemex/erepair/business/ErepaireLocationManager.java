package com.solvemex.erepair.business;

import com.baidu.location.BDLocation;

public class ErepaireLocationManager {
	/**
	 * Public and static. It starts as an empty BDLocation rather than null.
	 */
	public static BDLocation latestKonwLocaiton = new BDLocation();
	
	public static BDLocation getLatestKonwLocaiton(){
		return latestKonwLocaiton;
	}
}
