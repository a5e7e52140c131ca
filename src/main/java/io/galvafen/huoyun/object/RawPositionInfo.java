/*
 * Extends RawStatus with a PositionInfo payload, accessed through getData and setData.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.PositionInfo;

public class RawPositionInfo extends RawStatus {
    private PositionInfo data;

    public PositionInfo getData() {
        return data;
    }

    public void setData(PositionInfo data) {
        this.data = data;
    }
}
