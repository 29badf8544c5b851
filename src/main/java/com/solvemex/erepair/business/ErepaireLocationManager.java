/*
 * Shares one mutable last-known location, starting as an empty BDLocation, through a public static
 * field.
 */
package com.solvemex.erepair.business;

import com.baidu.location.BDLocation;

public class ErepaireLocationManager {
	public static BDLocation latestKnownLocation = new BDLocation();
	
	public static BDLocation getLatestKnownLocation(){
		return latestKnownLocation;
	}
}
