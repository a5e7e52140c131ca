/*
 * Extends RawStatus with a RawContractData payload; the SerializedName annotation pins its JSON
 * key to data, which here matches the field name.
 */
package io.galvafen.huoyun.object;

import com.google.gson.annotations.SerializedName;

import io.galvafen.huoyun.entity.RawContractData;

public class RawContractDetail extends RawStatus {
    @SerializedName("data")
    private RawContractData data;

    public RawContractData getData() {
        return data;
    }

    public void setData(RawContractData data) {
        this.data = data;
    }
}
