/*
 * Wraps a detail response in two parts. Gson fills truckGoodsDetail from the truck_source object
 * and userInfo from user_info, and either field stays null when its key is absent.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

import io.galvafen.huoyun.base.GoodSTruckUserInfo;

public class TruckGoodsDetailData {

    @SerializedName("truck_source")
    private TruckGoodsDetail truckGoodsDetail;
    @SerializedName("user_info")
    private GoodSTruckUserInfo userInfo;

    public TruckGoodsDetail getTruckGoodsDetail() {
        return truckGoodsDetail;
    }

    public void setTruckGoodsDetail(TruckGoodsDetail truckGoodsDetail) {
        this.truckGoodsDetail = truckGoodsDetail;
    }

    public GoodSTruckUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(GoodSTruckUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
