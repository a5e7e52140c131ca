/*
 * Extends RawStatus with an EvaluateDate payload. The JSON key is data while the field and its
 * accessors are named evaluateDate, and SerializedName is what links the two.
 */
package io.galvafen.huoyun.object;

import com.google.gson.annotations.SerializedName;

import io.galvafen.huoyun.entity.EvaluateDate;

public class RawEvaluate extends RawStatus {
    @SerializedName("data")
    private EvaluateDate evaluateDate;

    public EvaluateDate getEvaluateDate() {
        return evaluateDate;
    }

    public void setEvaluateDate(EvaluateDate evaluateDate) {
        this.evaluateDate = evaluateDate;
    }
}
