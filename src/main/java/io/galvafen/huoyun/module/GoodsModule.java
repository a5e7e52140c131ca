/*
 * Static request builders for goods sources: paged and filtered listings, goods/truck detail
 * pairs, publishing, closing, republishing and false-source complaints. Most reads build a query
 * with UrlBuilder, but searchGoods passes a RequestParams object to the GET instead. Each method
 * creates its own builder or params, so calls share no state. Fixed page sizes of "10" are
 * hard-coded in several queries, and the caller supplies the page number. Every request is sent
 * through KDHttpClient.getInstance() with the caller's KDHandler.
 */
package io.galvafen.huoyun.module;

import android.util.Log;

import com.loopj.android.http.RequestParams;

import io.galvafen.huoyun.bean.ApiConstants;
import io.galvafen.huoyun.http.core.KDHttpClient;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.http.util.UrlBuilder;
import io.galvafen.huoyun.util.common.StringUtils;

import java.util.HashSet;

public class GoodsModule {
    /**
     * getName gives the fully qualified class name, not the simple name.
     */
    public static final String TAG = GoodsModule.class.getName();

    /**
     * 获取货源广场
     *
     * @param count
     * @param since_id 请求开始位置
     * @param max_id   请求结束位置
     * @param handler  回调
     */
    public static void getGoodsSquare(int count, int since_id, int max_id, KDHandler handler) {
        // Pages by id window instead of page number: count, since_id and max_id are each sent as
        // decimal strings.
        UrlBuilder urlBuilder = new UrlBuilder(ApiConstants.URL_GET_GOODS);
        urlBuilder.append("count", String.valueOf(count));
        urlBuilder.append("since_id", String.valueOf(since_id));
        urlBuilder.append("max_id", String.valueOf(max_id));
        KDHttpClient.getInstance().get(urlBuilder.build(), handler);
    }

    public static void getGoodsSource(int page, String allPublished, KDHandler handler) {
        // The caller chooses allPublished; getPublishedGoods is this same query with the value
        // fixed to "1".
        UrlBuilder urlBuilder = new UrlBuilder(ApiConstants.URL_GET_GOODS_SOURCE);
        urlBuilder.append("allPublished", allPublished);
        urlBuilder.append("page", page + "");
        KDHttpClient.getInstance().get(urlBuilder.build(), handler);
    }

    public static void getGoodsTruckDetail(String goods_id, String truck_id, KDHandler handler) {
        // Both ids go into the path and again into the query. For goods_id "12" and truck_id "7",
        // the base becomes URL_GET_GOODS_SOURCE + "/12/truck_id/7", and goods_id=12 and truck_id=7
        // are then appended.
        UrlBuilder urlBuilder = new UrlBuilder(ApiConstants.URL_GET_GOODS_SOURCE + "/" + goods_id + "/truck_id/" + truck_id);
        urlBuilder.append("goods_id", goods_id);
        urlBuilder.append("truck_id", truck_id);
        KDHttpClient.getInstance().get(urlBuilder.build(), handler);
    }

    public static void getTruckGoodsDetail(String goods_id, String truck_id, KDHandler handler){
        // The mirror of getGoodsTruckDetail: the truck source URL leads, so "7" and "12" give
        // URL_GET_TRUCK_SOURCE + "/7/goods_id/12", plus the same two query keys.
        UrlBuilder urlBuilder = new UrlBuilder(ApiConstants.URL_GET_TRUCK_SOURCE +"/" +truck_id + "/goods_id/" + goods_id);
        urlBuilder.append("goods_id", goods_id);
        urlBuilder.append("truck_id", truck_id);
        KDHttpClient.getInstance().get(urlBuilder.build(), handler);
    }

    public static void getMatchGoodsSource(int page, String id, String type, KDHandler handler){
        // Matches goods to a truck by truck_id and type, with a fixed page size of 10.
        UrlBuilder urlBuilder = new UrlBuilder(ApiConstants.URL_GET_GOODS_SOURCE);
        urlBuilder.append("truck_id", id);
        urlBuilder.append("type", type);
        urlBuilder.append("page", page + "");
        urlBuilder.append("count", "10");

        KDHttpClient.getInstance().get(urlBuilder.build(), handler);
    }


    /**
     * 发布货源信息
     *
     * @param goRegionId
     * @param toRegionId
     * @param type
     * @param expiry
     * @param length
     * @param volume
     * @param load
     * @param go_time
     * @param quantity
     * @param settings_sub_id_1
     * @param settings_sub_id_2
     * @param description
     * @param handler
     */
    public static void publisGoodsSource(String goRegionId, String toRegionId, String type, String expiry,
                                         String length, String volume, String load, String go_time, String quantity,
                                         String settings_sub_id_1, String settings_sub_id_2, String description, KDHandler handler) {

        // The region keys here are camelCase (goRegionId, toRegionId), while the other keys are
        // snake_case; the server expects these exact spellings.
        RequestParams requestParams = new RequestParams();

        requestParams.put("goRegionId", goRegionId);
        requestParams.put("toRegionId", toRegionId);
        // The detailed street addresses are always sent empty from this method.
        requestParams.put("go_street", "");         //go_street          否        string        详细出发地址
        requestParams.put("to_street", "");         //to_street          否        string        目的地地址

        requestParams.put("type", type);            //type               是        string        货物类别(1:零担/2:整车)
        requestParams.put("expiry", expiry);        //expiry             是        int           有效期天数
        requestParams.put("length", length);        //length             是        float         车长
        requestParams.put("volume", volume);        //volume             是        float         方量
        requestParams.put("load", load);            //load               是        float         载重
        requestParams.put("go_time", go_time);      //go_time            是        date          装车时间
        requestParams.put("quantity", quantity);    //quantity           是        int           数量
        requestParams.put("settings_sub_id_1", settings_sub_id_1);    //settings_sub_id_1  是        int           货物大类别编号
        requestParams.put("settings_sub_id_2", settings_sub_id_2);    //settings_sub_id_2  是        int           货物小类别编号
        requestParams.put("description", description);
        // The body is POSTed to the publish URL, not to the goods-source URL used for reads.
        KDHttpClient.getInstance().post(ApiConstants.URL_GET_PUBLISH_GOODS_SOURCE, requestParams, handler);
    }

    /**
     * 查询货源
     */
    public static void searchGoods(int page, String go_region_id, HashSet<String> to_region_id, String length,
                                   String type, KDHandler handler) {
        // Search passes its filters as RequestParams to the GET, so set-valued regions can be
        // repeated keys.
        RequestParams requestParams = new RequestParams();
        requestParams.put("go_region_id", go_region_id);
        if (!to_region_id.isEmpty()) {
            // to_region_id must be non-null because isEmpty is called on it. An empty set sends no
            // key, and otherwise each id becomes a repeated to_region_id[] entry.
            requestParams.put("to_region_id[]", to_region_id);
        }


        if (!StringUtils.isEmpty(length)) {
            // length is sent only when StringUtils.isEmpty reports it non-empty, so a blank length
            // means "any length".
            requestParams.put("length", length);
        }
        requestParams.put("type", type);
        // page and count go in as ints; count is always 10.
        requestParams.put("page", page);
        requestParams.put("count", 10);

        KDHttpClient.getInstance().get(ApiConstants.URL_GET_GOODS_SOURCE, requestParams, handler);
    }

    /**
     * 获取已发布货源
     *
     * @param page
     * @param handler
     */
    public static void getPublishedGoods(int page, KDHandler handler) {
        // Lists the caller's own published goods: allPublished is fixed to "1".
        UrlBuilder urlBuilder = new UrlBuilder(ApiConstants.URL_GET_GOODS_SOURCE);
        urlBuilder.append("allPublished", "1");
        urlBuilder.append("page", page + "");
        KDHttpClient.getInstance().get(urlBuilder.build(), handler);
    }

    /**
     * 关闭有效货源
     *
     * @param goods_id
     * @param handler
     */
    public static void updateGoodsStatus(String goods_id, KDHandler handler) {
        // Only goods_id is sent, with no status value, so the PUT to URL_PUT_GOODS_SOURCE alone
        // tells the server to close that source.
        RequestParams requestParams = new RequestParams();
        requestParams.put("goods_id", goods_id);
        KDHttpClient.getInstance().put(ApiConstants.URL_PUT_GOODS_SOURCE, requestParams, handler);
    }

    public static void falseInfo(String goods_id, String settings_sub_ids, KDHandler handler) {
        // Reports a false goods source through the shared complaint URL. type is fixed to 1, and
        // the location fields are filled with "0", 0 and empty text rather than real coordinates.
        RequestParams requestParams = new RequestParams();
        requestParams.put("goods_id", goods_id);                     //货源编号
        requestParams.put("type", 1);                                //投诉类型 1：虚假货源；2：不配合
        requestParams.put("content", "");                            //投诉说明
        requestParams.put("description", "");                        //反馈说明
        requestParams.put("settings_sub_ids", settings_sub_ids);     //问题类型（多个以逗号分隔）
        requestParams.put("longtitude", "0");                         //当前经度
        requestParams.put("latitude", "0");                            //当前纬度

        requestParams.put("address", "");                            //当前位置
        requestParams.put("region_id", 0);                              //当前所在城市区域

        KDHttpClient.getInstance().post(ApiConstants.URL_POST_COMPLAIN, requestParams, handler);
    }

    /**
     * 失效货源重新发布
     *
     * @param id
     * @param handler
     */
    public static void goodsRePublish(HashSet<String> id, KDHandler handler) {
        RequestParams requestParams = new RequestParams();
        // Each id in the set becomes a repeated goods_id[] key, so one PUT can republish several
        // expired sources.
        requestParams.put("goods_id[]", id);
        KDHttpClient.getInstance().put(ApiConstants.URL_PUT_PUBLISH_GOODS_SOURCE_REPUBLISH, requestParams, handler);
    }

    /**
     * 获取有没有装货和配送信息
     *
     * @param id
     * @param type
     * @param page
     * @param count
     * @param handler
     */
    public static void callAskGoods(String id, String type, int page, int count, KDHandler handler) {
        UrlBuilder urlBuilder = new UrlBuilder(ApiConstants.URL_CALL_ASK_GOODS);
        // With a non-empty id, both id and the caller's type are sent. With an empty id, type is
        // forced to "5" and the caller's type is ignored; for example, id "" and type "2" send
        // type=5 with only page and count.
        if (!StringUtils.isEmpty(id)) {
            urlBuilder.append("id", id);
            urlBuilder.append("type", type);
        } else {
            urlBuilder.append("type", "5");
        }

        urlBuilder.append("page", String.valueOf(page));
        urlBuilder.append("count", String.valueOf(count));
        Log.e("TAG", urlBuilder.build());
        KDHttpClient.getInstance().get(urlBuilder.build(), handler);
    }
}
