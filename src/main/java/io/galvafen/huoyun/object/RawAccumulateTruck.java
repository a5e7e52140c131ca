/*
 * Same shape as RawAccumulateGoods, but the payload added to the inherited RawStatus fields is
 * AccumulateTruckData.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.AccumulateTruckData;

public class RawAccumulateTruck extends RawStatus {
    private AccumulateTruckData data;

    public AccumulateTruckData getData() {
        return data;
    }

    public void setData(AccumulateTruckData data) {
        this.data = data;
    }
}
