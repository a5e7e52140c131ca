// Stand-in for the Baidu map SDK's BaiduMap: draws nothing, keeps what it is given; a test reads
// the location shown.
package com.baidu.mapapi.map;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private int mapType = MAP_TYPE_NORMAL;
    private boolean buildingsEnabled = true;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private MapStatusUpdate mapStatus;

    BaiduMap() {
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setBuildingsEnabled(boolean enabled) {
        this.buildingsEnabled = enabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        this.myLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        this.mapStatus = update;
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }
}
