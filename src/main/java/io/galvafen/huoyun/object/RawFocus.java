/*
 * Adds a FocusData payload to the inherited RawStatus fields, with plain accessors.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.FocusData;

public class RawFocus extends RawStatus {
    private FocusData data;

    public FocusData getData() {
        return data;
    }

    public void setData(FocusData data) {
        this.data = data;
    }
}
