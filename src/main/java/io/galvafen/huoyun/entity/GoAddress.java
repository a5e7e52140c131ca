package io.galvafen.huoyun.entity;

/**
 * Loading address of a contract. regionId "0" means no region.
 */
public class GoAddress {
    private String street;
    private String regionId;

    public String getStreet() {
        return street;
    }

    public String getRegionId() {
        return regionId;
    }
}
