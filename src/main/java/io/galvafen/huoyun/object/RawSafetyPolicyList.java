/*
 * Extends RawStatus with a SafetyPolicyData payload that holds the insurances list.
 */
package io.galvafen.huoyun.object;

public class RawSafetyPolicyList extends RawStatus {
    private SafetyPolicyData data;

    public SafetyPolicyData getData() {
        return data;
    }

    public void setData(SafetyPolicyData data) {
        this.data = data;
    }
}
