/*
 * Holds the list of verification records that RawCardNumVerificationRecord carries as its data;
 * the list stays null until assigned.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.CardNumVerificationRecord;

import java.util.List;

public class CardNumVerificationRecordData {
    private List<CardNumVerificationRecord> idcard_info;

    public List<CardNumVerificationRecord> getIdcard_info() {
        return idcard_info;
    }

    public void setIdcard_info(List<CardNumVerificationRecord> idcard_info) {
        this.idcard_info = idcard_info;
    }
}
