/*
 * Central table of HTTP endpoint addresses for the server API, grouped by feature: users,
 * authentication, complaints, contracts, goods and truck listings, fleet management, special
 * lines, images, SMS, registration and payment. Almost every address is the shared base URL with a
 * relative path beginning "api/v2/" appended, while the two request-pay addresses stand complete
 * on their own. Callers read the public static final fields directly. The line-publishing address
 * already carries a query parameter, so any further parameter on it must be joined with an
 * ampersand, not a question mark.
 */
package io.galvafen.huoyun.bean;

import io.galvafen.huoyun.constant.ConfigConstant;

/**
 * ApiConstants
 * 请求地址常量表
 */
public class ApiConstants {
    // 支付
    public static final String URL_REQUEST_PAY = "http://api.service.example/api/index/pay";
    /**
     * The two request-pay addresses are written out in full and do not depend on
     * ConfigConstant.HOST, so changing the host leaves them untouched; choosing between the
     * production and development variant is up to the caller.
     */
    public static final String URL_REQUEST_PAY_DEV = "http://development.service.example/api/index/pay";

    /**
     * Base for every relative path below. Paths are joined by plain concatenation with no
     * separator, so HOST must end with a slash, or the host and "api/v2/..." run together into one
     * malformed address.
     */
    public static final String URL = ConfigConstant.HOST;
    // 用户相关
    public static final String URL_USER_INFO = URL + "api/v2/user";
    // 认证相关
    public static final String URL_AUTH_INFO = URL + "api/v2/auth";
    // 投诉相关
    public static final String URL_POST_COMPLAIN = URL + "api/v2/complain";
    // 合同相关
    public static final String URL_CONTRACT = URL + "api/v2/contract";
    // 更改叫货提醒
    public static final String URL_CALL_ATTENTION = URL + "api/v2/call_attention/update";
    // 获取用户发布货源的省份
    public static final String URL_GET_USER_PUBLISH_PROVINCES = URL + "api/v2/provinces";
    // 更换电话
    public static final String URL_MODIFY_USER_PHONE = URL + "api/v2/mobile/update";
    // 验证身份证号码
    public static final String URL_VERIFICATION_CARD_NUM = URL + "api/v2/idcard";

    // 叫货提醒
    public static final String URL_CALL_ASK_GOODS = URL + "api/v2/call_attention";

    // 获取switch信息
    public static final String URL_SWITCH = URL + "api/v2/version/switch";

    // 获取动态信息
    public static final String URL_GET_NEWS = URL + "api/v2/rank";

    // 上传地理位置
    public static final String URL_POST_LOCATION = URL + "api/v2/locations";

    // 获取货源列表
    public static final String URL_GET_GOODS = URL + "api/v2/goods";

    // 获取货源
    public static final String URL_GET_GOODS_SOURCE = URL + "api/v2/goods_source";
    // 发布货源
    public static final String URL_GET_PUBLISH_GOODS_SOURCE = URL + "api/v2/goods_submit";
    // 重新发布货源
    public static final String URL_PUT_PUBLISH_GOODS_SOURCE_REPUBLISH = URL + "api/v2/goods_submit/update";

    // 修改，取消发布货源
    public static final String URL_PUT_GOODS_SOURCE = URL + "api/v2/goods_source/update";

    // 获取车源
    public static final String URL_GET_TRUCK_SOURCE = URL + "api/v2/truck_source";
    // 发布车源路线
    public static final String URL_POST_TRUCK_SOURCE = URL + "api/v2/truck_submit";

    // 获取车源路线，修改车源路线
    public static final String URL_GET_TRUCK_INFO = URL + "api/v2/truck_info";
    // 发布线路信息
    public static final String URL_POST_LINES = URL + "api/v2/truck_info?is_line=1";


    // 修改，取消发布车源
    public static final String URL_PUT_TRUCK_SOURCE = URL + "api/v2/truck_source/update";

    // 重新发布车源
    public static final String URL_PUT_TRUCK_SOURCE_REPUBLISH = URL + "api/v2/truck_submit/update";

    // 取消，结束合同
    public static final String URL_PUT_CONTRACT = URL + "api/v2/contract/update";

    // 上传图片
    public static final String URL_POST_IMAGE = URL + "api/v2/image";

    // 发送短信
    public static final String URL_POST_SMS_CODE = URL + "api/v2/sms";
    // 注册
    public static final String URL_POST_REGISTER = URL + "api/v2/register";

    // 车队长车队相关(主车辆)
    public static final String URL_GARAGE = URL + "api/v2/garage";
    // 检测车牌号
    public static final String URL_GET_CHECK_NUM= URL + "api/v2/garage/check_num";
    // 显示车队，车次管理数据
    public static final String URL_GET_SHOW_NEW = URL + "api/v2/garage/show_new";
    // 显示搜索车辆
    public static final String URL_GET_GARAGE_SEARCH = URL + "api/v2/garage/search";
    // 车次管理删除接口
    public static final String URL_POST_REMOVE_TRUCK = URL + "api/v2/garage/remove";
    // 车次管理修改接口
    public static final String URL_POST_MODIFY_TRUCK = URL + "api/v2/garage/modify";

    // 司机评价
    public static final String URL_GET_EVALUATION = URL + "api/v2/evaluation";

    // 安全险
    public static final String URL_SAFETY = URL + "api/v2/insurance";

    // 专线广场
    public static final String URL_GET_ALL_SPECIAL_LINE = URL + "api/v2/special_line_plaza";
    // 专线
    public static final String URL_SPECIAL_LINE = URL + "api/v2/special_line";
    // 发布/取消专线
    public static final String URL_RE_PUBLISH_SPECIAL_LINE = URL + "api/v2/special_line/update";
    // 专线订阅
    public static final String URL_SPECIAL_SUBSCRIPTION = URL + "api/v2/special_line_subscibe";


    // 支付
    public static final String URL_PAY = URL + "api/v2/unionpay/pay";
}
