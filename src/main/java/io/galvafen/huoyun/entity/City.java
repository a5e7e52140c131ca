/*
 * Holds a picked place in three levels, province, city and district, each a name plus a code, and
 * passes it between Android components as a Parcel. lgSetRegion fills the levels from a server
 * region list and sets regionId, which lgGetSelectId returns. writeToParcel and CREATOR must stay
 * in lockstep because a Parcel is read back by position.
 */
package io.galvafen.huoyun.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A picked place: province, city and district with their 6-digit region codes, and regionId, the
 * deepest code picked. Parcelable only (not Serializable), so putExtra("city", city) stays
 * unambiguous.
 */
public class City implements Parcelable {
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String district;
    private String districtCode;
    private String regionId;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    /**
     * Fills the levels from the user's region list (index 0 province, 1 city, 2 district); regionId
     * becomes the deepest id given.
     */
    public void lgSetRegion(List<RegionOutter> regions) {
        // The index picks the level, and levels the list lacks keep their earlier values. A
        // two-entry list sets province and city and makes regionId the city id, leaving district
        // untouched; an empty list changes nothing, and an entry with a null region throws
        // NullPointerException.
        for (int i = 0; i < regions.size(); i++) {
            String name = regions.get(i).getRegion().getName();
            String id = regions.get(i).getRegion().getId();
            if (i == 0) {
                province = name;
                provinceCode = id;
            } else if (i == 1) {
                city = name;
                cityCode = id;
            } else if (i == 2) {
                district = name;
                districtCode = id;
            }
            // Entries past index 2 are skipped here, so a fourth level never overwrites regionId.
            if (i <= 2) {
                regionId = id;
            }
        }
    }

    /**
     * The region id to send: the deepest level picked.
     */
    public String lgGetSelectId() {
        // Null until a setter, lgSetRegion with a non-empty list, or unparcelling sets it.
        return regionId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Same order as createFromParcel reads.
        parcel.writeString(this.province);
        parcel.writeString(this.provinceCode);
        parcel.writeString(this.city);
        parcel.writeString(this.cityCode);
        parcel.writeString(this.district);
        parcel.writeString(this.districtCode);
        parcel.writeString(this.regionId);
    }

    /**
     * Android looks up this static field by the name CREATOR. It reads the seven strings in
     * writeToParcel's order, so inserting a field on only one side shifts every later value.
     */
    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            City mCity = new City();
            mCity.province = source.readString();
            mCity.provinceCode = source.readString();
            mCity.city = source.readString();
            mCity.cityCode = source.readString();
            mCity.district = source.readString();
            mCity.districtCode = source.readString();
            mCity.regionId = source.readString();
            return mCity;
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
