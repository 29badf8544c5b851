// Stand-in for the Baidu map SDK's UiSettings: the map's gesture switches.
package com.baidu.mapapi.map;

public class UiSettings {
    boolean compassEnabled = true;
    boolean rotateGesturesEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
