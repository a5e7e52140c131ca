/*
 * Reply envelope whose data field is an AuthData.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.AuthData;

public class RawAuthObject extends RawStatus {
    private AuthData data;

    public AuthData getData() {
        return data;
    }
}
