/*
 * Adds a WalletTransactionData payload, imported from the bean package rather than entity, to the
 * inherited RawStatus fields.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.bean.WalletTransactionData;

public class RawWalletTransaction extends RawStatus {
    private WalletTransactionData data;

    public WalletTransactionData getData() {
        return data;
    }

    public void setData(WalletTransactionData data) {
        this.data = data;
    }
}
