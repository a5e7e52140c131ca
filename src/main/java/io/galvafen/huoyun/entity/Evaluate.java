/*
 * Holds one evaluation record as strings: comment and contract identifiers, a type, two
 * timestamps, a name, a company and car number, and two approval statuses. No field carries a Gson
 * annotation, so JSON keys must match the field names exactly, such as id_name and b_car_number.
 */
package io.galvafen.huoyun.entity;

public class Evaluate {
	private String comment_id;
	private String contract_number;
	private String type;
	/**
	 * This is the same timestamp pair as Entity, but Evaluate does not extend Entity, so it keeps
	 * its own copies and has no JSON helpers.
	 */
	private String timestamp_update;
	private String timestamp;
	private String id_name;
	private String b_company_name;
	private String b_car_number;
	/**
	 * These are two independent status strings; nothing in this class checks their values or
	 * relates one to the other.
	 */
	private String approve_status_1;
	private String approve_status_2;

    public String getContract_number() {
        return contract_number;
    }

    public void setContract_number(String contract_number) {
        this.contract_number = contract_number;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTimestamp_update() {
		return timestamp_update;
	}
	public void setTimestamp_update(String timestamp_update) {
		this.timestamp_update = timestamp_update;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getId_name() {
		return id_name;
	}
	public void setId_name(String id_name) {
		this.id_name = id_name;
	}
	public String getB_company_name() {
		return b_company_name;
	}
	public void setB_company_name(String b_company_name) {
		this.b_company_name = b_company_name;
	}
	public String getB_car_number() {
		return b_car_number;
	}
	public void setB_car_number(String b_car_number) {
		this.b_car_number = b_car_number;
	}
	public String getApprove_status_1() {
		return approve_status_1;
	}
	public void setApprove_status_1(String approve_status_1) {
		this.approve_status_1 = approve_status_1;
	}
	public String getApprove_status_2() {
		return approve_status_2;
	}
	public void setApprove_status_2(String approve_status_2) {
		this.approve_status_2 = approve_status_2;
	}
	/**
	 * Lists every field except contract_number, so log output does not show which contract the
	 * comment belongs to.
	 */
	@Override
	public String toString() {
		return "Evaluate{" +
				"comment_id='" + comment_id + '\'' +
				", type='" + type + '\'' +
				", timestamp_update='" + timestamp_update + '\'' +
				", timestamp='" + timestamp + '\'' +
				", id_name='" + id_name + '\'' +
				", b_company_name='" + b_company_name + '\'' +
				", b_car_number='" + b_car_number + '\'' +
				", approve_status_1='" + approve_status_1 + '\'' +
				", approve_status_2='" + approve_status_2 + '\'' +
				'}';
	}
}
