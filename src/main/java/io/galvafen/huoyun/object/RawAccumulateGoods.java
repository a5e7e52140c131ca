/*
 * Pairs the fields inherited from RawStatus with an AccumulateGoodsData payload, exposed through a
 * plain getter and setter.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.AccumulateGoodsData;

public class RawAccumulateGoods extends RawStatus {
    private AccumulateGoodsData data;

    public AccumulateGoodsData getData() {
        return data;
    }

    public void setData(AccumulateGoodsData data) {
        this.data = data;
    }
}
