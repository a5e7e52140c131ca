/*
 * Pairs two BaseProvince values, one under goods and one under car_source; both start as fresh
 * instances, so the getters return non-null values unless a setter stores null.
 */
package io.galvafen.huoyun.entity;

public class Provinces {
    private BaseProvince goods = new BaseProvince();
    private BaseProvince car_source = new BaseProvince();

    public BaseProvince getGoods() {
        return goods;
    }

    public void setGoods(BaseProvince goods) {
        this.goods = goods;
    }

    public BaseProvince getCar_source() {
        return car_source;
    }

    public void setCar_source(BaseProvince car_source) {
        this.car_source = car_source;
    }
}
