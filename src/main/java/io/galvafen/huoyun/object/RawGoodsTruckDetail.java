/*
 * Adds a GoodsTruckDetailData payload to the inherited RawStatus fields; RawTruckGoodsDetail is
 * the counterpart holding TruckGoodsDetailData.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.GoodsTruckDetailData;

public class RawGoodsTruckDetail extends RawStatus {
    private GoodsTruckDetailData data;

    public GoodsTruckDetailData getData() {
        return data;
    }

    public void setData(GoodsTruckDetailData data) {
        this.data = data;
    }
}
