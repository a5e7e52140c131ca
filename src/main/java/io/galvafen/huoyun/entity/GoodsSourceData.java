/*
 * Holds the list of GoodsSources records that Gson reads from a response's "goods_sources" array.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsSourceData implements Serializable {
	/**
	 * A missing key keeps this empty list, while an explicit JSON null or a null passed to the
	 * setter leaves the field null.
	 */
	@SerializedName("goods_sources")
	private ArrayList<GoodsSources> customeSourceses = new ArrayList<>();

	public ArrayList<GoodsSources> getCustomeSourceses() {
		return customeSourceses;
	}

	public void setCustomeSourceses(ArrayList<GoodsSources> customeSourceses) {
		this.customeSourceses = customeSourceses;
	}

	@Override
	public String toString() {
		return "RawGoodsSourceData{" +
				", customeSourceses=" + customeSourceses +
				'}';
	}
}
