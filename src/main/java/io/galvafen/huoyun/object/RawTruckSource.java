/*
 * Extends RawStatus with a TruckSourceData payload, accessed through plain getter and setter
 * methods.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.TruckSourceData;

public class RawTruckSource extends RawStatus {
    private TruckSourceData data;

    public TruckSourceData getData() {
        return data;
    }

    public void setData(TruckSourceData data) {
        this.data = data;
    }
}
