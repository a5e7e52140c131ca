/*
 * Carries one detailed freight listing as a flat set of String fields, each with a getter and
 * setter that store or return the reference with no checking or conversion. TruckGoodsDetailData
 * receives one of these from the truck_source object of a response. No field here is annotated, so
 * Gson's default naming binds each field to the JSON key spelled exactly like it, and renaming a
 * field stops it from being filled. A key missing from the payload leaves its field null. Numbers,
 * coordinates and times all stay as text, so callers must check for null and parse before doing
 * arithmetic. toString builds a one-line dump for logging.
 */
package io.galvafen.huoyun.entity;

public class TruckGoodsDetail {

    private String id;
    private String number;

    public String getSettings_sub_id() {
        return settings_sub_id;
    }

    public void setSettings_sub_id(String settings_sub_id) {
        this.settings_sub_id = settings_sub_id;
    }

    /**
     * This is a separate key from settings_sub_id_1 and settings_sub_id_2 below. Each field is
     * filled only from its own key, so setting one never changes the others.
     */
    private String settings_sub_id;

    public String getGo_region() {
        return go_region;
    }

    public void setGo_region(String go_region) {
        this.go_region = go_region;
    }

    /**
     * Read on its own, apart from go_region_info and the go_province_id, go_city_id and
     * go_county_id fields. Nothing in this class keeps these values consistent with one another.
     */
    private String go_region;

    public String getTo_region() {
        return to_region;
    }

    public void setTo_region(String to_region) {
        this.to_region = to_region;
    }

    /**
     * Stands apart from to_region_info and the to_* ids in the same way that go_region stands
     * apart from the go_* fields. No code ties them together.
     */
    private String to_region;
    private String type;
    private String go_province_id;
    private String go_city_id;
    private String go_county_id;
    private String go_region_info;
    private String go_street;
    private String to_province_id;
    private String to_city_id;
    private String to_county_id;
    private String to_region_info;
    private String to_street;
    /**
     * length, quantity, volume and load hold numbers as text, so parse them before comparing. As
     * Strings, "10".compareTo("9") is negative, so "10" sorts ahead of "9".
     */
    private String length;
    private String quantity;
    private String volume;
    private String load;
    /**
     * distance and duration are kept exactly as the payload sent them. This class applies no unit
     * or format, so any conversion falls to the caller.
     */
    private String distance;
    private String duration;
    private String hits;
    /**
     * go_time and go_time_description are independent fields, and setting one does not recompute
     * the other.
     */
    private String go_time;
    private String expiry;
    private String status;
    private String keywords;
    private String settings_sub_id_1;
    private String settings_sub_id_2;
    private String user_id;
    private String user_name;
    /**
     * description and descriptions are two different keys stored in two different fields. Neither
     * getter falls back to the other when its own value is null.
     */
    private String description;
    /**
     * Coordinates are stored as text. A missing key yields null rather than zero, so check for
     * null before Double.parseDouble.
     */
    private String longitude;
    private String latitude;
    private String region_id;
    private String region_info;
    private String address;
    private String images;
    /**
     * delete is a legal Java identifier because it is not a reserved word, so it can match the key
     * of the same name without an annotation.
     */
    private String delete;
    private String timestamp_update;
    /**
     * Both timestamps are stored as received. Nothing here compares them or checks which one is
     * later.
     */
    private String timestamp;
    private String descriptions;
    private String go_time_description;


    /**
     * Returns null until either Gson or setId assigns a value; the class has no default id.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGo_province_id() {
        return go_province_id;
    }

    public void setGo_province_id(String go_province_id) {
        this.go_province_id = go_province_id;
    }

    public String getGo_city_id() {
        return go_city_id;
    }

    public void setGo_city_id(String go_city_id) {
        this.go_city_id = go_city_id;
    }

    public String getGo_county_id() {
        return go_county_id;
    }

    public void setGo_county_id(String go_county_id) {
        this.go_county_id = go_county_id;
    }

    public String getGo_region_info() {
        return go_region_info;
    }

    public void setGo_region_info(String go_region_info) {
        this.go_region_info = go_region_info;
    }

    public String getGo_street() {
        return go_street;
    }

    public void setGo_street(String go_street) {
        this.go_street = go_street;
    }

    public String getTo_province_id() {
        return to_province_id;
    }

    public void setTo_province_id(String to_province_id) {
        this.to_province_id = to_province_id;
    }

    public String getTo_city_id() {
        return to_city_id;
    }

    public void setTo_city_id(String to_city_id) {
        this.to_city_id = to_city_id;
    }

    public String getTo_county_id() {
        return to_county_id;
    }

    public void setTo_county_id(String to_county_id) {
        this.to_county_id = to_county_id;
    }

    public String getTo_region_info() {
        return to_region_info;
    }

    public void setTo_region_info(String to_region_info) {
        this.to_region_info = to_region_info;
    }

    public String getTo_street() {
        return to_street;
    }

    public void setTo_street(String to_street) {
        this.to_street = to_street;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * The count is returned as text. Integer.parseInt throws NumberFormatException for null, empty
     * or non-numeric input, so guard the call.
     */
    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }


    public String getGo_time() {
        return go_time;
    }

    public void setGo_time(String go_time) {
        this.go_time = go_time;
    }


    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getSettings_sub_id_1() {
        return settings_sub_id_1;
    }

    public void setSettings_sub_id_1(String settings_sub_id_1) {
        this.settings_sub_id_1 = settings_sub_id_1;
    }

    public String getSettings_sub_id_2() {
        return settings_sub_id_2;
    }

    public void setSettings_sub_id_2(String settings_sub_id_2) {
        this.settings_sub_id_2 = settings_sub_id_2;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_info() {
        return region_info;
    }

    public void setRegion_info(String region_info) {
        this.region_info = region_info;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getDelete() {
        return delete;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }

    public String getTimestamp_update() {
        return timestamp_update;
    }

    public void setTimestamp_update(String timestamp_update) {
        this.timestamp_update = timestamp_update;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getGo_time_description() {
        return go_time_description;
    }

    public void setGo_time_description(String go_time_description) {
        this.go_time_description = go_time_description;
    }

    /**
     * The output is labelled GoodsTruckDetail, not with the class name, so search logs for that
     * prefix. settings_sub_id, go_region and to_region are left out. The other fields appear in
     * declaration order, each value in single quotes, and a null prints as null.
     */
    @Override
    public String toString() {
        return "GoodsTruckDetail{" +
                "id='" + id + '\'' +
                ", number='" + number + '\'' +
                ", type='" + type + '\'' +
                ", go_province_id='" + go_province_id + '\'' +
                ", go_city_id='" + go_city_id + '\'' +
                ", go_county_id='" + go_county_id + '\'' +
                ", go_region_info='" + go_region_info + '\'' +
                ", go_street='" + go_street + '\'' +
                ", to_province_id='" + to_province_id + '\'' +
                ", to_city_id='" + to_city_id + '\'' +
                ", to_county_id='" + to_county_id + '\'' +
                ", to_region_info='" + to_region_info + '\'' +
                ", to_street='" + to_street + '\'' +
                ", length='" + length + '\'' +
                ", quantity='" + quantity + '\'' +
                ", volume='" + volume + '\'' +
                ", load='" + load + '\'' +
                ", distance='" + distance + '\'' +
                ", duration='" + duration + '\'' +
                ", hits='" + hits + '\'' +
                ", go_time='" + go_time + '\'' +
                ", expiry='" + expiry + '\'' +
                ", status='" + status + '\'' +
                ", keywords='" + keywords + '\'' +
                ", settings_sub_id_1='" + settings_sub_id_1 + '\'' +
                ", settings_sub_id_2='" + settings_sub_id_2 + '\'' +
                ", user_id='" + user_id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", description='" + description + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", region_id='" + region_id + '\'' +
                ", region_info='" + region_info + '\'' +
                ", address='" + address + '\'' +
                ", images='" + images + '\'' +
                ", delete='" + delete + '\'' +
                ", timestamp_update='" + timestamp_update + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", descriptions='" + descriptions + '\'' +
                ", go_time_description='" + go_time_description + '\'' +
                '}';
    }
}
