/*
 * Adds a SearchTruckData payload to the inherited RawStatus fields, mirroring RawSearchGoods for
 * the truck result type.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.SearchTruckData;

public class RawSearchTruck extends RawStatus {
    private SearchTruckData data;

    public SearchTruckData getData() {
        return data;
    }

    public void setData(SearchTruckData data) {
        this.data = data;
    }
}
