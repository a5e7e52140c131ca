/*
 * Gson target holding the truck_sources JSON array as a list of TruckSources, which is null when
 * the key is absent.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccumulateTruckData {


    @SerializedName("truck_sources")
    private List<TruckSources> truckSourceses;

    public List<TruckSources> getTruckSourceses() {
        return truckSourceses;
    }

    public void setTruckSourceses(List<TruckSources> truckSourceses) {
        this.truckSourceses = truckSourceses;
    }
}
