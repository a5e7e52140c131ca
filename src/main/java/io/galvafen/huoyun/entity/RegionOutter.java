package io.galvafen.huoyun.entity;

import io.galvafen.huoyun.db.greendb.Region;

/**
 * One level of the user's region_info list: {"region":{"id":..,"name":..}}.
 */
public class RegionOutter {
    private Region region;

    public Region getRegion() {
        return region;
    }
}
