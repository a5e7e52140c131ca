/*
 * Pairs the list of MatchTruckSources from "truck_sources" with a MatchtotalNumber read from
 * "totalNumber", in the same shape as MatchGoodsData; Gson leaves either field null when its key
 * is missing.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *         新收到的车源
 */
public class MatchTruckData {
	@SerializedName("truck_sources")
	private List<MatchTruckSources> matchTruckSources;
	/**
	 * Unlike "truck_sources", this key is camel case, so its spelling here must stay exact.
	 */
	@SerializedName("totalNumber")
	private MatchtotalNumber matchtotalNumber;

	public MatchtotalNumber getMatchtotalNumber() {
		return matchtotalNumber;
	}

	public void setMatchtotalNumber(MatchtotalNumber matchtotalNumber) {
		this.matchtotalNumber = matchtotalNumber;
	}

	public List<MatchTruckSources> getMatchTruckSources() {
		return matchTruckSources;
	}

	public void setMatchTruckSources(List<MatchTruckSources> matchTruckSources) {
		this.matchTruckSources = matchTruckSources;
	}
}
