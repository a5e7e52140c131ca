/*
 * Gson target that maps the approve_1 and approve_2 JSON objects to Approve1 and Approve2 fields;
 * each one is null when its key is absent.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

public class AuthData {

    @SerializedName("approve_1")
    private Approve1 approve1;

    @SerializedName("approve_2")
    private Approve2 approve2;

    public Approve1 getApprove1() {
        return approve1;
    }

    public void setApprove1(Approve1 approve1) {
        this.approve1 = approve1;
    }

    public Approve2 getApprove2() {
        return approve2;
    }

    public void setApprove2(Approve2 approve2) {
        this.approve2 = approve2;
    }
}
