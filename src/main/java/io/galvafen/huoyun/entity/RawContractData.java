/*
 * Carries a contract's status as received: string flags and state codes, the nested contract
 * details, the two user parties and the contract id, each mapped from JSON by SerializedName.
 * Because it implements Serializable, Java serialization writes the whole object graph, so
 * non-null DetailContract, User1 and User2 values must also be serializable at run time or writing
 * throws NotSerializableException. The flags are strings rather than booleans, so callers compare
 * the exact text sent.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RawContractData implements Serializable{

    /**
     * 是否有合同
     */
    @SerializedName("hasContract")
    private String hasContract;

    /**
     * 货款是否已付
     */
    @SerializedName("paid")
    private String paid;

    /**
     * 是否已装货
     */
    @SerializedName("loaded")
    private String loaded;

    /**
     * 是否被点评
     */
    @SerializedName("commented")
    private String commented;

    /**
     * 合同是否已经结束
     */
    @SerializedName("closed")
    private String closed;

    /**
     * 合同是否已经签署
     */
    @SerializedName("signed")
    private String signed;

    /**
     * 是否已投诉
     */
    @SerializedName("sued")
    private String sued;

    /**
     * 投诉类型
     */
    @SerializedName("complainType")
    private String complainType;

    @SerializedName("systemTransferred")
    private String systemTransferred;
    /**
     * 定金类型
     */
    @SerializedName("fundType")
    private String fundType;

    /**
     * 当前角色
     */
    @SerializedName("party")
    private String party;

    /**
     * 状态码
     */
    @SerializedName("stateNumber")
    private String stateNumber;

    /**
     * adminStateNumber is a second state code kept apart from stateNumber; the two are set
     * independently and nothing here keeps them in step.
     */
    @SerializedName("adminStateNumber")
    private String adminStateNumber;

    /**
     * The JSON key contract fills a field named detailContract. Renaming the Java field is
     * harmless, but changing the annotation value stops the nested object from being read.
     */
    @SerializedName("contract")
    private DetailContract detailContract;

    public DetailContract getDetailContract() {
        return detailContract;
    }

    public void setDetailContract(DetailContract detailContract) {
        this.detailContract = detailContract;
    }

    @SerializedName("user1")
    private User1 user1;

    @SerializedName("user2")
    private User2 user2;

    /**
     * The key contract_id maps to contractId, and like the other values here it stays a string.
     */
    @SerializedName("contract_id")
    private String contractId;

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public User1 getUser1() {
        return user1;
    }

    public void setUser1(User1 user1) {
        this.user1 = user1;
    }

    public User2 getUser2() {
        return user2;
    }

    public void setUser2(User2 user2) {
        this.user2 = user2;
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

    /**
     * Nested objects appear through their own toString results, but contractId is not printed.
     */
    @Override
    public String toString() {
        return "RawContractData{" +
                "hasContract='" + hasContract + '\'' +
                ", paid='" + paid + '\'' +
                ", loaded='" + loaded + '\'' +
                ", commented='" + commented + '\'' +
                ", closed='" + closed + '\'' +
                ", signed='" + signed + '\'' +
                ", sued='" + sued + '\'' +
                ", complainType='" + complainType + '\'' +
                ", systemTransferred='" + systemTransferred + '\'' +
                ", fundType='" + fundType + '\'' +
                ", party='" + party + '\'' +
                ", stateNumber='" + stateNumber + '\'' +
                ", adminStateNumber='" + adminStateNumber + '\'' +
                ", detailContract=" + detailContract +
                ", user1=" + user1 +
                ", user2=" + user2 +
                '}';
    }
}
