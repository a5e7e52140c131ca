/*
 * Extends RawStatus with an IDCardInfoData payload. Its toString renders only the payload, through
 * that object's own toString, and omits the inherited status fields.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.IDCardInfoData;

public class RawIDCardNum extends RawStatus {
    private IDCardInfoData data;

    public IDCardInfoData getData() {
        return data;
    }

    public void setData(IDCardInfoData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RawIDCardNum{" +
                "data=" + data +
                '}';
    }
}
