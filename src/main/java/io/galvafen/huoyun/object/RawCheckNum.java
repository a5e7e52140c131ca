/*
 * Extends RawStatus with a NumData payload; its toString shows only that payload and leaves out
 * everything inherited from RawStatus.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.NumData;

public class RawCheckNum extends RawStatus {
    private NumData data;

    public NumData getData() {
        return data;
    }

    public void setData(NumData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RawCheckNum{" +
                "data=" + data +
                '}';
    }
}
