/*
 * Extends RawStatus with a MatchTruckData payload, parallel to RawMatchGoodsSources but holding
 * the truck result type, reached through getData and setData.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.MatchTruckData;
import io.galvafen.huoyun.entity.TotalNumber;

public class RawMatchTruckSources extends RawStatus {
    private MatchTruckData data;
    private TotalNumber totalNumber;

    public MatchTruckData getData() {
        return data;
    }

    public void setData(MatchTruckData data) {
        this.data = data;
    }
}
