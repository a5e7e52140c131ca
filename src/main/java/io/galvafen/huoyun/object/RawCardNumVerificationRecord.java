/*
 * Extends RawStatus with a CardNumVerificationRecordData payload, whose list of records is reached
 * via getData().getIdcard_info().
 */
package io.galvafen.huoyun.object;

public class RawCardNumVerificationRecord extends RawStatus {
    private CardNumVerificationRecordData data;

    public CardNumVerificationRecordData getData() {
        return data;
    }

    public void setData(CardNumVerificationRecordData data) {
        this.data = data;
    }
}
