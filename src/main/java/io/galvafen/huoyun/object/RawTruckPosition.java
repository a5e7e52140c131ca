/*
 * Adds a TruckLocation payload to the inherited RawStatus fields, accessed by getData and setData.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.TruckLocation;

public class RawTruckPosition extends RawStatus {
    private TruckLocation data;

    public TruckLocation getData() {
        return data;
    }

    public void setData(TruckLocation data) {
        this.data = data;
    }
}
