/*
 * Extends RawStatus with a GoodsSourceData payload, the same type RawGoodsSource holds;
 * SerializedName maps the JSON key data onto the goodsSourceData field.
 */
package io.galvafen.huoyun.object;

import com.google.gson.annotations.SerializedName;

import io.galvafen.huoyun.entity.GoodsSourceData;

public class RawSquareGoods extends RawStatus {
    @SerializedName("data")
    private GoodsSourceData goodsSourceData;

    public GoodsSourceData getGoodsSourceData() {
        return goodsSourceData;
    }

    public void setGoodsSourceData(GoodsSourceData goodsSourceData) {
        this.goodsSourceData = goodsSourceData;
    }
}
