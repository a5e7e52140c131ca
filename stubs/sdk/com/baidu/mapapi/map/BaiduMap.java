// Stand-in for the Baidu map SDK's BaiduMap: draws nothing, keeps what it is given. The getters
// are for tests; the app only sets.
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

    public int getMapType() {
        return mapType;
    }

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public MyLocationConfiguration getLocationConfigeration() {
        return myLocationConfiguration;
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    /** The last update animated to, or null. */
    public MapStatusUpdate getMapStatusUpdate() {
        return mapStatus;
    }
}
