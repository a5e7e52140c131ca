// Stand-in for the Baidu location SDK's LocationClientOption. The stand-in LocationClient hands
// over the device's last known fix as it is, so these options change nothing.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }
}
