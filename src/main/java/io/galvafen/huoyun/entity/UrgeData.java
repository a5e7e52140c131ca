/*
 * Holds one user record from a server response as String fields, with getters and setters that
 * only store and return. Seven fields carry @SerializedName, and six of those bind a snake_case
 * key to a camelCase field. Every other field binds under Gson's default naming to the key spelled
 * like it, so renaming such a field breaks its mapping. Every value arrives as text, counts and
 * balances included, and stays null if absent. The class overrides neither equals nor toString, so
 * instances compare by identity and log as class name plus hash code.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

public class UrgeData {
    // 服务端返回字段

    private String mobile; // 手机号
    private String id;
    /**
     * The annotation repeats the field name, which pins the key number even if the field is
     * renamed.
     */
    @SerializedName("number")
    private String number;
    private String type;
    private String callerloc;
    private String user_pic;
    @SerializedName("id_name")
    private String idName;
    /**
     * The JSON key is a_id_card, not id_card, so a payload that sends id_card leaves this field
     * null.
     */
    @SerializedName("a_id_card")
    private String idCard;
    @SerializedName("contract_id")
    private String contractId;
    private String status;
    @SerializedName("reward_status")
    private String rewardStatus;
    /**
     * approveStatus1 and approve_id_1 share a suffix, as do approveStatus2 and approve_id_2. The
     * class does not link them, so each must be read and set on its own.
     */
    @SerializedName("approve_status_1")
    private String approveStatus1;  //审核结果
    @SerializedName("approve_status_2")
    private String approveStatus2;  //审核结果
    /**
     * This field has no annotation, unlike the two status fields above it, so its key is exactly
     * approve_point_status.
     */
    private String approve_point_status;
    private String level; // 用户等级
    private String feedback; // 审核反馈信息	feedback
    /**
     * If deposit or point hold decimals, parsing them to double brings rounding: 0.1 + 0.2 gives
     * 0.30000000000000004, while BigDecimal addition gives 0.3.
     */
    private String deposit; // 余额	deposit
    private String point; // 积分	point
    private String last_time; // 最后登陆时间	last_time
    private String be_evaluation_count; // 被评价次数	be_evaluation_count
    private String goods_count; // 物源数目	goods_count
    private String carsource_count; // 车源数目	carsource_count
    /**
     * sign1_count and sign2_count are both text, so comparing them without parsing misorders
     * multi-digit values: "10".compareTo("9") is negative.
     */
    private String sign1_count; // 允许签到次数(每日)	sign1_count
    private String sign2_count; // 已签到次数(每日)	sign2_count
    private String luck_count; // 允许转运次数(每日)	luck_count
    private String luck_total; // 累积转运总额(每日)	luck_total
    private String referrer1_count; // 已推荐T0用户数	referrer1_count
    private String referrer2_count; // 已推荐T1用户数	referrer2_count
    /**
     * referrer and recommender_id are separate keys in separate fields, and setting one leaves the
     * other unchanged.
     */
    private String referrer; // 推荐人id	referrer
    private String approve_id_1; // 管理员审核id	approve_id_1 -
    private String approve_id_2; // 管理员审核id	approve_id_2  -
    private String car_id; // 车辆t_id	car_id  -
    private String bank_id; // 银行卡t_id	bank_id  -
    private String recommender_id; // 邀请码	recommender_id
    private String longitude; // 经度	longitude  -
    private String latitude; // 纬度	latitude      -
    private String description; // 描述	description   -
    /**
     * A missing coordinate key yields null rather than 0.0, so check for null before parsing.
     */
    private String region_id; // 所在区域t_id	region_id     -
    private String region_info; // 区域信息	region_info   -
    private String address; // 详细地址	address  -
    /**
     * delete is a legal identifier because it is not reserved in Java. The flag is stored as
     * received, and nothing here filters records on it.
     */
    private String delete; // 删除标签	delete   -
    private String timestamp_update; // 最后更新时间	timestamp_update  -
    /**
     * Stored as received; nothing here compares it with timestamp_update.
     */
    private String timestamp;

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    /**
     * Returns the value bound from the a_id_card key, or null when the payload lacked it.
     */
    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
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

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(String rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    /**
     * Returns the text exactly as sent. Comparisons are String comparisons, so "1" and "01" are
     * unequal.
     */
    public String getApproveStatus1() {
        return approveStatus1;
    }

    public void setApproveStatus1(String approveStatus1) {
        this.approveStatus1 = approveStatus1;
    }

    public String getApproveStatus2() {
        return approveStatus2;
    }

    public void setApproveStatus2(String approveStatus2) {
        this.approveStatus2 = approveStatus2;
    }

    public String getApprove_point_status() {
        return approve_point_status;
    }

    public void setApprove_point_status(String approve_point_status) {
        this.approve_point_status = approve_point_status;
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

    public String getRecommender_id() {
        return recommender_id;
    }

    public void setRecommender_id(String recommender_id) {
        this.recommender_id = recommender_id;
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
}
