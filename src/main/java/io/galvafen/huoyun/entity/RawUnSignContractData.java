/*
 * Wraps the contract list of a contract-list reply.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * data of the signed/unsigned contract lists.
 */
public class RawUnSignContractData {
    /**
     * The reply key is contracts; the annotation maps it to contractList.
     */
    @SerializedName("contracts")
    private List<Contract> contractList;

    public List<Contract> getContractList() {
        return contractList;
    }
}
