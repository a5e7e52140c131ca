/*
 * Holds the list Gson reads from the truck_sources array, one TruckSources per element. The list
 * is null rather than empty when the key is missing, so check it before iterating.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 实体 - 初始化货运数据
 */
public class TruckSourceData {
  @SerializedName("truck_sources")
  private ArrayList<TruckSources> customeSourceses;

  public ArrayList<TruckSources> getCustomeSourceses() {
    return customeSourceses;
  }

  public void setCustomeSourceses(ArrayList<TruckSources> customeSourceses) {
    this.customeSourceses = customeSourceses;
  }

  @Override
  public String toString() {
    return "RawTruckSourceData{" +
        ", customeSourceses=" + customeSourceses +
        '}';
  }
}
