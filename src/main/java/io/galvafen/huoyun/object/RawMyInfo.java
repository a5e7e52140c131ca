package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.RawDriverInfoUpdateData;

/**
 * Reply of myInfo and of the user-exists check: data holds user_info.
 */
public class RawMyInfo extends RawStatus {
    private RawDriverInfoUpdateData data;

    public RawDriverInfoUpdateData getData() {
        return data;
    }
}
