/*
 * Extends RawStatus with one SafetyPolicy payload, while RawSafetyPolicyList carries a
 * SafetyPolicyData wrapping a list of them.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.SafetyPolicy;

public class RawSafetyPolicy extends RawStatus {
    private SafetyPolicy data;

    public SafetyPolicy getData() {
        return data;
    }

    public void setData(SafetyPolicy data) {
        this.data = data;
    }
}
