/*
 * Holds one truck's position record as read from JSON. It has string fields for the driver, the
 * route text, two approval statuses, and a last reported location with its time, plus a nested
 * list of Route legs and one Truck object. Gson fills the fields by name; the two nested fields
 * carry SerializedName keys equal to their field names. Nothing here validates or converts a
 * value, so any field is null when its key is absent.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PositionTruckDetail {
    private String number;
    private String mobile;
    private String user_name;
    private String memo;
    private String truck;
    private String remaining;
    private String lines;
    /**
     * The two approval statuses are plain strings, so callers must compare them against the exact
     * text received.
     */
    private String approve_1_status;
    private String approve_2_status;
    /**
     * Longitude and latitude stay strings as received; a caller that needs numbers must parse them
     * and handle null or non-numeric text.
     */
    private String longitude;
    private String latitude;
    /**
     * address and address_time are set independently, and nothing here ties the time to the
     * address it is stored with.
     */
    private String address;
    private String address_time;
    /**
     * Each element is a Route filled through Route's own SerializedName keys, for example
     * go_region into goCity. The list is null, not empty, when the key is missing.
     */
    @SerializedName("each_line")
    private ArrayList<Route> each_line;
    @SerializedName("truck_info")
    private Truck truck_info;

    /**
     * Returns the held list itself rather than a copy, so a caller's changes to it are seen by
     * this object.
     */
    public ArrayList<Route> getEach_line() {
        return each_line;
    }

    public void setEach_line(ArrayList<Route> each_line) {
        this.each_line = each_line;
    }

    public Truck getTruck_info() {
        return truck_info;
    }

    public void setTruck_info(Truck truck_info) {
        this.truck_info = truck_info;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getRemaining() {
        return remaining;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getTruck() {
        return truck;
    }

    public void setTruck(String truck) {
        this.truck = truck;
    }

    public String getLines() {
        return lines;
    }

    public void setLines(String lines) {
        this.lines = lines;
    }

    public String getApprove_1_status() {
        return approve_1_status;
    }

    public void setApprove_1_status(String approve_1_status) {
        this.approve_1_status = approve_1_status;
    }

    public String getApprove_2_status() {
        return approve_2_status;
    }

    public void setApprove_2_status(String approve_2_status) {
        this.approve_2_status = approve_2_status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_time() {
        return address_time;
    }

    public void setAddress_time(String address_time) {
        this.address_time = address_time;
    }

    /**
     * Prints only the string fields and leaves out remaining, longitude, latitude, each_line and
     * truck_info, so a logged instance shows neither location nor nested data.
     */
    @Override
    public String toString() {
        return "PositionTruckDetail{" +
                "number='" + number + '\'' +
                ", mobile='" + mobile + '\'' +
                ", user_name='" + user_name + '\'' +
                ", memo='" + memo + '\'' +
                ", truck='" + truck + '\'' +
                ", lines='" + lines + '\'' +
                ", approve_1_status='" + approve_1_status + '\'' +
                ", approve_2_status='" + approve_2_status + '\'' +
                ", address='" + address + '\'' +
                ", address_time='" + address_time + '\'' +
                '}';
    }
}
