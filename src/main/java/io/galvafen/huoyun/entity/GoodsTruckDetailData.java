/*
 * Splits a detail response into the listing, read from "goods_source" into a GoodsTruckDetail, and
 * the user info, read from "user_info" into a GoodSTruckUserInfo from the base package. Gson
 * leaves either field null if its key is absent.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

import io.galvafen.huoyun.base.GoodSTruckUserInfo;

/**
 *         整车货源详情封装
 */
public class GoodsTruckDetailData{
	@SerializedName("goods_source")
	private GoodsTruckDetail goodsTruckDetail;
	@SerializedName("user_info")
	private GoodSTruckUserInfo userInfo;

	public GoodsTruckDetail getGoodsTruckDetail() {
		return goodsTruckDetail;
	}

	public void setGoodsTruckDetail(GoodsTruckDetail goodsTruckDetail) {
		this.goodsTruckDetail = goodsTruckDetail;
	}

	public GoodSTruckUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(GoodSTruckUserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
