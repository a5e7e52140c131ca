/*
 * Extends RawStatus with a SpecialLineDetailData payload holding one line plus its user info.
 */
package io.galvafen.huoyun.object;

public class RawSpecialLineDetailData extends RawStatus {
    private SpecialLineDetailData data;

    public SpecialLineDetailData getData() {
        return data;
    }

    public void setData(SpecialLineDetailData data) {
        this.data = data;
    }
}
