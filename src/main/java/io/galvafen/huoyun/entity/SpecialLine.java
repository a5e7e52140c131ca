/*
 * Describes one line record: id, timestamp and status, the owner's id and name with a nested
 * GoodSTruckUserInfo, three cargo fields, validity and its type, and origin and destination as
 * text and ids. The three cargo fields have SerializedName keys equal to their names, and the rest
 * map by field name. As the class is Serializable, a non-null user_info must also be serializable
 * at run time, or writing throws NotSerializableException.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

import io.galvafen.huoyun.base.GoodSTruckUserInfo;

import java.io.Serializable;

public class SpecialLine implements Serializable {
    private String id;
    private String timestamp;
    private String status;
    private String user_id;
    private String user_name;
    /**
     * The annotation value equals the field name, so it only pins the key: renaming the field
     * alone still reads heavyCargo, and the same holds for the next two fields.
     */
    @SerializedName("heavyCargo")
    private String heavyCargo;
    @SerializedName("measurementCargo")
    private String measurementCargo;
    @SerializedName("bulkyCargo")
    private String bulkyCargo;
    private String validity;
    /**
     * go_region and to_region hold text while goRegionId and toRegionId hold ids in camelCase.
     * Their keys differ in style, so check the payload's keys before renaming any of these fields.
     */
    private String go_region;
    private String goRegionId;
    private String toRegionId;
    private String to_region;
    /**
     * validity_type is kept apart from validity, and nothing here ties the two together.
     */
    private String validity_type;
    private GoodSTruckUserInfo user_info;

    public GoodSTruckUserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(GoodSTruckUserInfo user_info) {
        this.user_info = user_info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHeavyCargo() {
        return heavyCargo;
    }

    public void setHeavyCargo(String heavyCargo) {
        this.heavyCargo = heavyCargo;
    }

    public String getMeasurementCargo() {
        return measurementCargo;
    }

    public void setMeasurementCargo(String measurementCargo) {
        this.measurementCargo = measurementCargo;
    }

    public String getBulkyCargo() {
        return bulkyCargo;
    }

    public void setBulkyCargo(String bulkyCargo) {
        this.bulkyCargo = bulkyCargo;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getGo_region() {
        return go_region;
    }

    public void setGo_region(String go_region) {
        this.go_region = go_region;
    }

    public String getGoRegionId() {
        return goRegionId;
    }

    public void setGoRegionId(String goRegionId) {
        this.goRegionId = goRegionId;
    }

    public String getToRegionId() {
        return toRegionId;
    }

    public void setToRegionId(String toRegionId) {
        this.toRegionId = toRegionId;
    }

    public String getTo_region() {
        return to_region;
    }

    public void setTo_region(String to_region) {
        this.to_region = to_region;
    }

    public String getValidity_type() {
        return validity_type;
    }

    public void setValidity_type(String validity_type) {
        this.validity_type = validity_type;
    }
}
