/*
 * Stores one saved search as strings: a source tag, a timestamp, a type and way, origin and
 * destination names with their ids, and a description. The class is final, so it cannot be
 * subclassed.
 */
package io.galvafen.huoyun.entity;

public final class SearchHistory {
	private String fr;
	private String timestamp;
	private String type;
	private String way;
	private String goRegionId;
	private String toRegionId;
	private String goCity;
	private String toCity;
	private String desc;

	public String getFr() {
		return fr;
	}

	public void setFr(String fr) {
		this.fr = fr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * getFrom_ and setFrom_ read and write the same fr field as getFr and setFr, so the two pairs
	 * are aliases: a value set through one is returned by the other.
	 */
	public String getFrom_() {
		return fr;
	}

	public void setFrom_(String from_) {
		this.fr = from_;
	}
	
	public String getWay() {
		return way;
	}

	public void setWay(String way) {
		this.way = way;
	}

	public String getGoRegionId() {
		return goRegionId;
	}

	public void setGoRegionId(String goRegionId) {
		this.goRegionId = goRegionId;
	}

	public String getToRegionId() {
		return toRegionId;
	}

	public void setToRegionId(String toRegionId) {
		this.toRegionId = toRegionId;
	}
	
	public String getGoCity() {
		return goCity;
	}

	public void setGoCity(String goCity) {
		this.goCity = goCity;
	}

	public String getToCity() {
		return toCity;
	}

	public void setToCity(String toCity) {
		this.toCity = toCity;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
