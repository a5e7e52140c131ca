/*
 * One row of the garage truck list: truck number, length and type, the driver's name, mobile and
 * user id, a memo, and the last address with its time. All fields are strings read through getters
 * only.
 */
package io.galvafen.huoyun.entity;

/**
 * One truck of the garage list; userId is the driver's user id.
 */
public class Trucks {
    private String number;
    /**
     * length is a string; parse it before any numeric use.
     */
    private String length;
    private String type_name;
    private String user_name;
    private String mobile;
    private String userId;
    private String memo;
    private String address;
    private String address_time;

    public String getNumber() {
        return number;
    }

    public String getLength() {
        return length;
    }

    public String getType_name() {
        return type_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserId() {
        return userId;
    }

    public String getMemo() {
        return memo;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress_time() {
        return address_time;
    }
}
