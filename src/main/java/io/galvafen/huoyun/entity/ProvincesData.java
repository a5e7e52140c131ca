/*
 * Wraps a single Provinces value under the field name provinces; it is null until set.
 */
package io.galvafen.huoyun.entity;

public class ProvincesData {
    private Provinces provinces;

    public Provinces getProvinces() {
        return provinces;
    }

    public void setProvinces(Provinces provinces) {
        this.provinces = provinces;
    }
}
