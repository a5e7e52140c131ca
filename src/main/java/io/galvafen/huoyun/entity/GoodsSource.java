package io.galvafen.huoyun.entity;

/**
 * The goods of a contract (contract.goodsSource). load and volume "0.00" mean not given.
 */
public class GoodsSource {
    private String id;
    private String load;
    private String volume;

    public String getId() {
        return id;
    }

    public String getLoad() {
        return load;
    }

    public String getVolume() {
        return volume;
    }
}
