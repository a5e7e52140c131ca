/*
 * Adds a TruckGoodsDetailData payload to the inherited RawStatus fields, parallel to
 * RawGoodsTruckDetail with its GoodsTruckDetailData.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.TruckGoodsDetailData;

public class RawTruckGoodsDetail extends RawStatus {
    private TruckGoodsDetailData data;

    public TruckGoodsDetailData getData() {
        return data;
    }

    public void setData(TruckGoodsDetailData data) {
        this.data = data;
    }
}
