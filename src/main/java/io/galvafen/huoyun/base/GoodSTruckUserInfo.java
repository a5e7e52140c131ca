/*
 * Read-only Gson model of a publisher's profile: every field is a String exposed only through a
 * getter, with no setters, so values come only from deserialization or Java serialization.
 */
package io.galvafen.huoyun.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The publisher's user_info in goods/truck detail and special-line replies. Serializable, because
 * SpecialLine carries it through an Intent.
 */
public class GoodSTruckUserInfo implements Serializable {
    private String id;
    private String a_id_card;
    private String mobile;
    private String id_name;
    private String company_name;
    private String address;
    /**
     * The JSON key is b_car_number; without the annotation Gson would look for bCarNumber and
     * leave the field null.
     */
    @SerializedName("b_car_number")
    private String bCarNumber;
    private String approve_status_1;
    private String approve_status_2;
    /**
     * A count kept as a String, so callers must parse it before doing arithmetic.
     */
    private String be_evaluation_count;
    private String description;

    public String getId() {
        return id;
    }

    public String getA_id_card() {
        return a_id_card;
    }

    public String getMobile() {
        return mobile;
    }

    public String getId_name() {
        return id_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getAddress() {
        return address;
    }

    public String getbCarNumber() {
        return bCarNumber;
    }

    public String getApprove_status_1() {
        return approve_status_1;
    }

    public String getApprove_status_2() {
        return approve_status_2;
    }

    public String getBe_evaluation_count() {
        return be_evaluation_count;
    }

    public String getDescription() {
        return description;
    }
}
