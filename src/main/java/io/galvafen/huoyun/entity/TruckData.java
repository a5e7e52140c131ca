package io.galvafen.huoyun.entity;

import java.util.ArrayList;

/**
 * data of api/v2/truck_info: the user's truck and its regular routes.
 */
public class TruckData {
    private Truck truck;
    private ArrayList<Route> lines;

    public Truck getTruck() {
        return truck;
    }

    public ArrayList<Route> getLines() {
        return lines;
    }
}
