/*
 * Wraps a goods search result in which Gson reads the key goods_sources into a list of
 * GoodsSources; the list is null when the key is missing.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchGoodsData {
    @SerializedName("goods_sources")
    private List<GoodsSources> goodsSources;

    public List<GoodsSources> getGoodsSources() {
        return goodsSources;
    }

    public void setGoodsSources(List<GoodsSources> goodsSources) {
        this.goodsSources = goodsSources;
    }
}
