/*
 * Adds a RawUnSignContractData payload to the inherited RawStatus fields, exposed unchanged
 * through getData and setData.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.RawUnSignContractData;

public class RawUnSignContract extends RawStatus {
    private RawUnSignContractData data;

    public RawUnSignContractData getData() {
        return data;
    }

    public void setData(RawUnSignContractData data) {
        this.data = data;
    }
}
