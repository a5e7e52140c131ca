/*
 * Carries one incoming caller's details, the caller's truck and route lines between screens as a
 * single Serializable object. All fields are strings except truck and lines, and with no setters
 * or constructor they are filled reflectively and then only read back.
 */
package io.galvafen.huoyun.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One incoming call (car_source/goods_source of IncomingCalls). Serializable: it travels in the
 * "call_ask_data" Intent extra, with its truck and lines. type "1" is a driver.
 */
public class CallAskData implements Serializable {
    private String name;
    private String id_card;
    private String type;
    private String mobile;
    private String call_time;
    private String company;
    private String address;
    private String description;
    private String caller_id;
    /**
     * Serializing this object also serializes truck and each element of lines, so both types must
     * stay Serializable or writing the extra throws NotSerializableException.
     */
    private Truck truck;
    private ArrayList<Route> lines;

    public String getName() {
        return name;
    }

    public String getId_card() {
        return id_card;
    }

    public String getType() {
        return type;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCall_time() {
        return call_time;
    }

    public String getCompany() {
        return company;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getCaller_id() {
        return caller_id;
    }

    public Truck getTruck() {
        return truck;
    }

    public ArrayList<Route> getLines() {
        return lines;
    }
}
