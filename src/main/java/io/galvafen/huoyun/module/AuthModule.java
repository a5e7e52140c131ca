/*
 * Static request helpers on the shared KDHttpClient client. Reads are GETs whose query strings are
 * built with UrlBuilder. Writes are POST or PUT forms built with RequestParams against
 * ApiConstants endpoints. Each method returns at once, and the result arrives through the caller's
 * KDHandler. Every method goes through getInstance(), so KDHttpClient.register must have run
 * first.
 */
package io.galvafen.huoyun.module;

import android.util.Log;

import com.loopj.android.http.RequestParams;

import io.galvafen.huoyun.bean.ApiConstants;
import io.galvafen.huoyun.http.core.KDHttpClient;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.http.util.UrlBuilder;

public class AuthModule {
    public static final String TAG = AuthModule.class.getName();

    public static void getAuthInfo(KDHandler kdHandler) {
        // Plain GET on the auth endpoint. driverInfoSubmit and checkCardNum POST to the same URL
        // and differ by their "type" field.
        KDHttpClient.getInstance().get(ApiConstants.URL_AUTH_INFO, kdHandler);
    }

    public static void getUserInfo(KDHandler kdHandler) {
        // Gives URL_USER_INFO plus "?action=myInfo", or "&action=myInfo" if the constant already
        // carries a query. getUnread uses the same pattern with "unreadExist".
        String url = new UrlBuilder(ApiConstants.URL_USER_INFO)
                .append("action", "myInfo")
                .build();
        KDHttpClient.getInstance().get(url, kdHandler);
    }

    public static void uploadUserInfo(String name, String company, String regionId, String address, String content, KDHandler kdHandler) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id_name", name);
        // A company of "1" leaves company_name out of the form. A null company throws
        // NullPointerException here, before any request is sent.
        if (!company.equals("1")) {
            requestParams.put("company_name", company);
        }
        requestParams.put("region_id", regionId);
        requestParams.put("street", address);
        requestParams.put("description", content);

        KDHttpClient.getInstance().post(ApiConstants.URL_USER_INFO, requestParams, kdHandler);
    }

    public static void driverInfoSubmit(String type, String id, KDHandler kdHandler) {
        RequestParams requestParams = new RequestParams();
        // The "type" field is fixed at "truck", and the method's type argument is sent as
        // "number".
        requestParams.put("type", "truck");
        requestParams.put("number", type);
        // A null id throws NullPointerException here, and an empty id is sent as an empty
        // trailer_number.
        if (id.equals("")) {
            requestParams.put("trailer_number", "");
        } else {
            requestParams.put("trailer_number", id);
        }

        requestParams.put("licence_image_id1", "0");
        requestParams.put("licence_image_id2", "0");
        KDHttpClient.getInstance().post(ApiConstants.URL_AUTH_INFO, requestParams, kdHandler);
    }

    public static void getNews(int status, KDHandler kdHandler) {
        // status is the page number. For example, 2 gives "?field=news&page=2&count=10" on
        // URL_GET_NEWS.
        String url = new UrlBuilder(ApiConstants.URL_GET_NEWS)
                .append("field", "news")
                .append("page", status + "")
                .append("count", "10")
                .build();
        KDHttpClient.getInstance().get(url, kdHandler);

    }

    public static void postLocation(String longitude, String latitude, KDHandler kdHandler) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("longitude", longitude);
        requestParams.put("latitude", latitude);
        KDHttpClient.getInstance().post(ApiConstants.URL_POST_LOCATION, requestParams, kdHandler);
    }

    public static void getRank(String type, String field, KDHandler kdHandler) {
        // Shares getNews's endpoint and always asks for page 0. A field of "publish" asks for 20
        // rows and any other field asks for 10. A null field throws at the equals call.
        String url = new UrlBuilder(ApiConstants.URL_GET_NEWS)
                .append("type", type)
                .append("field", field)
                .append("page", "0")
                .append("count", field.equals("publish") ? "20" : "10")
                .build();
        KDHttpClient.getInstance().get(url, kdHandler);
    }

    public static void makeCall(String id, String userid, KDHandler kdHandler) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("is_call", "1");
        requestParams.put("goods_id", id);
        requestParams.put("truck_id", userid);
        // The call record is sent as PUT, with is_call fixed at "1".
        KDHttpClient.getInstance().put(ApiConstants.URL_CALL_ATTENTION, requestParams, kdHandler);
    }

    public static void getUnread(KDHandler kdHandler) {
        String url = new UrlBuilder(ApiConstants.URL_USER_INFO)
                .append("action", "unreadExist")
                .build();
        KDHttpClient.getInstance().get(url, kdHandler);

    }


    public static void getUserPublishProvinces(KDHandler kdHandler) {
        String url = new UrlBuilder(ApiConstants.URL_GET_USER_PUBLISH_PROVINCES)
                .build();
        KDHttpClient.getInstance().get(url, kdHandler);

    }


    public static void modifyUserPhone(String cardNum, String phone, String code, KDHandler kdHandler) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id_card", cardNum);
        requestParams.put("mobile", phone);
        requestParams.put("code", code);
        KDHttpClient.getInstance().post(ApiConstants.URL_MODIFY_USER_PHONE, requestParams, kdHandler);
    }

    public static void checkCardNum(String cardNum, KDHandler kdHandler) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", "id_card");
        requestParams.put("id_card", cardNum);
        Log.e(TAG, requestParams.toString());
        KDHttpClient.getInstance().post(ApiConstants.URL_AUTH_INFO, requestParams, kdHandler);
    }

    public static void verificationCardNum(String username, String cardNum, KDHandler kdHandler) {
        // One endpoint serves three operations, chosen by action. "1" checks the given name and
        // number. getCardNumReward sends "2" and getCardNumVerificationRecord sends "3", both with
        // "-1" for name and number.
        String url = new UrlBuilder(ApiConstants.URL_VERIFICATION_CARD_NUM)
                .append("name", username)
                .append("num", cardNum)
                .append("action", "1")
                .build();
        KDHttpClient.getInstance().get(url, kdHandler);
    }


    public static void getCardNumReward(KDHandler kdHandler) {
        String url = new UrlBuilder(ApiConstants.URL_VERIFICATION_CARD_NUM)
                .append("name", "-1")
                .append("num", "-1")
                .append("action", "2")
                .build();
        KDHttpClient.getInstance().get(url, kdHandler);
    }

    public static void getCardNumVerificationRecord(int status, KDHandler kdHandler) {
        // The page comes from status, 10 rows per page, on top of the action "3" placeholders.
        String url = new UrlBuilder(ApiConstants.URL_VERIFICATION_CARD_NUM)
                .append("name", "-1")
                .append("num", "-1")
                .append("action", "3")
                .append("page", String.valueOf(status))
                .append("count", "10")
                .build();
        Log.e("TAG", url);
        KDHttpClient.getInstance().get(url, kdHandler);
    }


    public static void featuresWitch(KDHandler kdHandler) {
        // With no parameters appended, the builder returns URL_SWITCH unchanged.
        String url = new UrlBuilder(ApiConstants.URL_SWITCH)
                .build();
        KDHttpClient.getInstance().get(url, kdHandler);
    }

}
