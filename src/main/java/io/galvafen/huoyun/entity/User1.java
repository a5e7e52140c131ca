package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * First party of a contract. Serializable, as RawContractData is.
 */
public class User1 implements Serializable {
    @SerializedName("user_info")
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
