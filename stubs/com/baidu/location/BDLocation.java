// Stand-in for the Baidu location SDK's BDLocation (a device's position fix); no registry serves the SDK.
package com.baidu.location;

public class BDLocation {
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private String cityCode;
    private int locType;
    private float radius;

    /**
     * In this stub only the package's own constructor sets a fix; the SDK's BDLocation also offers
     * public setters.
     */
    public BDLocation() {
    }

    BDLocation(double latitude, double longitude, String cityCode, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityCode = cityCode;
        this.radius = radius;
        this.locType = TypeNetWorkLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getLocType() {
        return locType;
    }

    public float getRadius() {
        return radius;
    }
}
