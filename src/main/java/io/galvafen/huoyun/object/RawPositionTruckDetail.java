/*
 * Extends RawStatus with a PositionTruckDetail payload; RawPositionTruck holds the similarly named
 * PositionTruck type instead.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.PositionTruckDetail;

public class RawPositionTruckDetail extends RawStatus {
    private PositionTruckDetail data;

    public PositionTruckDetail getData() {
        return data;
    }

    public void setData(PositionTruckDetail data) {
        this.data = data;
    }
}
