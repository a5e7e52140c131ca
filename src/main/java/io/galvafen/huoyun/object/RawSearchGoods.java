/*
 * Adds a SearchGoodsData payload to the inherited RawStatus fields, reached via getData and
 * setData.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.SearchGoodsData;

public class RawSearchGoods extends RawStatus {
    private SearchGoodsData data;

    public SearchGoodsData getData() {
        return data;
    }

    public void setData(SearchGoodsData data) {
        this.data = data;
    }
}
