/*
 * Extends RawStatus with an UnreadData payload, accessed through plain accessors.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.UnreadData;

public class RawUnread extends RawStatus {
    private UnreadData data;

    public UnreadData getData() {
        return data;
    }

    public void setData(UnreadData data) {
        this.data = data;
    }
}
