/*
 * Static senders for order-related requests: POSTing a new contract order, PUTting a follow or
 * unfollow of a goods/truck pair, and the payment calls. The payment calls are a contract PUT with
 * action is_pay and a GET on URL_PAY. Each method builds its own request and passes it, with the
 * handler, to the shared KDHttpClient instance, so no state is carried between calls.
 */
package io.galvafen.huoyun.module;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import io.galvafen.huoyun.bean.ApiConstants;
import io.galvafen.huoyun.http.core.KDHttpClient;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.http.util.UrlBuilder;

/**
 * 此类集中处理（1、订阅 2、关注）
 */
public class OrderModule {

    /**
     * Builds the same field set as ContractModule.postContract without contract_id, and POSTs it
     * to the same URL_CONTRACT.
     */
    public static void sendOrderRequest(String action, String carsource_id, String user_id_1, String user_id_2, String go_region_id,
                                        String to_region_id, String goods_id, String go_street, String to_street, String total, String go_time, String volume, String load,
                                        String settings_sub_id, String t_method, String premium, String agency_fee, String a_method, String description_1, KDHandler handler) {

        RequestParams requestParams = new RequestParams();
        // Comparing from the literal side means a null carsource_id is skipped instead of
        // throwing; "-1" also leaves the key out.
        if (!"-1".equals(carsource_id))
            requestParams.put("carsource_id", carsource_id);
        requestParams.put("action", action);
        requestParams.put("user_id_1", user_id_1);
        requestParams.put("user_id_2", user_id_2);
        requestParams.put("go_region_id", go_region_id);
        requestParams.put("to_region_id", to_region_id);
        requestParams.put("goods_id", goods_id);
        requestParams.put("total", total);
        requestParams.put("t_method", t_method);
        requestParams.put("agency_fee", agency_fee);
        requestParams.put("a_method", a_method);
        requestParams.put("go_street", go_street);
        requestParams.put("to_street", to_street);
        requestParams.put("description_1", description_1);
        requestParams.put("premium", premium);
        requestParams.put("settings_sub_id", settings_sub_id);
        requestParams.put("volume", volume);
        requestParams.put("load", load);
        requestParams.put("go_time", go_time);

        KDHttpClient.getInstance().post(ApiConstants.URL_CONTRACT, requestParams, handler);
    }

    public static void foucusGoodsTruck(String is_attention, String goods_id, String truck_id, KDHandler handler) {
        // is_attention "1" follows and "0" unfollows the goods/truck pair named by the two ids.
        RequestParams requestParams = new RequestParams();
        requestParams.put("is_attention", is_attention);  //是否关注 1：关注 0：取消关注
        requestParams.put("goods_id", goods_id);  //货源编号
        requestParams.put("truck_id", truck_id); //车源编号
        KDHttpClient.getInstance().put(ApiConstants.URL_CALL_ATTENTION, requestParams, handler);
    }

    /**
     * 支付测试
     * @param contract_id
     * @param handler
     */
    public static void payTest(String contract_id, KDHandler handler){
        // Marks a contract paid through the contract PUT with action is_pay.
        RequestParams requestParams = new RequestParams();
        requestParams.put("contract_id", contract_id);
        requestParams.put("action", "is_pay");
        // version is sent as the int 2.
        requestParams.put("version", 2);

        KDHttpClient.getInstance().put(ApiConstants.URL_PUT_CONTRACT, requestParams, handler);

    }


    /**
     * 支付
     * @param action
     * @param contract_id
     * @param merchantOrderAmt
     * @param handler
     */
    public static void requestPay(String action, String contract_id, String merchantOrderAmt, KDHandler handler){
        // Payment is requested with a GET whose parameters come from RequestParams.
        // merchantOrderAmt is passed on as the caller's text, with no formatting here.
        RequestParams requestParams = new RequestParams();
        requestParams.put("action", action);
        requestParams.put("contract_id", contract_id);
        requestParams.put("merchantOrderAmt", merchantOrderAmt);
        Log.e("TAG", requestParams.toString());
        KDHttpClient.getInstance().get(ApiConstants.URL_PAY, requestParams, handler);
    }


    public static void testUPPay(TextHttpResponseHandler handler){
        // The only method here that takes the library's TextHttpResponseHandler instead of a
        // KDHandler; it sends no parameters.
        UrlBuilder urlBuilder = new UrlBuilder("http://202.101.25.178:8080/sim/gettn");
        KDHttpClient.getInstance().get(urlBuilder.build(), handler);
    }

}
