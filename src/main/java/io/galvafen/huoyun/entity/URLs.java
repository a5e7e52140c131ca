/*
 * Gathers the server endpoints and flags as static members. getDevHost is the only logic: it
 * prefers a configured url over the built-in development host.
 */
package io.galvafen.huoyun.entity;

import io.galvafen.huoyun.constant.ConfigConstant;
import io.galvafen.huoyun.util.AppConfig;
import io.galvafen.huoyun.util.common.StringUtils;

import java.io.Serializable;

public class URLs implements Serializable {

    //    上线版
    public static final boolean APP_DEV = false; // 定义app是否在开发状态
    public static final String PAY = "https://api.freight.example/";   //支付域名
    public final static String REAL_HOST = "https://newapi.freight.example/";
    public static final String payUrl = "https://api.freight.example/api/index/pay";  //支付成功链接
    private static String DEV_HOST = "http://api.dev-freight.example/";
    /**
     * Built from ConfigConstant.HOST once, when this class is initialized. If HOST can change
     * later, this value keeps the old one.
     */
    public static String VERSION_URL = ConfigConstant.HOST + "version";
    public static String TELL = "4000000000";


    /**
     * Returns the AppConfig url setting, or DEV_HOST when StringUtils.isEmpty rejects that
     * setting; the setting is read twice.
     */
    public static String getDevHost() {
        return StringUtils.isEmpty(AppConfig.getString("url")) ? DEV_HOST : AppConfig.getString("url");
    }

}
