/*
 * Adds a CheckIdCard payload to the fields inherited from RawStatus, with plain accessors.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.CheckIdCard;

public class RawCheckIdCard extends RawStatus {
    private CheckIdCard data;

    public CheckIdCard getData() {
        return data;
    }

    public void setData(CheckIdCard data) {
        this.data = data;
    }
}
