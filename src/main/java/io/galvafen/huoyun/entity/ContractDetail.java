/*
 * Gson-mapped contract state. It holds progress markers such as paid, loaded, signed, closed and
 * commented, complaint and fund details, state numbers for the user and the admin, the user types
 * of both parties, and payment status. Every value is a String, so numbers or flags arrive as text
 * and a caller must parse them before comparing numerically; a missing key leaves its field null
 * rather than empty.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

public class ContractDetail {

	/**
	 * Most annotations here repeat the field name, so a field can be renamed without changing its
	 * JSON key.
	 */
	@SerializedName("stateNumber")
	private String stateNumber;

	@SerializedName("party")
	private String party;

	@SerializedName("paid")
	private String paid;

	@SerializedName("loaded")
	private String loaded;

	@SerializedName("commented")
	private String commented;

	@SerializedName("closed")
	private String closed;

	@SerializedName("signed")
	private String signed;
	@SerializedName("sued")
	private String sued;
	@SerializedName("complainType")
	private String complainType;

	@SerializedName("systemTransferred")
	private String systemTransferred;

	@SerializedName("fundType")
	private String fundType;


	@SerializedName("adminStateNumber")
	private String adminStateNumber;

	/**
	 * Here the snake-case key differs from the camel-case field name, so the annotation is what
	 * links them; without it this field would stay null.
	 */
	@SerializedName("user_type")
	private String userType;

	/**
	 * Describes the other party's user type, read from its own key independently of userType.
	 */
	@SerializedName("other_user_type")
	private String otherUserType;

	/**
	 * The key union_pay_status maps to unionPayStatus only through this annotation.
	 */
	@SerializedName("union_pay_status")
	private String unionPayStatus;
	@SerializedName("hasContract")
	private String hasContract;

	/**
	 * The accessors are declared in a different order from the fields; declaration order has no
	 * effect on how Gson maps them.
	 */
	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getOtherUserType() {
		return otherUserType;
	}

	public void setOtherUserType(String otherUserType) {
		this.otherUserType = otherUserType;
	}

	public String getUnionPayStatus() {
		return unionPayStatus;
	}

	public void setUnionPayStatus(String unionPayStatus) {
		this.unionPayStatus = unionPayStatus;
	}

	public String getHasContract() {
		return hasContract;
	}

	public void setHasContract(String hasContract) {
		this.hasContract = hasContract;
	}

	public String getPaid() {
		return paid;
	}

	public void setPaid(String paid) {
		this.paid = paid;
	}

	public String getLoaded() {
		return loaded;
	}

	public void setLoaded(String loaded) {
		this.loaded = loaded;
	}

	public String getCommented() {
		return commented;
	}

	public void setCommented(String commented) {
		this.commented = commented;
	}

	public String getClosed() {
		return closed;
	}

	public void setClosed(String closed) {
		this.closed = closed;
	}

	public String getSigned() {
		return signed;
	}

	public void setSigned(String signed) {
		this.signed = signed;
	}

	public String getSued() {
		return sued;
	}

	public void setSued(String sued) {
		this.sued = sued;
	}

	public String getComplainType() {
		return complainType;
	}

	public void setComplainType(String complainType) {
		this.complainType = complainType;
	}

	public String getSystemTransferred() {
		return systemTransferred;
	}

	public void setSystemTransferred(String systemTransferred) {
		this.systemTransferred = systemTransferred;
	}

	public String getFundType() {
		return fundType;
	}

	public void setFundType(String fundType) {
		this.fundType = fundType;
	}

	public String getParty() {
		return party;
	}

	public void setParty(String party) {
		this.party = party;
	}

	/**
	 * This is separate from adminStateNumber, which comes from its own key; nothing in this class
	 * relates the two.
	 */
	public String getStateNumber() {
		return stateNumber;
	}

	public void setStateNumber(String stateNumber) {
		this.stateNumber = stateNumber;
	}

	public String getAdminStateNumber() {
		return adminStateNumber;
	}

	public void setAdminStateNumber(String adminStateNumber) {
		this.adminStateNumber = adminStateNumber;
	}
}
