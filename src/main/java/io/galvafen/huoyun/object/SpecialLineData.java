/*
 * Holds the list of SpecialLine objects that RawSpecialLine carries, bound to the JSON key
 * special_line_sources; SpecialLineDetailData reads the same key as one object instead.
 */
package io.galvafen.huoyun.object;

import com.google.gson.annotations.SerializedName;

import io.galvafen.huoyun.entity.SpecialLine;

import java.util.List;

public class SpecialLineData {
    @SerializedName("special_line_sources")
    private List<SpecialLine> specialLines;

    public List<SpecialLine> getSpecialLines() {
        return specialLines;
    }

    public void setSpecialLines(List<SpecialLine> specialLines) {
        this.specialLines = specialLines;
    }
}
