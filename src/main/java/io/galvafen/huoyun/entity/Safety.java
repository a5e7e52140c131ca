/*
 * Collects string fields for one shipment: price, safetyPrice and rates, safetyType and
 * safetyPeople, cargo type and name, packing, transport type, truck count, shipment and contract
 * dates, and start and end places, each place with a matching id. Every value is set through a
 * plain accessor, and nothing converts, checks or links the values, so a name and its id can
 * disagree if only one is updated. Being Serializable, it can be written with Java serialization
 * as a whole.
 */
package io.galvafen.huoyun.entity;

import java.io.Serializable;

public class Safety implements Serializable {

	private String safetyPrice;
	private String packageType;
	private String startShipmentDate;
	private String startShipmentAddress;
	/**
	 * The start address text and its id are separate fields; set both together so they describe
	 * the same place, and do the same for endAddress and endAddressId.
	 */
	private String startShipmentAddressId;
	private String contractDate;
	private String goodsType;
	/**
	 * goodsType holds the text and goodsTypeId the id, with the same pairing rule as the
	 * addresses.
	 */
	private String goodsTypeId;
	private String transportType;
	private String endAddress;
	private String endAddressId;
	/**
	 * rates, price and safetyPrice are strings, so any arithmetic needs parsing and a plan for
	 * null or malformed text.
	 */
	private String rates;
	private String safetyPeople;
	private String safetyType;
	private String price;
	/**
	 * truckNum is a string count rather than an int, so it may be null or empty.
	 */
	private String truckNum;
	private String goodsName;

	public String getTruckNum() {
		return truckNum;
	}

	public void setTruckNum(String truckNum) {
		this.truckNum = truckNum;
	}

	public String getStartShipmentAddressId() {
		return startShipmentAddressId;
	}

	public void setStartShipmentAddressId(String startShipmentAddressId) {
		this.startShipmentAddressId = startShipmentAddressId;
	}

	public String getEndAddressId() {
		return endAddressId;
	}

	public void setEndAddressId(String endAddressId) {
		this.endAddressId = endAddressId;
	}

	public String getGoodsTypeId() {
		return goodsTypeId;
	}

	public void setGoodsTypeId(String goodsTypeId) {
		this.goodsTypeId = goodsTypeId;
	}

	public String getSafetyType() {
		return safetyType;
	}

	public void setSafetyType(String safetyType) {
		this.safetyType = safetyType;

	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getSafetyPrice() {
		return safetyPrice;
	}

	public void setSafetyPrice(String safetyPrice) {
		this.safetyPrice = safetyPrice;
	}

	public String getPackageType() {
		return packageType;
	}

	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}

	public String getStartShipmentDate() {
		return startShipmentDate;
	}

	public void setStartShipmentDate(String startShipmentDate) {
		this.startShipmentDate = startShipmentDate;
	}

	public String getStartShipmentAddress() {
		return startShipmentAddress;
	}

	public void setStartShipmentAddress(String startShipmentAddress) {
		this.startShipmentAddress = startShipmentAddress;
	}

	public String getContractDate() {
		return contractDate;
	}

	public void setContractDate(String contractDate) {
		this.contractDate = contractDate;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public String getTransportType() {
		return transportType;
	}

	public void setTransportType(String transportType) {
		this.transportType = transportType;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public String getRates() {
		return rates;
	}

	public void setRates(String rates) {
		this.rates = rates;
	}

	public String getSafetyPeople() {
		return safetyPeople;
	}

	public void setSafetyPeople(String safetyPeople) {
		this.safetyPeople = safetyPeople;
	}


}
