/*
 * One element of MatchTruckData's truck list, field for field the same as MatchGoodsSources:
 * thirteen Strings with no annotations, each bound to the JSON key spelled like its name. Renaming
 * a field changes which key it reads. With no toString defined, logging prints only the class name
 * and hash.
 */
package io.galvafen.huoyun.entity;

/**
 *         新收到的车源
 */
public class MatchTruckSources {
	/**
	 * id : 61228
	 * type : 5
	 * status : 101
	 * go_region : 安徽省蚌埠市怀远县
	 * to_region : 广东省
	 * descriptions :
	 * go_time : 1464364800000
	 * go_time_description : 2016-05-28 00:00:00
	 * call_attention_num : 8
	 * record_num : 0
	 * readed_num : 0
	 * unread_num : 1
	 * attention_num : 9
	 */

	private String id;
	private String type;
	private String status;
	/**
	 * Free text whose detail can differ between the two ends, as the samples show: one place name
	 * here may run several levels together while to_region names only one. Do not assume the two
	 * share a level.
	 */
	private String go_region;
	private String to_region;
	private String descriptions;
	/**
	 * Kept as text even for a large number. Check for null, then convert with Long.parseLong
	 * before comparing times.
	 */
	private String go_time;
	private String go_time_description;
	/**
	 * The fields call_attention_num, record_num, readed_num, unread_num and attention_num are
	 * counts held as text. Parse them, after a null check, before any sum or comparison.
	 */
	private String call_attention_num;
	private String record_num;
	private String readed_num;
	private String unread_num;
	private String attention_num;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGo_region() {
		return go_region;
	}

	public void setGo_region(String go_region) {
		this.go_region = go_region;
	}

	public String getTo_region() {
		return to_region;
	}

	public void setTo_region(String to_region) {
		this.to_region = to_region;
	}

	public String getDescriptions() {
		return descriptions;
	}

	public void setDescriptions(String descriptions) {
		this.descriptions = descriptions;
	}

	public String getGo_time() {
		return go_time;
	}

	public void setGo_time(String go_time) {
		this.go_time = go_time;
	}

	public String getGo_time_description() {
		return go_time_description;
	}

	public void setGo_time_description(String go_time_description) {
		this.go_time_description = go_time_description;
	}

	public String getCall_attention_num() {
		return call_attention_num;
	}

	public void setCall_attention_num(String call_attention_num) {
		this.call_attention_num = call_attention_num;
	}

	public String getRecord_num() {
		return record_num;
	}

	public void setRecord_num(String record_num) {
		this.record_num = record_num;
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

	public String getAttention_num() {
		return attention_num;
	}

	public void setAttention_num(String attention_num) {
		this.attention_num = attention_num;
	}
}
