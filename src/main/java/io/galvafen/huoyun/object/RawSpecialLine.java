/*
 * Extends RawStatus with a SpecialLineData payload, whose list comes from the special_line_sources
 * key.
 */
package io.galvafen.huoyun.object;

public class RawSpecialLine extends RawStatus {
    private SpecialLineData data;

    public SpecialLineData getData() {
        return data;
    }

    public void setData(SpecialLineData data) {
        this.data = data;
    }
}
