/*
 * Carries one SpecialLine and the GoodSTruckUserInfo of its user as the payload of
 * RawSpecialLineDetailData, mapped from the JSON keys special_line_sources and user_info.
 */
package io.galvafen.huoyun.object;

import com.google.gson.annotations.SerializedName;

import io.galvafen.huoyun.base.GoodSTruckUserInfo;
import io.galvafen.huoyun.entity.SpecialLine;

public class SpecialLineDetailData {
    /**
     * Same key as the list in SpecialLineData, but here it must hold a single object rather than
     * an array.
     */
    @SerializedName("special_line_sources")
    private SpecialLine specialLine;
    @SerializedName("user_info")
    private GoodSTruckUserInfo userInfo;

    public GoodSTruckUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(GoodSTruckUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public SpecialLine getSpecialLine() {
        return specialLine;
    }

    public void setSpecialLine(SpecialLine specialLine) {
        this.specialLine = specialLine;
    }
}
