/*
 * Maps a push message's extra JSON into three nested levels: jump, then Data with a type, then Ids
 * with goods, car and contract ids.
 */
package io.galvafen.huoyun.object;

/**
 * Extra payload of a push message: {"jump":"true","data":{"type":..,"ids":{goodsId,carId,contractId}}}.
 */
public class RawJump {
    /**
     * jump is the string "true", not a boolean, so compare it as text.
     */
    private String jump;
    private Data data;

    public String getJump() {
        return jump;
    }

    public Data getData() {
        return data;
    }

    /**
     * Static nested, so instances need no outer RawJump.
     */
    public static class Data {
        private String type;
        private Ids ids;

        public String getType() {
            return type;
        }

        public Ids getIds() {
            return ids;
        }
    }

    public static class Ids {
        private String goodsId;
        private String carId;
        private String contractId;

        public String getGoodsId() {
            return goodsId;
        }

        public String getCarId() {
            return carId;
        }

        public String getContractId() {
            return contractId;
        }
    }
}
