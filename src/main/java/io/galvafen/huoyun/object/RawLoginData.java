package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.RawDriverInfoUpdateData;

/**
 * Reply of the SMS-code check and of register: data holds token and user_info.
 */
public class RawLoginData extends RawStatus {
    private RawDriverInfoUpdateData data;

    public RawDriverInfoUpdateData getData() {
        return data;
    }
}
