/*
 * Gson-mapped contract summary with route descriptions, a total, user details, method and fee
 * strings, and a nested ContractDetail under the data key. Fields without an annotation are read
 * from JSON keys equal to the field name, such as t_method and aMethod.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

public class Contract {

	private String t_method;
	private String	id;
	/**
	 * The annotation names the same key as the field, so renaming this field keeps the JSON key
	 * goDescription.
	 */
	@SerializedName("goDescription")
	private String	goDescription;
	@SerializedName("toDescription")
	private String	toDescription;
	private String	total;
	private String userName;
	private String userId;
	private String userMobile;
	private String description;
	private String aMethod;
	private String agencyFee;
	private String direction;
	/**
	 * This comes from a nested data object and stays null when that key is missing, so callers
	 * must check it before reading state fields.
	 */
	private ContractDetail data;

	public String getT_method() {
		return t_method;
	}

	public void setT_method(String t_method) {
		this.t_method = t_method;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoDescription() {
		return goDescription;
	}

	public void setGoDescription(String goDescription) {
		this.goDescription = goDescription;
	}

	public String getToDescription() {
		return toDescription;
	}

	public void setToDescription(String toDescription) {
		this.toDescription = toDescription;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The accessor keeps the lowercase a, so CommonUtil.getMethodName("aMethod") yields
	 * getAMethod, not this name.
	 */
	public String getaMethod() {
		return aMethod;
	}

	public void setaMethod(String aMethod) {
		this.aMethod = aMethod;
	}

	public String getAgencyFee() {
		return agencyFee;
	}

	public void setAgencyFee(String agencyFee) {
		this.agencyFee = agencyFee;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public ContractDetail getData() {
		return data;
	}

	public void setData(ContractDetail data) {
		this.data = data;
	}
}
