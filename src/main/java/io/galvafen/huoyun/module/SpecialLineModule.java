/*
 * Static helpers that turn dedicated-line operations into HTTP calls on the shared KDHttpClient
 * singleton. Reads build a query URL with UrlBuilder and send a GET; publish and subscribe fill
 * RequestParams and POST; republish uses PUT. No state is kept between calls, and each method
 * returns void, so results reach the caller only through the KDHandler it passes in. Paged lists
 * take the page from the caller but fix count at 10 here.
 */
package io.galvafen.huoyun.module;

import android.util.Log;

import com.loopj.android.http.RequestParams;

import io.galvafen.huoyun.bean.ApiConstants;
import io.galvafen.huoyun.entity.SpecialLine;
import io.galvafen.huoyun.http.core.KDHttpClient;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.http.util.UrlBuilder;

import java.util.HashSet;

public class SpecialLineModule {

    /**
     * 获取公布的专线列表
     * @param page 当前页码
     * @param handler
     */
    public static void getAllSpecialLine(int page, KDHandler handler){
        // The page goes out as its decimal string, and the page size is fixed at 10; for example,
        // page 3 appends page "3" and count "10".
        UrlBuilder builder = new UrlBuilder(ApiConstants.URL_GET_ALL_SPECIAL_LINE);
        builder.append("page", String.valueOf(page));
        builder.append("count", "10");
        KDHttpClient.getInstance().get(builder.build(), handler);
    }

    /**
     * 获取当前用户发布的专线列表
     * @param page 当前页码
     * @param handler
     */
    public static void getMySpecialLine(int page, KDHandler handler) {
        UrlBuilder builder = new UrlBuilder(ApiConstants.URL_SPECIAL_LINE);
        builder.append("page", String.valueOf(page));
        builder.append("count", "10");
        // The same endpoint also serves deleteSpecialLine and getSpecialLineDetail; the three
        // calls differ only in the action value and in which of page, count and special_line_id
        // carry real values.
        builder.append("special_line_id", "-1");
        builder.append("action", "MyLine");
        KDHttpClient.getInstance().get(builder.build(), handler);
    }
    /**
     * 发布专线
     * @param specialLine
     * @param handler
     */
    public static void publishSpecialLine(SpecialLine specialLine, KDHandler handler){
        // The SpecialLine fields are copied one by one into form parameters, so specialLine must
        // be non-null or the first getter throws a NullPointerException.
        RequestParams params = new RequestParams();
        params.put("goRegionId", specialLine.getGoRegionId());
        params.put("toRegionId", specialLine.getToRegionId());
        params.put("heavyCargo", specialLine.getHeavyCargo());
        params.put("bulkyCargo", specialLine.getBulkyCargo());
        params.put("measurementCargo", specialLine.getMeasurementCargo());
        params.put("validity", specialLine.getValidity());
        params.put("validity_type", specialLine.getValidity_type());
        Log.e("TAG",params.toString());
        KDHttpClient.getInstance().post(ApiConstants.URL_SPECIAL_LINE, params, handler);
    }

    /**
     * Only the id is sent, by PUT to a separate republish URL.
     */
    public static void rePublishSpecialLine(String specialLineId, KDHandler handler){
        RequestParams params = new RequestParams();
        params.put("special_line_id", specialLineId);
        KDHttpClient.getInstance().put(ApiConstants.URL_RE_PUBLISH_SPECIAL_LINE, params, handler);
    }

    public static void deleteSpecialLine(String specialLineId, KDHandler handler){
        UrlBuilder builder = new UrlBuilder(ApiConstants.URL_SPECIAL_LINE);
        // Here page and count are fixed at -1 while special_line_id carries the real id, the
        // reverse of getMySpecialLine.
        builder.append("page", String.valueOf(-1));
        builder.append("count", "-1");
        builder.append("special_line_id", specialLineId);
        builder.append("action","Del");
        KDHttpClient.getInstance().get(builder.build(), handler);
    }

    /**
     * 获取我的订阅专线列表
     * @param page
     * @param handler
     */
    public static void  getMySubscriptionSpecial(int page, KDHandler handler){
        UrlBuilder builder = new UrlBuilder(ApiConstants.URL_SPECIAL_SUBSCRIPTION);
        builder.append("page", String.valueOf(page));
        builder.append("count", "10");
        builder.append("special_line_id", "-1");
        // This type value and the paging separate this query from getSpecialLine, which calls the
        // same URL with type "1" and no page or count.
        builder.append("type", "2");
        KDHttpClient.getInstance().get(builder.build(), handler);
    }

    /**
     * 订阅专线
     * @param goRegionId
     * @param toRegionId
     * @param handler
     */
    public static void subscriptionSpecial(String goRegionId, HashSet<String> toRegionId, KDHandler handler){
        RequestParams params = new RequestParams();
        params.put("goRegionId", goRegionId);
        // RequestParams expands a Set into one entry per element under the same toRegionId[] key.
        // HashSet has already dropped duplicates and keeps no order.
        params.put("toRegionId[]", toRegionId);
        KDHttpClient.getInstance().post(ApiConstants.URL_SPECIAL_SUBSCRIPTION, params, handler);
    }

    /**
     *获取专线详情
     */
    public static void getSpecialLineDetail(String specialLineId, KDHandler handler){
        UrlBuilder builder = new UrlBuilder(ApiConstants.URL_SPECIAL_LINE);
        builder.append("page", String.valueOf(-1));
        builder.append("count", "-1");
        builder.append("special_line_id", specialLineId);
        // This is the same URL shape as deleteSpecialLine, but with action "Show".
        builder.append("action","Show");
        KDHttpClient.getInstance().get(builder.build(), handler);
    }

    /**
     * 获取所有专线
     * @param handler
     */
    public static void getSpecialLine(KDHandler handler){
        // No page or count is appended, so this call asks for the list without paging parameters.
        UrlBuilder builder = new UrlBuilder(ApiConstants.URL_SPECIAL_SUBSCRIPTION);
        builder.append("type", "1");
        KDHttpClient.getInstance().get(builder.build(), handler);
    }

}
