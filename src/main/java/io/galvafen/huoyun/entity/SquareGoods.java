/*
 * Summarizes one goods listing as strings: id, origin and destination, description, departure time
 * and a record count. Gson maps snake_case keys such as go_region and record_num to camelCase
 * fields through SerializedName, while id and descriptions map by name. Being Serializable, it can
 * be written with Java serialization.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SquareGoods implements Serializable {

    private String id;
    @SerializedName("go_region")
    private String goRegion;
    @SerializedName("to_region")
    private String toRegion;
    private String descriptions;
    @SerializedName("go_time")
    private String goTime;
    /**
     * recordNum is a string, so any use as a number needs parsing with a null check.
     */
    @SerializedName("record_num")
    private String recordNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoRegion() {
        return goRegion;
    }

    public void setGoRegion(String goRegion) {
        this.goRegion = goRegion;
    }

    public String getToRegion() {
        return toRegion;
    }

    public void setToRegion(String toRegion) {
        this.toRegion = toRegion;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getGoTime() {
        return goTime;
    }

    public void setGoTime(String goTime) {
        this.goTime = goTime;
    }

    public String getRecordNum() {
        return recordNum;
    }

    public void setRecordNum(String recordNum) {
        this.recordNum = recordNum;
    }

    /**
     * Prints every field, so a logged instance shows the full record.
     */
    @Override
    public String toString() {
        return "SquareGoods{" +
                "id='" + id + '\'' +
                ", goRegion='" + goRegion + '\'' +
                ", toRegion='" + toRegion + '\'' +
                ", descriptions='" + descriptions + '\'' +
                ", goTime='" + goTime + '\'' +
                ", recordNum='" + recordNum + '\'' +
                '}';
    }
}
