/*
 * Holds one user record decoded from JSON, with every field kept as a String and reached through
 * plain getters and setters. Gson fills the fields by reflection, so each JSON key reaches a field
 * by the field's own name or by its @SerializedName value; region_info is the one key that differs
 * from its field's name. The region list arrives as nested JSON text and stays unparsed until
 * getRegionInfoTotal() turns it into RegionOutter objects through GsonUtil, again on every call.
 * No field depends on another, so setters can be called in any order, and toString() renders most
 * fields as one line of text.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable with only String fields, so Java's default serialization covers every
 * member. No serialVersionUID is declared, so Java computes one from the class structure; adding,
 * removing or retyping a field changes it, and instances written before such a change no longer
 * read back.
 */
public class UserInfo implements Serializable {
    /**
     * Every field is a String, including counts, amounts and timestamps, so callers that need
     * numbers must parse them and must handle null, which is what an absent JSON key leaves
     * behind. Gson fills a String field from a JSON number or boolean as its text, so a key sent
     * as 12 reads back here as "12".
     */
    private String id;
    private String number;
    private String type;
    private String mobile;
    private String callerloc;
    private String id_name;
    private String status;
    /**
     * The annotation value equals the field name, so the key stays approve_status_1 whatever
     * naming policy the Gson instance applies. Fields without an annotation take their key from
     * the field name under that policy.
     */
    @SerializedName("approve_status_1")
    private String approve_status_1;
    /**
     * Pins the key approve_status_2 in the same way as approve_status_1.
     */
    @SerializedName("approve_status_2")
    private String approve_status_2;
    private String level;
    private String feedback;
    private String deposit;
    private String point;
    /**
     * last_time, timestamp_update and timestamp are kept as unparsed text, so no time zone or
     * format is assumed here. Comparing them as strings orders them correctly only if every value
     * has the same fixed-width format.
     */
    private String last_time;
    private String user_pic;
    /**
     * Counters from here down to referrer2_count are text, not ints, so comparing them as strings
     * puts "10" before "9"; parse them before sorting or summing.
     */
    private String be_evaluation_count;
    private String send_count;
    private String goods_count;
    private String carsource_count;
    private String sign1_count;
    private String sign2_count;
    private String luck_count;
    private String luck_total;
    private String referrer_count_total;
    private String referrer1_count;
    private String referrer2_count;
    private String referrer;
    /**
     * The id-like fields from here to bank_id are only stored and returned; no method in this
     * class reads them, so no computed result depends on them.
     */
    private String approve_id_1;
    private String approve_id_2;
    private String car_id;
    private String bank_id;
    private String description;
    /**
     * region_id and regionInfo are independent. Setting one does not update the other, and
     * getRegionInfoTotal() reads only regionInfo.
     */
    private String region_id;
    // JSON text holding the region list, parsed by getRegionInfoTotal()
    @SerializedName("region_info")
    private String regionInfo;
    private String address;
    /**
     * delete is not a Java keyword, so it is legal as a field name, and getDelete/setDelete follow
     * the same pattern as every other accessor.
     */
    private String delete;
    private String timestamp_update;
    private String timestamp;
    /**
     * The car_ fields form a flat group taken straight from the payload. Dimensions such as
     * car_length and car_volume are text, so no unit or range is enforced, and car_volume is never
     * computed from length, width and height.
     */
    private String car_status;
    private String car_length;
    private String car_width;
    private String car_height;
    private String car_volume;
    private String car_load;
    private String car_description_ids;
    /**
     * car_description_ids and car_description are stored separately and nothing here derives one
     * from the other, so a caller that changes one must set the other itself.
     */
    private String car_description;
    private String car_settings_sub_id;
    private String car_user_id;
    private String car_user_name;
    private String car_timestamp;
    /**
     * The bankcard_ fields are another flat group, stored and returned exactly as given; nothing
     * here formats or checks them, and toString() includes them.
     */
    private String bankcard_bankname;
    private String bankcard_id_name;
    private String bankcard_account;
    private String bankcard_user_id;
    private String bankcard_user_name;
    private String bankcard_timestamp;
    /**
     * The a_ fields and the b_ fields (starting at b_type) share a shape: each group has its own
     * type, examine id and name, status, reason, user id and name and timestamp, plus images
     * specific to the group. a_status and b_status are separate from status, approve_status_1 and
     * approve_status_2, and no method ties them together.
     */
    private String a_type;
    private String a_card_front_image;
    private String a_card_back_image;
    private String a_id_card;
    private String a_personal_image;
    private String a_image_0;
    private String a_examine_id;
    private String a_examine_name;
    private String a_status;
    private String a_reason;
    private String a_user_id;
    private String a_user_name;
    private String a_timestamp;
    /**
     * The b_ group numbers its images b_image_1 to b_image_3, while the a_ group has a_image_0
     * beside its named card and personal images.
     */
    private String b_type;
    private String b_car_number;
    private String b_trailer_number;
    private String b_image_1;
    private String b_image_2;
    private String b_image_3;
    private String b_company_name;
    private String b_examine_id;
    private String b_examine_name;
    private String b_status;
    private String b_reason;
    private String b_user_id;
    private String b_user_name;
    private String b_timestamp;
    /**
     * car_info, car_number and car_trailer_number sit apart from the car_ group above. car_number
     * and car_trailer_number do not appear in the text built by toString().
     */
    private String car_info;
    private String car_number;
    private String car_trailer_number;
    /**
     * balance_yuan is also left out of toString(). Because it is text, no rounding happens in this
     * class; parse it to a decimal type before doing arithmetic.
     */
    private String balance_yuan;
    /**
     * Kept separate from be_evaluation_count; neither value is computed from the other here, and
     * this one is missing from toString().
     */
    private String good_evaluation_count;

    /**
     * Each getter and setter below only reads or writes its own field. None of them validates,
     * trims or copies, so a setter given null stores null and the matching getter returns it.
     */
    public String getGood_evaluation_count() {
        return good_evaluation_count;
    }

    public void setGood_evaluation_count(String good_evaluation_count) {
        this.good_evaluation_count = good_evaluation_count;
    }

    public String getBalance_yuan() {
        return balance_yuan;
    }

    public void setBalance_yuan(String balance_yuan) {
        this.balance_yuan = balance_yuan;
    }

    public String getCar_trailer_number() {
        return car_trailer_number;
    }

    public void setCar_trailer_number(String car_trailer_number) {
        this.car_trailer_number = car_trailer_number;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getCar_info() {
        return car_info;
    }

    public void setCar_info(String car_info) {
        this.car_info = car_info;
    }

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCallerloc() {
        return callerloc;
    }

    public void setCallerloc(String callerloc) {
        this.callerloc = callerloc;
    }

    public String getId_name() {
        return id_name;
    }

    public void setId_name(String id_name) {
        this.id_name = id_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApprove_status_1() {
        return approve_status_1;
    }

    public void setApprove_status_1(String approve_status_1) {
        this.approve_status_1 = approve_status_1;
    }

    public String getApprove_status_2() {
        return approve_status_2;
    }

    public void setApprove_status_2(String approve_status_2) {
        this.approve_status_2 = approve_status_2;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getBe_evaluation_count() {
        return be_evaluation_count;
    }

    public void setBe_evaluation_count(String be_evaluation_count) {
        this.be_evaluation_count = be_evaluation_count;
    }

    public String getSend_count() {
        return send_count;
    }

    public void setSend_count(String send_count) {
        this.send_count = send_count;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public String getCarsource_count() {
        return carsource_count;
    }

    public void setCarsource_count(String carsource_count) {
        this.carsource_count = carsource_count;
    }

    public String getSign1_count() {
        return sign1_count;
    }

    public void setSign1_count(String sign1_count) {
        this.sign1_count = sign1_count;
    }

    public String getSign2_count() {
        return sign2_count;
    }

    public void setSign2_count(String sign2_count) {
        this.sign2_count = sign2_count;
    }

    public String getLuck_count() {
        return luck_count;
    }

    public void setLuck_count(String luck_count) {
        this.luck_count = luck_count;
    }

    public String getLuck_total() {
        return luck_total;
    }

    public void setLuck_total(String luck_total) {
        this.luck_total = luck_total;
    }

    public String getReferrer_count_total() {
        return referrer_count_total;
    }

    public void setReferrer_count_total(String referrer_count_total) {
        this.referrer_count_total = referrer_count_total;
    }

    public String getReferrer1_count() {
        return referrer1_count;
    }

    public void setReferrer1_count(String referrer1_count) {
        this.referrer1_count = referrer1_count;
    }

    public String getReferrer2_count() {
        return referrer2_count;
    }

    public void setReferrer2_count(String referrer2_count) {
        this.referrer2_count = referrer2_count;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getApprove_id_1() {
        return approve_id_1;
    }

    public void setApprove_id_1(String approve_id_1) {
        this.approve_id_1 = approve_id_1;
    }

    public String getApprove_id_2() {
        return approve_id_2;
    }

    public void setApprove_id_2(String approve_id_2) {
        this.approve_id_2 = approve_id_2;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getCar_status() {
        return car_status;
    }

    public void setCar_status(String car_status) {
        this.car_status = car_status;
    }

    public String getCar_length() {
        return car_length;
    }

    public void setCar_length(String car_length) {
        this.car_length = car_length;
    }

    public String getCar_width() {
        return car_width;
    }

    public void setCar_width(String car_width) {
        this.car_width = car_width;
    }

    public String getCar_height() {
        return car_height;
    }

    public void setCar_height(String car_height) {
        this.car_height = car_height;
    }

    public String getCar_volume() {
        return car_volume;
    }

    public void setCar_volume(String car_volume) {
        this.car_volume = car_volume;
    }

    public String getCar_load() {
        return car_load;
    }

    public void setCar_load(String car_load) {
        this.car_load = car_load;
    }

    public String getCar_description_ids() {
        return car_description_ids;
    }

    public void setCar_description_ids(String car_description_ids) {
        this.car_description_ids = car_description_ids;
    }

    public String getCar_description() {
        return car_description;
    }

    public void setCar_description(String car_description) {
        this.car_description = car_description;
    }

    public String getCar_settings_sub_id() {
        return car_settings_sub_id;
    }

    public void setCar_settings_sub_id(String car_settings_sub_id) {
        this.car_settings_sub_id = car_settings_sub_id;
    }

    public String getCar_user_id() {
        return car_user_id;
    }

    public void setCar_user_id(String car_user_id) {
        this.car_user_id = car_user_id;
    }

    public String getCar_user_name() {
        return car_user_name;
    }

    public void setCar_user_name(String car_user_name) {
        this.car_user_name = car_user_name;
    }

    public String getCar_timestamp() {
        return car_timestamp;
    }

    public void setCar_timestamp(String car_timestamp) {
        this.car_timestamp = car_timestamp;
    }

    public String getBankcard_bankname() {
        return bankcard_bankname;
    }

    public void setBankcard_bankname(String bankcard_bankname) {
        this.bankcard_bankname = bankcard_bankname;
    }

    public String getBankcard_id_name() {
        return bankcard_id_name;
    }

    public void setBankcard_id_name(String bankcard_id_name) {
        this.bankcard_id_name = bankcard_id_name;
    }

    public String getBankcard_account() {
        return bankcard_account;
    }

    public void setBankcard_account(String bankcard_account) {
        this.bankcard_account = bankcard_account;
    }

    public String getBankcard_user_id() {
        return bankcard_user_id;
    }

    public void setBankcard_user_id(String bankcard_user_id) {
        this.bankcard_user_id = bankcard_user_id;
    }

    public String getBankcard_user_name() {
        return bankcard_user_name;
    }

    public void setBankcard_user_name(String bankcard_user_name) {
        this.bankcard_user_name = bankcard_user_name;
    }

    public String getBankcard_timestamp() {
        return bankcard_timestamp;
    }

    public void setBankcard_timestamp(String bankcard_timestamp) {
        this.bankcard_timestamp = bankcard_timestamp;
    }

    public String getA_type() {
        return a_type;
    }

    public void setA_type(String a_type) {
        this.a_type = a_type;
    }

    public String getA_card_front_image() {
        return a_card_front_image;
    }

    public void setA_card_front_image(String a_card_front_image) {
        this.a_card_front_image = a_card_front_image;
    }

    public String getA_card_back_image() {
        return a_card_back_image;
    }

    public void setA_card_back_image(String a_card_back_image) {
        this.a_card_back_image = a_card_back_image;
    }

    public String getA_id_card() {
        return a_id_card;
    }

    public void setA_id_card(String a_id_card) {
        this.a_id_card = a_id_card;
    }

    public String getA_personal_image() {
        return a_personal_image;
    }

    public void setA_personal_image(String a_personal_image) {
        this.a_personal_image = a_personal_image;
    }

    public String getA_image_0() {
        return a_image_0;
    }

    public void setA_image_0(String a_image_0) {
        this.a_image_0 = a_image_0;
    }

    public String getA_examine_id() {
        return a_examine_id;
    }

    public void setA_examine_id(String a_examine_id) {
        this.a_examine_id = a_examine_id;
    }

    public String getA_examine_name() {
        return a_examine_name;
    }

    public void setA_examine_name(String a_examine_name) {
        this.a_examine_name = a_examine_name;
    }

    public String getA_status() {
        return a_status;
    }

    public void setA_status(String a_status) {
        this.a_status = a_status;
    }

    public String getA_reason() {
        return a_reason;
    }

    public void setA_reason(String a_reason) {
        this.a_reason = a_reason;
    }

    public String getA_user_id() {
        return a_user_id;
    }

    public void setA_user_id(String a_user_id) {
        this.a_user_id = a_user_id;
    }

    public String getA_user_name() {
        return a_user_name;
    }

    public void setA_user_name(String a_user_name) {
        this.a_user_name = a_user_name;
    }

    public String getA_timestamp() {
        return a_timestamp;
    }

    public void setA_timestamp(String a_timestamp) {
        this.a_timestamp = a_timestamp;
    }

    public String getB_type() {
        return b_type;
    }

    public void setB_type(String b_type) {
        this.b_type = b_type;
    }

    public String getB_car_number() {
        return b_car_number;
    }

    public void setB_car_number(String b_car_number) {
        this.b_car_number = b_car_number;
    }

    public String getB_trailer_number() {
        return b_trailer_number;
    }

    public void setB_trailer_number(String b_trailer_number) {
        this.b_trailer_number = b_trailer_number;
    }

    public String getB_image_1() {
        return b_image_1;
    }

    public void setB_image_1(String b_image_1) {
        this.b_image_1 = b_image_1;
    }

    public String getB_image_2() {
        return b_image_2;
    }

    public void setB_image_2(String b_image_2) {
        this.b_image_2 = b_image_2;
    }

    public String getB_image_3() {
        return b_image_3;
    }

    public void setB_image_3(String b_image_3) {
        this.b_image_3 = b_image_3;
    }

    public String getB_company_name() {
        return b_company_name;
    }

    public void setB_company_name(String b_company_name) {
        this.b_company_name = b_company_name;
    }

    public String getB_examine_id() {
        return b_examine_id;
    }

    public void setB_examine_id(String b_examine_id) {
        this.b_examine_id = b_examine_id;
    }

    public String getB_examine_name() {
        return b_examine_name;
    }

    public void setB_examine_name(String b_examine_name) {
        this.b_examine_name = b_examine_name;
    }

    public String getB_status() {
        return b_status;
    }

    public void setB_status(String b_status) {
        this.b_status = b_status;
    }

    public String getB_reason() {
        return b_reason;
    }

    public void setB_reason(String b_reason) {
        this.b_reason = b_reason;
    }

    public String getB_user_id() {
        return b_user_id;
    }

    public void setB_user_id(String b_user_id) {
        this.b_user_id = b_user_id;
    }

    public String getB_user_name() {
        return b_user_name;
    }

    public void setB_user_name(String b_user_name) {
        this.b_user_name = b_user_name;
    }

    public String getB_timestamp() {
        return b_timestamp;
    }

    public void setB_timestamp(String b_timestamp) {
        this.b_timestamp = b_timestamp;
    }

    /**
     * Returns the raw JSON text, not the parsed list; getRegionInfoTotal() is the accessor that
     * yields RegionOutter objects.
     */
    public String getRegionInfo() {
        return regionInfo;
    }

    /**
     * Parses regionInfo on every call, so repeated calls repeat the work, and edits to a returned
     * list never reach the stored text; pass new JSON text to setRegionInfo() to change the
     * regions. When StringUtils.isEmpty(regionInfo) is true it returns a new empty ArrayList
     * without calling Gson, so that case gives a list instead of null. The anonymous TypeToken
     * subclass keeps List<RegionOutter> at runtime, which erasure would otherwise reduce to List,
     * leaving Gson to build generic maps. Malformed text is handled by GsonUtil.fromJson.
     */
    public List<RegionOutter> getRegionInfoTotal() {
        return StringUtils.isEmpty(regionInfo) ? new ArrayList<>() : GsonUtil.fromJson(regionInfo, new TypeToken<List<RegionOutter>>(){}.getType());
    }

    /**
     * Replaces the stored text only. The next getRegionInfoTotal() call parses the new value, and
     * text that StringUtils.isEmpty treats as empty makes that call return an empty list.
     */
    public void setRegionInfo(String regionInfo) {
        this.regionInfo = regionInfo;
    }

    /**
     * Builds the text by plain concatenation, with each value in single quotes. It covers every
     * field from id through b_timestamp, plus car_info at the end, and leaves out car_number,
     * car_trailer_number, balance_yuan and good_evaluation_count; a new field shows up here only
     * if it is added by hand. regionInfo is printed as raw JSON text.
     */
    @Override
    public String toString() {
        // A null field prints as the letters null inside the quotes, as in id='null', so an absent
        // value and the string "null" look identical in this text.
        return "UserInfo{" +
                "id='" + id + '\'' +
                ", number='" + number + '\'' +
                ", type='" + type + '\'' +
                ", mobile='" + mobile + '\'' +
                ", callerloc='" + callerloc + '\'' +
                ", id_name='" + id_name + '\'' +
                ", status='" + status + '\'' +
                ", approve_status_1='" + approve_status_1 + '\'' +
                ", approve_status_2='" + approve_status_2 + '\'' +
                ", level='" + level + '\'' +
                ", feedback='" + feedback + '\'' +
                ", deposit='" + deposit + '\'' +
                ", point='" + point + '\'' +
                ", last_time='" + last_time + '\'' +
                ", user_pic='" + user_pic + '\'' +
                ", be_evaluation_count='" + be_evaluation_count + '\'' +
                ", send_count='" + send_count + '\'' +
                ", goods_count='" + goods_count + '\'' +
                ", carsource_count='" + carsource_count + '\'' +
                ", sign1_count='" + sign1_count + '\'' +
                ", sign2_count='" + sign2_count + '\'' +
                ", luck_count='" + luck_count + '\'' +
                ", luck_total='" + luck_total + '\'' +
                ", referrer_count_total='" + referrer_count_total + '\'' +
                ", referrer1_count='" + referrer1_count + '\'' +
                ", referrer2_count='" + referrer2_count + '\'' +
                ", referrer='" + referrer + '\'' +
                ", approve_id_1='" + approve_id_1 + '\'' +
                ", approve_id_2='" + approve_id_2 + '\'' +
                ", car_id='" + car_id + '\'' +
                ", bank_id='" + bank_id + '\'' +
                ", description='" + description + '\'' +
                ", region_id='" + region_id + '\'' +
                ", regionInfo='" + regionInfo + '\'' +
                ", address='" + address + '\'' +
                ", delete='" + delete + '\'' +
                ", timestamp_update='" + timestamp_update + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", car_status='" + car_status + '\'' +
                ", car_length='" + car_length + '\'' +
                ", car_width='" + car_width + '\'' +
                ", car_height='" + car_height + '\'' +
                ", car_volume='" + car_volume + '\'' +
                ", car_load='" + car_load + '\'' +
                ", car_description_ids='" + car_description_ids + '\'' +
                ", car_description='" + car_description + '\'' +
                ", car_settings_sub_id='" + car_settings_sub_id + '\'' +
                ", car_user_id='" + car_user_id + '\'' +
                ", car_user_name='" + car_user_name + '\'' +
                ", car_timestamp='" + car_timestamp + '\'' +
                ", bankcard_bankname='" + bankcard_bankname + '\'' +
                ", bankcard_id_name='" + bankcard_id_name + '\'' +
                ", bankcard_account='" + bankcard_account + '\'' +
                ", bankcard_user_id='" + bankcard_user_id + '\'' +
                ", bankcard_user_name='" + bankcard_user_name + '\'' +
                ", bankcard_timestamp='" + bankcard_timestamp + '\'' +
                ", a_type='" + a_type + '\'' +
                ", a_card_front_image='" + a_card_front_image + '\'' +
                ", a_card_back_image='" + a_card_back_image + '\'' +
                ", a_id_card='" + a_id_card + '\'' +
                ", a_personal_image='" + a_personal_image + '\'' +
                ", a_image_0='" + a_image_0 + '\'' +
                ", a_examine_id='" + a_examine_id + '\'' +
                ", a_examine_name='" + a_examine_name + '\'' +
                ", a_status='" + a_status + '\'' +
                ", a_reason='" + a_reason + '\'' +
                ", a_user_id='" + a_user_id + '\'' +
                ", a_user_name='" + a_user_name + '\'' +
                ", a_timestamp='" + a_timestamp + '\'' +
                ", b_type='" + b_type + '\'' +
                ", b_car_number='" + b_car_number + '\'' +
                ", b_trailer_number='" + b_trailer_number + '\'' +
                ", b_image_1='" + b_image_1 + '\'' +
                ", b_image_2='" + b_image_2 + '\'' +
                ", b_image_3='" + b_image_3 + '\'' +
                ", b_company_name='" + b_company_name + '\'' +
                ", b_examine_id='" + b_examine_id + '\'' +
                ", b_examine_name='" + b_examine_name + '\'' +
                ", b_status='" + b_status + '\'' +
                ", b_reason='" + b_reason + '\'' +
                ", b_user_id='" + b_user_id + '\'' +
                ", b_user_name='" + b_user_name + '\'' +
                ", b_timestamp='" + b_timestamp + '\'' +
                ", car_info='" + car_info + '\'' +
                '}';
    }
}
