/*
 * Static request builders for contracts: each method packs its arguments into a UrlBuilder query
 * or a RequestParams body and hands it, with the caller's KDHandler, to the shared KDHttpClient
 * instance. Reads are GETs on URL_CONTRACT, told apart only by which query keys are present:
 * is_signed plus page, contract_id, or goods_id. New contracts are POSTed to URL_CONTRACT. Every
 * change to an existing contract is a PUT to URL_PUT_CONTRACT, and the server tells the changes
 * apart by the action value: is_modify, is_load, is_comment, or one the caller supplies.
 * Complaints are POSTed to URL_POST_COMPLAIN. No fields are kept, so calls share no state and can
 * be made in any order.
 */
package io.galvafen.huoyun.module;

import android.util.Log;

import com.loopj.android.http.RequestParams;

import io.galvafen.huoyun.bean.ApiConstants;
import io.galvafen.huoyun.http.core.KDHttpClient;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.http.util.UrlBuilder;

import java.util.HashSet;

public class ContractModule {

    /**
     * 获取未签署合同
     *
     * @param page
     * @param handler
     */
    public static void getUnsignContract(String url, int page, KDHandler handler) {
        // Lists unsigned contracts: is_signed is fixed to "0" and page is turned into its decimal
        // text, so page 2 adds is_signed=0 and page=2 to URL_CONTRACT.
        UrlBuilder urlBuilder = new UrlBuilder(ApiConstants.URL_CONTRACT);
        urlBuilder.append("is_signed", "0");
        urlBuilder.append("page", page + "");
        KDHttpClient.getInstance().get(urlBuilder.build(), handler);
    }

    /**
     * 获取已签署合同
     *
     * @param page
     * @param handler
     */
    public static void getSignedContract(int page, KDHandler handler) {
        // Same query as getUnsignContract except is_signed is "1", so the two lists differ only by
        // that flag.
        UrlBuilder urlBuilder = new UrlBuilder(ApiConstants.URL_CONTRACT);
        urlBuilder.append("is_signed", "1");
        urlBuilder.append("page", page + "");
        KDHttpClient.getInstance().get(urlBuilder.build(), handler);
    }

    /**
     * 发送合同清单
     *
     * @param action
     * @param carsource_id
     * @param go_region_id
     * @param to_region_id
     * @param goods_id
     * @param total
     * @param t_method
     * @param agency_fee
     * @param a_method
     * @param go_street
     * @param to_street
     * @param description_1
     * @param premium
     * @param user_id_1
     * @param user_id_2
     * @param go_time
     * @param handler
     */
    public static void postContract(String action, String contract_id, String carsource_id, String go_region_id,
                                    String to_region_id, String goods_id, String total, String t_method, String agency_fee, String a_method,
                                    String go_street, String to_street, String description_1, String premium, String user_id_1, String user_id_2, String go_time,
                                    String settings_sub_id, String volume, String load, KDHandler handler) {

        // Body for creating or pushing a contract. The action comes from the caller, unlike
        // updateContract, where it is fixed.
        RequestParams requestParams = new RequestParams();
        //合同编号
        if (contract_id != null) {
            // contract_id is optional here: a null value leaves the key out entirely, while any
            // non-null string, including an empty one, is sent.
            requestParams.put("contract_id", contract_id);
        }

        //货源编号
        if (!carsource_id.equals("-1")) {
            // "-1" marks "no car source", and in that case the key is left out. carsource_id must
            // be non-null, because equals is called on it directly.
            requestParams.put("carsource_id", carsource_id);
        }

        //动作 is_push 表示推送清单,发送之后就会进到合同
        requestParams.put("action", action);
        //开始地区编号id
        requestParams.put("go_region_id", go_region_id);
        //目标地区编号id
        requestParams.put("to_region_id", to_region_id);
        //货物编号
        requestParams.put("goods_id", goods_id);
        //总费用
        requestParams.put("total", total);
        //运费结算方式
        requestParams.put("t_method", t_method);
        // 服务费
        requestParams.put("agency_fee", agency_fee);
        //服务费结算方式
        requestParams.put("a_method", a_method);
        //开始的具体地址
        requestParams.put("go_street", go_street);
        //目标的具体地址
        requestParams.put("to_street", to_street);
        //注释
        requestParams.put("description_1", description_1);
        //保险条款
        requestParams.put("premium", premium);
        //需求方
        requestParams.put("user_id_1", user_id_1);
        //运输方
        requestParams.put("user_id_2", user_id_2);
        //装车时间
        requestParams.put("go_time", go_time);
        //货物子类别
        requestParams.put("settings_sub_id", settings_sub_id);
        //所需方量
        requestParams.put("volume", volume);
        //所需载重
        requestParams.put("load", load);

        // Writes the whole body at error level under the tag postContract before sending.
        Log.e("postContract", requestParams.toString());
        // Posts to URL_CONTRACT, the same address the GET lookups above read from; the verb
        // decides which operation the server performs.
        KDHttpClient.getInstance().post(ApiConstants.URL_CONTRACT, requestParams, handler);
    }

    /**
     * 修改合同
     *
     * @param contract_id
     * @param carsource_id
     * @param go_region_id
     * @param to_region_id
     * @param goods_id
     * @param total
     * @param t_method
     * @param agency_fee
     * @param a_method
     * @param go_street
     * @param to_street
     * @param description_1
     * @param premium
     * @param user_id_1
     * @param user_id_2
     * @param go_time
     * @param settings_sub_id
     * @param volume
     * @param load
     * @param handler
     */
    public static void updateContract(String contract_id, String carsource_id, String go_region_id,
                                      String to_region_id, String goods_id, String total, String t_method, String agency_fee, String a_method,
                                      String go_street, String to_street, String description_1, String premium, String user_id_1, String user_id_2, String go_time,
                                      String settings_sub_id, String volume, String load, KDHandler handler) {

        // Same field set as postContract, but contract_id is always sent, because a modification
        // needs a target, and the action is pinned to is_modify.
        RequestParams requestParams = new RequestParams();
        //合同编号
        requestParams.put("contract_id", contract_id);

        //货源编号
        if (!carsource_id.equals("-1")) {
            // The same "-1" rule as postContract applies, so carsource_id must again be non-null.
            requestParams.put("carsource_id", carsource_id);
        }

        //动作 is_modify 表示修改合同
        requestParams.put("action", "is_modify");
        //开始地区编号id
        requestParams.put("go_region_id", go_region_id);
        //目标地区编号id
        requestParams.put("to_region_id", to_region_id);
        //货物编号
        requestParams.put("goods_id", goods_id);
        //总费用
        requestParams.put("total", total);
        //运费结算方式
        requestParams.put("t_method", t_method);
        // 服务费
        requestParams.put("agency_fee", agency_fee);
        //服务费结算方式
        requestParams.put("a_method", a_method);
        //开始的具体地址
        requestParams.put("go_street", go_street);
        //目标的具体地址
        requestParams.put("to_street", to_street);
        //注释
        requestParams.put("description_1", description_1);
        //保险条款
        requestParams.put("premium", premium);
        //需求方
        requestParams.put("user_id_1", user_id_1);
        //运输方
        requestParams.put("user_id_2", user_id_2);
        //装车时间
        requestParams.put("go_time", go_time);
        //货物子类别
        requestParams.put("settings_sub_id", settings_sub_id);
        //所需方量
        requestParams.put("volume", volume);
        //所需载重
        requestParams.put("load", load);

        // A PUT to URL_PUT_CONTRACT, the endpoint shared with signContract, sureLoad and
        // evaluateSubmit, which differ only in their action value and extra keys.
        KDHttpClient.getInstance().put(ApiConstants.URL_PUT_CONTRACT, requestParams, handler);

    }

    /**
     * 获取合同详情
     *
     * @param contract_id
     * @param handler
     */
    public static void getContractDetail(String contract_id, KDHandler handler) {
        // A detail lookup is a GET on URL_CONTRACT whose only query key is contract_id.
        UrlBuilder urlBuilder = new UrlBuilder(ApiConstants.URL_CONTRACT);
        urlBuilder.append("contract_id", contract_id);
        KDHttpClient.getInstance().get(urlBuilder.build(), handler);
    }


    /**
     * 催货
     *
     * @param goodsId
     * @param handler
     */
    public static void urgeObjectList(String goodsId, KDHandler handler) {
        // Uses the same URL_CONTRACT GET, keyed only by goods_id, so the server tells it apart
        // from the list and detail queries by that key.
        UrlBuilder urlBuilder = new UrlBuilder(ApiConstants.URL_CONTRACT);
        urlBuilder.append("goods_id", goodsId);
        KDHttpClient.getInstance().get(urlBuilder.build(), handler);
    }

    /**
     * Queries URL_USER_INFO with action=exist plus the goods id and phone. The same URL serves
     * notifications in SmsModule, and only the action value separates the two.
     */
    public static void verInputNumber(String goods_id, String phone, KDHandler handler) {
        UrlBuilder urlBuilder = new UrlBuilder(ApiConstants.URL_USER_INFO);
        urlBuilder.append("action", "exist");
        urlBuilder.append("goods_id", goods_id);
        urlBuilder.append("phone", phone);
        KDHttpClient.getInstance().get(urlBuilder.build(), handler);
    }

    /**
     * The action is passed in rather than fixed, so this one method can send whichever contract
     * step the caller chooses, along with the second party's note description_2.
     */
    public static void signContract(String id, String action, String description_2, KDHandler handler) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("contract_id", id);
        requestParams.put("action", action);
        requestParams.put("description_2", description_2);
        KDHttpClient.getInstance().put(ApiConstants.URL_PUT_CONTRACT, requestParams, handler);
    }

    /**
     * 确认装货
     *
     * @param contract_id
     * @param handler
     */
    public static void sureLoad(String contract_id, KDHandler handler) {
        // Confirms loading by sending just the contract id and the fixed action is_load.
        RequestParams requestParams = new RequestParams();
        requestParams.put("contract_id", contract_id);
        requestParams.put("action", "is_load");
        // Logs the body at error level before the PUT.
        Log.e("ContractModule", requestParams.toString());
        KDHttpClient.getInstance().put(ApiConstants.URL_PUT_CONTRACT, requestParams, handler);
    }

    public static void submitComplain(String type, String content, String description, String settings_sub_ids,
                                      String contract_id, String longtitude, String latitude, String region_id, String address, KDHandler handler) {
        // All nine complaint fields come from the caller unchanged. type and settings_sub_ids are
        // single strings that already hold comma-joined codes, for example "1,3".
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", type);                             // 投诉类型（多个以逗号分隔）
        requestParams.put("content", content);                       // 投诉说明
        requestParams.put("description", description);               // 反馈说明
        requestParams.put("settings_sub_ids", settings_sub_ids);     // 问题类型（多个以逗号分隔）
        requestParams.put("contract_id", contract_id);               // 合同编号
        requestParams.put("longtitude", longtitude);                 // 当前经度
        requestParams.put("latitude", latitude);                     // 当前纬度
        requestParams.put("region_id", region_id);                   // 当前所在城市区域
        requestParams.put("address", address);                       //  当前位置
        KDHttpClient.getInstance().post(ApiConstants.URL_POST_COMPLAIN, requestParams, handler);
    }

    /**
     * 单独返程
     *
     * @param type
     * @param content
     * @param description
     * @param contract_id
     * @param longtitude
     * @param latitude
     * @param region_id
     * @param address
     * @param settings_sub_ids
     * @param handler
     */
    public static void singleBackComplain(String type, String content, String description,
                                          String contract_id, String longtitude, String latitude, String region_id, String address, String settings_sub_ids, KDHandler handler) {
        // Sends exactly the same keys to the same URL as submitComplain; only the parameter order
        // differs, with settings_sub_ids last. Positional string arguments must therefore match
        // this order, not submitComplain's.
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", type);            // 投诉类型（多个以逗号分隔）
        requestParams.put("content", content);      // 投诉说明
        requestParams.put("description", description);// 反馈说明
        requestParams.put("contract_id", contract_id);// 合同编号
        requestParams.put("longtitude", longtitude); // 当前经度
        requestParams.put("latitude", latitude);     // 当前纬度
        requestParams.put("region_id", region_id);  // 当前所在城市区域
        requestParams.put("address", address);       //  当前位置
        requestParams.put("settings_sub_ids", settings_sub_ids);                  // 问题类型（多个以逗号分隔）
        KDHttpClient.getInstance().post(ApiConstants.URL_POST_COMPLAIN, requestParams, handler);
    }

    /**
     * 投诉司机
     *
     * @param contract_id
     * @param handler
     */
    public static void complainDriver(String contract_id, KDHandler handler) {
        // A driver complaint is a complaint with type fixed to "4" and every text and location
        // field sent as an empty string, so contract_id is the only value that varies.
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", "4");            // 投诉类型（多个以逗号分隔）
        requestParams.put("content", "");      // 投诉说明
        requestParams.put("description", "");// 反馈说明
        requestParams.put("contract_id", contract_id);// 合同编号
        requestParams.put("longtitude", ""); // 当前经度
        requestParams.put("latitude", "");     // 当前纬度
        requestParams.put("region_id", "");  // 当前所在城市区域
        requestParams.put("address", "");       //  当前位置
        requestParams.put("settings_sub_ids", "");
        KDHttpClient.getInstance().post(ApiConstants.URL_POST_COMPLAIN, requestParams, handler);
    }

    /**
     * 评价
     *
     * @param reputation
     * @param type
     * @param contractId
     * @param handler
     */
    public static void evaluateSubmit(String reputation, HashSet<String> type, String contractId, KDHandler handler) {
        // Rating goes through the contract PUT with action is_comment, and content is always
        // empty.
        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "is_comment");
        requestParams.put("reputation", reputation);
        requestParams.put("content", "");
        requestParams.put("contract_id", contractId);
        // The set is sent as one repeated type[] entry per element, so {"2","5"} becomes type[]=2
        // and type[]=5, in the set's iteration order, which HashSet does not fix.
        requestParams.put("type[]", type);
        KDHttpClient.getInstance().put(ApiConstants.URL_PUT_CONTRACT, requestParams, handler);
    }
}
