/*
 * Gson-mapped contract detail. It holds the id and number, nested go and to addresses and goods
 * source, region and goods descriptions, departure and loading times, the total and agency fee,
 * method codes, three description texts, a truck source id and settings_sub_id. Fields are
 * declared between accessors, but Gson reads every field wherever it is declared, so the JSON
 * shape is the full set of fields.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 类描述：合同详情
 */
public class DetailContract {

	@SerializedName("id")
	private String id;

	@SerializedName("number")
	private String number;

	/**
	 * Each nested object becomes null when its key is missing, so callers must check it before
	 * reading address or goods details.
	 */
	@SerializedName("goAddress")
	private GoAddress goAddress;

	@SerializedName("toAddress")
	private ToAddress toAddress;

	@SerializedName("goodsSource")
	private GoodsSource goodsSource;

	/**
	 * The snake-case key equals the field name, so the annotation only pins the key in case the
	 * field is renamed.
	 */
	@SerializedName("go_region_description")
	private String go_region_description;

	@SerializedName("to_region_description")
	private String to_region_description;

	/**
	 * The key goods_description differs from the field goodsDescription, so this annotation is
	 * required for the value to be read.
	 */
	@SerializedName("goods_description")
	private String goodsDescription;

	@SerializedName("go_time")
	private String go_time;

	/**
	 * The total and agency_fee are kept as strings, so any arithmetic needs parsing first.
	 */
	@SerializedName("total")
	private String total;

	@SerializedName("agency_fee")
	private String agency_fee;

	@SerializedName("t_method")
	private String t_method;

	@SerializedName("a_method")
	private String a_method;

	@SerializedName("loadingTime")
	private String loadingTime;

	/**
	 * These accessors appear before their field; the field has no annotation, so its JSON key is
	 * settings_sub_id.
	 */
	public String getSettings_sub_id() {
		return settings_sub_id;
	}

	public void setSettings_sub_id(String settings_sub_id) {
		this.settings_sub_id = settings_sub_id;
	}

	private String settings_sub_id;

	public String getLoadingTime() {
		return loadingTime;
	}

	public void setLoadingTime(String loadingTime) {
		this.loadingTime = loadingTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public GoAddress getGoAddress() {
		return goAddress;
	}

	public void setGoAddress(GoAddress goAddress) {
		this.goAddress = goAddress;
	}

	public ToAddress getToAddress() {
		return toAddress;
	}

	public void setToAddress(ToAddress toAddress) {
		this.toAddress = toAddress;
	}

	public GoodsSource getGoodsSource() {
		return goodsSource;
	}

	public void setGoodsSource(GoodsSource goodsSource) {
		this.goodsSource = goodsSource;
	}

	public String getGo_region_description() {
		return go_region_description;
	}

	public void setGo_region_description(String go_region_description) {
		this.go_region_description = go_region_description;
	}

	public String getTo_region_description() {
		return to_region_description;
	}

	public void setTo_region_description(String to_region_description) {
		this.to_region_description = to_region_description;
	}

	public String getGoodsDescription() {
		return goodsDescription;
	}

	public void setGoodsDescription(String goodsDescription) {
		this.goodsDescription = goodsDescription;
	}

	public String getContract_description() {
		return contract_description;
	}

	public void setContract_description(String contract_description) {
		this.contract_description = contract_description;
	}

	/**
	 * Declared after its accessors; it is read under its own key, separately from
	 * contract_description1 and contract_description2.
	 */
	@SerializedName("contract_description")
	private String contract_description;

	public String getGo_time() {
		return go_time;
	}

	public void setGo_time(String go_time) {
		this.go_time = go_time;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getAgency_fee() {
		return agency_fee;
	}

	public void setAgency_fee(String agency_fee) {
		this.agency_fee = agency_fee;
	}

	public String getT_method() {
		return t_method;
	}

	public void setT_method(String t_method) {
		this.t_method = t_method;
	}

	public String getA_method() {
		return a_method;
	}

	public void setA_method(String a_method) {
		this.a_method = a_method;
	}

	public String getContract_description1() {
		return contract_description1;
	}

	public void setContract_description1(String contract_description1) {
		this.contract_description1 = contract_description1;
	}

	public String getContract_description2() {
		return contract_description2;
	}

	public void setContract_description2(String contract_description2) {
		this.contract_description2 = contract_description2;
	}

	/**
	 * This key and contract_description2 are mapped independently; nothing here joins the three
	 * description texts.
	 */
	@SerializedName("contract_description1")
	private String contract_description1;

	@SerializedName("contract_description2")
	private String contract_description2;

	public String getTruckSourceId() {
		return truckSourceId;
	}

	public void setTruckSourceId(String truckSourceId) {
		this.truckSourceId = truckSourceId;
	}

	/**
	 * This camel-case key sits beside snake-case keys such as go_time, so both naming styles come
	 * from the same payload.
	 */
	@SerializedName("truckSourceId")
	private String truckSourceId;


}
