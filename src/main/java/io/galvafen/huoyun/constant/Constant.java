/*
 * Shared string keys, a database file name and integer codes used across the app.
 */
package io.galvafen.huoyun.constant;

public class Constant {
    public static final String TOKEN = "token";

    public static final String USERINFO = "userinfo";
    public static final String LOGIN_DATA = "login_data";
    public static final String USER_PUBLISH_PROVINCES = "user_publish_provinces";

    public static final String DB_NAME = "region.db";

    /**
     * CAR to RESERVED are separate literals 1 to 6; keep them distinct, since code comparing
     * against them cannot tell two equal values apart.
     */
    public static final int CAR = 1;
    public static final int GOODS = 2;
    public static final int MOUTH = 3;
    public static final int DAY = 4;
    public static final int NOON = 5;
    public static final int RESERVED = 6;

    //跳转到“找货源”、“找车源”界面的,开启直接匹配搜索结果的界面的标志
    public static final String PARAM_MATCH_FROM = "param_match_from";

    //用于获取上一个界面记录的货源、车辆id
    public static final String PARAM_GOODS_TRUCK_ID = "param_goods_trcuk_id";

    public static final String PARAM_RANK_TITLE = "param_rank_title";

}
