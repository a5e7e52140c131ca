/*
 * Read-only holder for the contract created with a phone's user, plus that user's identity, truck
 * number and company.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

/**
 * data of the user-exists check: the contract opened with that phone's user, and the user.
 */
public class ContractPhoneData {
    private String contract_id;
    private String user_id;
    private String mobile;
    /**
     * The annotated fields take their values from the snake_case keys id_name and a_id_card; the
     * getter for aIdCard is spelled getaIdCard.
     */
    @SerializedName("id_name")
    private String idName;
    @SerializedName("a_id_card")
    private String aIdCard;
    /**
     * No annotation here, so the key is the field name itself.
     */
    private String carNumber;
    private String companyName;

    public String getContract_id() {
        return contract_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIdName() {
        return idName;
    }

    public String getaIdCard() {
        return aIdCard;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getCompanyName() {
        return companyName;
    }
}
