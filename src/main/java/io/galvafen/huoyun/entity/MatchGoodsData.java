/*
 * Pairs the list of MatchGoodsSources under "goods_sources" with the summary counts under
 * "totalNumber". Either field stays null if the response lacks its key.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *         新收到的货源
 */
public class MatchGoodsData {
	/**
	 * The field name differs from the key, so this annotation is what binds them.
	 */
	@SerializedName("goods_sources")
	private List<MatchGoodsSources> matchGoodsSourceses;
	@SerializedName("totalNumber")
	private MatchtotalNumber matchtotalNumber;

	public MatchtotalNumber getMatchtotalNumber() {
		return matchtotalNumber;
	}

	public void setMatchtotalNumber(MatchtotalNumber matchtotalNumber) {
		this.matchtotalNumber = matchtotalNumber;
	}

	public List<MatchGoodsSources> getMatchGoodsSourceses() {
		return matchGoodsSourceses;
	}

	public void setMatchGoodsSourceses(List<MatchGoodsSources> matchGoodsSourceses) {
		this.matchGoodsSourceses = matchGoodsSourceses;
	}
}
