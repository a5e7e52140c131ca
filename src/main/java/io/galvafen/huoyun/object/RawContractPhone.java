/*
 * Adds a ContractPhoneData payload to the inherited RawStatus fields, reachable through getData
 * and setData.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.ContractPhoneData;

public class RawContractPhone extends RawStatus {
    private ContractPhoneData data;

    public ContractPhoneData getData() {
        return data;
    }

    public void setData(ContractPhoneData data) {
        this.data = data;
    }
}
