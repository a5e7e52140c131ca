/*
 * Adds a Rank payload to the inherited RawStatus fields, with plain accessors.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.Rank;

public class RawRankObject extends RawStatus {
    private Rank data;

    public Rank getData() {
        return data;
    }

    public void setData(Rank data) {
        this.data = data;
    }
}
