/*
 * Static request builders for a shipper's garage of trucks: paged listing and search, checking a
 * driver's mobile, adding, converting, modifying and removing trucks, and fetching a truck's
 * location or details. Every call goes through the KDHttpClient singleton, and its outcome reaches
 * the caller only via the KDHandler. Paged calls fix count at 20, unlike the 10 used for cargo
 * lists. Per-truck reads and updates put the user id in the URL path, while removal and
 * modification send it as the "id" form field.
 */
package io.galvafen.huoyun.module;

import com.loopj.android.http.RequestParams;

import io.galvafen.huoyun.bean.ApiConstants;
import io.galvafen.huoyun.http.core.KDHttpClient;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.http.util.UrlBuilder;

public class TruckStoreModule {
    private static String TAG = TruckStoreModule.class.getSimpleName();

    // 托运人车库的接口
    public static void getGarage(int page, String type, KDHandler handler) {
        // type and page are passed through, and the page size is fixed at 20.
        UrlBuilder builder = new UrlBuilder(ApiConstants.URL_GARAGE);
        builder.append("type", type);
        builder.append("page", page + "");
        builder.append("count","20");
        KDHttpClient.getInstance().get(builder.build(), handler);
    }
    //检测司机是否存在
    public static void checkDriverNumber(String mobile,KDHandler handler){
        UrlBuilder builder = new UrlBuilder(ApiConstants.URL_GET_CHECK_NUM);
        // The mobile number is the only query value.
        builder.append("mobile", mobile);
        KDHttpClient.getInstance().get(builder.build(), handler);

    }
    //添加未注册车辆
    public static void addUnregisterTruck(String mobile,String number, String name,
       String length,String width, String type,  String volume,String load,
        String line_go, String line_to, String memo, KDHandler handler){
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("number", number);
        params.put("name", name);
        params.put("length", length);
        params.put("type", type);
        params.put("volume", volume);
        params.put("load", load);
        params.put("line_go", line_go);
        params.put("line_to", line_to);
        params.put("width",width);
        // A null memo is sent as a single space here, while putRegisterTruck substitutes an empty
        // string. Other null arguments are passed to RequestParams unchanged.
        if(memo == null)
            params.put("memo", " ");
        else
            params.put("memo", memo);
        KDHttpClient.getInstance().post(ApiConstants.URL_GARAGE, params, handler);
    }

    //将非注册用户改变为注册用户
    public static void putRegisterTruck(String userId,String memo, KDHandler handler){
        RequestParams params = new RequestParams();
        // A null memo becomes "", so the memo key is always present in the PUT.
        if(memo == null)
            params.put("memo", "");
        else
            params.put("memo", memo);
        // userId is appended as a path segment; getPositionTruckDetail reads the same URL_GARAGE +
        // "/" + userId path with GET.
        KDHttpClient.getInstance().put(ApiConstants.URL_GARAGE + "/" + userId, params, handler);
    }

    //取司机位置
    public static void getLocation(String userId, KDHandler handler){
        // The location is read by GET from the location URL plus the user id as a path segment.
        UrlBuilder builder = new UrlBuilder(ApiConstants.URL_POST_LOCATION + "/" + userId);
        KDHttpClient.getInstance().get(builder.build(), handler);
    }

    //取得车辆详情
    public static void getPositionTruckDetail(String userId, KDHandler handler){
        UrlBuilder builder = new UrlBuilder(ApiConstants.URL_GARAGE + "/" + userId);
        KDHttpClient.getInstance().get(builder.build(), handler);
    }
    /**
     * 获取展示新车辆
     */
    public static void getShowOffNew(KDHandler handler){
        UrlBuilder builder = new UrlBuilder(ApiConstants.URL_GET_SHOW_NEW);
        KDHttpClient.getInstance().get(builder.build(), handler);
    }

    public static void  searchTruck(String name,String mobile,String car_number, String car_length,String car_type,String often_lines,
                                    String car_address,String memo,int page, KDHandler handler){
        UrlBuilder builder = new UrlBuilder(ApiConstants.URL_GET_GARAGE_SEARCH);
        // All eight filters are appended with no null or empty checks in this method, followed by
        // page and a fixed count of 20.
        builder.append("name", name);
        builder.append("mobile",mobile);
        builder.append("car_number",car_number);
        builder.append("car_length",car_length);
        builder.append("car_type", car_type);
        builder.append("often_lines",often_lines);
        builder.append("car_address",car_address);
        builder.append("memo",memo);
        builder.append("page", page + "");
        builder.append("count","20");
        KDHttpClient.getInstance().get(builder.build(), handler);
    }
    //删除车辆
    public static void removeTruck(String user_id, KDHandler handler){
        RequestParams params = new RequestParams();
        // The truck's user id is sent under the key "id", as in modifyTruck.
        params.put("id",user_id);
        KDHttpClient.getInstance().post(ApiConstants.URL_POST_REMOVE_TRUCK, params, handler);
    }

    //修改已存在车辆
    public static void modifyTruck(String user_id, String mobile, String name, String width, String number,
                                   String length, String type, String volume, String load, String line, String memo, KDHandler handler){
        RequestParams params = new RequestParams();
        params.put("id",user_id);
        params.put("mobile", mobile);
        params.put("name",name);
        params.put("width",width);
        params.put("number",number);
        params.put("length",length);
        params.put("type",type);
        params.put("volume",volume);
        params.put("load",load);
        // modifyTruck sends a single line field where addUnregisterTruck sends line_go and
        // line_to, and it passes memo without null substitution.
        params.put("line",line);
        params.put("memo",memo);
        KDHttpClient.getInstance().post(ApiConstants.URL_POST_MODIFY_TRUCK, params, handler);
    }
}
