/*
 * SMS code requests and registration are POSTs with RequestParams, and the notification history is
 * a paged GET on URL_USER_INFO, selected by action=notifications. Each call is independent and
 * goes through KDHttpClient.getInstance().
 */
package io.galvafen.huoyun.module;

import com.loopj.android.http.RequestParams;

import io.galvafen.huoyun.bean.ApiConstants;
import io.galvafen.huoyun.http.core.KDHttpClient;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.http.util.UrlBuilder;

public class SmsModule {
    /**
     * 获取验证码
     * @param mobile
     * @param code
     * @param handler
     */
    public static void requestSmsCode(String mobile, int code, KDHandler handler) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", mobile);
        // The int code is sent as its decimal text, so 1 becomes "1".
        requestParams.put("code", String.valueOf(code));
        KDHttpClient.getInstance().post(ApiConstants.URL_POST_SMS_CODE, requestParams, handler);
    }

    /**
     * 注册用户
     */

    public static void userRegister(String role, String reference, KDHandler handler) {
        // Registration sends only the role and the reference value, by POST to URL_POST_REGISTER.
        RequestParams requestParams = new RequestParams();
        requestParams.put("role", role);
        requestParams.put("reference", reference);
        KDHttpClient.getInstance().post(ApiConstants.URL_POST_REGISTER, requestParams, handler);
    }

    /**
     * 消息记录
     * @param page
     * @param handler
     */
    public static void getNotifications(int page, KDHandler handler){
        UrlBuilder urlBuilder = new UrlBuilder(ApiConstants.URL_USER_INFO);
        // URL_USER_INFO also serves the exist check in ContractModule, so this action value is
        // what selects the notification list, ten per page.
        urlBuilder.append("action", "notifications");
        urlBuilder.append("page", "" + page);
        urlBuilder.append("count", "10");
        KDHttpClient.getInstance().get(urlBuilder.build(), handler);
    }
}
