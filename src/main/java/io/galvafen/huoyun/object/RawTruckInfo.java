/*
 * Extends RawStatus with a TruckData payload, exposed through a plain getter and setter.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.TruckData;

public class RawTruckInfo extends RawStatus {
    private TruckData data;

    public TruckData getData() {
        return data;
    }

    public void setData(TruckData data) {
        this.data = data;
    }
}
