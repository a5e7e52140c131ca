/*
 * Wraps a truck search result in which Gson reads the key truck_sources into a list of
 * TruckSources; the list stays null when the key is absent.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchTruckData {
    @SerializedName("truck_sources")
    private List<TruckSources> truckSourceses;

    public List<TruckSources> getTruckSourceses() {
        return truckSourceses;
    }

    public void setTruckSourceses(List<TruckSources> truckSourceses) {
        this.truckSourceses = truckSourceses;
    }
}
