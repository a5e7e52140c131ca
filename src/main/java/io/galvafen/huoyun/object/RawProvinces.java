/*
 * Extends RawStatus with a ProvincesData payload. SerializedName binds the JSON key data to the
 * provincesData field, so the accessors carry the longer name.
 */
package io.galvafen.huoyun.object;

import com.google.gson.annotations.SerializedName;

import io.galvafen.huoyun.entity.ProvincesData;

public class RawProvinces extends RawStatus {
    @SerializedName("data")
    private ProvincesData provincesData;

    public ProvincesData getProvincesData() {
        return provincesData;
    }

    public void setProvincesData(ProvincesData provincesData) {
        this.provincesData = provincesData;
    }
}
