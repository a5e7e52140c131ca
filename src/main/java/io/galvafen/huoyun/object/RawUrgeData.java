/*
 * Extends RawStatus with a list of UrgeData read from the JSON key data; the list stays null until
 * assigned.
 */
package io.galvafen.huoyun.object;

import com.google.gson.annotations.SerializedName;

import io.galvafen.huoyun.entity.UrgeData;

import java.util.List;

public class RawUrgeData extends RawStatus{
    @SerializedName("data")
    private List<UrgeData> data;

    public List<UrgeData> getData() {
        return data;
    }

    public void setData(List<UrgeData> data) {
        this.data = data;
    }
}
