/*
 * Insurance requests against URL_SAFETY: a POST buys a policy from a Safety object, and GETs list
 * policies page by page or fetch one by id. The GETs share the URL and are told apart by type=all
 * or type=single. Each request is sent through KDHttpClient.getInstance() with the caller's
 * handler.
 */
package io.galvafen.huoyun.module;

import android.util.Log;

import com.loopj.android.http.RequestParams;

import io.galvafen.huoyun.bean.ApiConstants;
import io.galvafen.huoyun.entity.Safety;
import io.galvafen.huoyun.http.core.KDHttpClient;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.http.util.UrlBuilder;

public class SafetyModule {

    public static void paySafety(Safety safety, KDHandler handler) {
        // safety must be non-null, since every field comes from one of its getters. The server
        // names don't follow the getter names: getPrice becomes insured_amount, getRates becomes
        // ratio, getTruckNum becomes transport, and getPackageType becomes pack_qty.
        RequestParams requestParams = new RequestParams();

        requestParams.put("insured_amount", safety.getPrice());           //insured_amount    否    float    投保金额
        requestParams.put("insurance_name", safety.getSafetyType());      //insurance_name    是    string    险种名称（百年人寿，太平洋，平安财险）
        requestParams.put("recognizee_name", safety.getSafetyPeople());   //recognizee_name   否    string    被保险人
        requestParams.put("ratio", safety.getRates());                    //ratio             否    float    费率
        requestParams.put("goods_name", safety.getGoodsName());           //goods_name        否    string    货品名称
        requestParams.put("goods_type_no", safety.getGoodsTypeId());      //goods_type_no     否    string    货品类型编码
        requestParams.put("transport", safety.getTruckNum());             //transport         否    string    运输工具编码
        requestParams.put("from_loc", safety.getStartShipmentAddress());  //from_loc          否    string    起运网点编码
        requestParams.put("to_loc", safety.getEndAddress());              //to_loc            否    string    目的网点编码
        requestParams.put("departure_date", safety.getStartShipmentDate()); //departure_date    否    date    发车日期
        requestParams.put("eff_date", safety.getContractDate());            //eff_date          是    date    保险生效日期
        requestParams.put("pack_qty", safety.getPackageType());             //pack_qty          否    string    货品包装类型

        Log.e("TAG", requestParams.toString());

        // The body is POSTed to the same URL_SAFETY that the record lookups GET from.
        KDHttpClient.getInstance().post(ApiConstants.URL_SAFETY, requestParams, handler);
    }

    public static void getSafetyRecord(int page, KDHandler handler){
        // type=all lists policies, ten per page.
        UrlBuilder urlBuilder = new UrlBuilder(ApiConstants.URL_SAFETY);
        urlBuilder.append("page", String.valueOf(page));
        urlBuilder.append("count", "10");
        urlBuilder.append("type", "all");
        KDHttpClient.getInstance().get(urlBuilder.build(), handler);
    }

    public static void getSafetyRecordById(String id, KDHandler handler){
        // type=single with insurance_id fetches one policy record.
        UrlBuilder urlBuilder = new UrlBuilder(ApiConstants.URL_SAFETY);
        urlBuilder.append("insurance_id", id);
        urlBuilder.append("type", "single");
        KDHttpClient.getInstance().get(urlBuilder.build(), handler);
    }
}
