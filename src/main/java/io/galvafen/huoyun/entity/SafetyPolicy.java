/*
 * Represents one policy record as plain strings: id and status, owner id, time and departure date,
 * several party names, a policy number in two forms, cargo and transport details, two amount
 * fields, a ratio, and from and to locations. Field names are snake_case with no SerializedName
 * annotations, so any name-based JSON mapping takes its keys from the field names, and renaming a
 * field changes its key. Each accessor only reads or replaces one field.
 */
package io.galvafen.huoyun.entity;

import java.io.Serializable;

public class SafetyPolicy implements Serializable {
	private String id;
	private String status;
	private String user_id;
	private String timestamp;
	private String departure_date;
	private String recognizee_name;
	private String insurance_name;
	/**
	 * policy_no and policyno_long are separate fields that nothing here keeps consistent; each is
	 * read and written on its own.
	 */
	private String policy_no;
	private String holdername;
	/**
	 * insured_amount and insured_money are two distinct fields with their own accessors, and
	 * reading one never falls back to the other.
	 */
	private String insured_amount;
	private String special_announce;
	private String goods_name;
	private String goods_type_no;
	private String pack_qty;
	private String transport_type;
	private String transport;
	private String insured_money; 
	/**
	 * The field and its accessors use the spelling form_loc, and a name-based mapper looks for
	 * that exact key.
	 */
	private String form_loc;
	private String to_loc;
	private String policyno_long;
	/**
	 * ratio is text; turning it into a number is left to the caller, which must also handle null.
	 */
	private String ratio;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getForm_loc() {
		return form_loc;
	}
	public void setForm_loc(String form_loc) {
		this.form_loc = form_loc;
	}
	public String getTo_loc() {
		return to_loc;
	}
	public void setTo_loc(String to_loc) {
		this.to_loc = to_loc;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getRecognizee_name() {
		return recognizee_name;
	}
	public void setRecognizee_name(String recognizee_name) {
		this.recognizee_name = recognizee_name;
	}
	public String getInsurance_name() {
		return insurance_name;
	}
	public void setInsurance_name(String insurance_name) {
		this.insurance_name = insurance_name;
	}
	public String getPolicy_no() {
		return policy_no;
	}
	public void setPolicy_no(String policy_no) {
		this.policy_no = policy_no;
	}
	public String getPolicyno_long() {
		return policyno_long;
	}
	public void setPolicyno_long(String policyno_long) {
		this.policyno_long = policyno_long;
	}
	public String getHoldername() {
		return holdername;
	}
	public void setHoldername(String holdername) {
		this.holdername = holdername;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_type_no() {
		return goods_type_no;
	}
	public void setGoods_type_no(String goods_type_no) {
		this.goods_type_no = goods_type_no;
	}
	public String getPack_qty() {
		return pack_qty;
	}
	public void setPack_qty(String pack_qty) {
		this.pack_qty = pack_qty;
	}
	public String getTransport_type() {
		return transport_type;
	}
	public void setTransport_type(String transport_type) {
		this.transport_type = transport_type;
	}
	public String getTransport() {
		return transport;
	}
	public void setTransport(String transport) {
		this.transport = transport;
	}
	public String getSpecial_announce() {
		return special_announce;
	}
	public void setSpecial_announce(String special_announce) {
		this.special_announce = special_announce;
	}
	public String getInsured_amount() {
		return insured_amount;
	}
	public void setInsured_amount(String insured_amount) {
		this.insured_amount = insured_amount;
	}
	public String getDeparture_date() {
		return departure_date;
	}
	public void setDeparture_date(String departure_date) {
		this.departure_date = departure_date;
	}
	public String getInsured_money() {
		return insured_money;
	}
	public void setInsured_money(String insured_money) {
		this.insured_money = insured_money;
	}
	public String getRatio() {
		return ratio;
	}
	public void setRatio(String ratio) {
		this.ratio = ratio;
	}
	
	
}
