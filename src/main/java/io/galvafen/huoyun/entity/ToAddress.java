package io.galvafen.huoyun.entity;

/**
 * Unloading address of a contract. regionId "0" means no region.
 */
public class ToAddress {
    private String street;
    private String regionId;

    public String getStreet() {
        return street;
    }

    public String getRegionId() {
        return regionId;
    }
}
