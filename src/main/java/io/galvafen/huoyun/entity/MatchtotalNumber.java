/*
 * Three summary counts that MatchGoodsData and MatchTruckData both read from their "totalNumber"
 * key. The fields bind by their own names, declaring them after the accessors has no effect on
 * Gson, and they hold numeric text to parse before use.
 */
package io.galvafen.huoyun.entity;

public class MatchtotalNumber {
	public String getAttention_num() {
		return attention_num;
	}

	public void setAttention_num(String attention_num) {
		this.attention_num = attention_num;
	}

	public String getReaded_num() {
		return readed_num;
	}

	public void setReaded_num(String readed_num) {
		this.readed_num = readed_num;
	}

	public String getUnread_num() {
		return unread_num;
	}

	public void setUnread_num(String unread_num) {
		this.unread_num = unread_num;
	}

	/**
	 * attention_num : 5
	 * readed_num : 0
	 * unread_num : 5
	 */

	private String attention_num;
	private String readed_num;
	private String unread_num;
}
