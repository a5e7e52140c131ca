package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.Trucks;

import java.util.List;

/**
 * data of the garage list and garage search.
 */
public class PositionTruck {
    private List<Trucks> trucks;

    public List<Trucks> getTrucks() {
        return trucks;
    }
}
