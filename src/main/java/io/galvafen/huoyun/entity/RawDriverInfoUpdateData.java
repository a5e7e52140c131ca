package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The {token, user_info} data of the login, myInfo and driver-update replies. token is only sent
 * by login.
 */
public class RawDriverInfoUpdateData {
    private String token;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
