/*
 * Extends RawStatus with a RawDriverInfoUpdateData payload read from the JSON key data, as fixed
 * by the SerializedName annotation on the field.
 */
package io.galvafen.huoyun.object;

import com.google.gson.annotations.SerializedName;

import io.galvafen.huoyun.entity.RawDriverInfoUpdateData;

public class RawDriverUserInfoUpdate extends RawStatus {
    @SerializedName("data")
    private RawDriverInfoUpdateData data;

    public RawDriverInfoUpdateData getData() {
        return data;
    }

    public void setData(RawDriverInfoUpdateData data) {
        this.data = data;
    }
}
