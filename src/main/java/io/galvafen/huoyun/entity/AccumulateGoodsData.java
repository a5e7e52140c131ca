/*
 * Gson target whose goods_sources JSON array becomes a list of GoodsSources, which stays null when
 * that key is missing.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 类描述：累计货源Data数据
 */
public class AccumulateGoodsData {


    @SerializedName("goods_sources")
    private List<GoodsSources> goodsSources;

    public List<GoodsSources> getGoodsSources() {
        return goodsSources;
    }

    public void setGoodsSources(List<GoodsSources> goodsSources) {
        this.goodsSources = goodsSources;
    }
}
