/*
 * Models one entry of the truck_sources list as String fields with getters and setters that only
 * store and return. userName and timestampUpdate have Java names that differ from their JSON keys,
 * so @SerializedName binds them. The unannotated fields rely on Gson matching the field name
 * exactly, so renaming one of them silently leaves it null. The five counters are text and stay
 * null when the server omits them. toString gives a single line for logging.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

public class TruckSources {

    private String id;
    private String type;
    private String status;

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    /**
     * The annotation repeats the field name, so the key hits stays bound even if the Java field is
     * renamed.
     */
    @SerializedName("hits")
    private String hits;
    /**
     * Binds the snake_case key user_name to this camelCase field; the getter and setter use the
     * camelCase name.
     */
    @SerializedName("user_name")
    private String userName;
    /**
     * As with hits, these annotations pin go_region and to_region to their keys whatever the
     * fields are called.
     */
    @SerializedName("go_region")
    private String go_region;
    @SerializedName("to_region")
    private String to_region;
    /**
     * These three fields carry no annotation, so they bind only to keys spelled exactly like the
     * fields.
     */
    private String descriptions;
    private String go_time;
    private String go_time_description;

    public String getCall_attention_num() {
        return call_attention_num;
    }

    public void setCall_attention_num(String call_attention_num) {
        this.call_attention_num = call_attention_num;
    }

    public String getRecord_num() {
        return record_num;
    }

    public void setRecord_num(String record_num) {
        this.record_num = record_num;
    }

    public String getReaded_num() {
        return readed_num;
    }

    public void setReaded_num(String readed_num) {
        this.readed_num = readed_num;
    }

    public String getUnread_num() {
        return unread_num;
    }

    public void setUnread_num(String unread_num) {
        this.unread_num = unread_num;
    }

    public String getAttention_num() {
        return attention_num;
    }

    public void setAttention_num(String attention_num) {
        this.attention_num = attention_num;
    }

    /**
     * Each counter is stored as received, and nothing here sums or cross-checks them. A caller
     * that needs a total must parse first, since joining "3" and "4" as Strings gives "34" rather
     * than 7.
     */
    private String call_attention_num;
    private String record_num;
    private String readed_num;
    private String unread_num;
    private String attention_num;


    /**
     * Binds the key timestamp_update to the camelCase field.
     */
    @SerializedName("timestamp_update")
    private String timestampUpdate;

    public String getTimestampUpdate() {
        return timestampUpdate;
    }

    public void setTimestampUpdate(String timestampUpdate) {
        this.timestampUpdate = timestampUpdate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGo_region() {
        return go_region;
    }

    public void setGo_region(String go_region) {
        this.go_region = go_region;
    }

    public String getTo_region() {
        return to_region;
    }

    public void setTo_region(String to_region) {
        this.to_region = to_region;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getGo_time() {
        return go_time;
    }

    public void setGo_time(String go_time) {
        this.go_time = go_time;
    }

    public String getGo_time_description() {
        return go_time_description;
    }

    public void setGo_time_description(String go_time_description) {
        this.go_time_description = go_time_description;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Covers id through attention_num but leaves out hits and timestampUpdate. Values are
     * single-quoted, and nulls print as null.
     */
    @Override
    public String toString() {
        return "TruckSources{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", status='" + status + '\'' +
                ", userName='" + userName + '\'' +
                ", go_region='" + go_region + '\'' +
                ", to_region='" + to_region + '\'' +
                ", descriptions='" + descriptions + '\'' +
                ", go_time='" + go_time + '\'' +
                ", go_time_description='" + go_time_description + '\'' +
                ", call_attention_num='" + call_attention_num + '\'' +
                ", record_num='" + record_num + '\'' +
                ", readed_num='" + readed_num + '\'' +
                ", unread_num='" + unread_num + '\'' +
                ", attention_num='" + attention_num + '\'' +
                '}';
    }

}
