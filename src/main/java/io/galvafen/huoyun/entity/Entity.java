/*
 * Abstract base that gives subclasses two timestamp strings and Gson-based helpers for turning any
 * object into JSON text and back.
 */
package io.galvafen.huoyun.entity;

import io.galvafen.huoyun.util.common.GsonUtil;

import org.json.JSONObject;

public abstract class Entity {

    private String timestamp_update;
    private String timestamp;

    public String getTimestamp_update() {
        return timestamp_update;
    }

    public void setTimestamp_update(String timestamp_update) {
        this.timestamp_update = timestamp_update;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The argument can be any object, not just this one; the instance is not used.
     */
    public String valueToJson(Object t) {
        String value = GsonUtil.toJson(t);
        return value;
    }

    /**
     * Only the runtime class of t is used, as the target type, so t itself is never filled; a null
     * json or t throws NullPointerException.
     */
    public Object valueFromDictionary(JSONObject json, Object t) {

        return GsonUtil.fromJson(json.toString(),t.getClass());

    }
}
