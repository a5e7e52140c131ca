/*
 * Extends RawStatus with a single SafetyPolicy payload; RawSafetyPolicy has exactly the same
 * shape.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.SafetyPolicy;

public class RawSafety extends RawStatus {
    private SafetyPolicy data;

    public SafetyPolicy getData() {
        return data;
    }

    public void setData(SafetyPolicy data) {
        this.data = data;
    }
}
