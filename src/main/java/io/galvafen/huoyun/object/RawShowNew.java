/*
 * Extends RawStatus with a ShowNew payload, exposed through plain accessors.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.ShowNew;

public class RawShowNew extends RawStatus {
    private ShowNew data;

    public ShowNew getData() {
        return data;
    }

    public void setData(ShowNew data) {
        this.data = data;
    }
}
