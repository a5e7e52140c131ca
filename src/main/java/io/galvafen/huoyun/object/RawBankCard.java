/*
 * Extends RawStatus with a BankCard payload; toString prints only that payload, so the inherited
 * status fields never appear in its output.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.bean.BankCard;

public class RawBankCard extends RawStatus {
    private BankCard data;

    public BankCard getData() {
        return data;
    }

    public void setData(BankCard data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RawBankCard{" +
                "data=" + data +
                '}';
    }
}
