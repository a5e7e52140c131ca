/*
 * Extends RawStatus with a MatchGoodsData payload bound to the JSON key data through
 * SerializedName, exposed by getData and setData.
 */
package io.galvafen.huoyun.object;

import com.google.gson.annotations.SerializedName;

import io.galvafen.huoyun.entity.MatchGoodsData;

public class RawMatchGoodsSources extends RawStatus {
    @SerializedName("data")
    private MatchGoodsData data;

    public MatchGoodsData getData() {
        return data;
    }

    public void setData(MatchGoodsData data) {
        this.data = data;
    }
}
