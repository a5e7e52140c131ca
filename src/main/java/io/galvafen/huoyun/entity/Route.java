/*
 * Describes one leg of a route, with origin and destination names and ids filled from JSON keys
 * such as go_region and to_county_id. It can move between Android components either as a
 * Parcelable, through writeToParcel and CREATOR, or through Java serialization. The parcel layout
 * is six strings in a fixed order, and the read side must mirror the write side exactly.
 */
package io.galvafen.huoyun.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Route implements Parcelable, Serializable {

    /**
     * Wire keys and field names do not pair up by name: go_region fills goCity and go_county_id
     * fills goRegionId. Match them by annotation, not by name.
     */
    @SerializedName("go_region")
    private String goCity;
    @SerializedName("to_region")
    private String toCity;
    @SerializedName("go_county_id")
    private String goRegionId;
    @SerializedName("to_county_id")
    private String toRegionId;
    @SerializedName("go_city_id")
    private String goCityId;
    @SerializedName("to_city_id")
    private String toCityId;

    public String getGoCity() {
        return goCity;
    }

    public void setGoCity(String goCity) {
        this.goCity = goCity;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public String getGoRegionId() {
        return goRegionId;
    }

    public void setGoRegionId(String goRegionId) {
        this.goRegionId = goRegionId;
    }

    public String getToRegionId() {
        return toRegionId;
    }

    public void setToRegionId(String toRegionId) {
        this.toRegionId = toRegionId;
    }

    public String getGoCityId() {
        return goCityId;
    }

    public void setGoCityId(String goCityId) {
        this.goCityId = goCityId;
    }

    public String getToCityId() {
        return toCityId;
    }

    public void setToCityId(String toCityId) {
        this.toCityId = toCityId;
    }

    /**
     * Returns the same CREATOR instance that the Parcelable machinery looks up by its field name.
     */
    public static Creator<Route> getCreator() {
        return CREATOR;
    }

    @Override
    public String toString() {
        return "Route{" +
                ", goCity='" + goCity + '\'' +
                ", toCity='" + toCity + '\'' +
                ", goRegionId='" + goRegionId + '\'' +
                ", toRegionId='" + toRegionId + '\'' +
                ", goCityId='" + goCityId + '\'' +
                ", toCityId='" + toCityId + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes goCity, toCity, goRegionId, toRegionId, goCityId and toCityId in that order and
     * ignores the flags argument. A new field must be added here and in createFromParcel at the
     * same position, or every later read shifts into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.goCity);
        parcel.writeString(this.toCity);
        parcel.writeString(this.goRegionId);
        parcel.writeString(this.toRegionId);
        parcel.writeString(this.goCityId);
        parcel.writeString(this.toCityId);
    }

    /**
     * Rebuilds a Route by reading the strings in the order writeToParcel wrote them; writeString
     * and readString both carry null, so a null field comes back as null.
     */
    public static final Creator<Route> CREATOR = new Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel source) {
            Route mRoute = new Route();
            mRoute.goCity = source.readString();
            mRoute.toCity = source.readString();
            mRoute.goRegionId = source.readString();
            mRoute.toRegionId = source.readString();
            mRoute.goCityId = source.readString();
            mRoute.toCityId = source.readString();
            return mRoute;
        }

        // Only allocates an array of the requested size with every slot null.
        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };
}
