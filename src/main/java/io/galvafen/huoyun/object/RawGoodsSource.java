/*
 * Extends RawStatus with a GoodsSourceData payload; RawSquareGoods wraps the same payload type
 * under another field name.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.GoodsSourceData;

public class RawGoodsSource extends RawStatus {
    private GoodsSourceData data;

    public GoodsSourceData getData() {
        return data;
    }

    public void setData(GoodsSourceData data) {
        this.data = data;
    }
}
