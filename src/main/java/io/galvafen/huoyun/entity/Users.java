/*
 * Holds a smaller user record whose String fields Gson fills from JSON, each reached through a
 * plain getter and setter. It shares field names such as deposit, point and level with UserInfo
 * but is a separate type, so values set on one never reach the other.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike UserInfo, this class is not Serializable and declares no constructor. Gson and callers
 * use the implicit no-argument one, and any key absent from the JSON leaves its field null.
 */
public class Users {

    /**
     * id and id_name carry no annotation, so their keys come from the field names under the Gson
     * instance's naming policy, while the annotated fields keep their stated keys.
     */
    private String id;
    @SerializedName("deposit")
    private String deposit;

    /**
     * carNumber and companyName are read from camelCase keys, whereas UserInfo keeps its field as
     * car_number, so one payload does not fill both classes the same way.
     */
    @SerializedName("carNumber")
    private String carNumber;
    @SerializedName("companyName")
    private String companyName;

    private String id_name;
    @SerializedName("point")
    private String point;

    @SerializedName("sign2_count")
    private String sign2_count;

    @SerializedName("level")
    private String level;

    @SerializedName("feedback")
    private String feedback;

    @SerializedName("goods_count")
    private String goods_count;

    @SerializedName("carsource_count")
    private String carsource_count;

    @SerializedName("referrer1_count")
    private String referrer1_count;

    @SerializedName("referrer2_count")
    private String referrer2_count;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_name() {
        return id_name;
    }

    public void setId_name(String id_name) {
        this.id_name = id_name;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getSign2_count() {
        return sign2_count;
    }

    public void setSign2_count(String sign2_count) {
        this.sign2_count = sign2_count;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public String getCarsource_count() {
        return carsource_count;
    }

    public void setCarsource_count(String carsource_count) {
        this.carsource_count = carsource_count;
    }

    public String getReferrer1_count() {
        return referrer1_count;
    }

    public void setReferrer1_count(String referrer1_count) {
        this.referrer1_count = referrer1_count;
    }

    public String getReferrer2_count() {
        return referrer2_count;
    }

    public void setReferrer2_count(String referrer2_count) {
        this.referrer2_count = referrer2_count;
    }

}
