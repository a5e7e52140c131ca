/*
 * Holds two lists of CallAskData, read by field name from the "car_source" and "goods_source"
 * keys. Each list stays null if its key is absent.
 */
package io.galvafen.huoyun.entity;

import java.util.List;

/**
 *         收到的咨询电话对象
 */
public class IncomingCalls {

	//收到货源的信息
	private List<CallAskData> car_source;

	public List<CallAskData> getCar_source() {
		return car_source;
	}

	public void setCar_source(List<CallAskData> car_source) {
		this.car_source = car_source;
	}

	//收到车源的信息
	private List<CallAskData> goods_source;

	public List<CallAskData> getGoods_source() {
		return goods_source;
	}

	public void setGoods_source(List<CallAskData> goods_source) {
		this.goods_source = goods_source;
	}

	@Override
	public String toString() {
		// Relies on List.toString, so each CallAskData prints through its own toString.
		return "IncomingCalls{" +
				"car_source=" + car_source +
				", goods_source=" + goods_source +
				'}';
	}
}
