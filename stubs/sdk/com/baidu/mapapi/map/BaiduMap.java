// Stand-in for the Baidu map SDK's BaiduMap: draws nothing and keeps only the location shown, which a
// test reads.
package com.baidu.mapapi.map;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private MyLocationData myLocationData;

    BaiduMap() {
    }

    public void setMapType(int mapType) {
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
    }

    public void animateMapStatus(MapStatusUpdate update) {
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }
}
