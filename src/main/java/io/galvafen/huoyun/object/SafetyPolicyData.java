/*
 * Holds the insurances list of SafetyPolicy objects carried by RawSafetyPolicyList, and is
 * declared Serializable so it can pass through Java serialization.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.SafetyPolicy;

import java.io.Serializable;
import java.util.List;

public class SafetyPolicyData implements Serializable{
    private List<SafetyPolicy> insurances;

    public List<SafetyPolicy> getInsurances() {
        return insurances;
    }

    public void setInsurances(List<SafetyPolicy> insurances) {
        this.insurances = insurances;
    }
}
