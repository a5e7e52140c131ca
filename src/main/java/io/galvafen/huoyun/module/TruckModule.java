/*
 * Static builders for cargo-source listings, cargo posts, truck profiles, truck routes, loading
 * status and false-information complaints, all sent through the KDHttpClient singleton with
 * results delivered only to the caller's KDHandler. Simple lists use a UrlBuilder query and GET.
 * Posts fill RequestParams and use POST or PUT, and searchTrucks sends RequestParams with a GET.
 * postLines instead sends a caller-built JSON string as the raw body. Set-valued arguments go
 * under keys ending in [], one entry per element.
 */
package io.galvafen.huoyun.module;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;

import io.galvafen.huoyun.bean.ApiConstants;
import io.galvafen.huoyun.http.core.KDHttpClient;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.http.util.UrlBuilder;
import io.galvafen.huoyun.util.common.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * Module for truck.
 *
 */
public class TruckModule {
	/**
	 * This holds the fully qualified class name, used as the log tag in agentPublishTruckSource
	 * and searchTrucks.
	 */
	public static final String TAG = TruckModule.class.getName();

	// 司机帐面货源
	public static void getTruckSource(int page, KDHandler handler) {
		UrlBuilder builder = new UrlBuilder(ApiConstants.URL_GET_TRUCK_SOURCE);
		// allPublished "0" separates this list from getPublishedTrucks, which calls the same URL
		// with "1" and the same paging of 10.
		builder.append("allPublished", "0");
		builder.append("page",  "" + page);
		builder.append("count", "10");
		KDHttpClient.getInstance().get(builder.build(), handler);
	}
	// 获取货源详情
	public static void getTruckGoodsDetail(String goods_id, String truck_id, KDHandler handler) {
		// Both ids are placed into the path as given; for example, truck_id "7" and goods_id "9"
		// give URL_GET_TRUCK_SOURCE + "/7/goods_id/9".
		UrlBuilder builder = new UrlBuilder(ApiConstants.URL_GET_TRUCK_SOURCE + "/" + truck_id + "/goods_id/" + goods_id);
		KDHttpClient.getInstance().get(builder.build(), handler);
	}

	// 司机匹配货源
	public static void getMatchTruckSource(int page, String id, String type, KDHandler handler) {
		UrlBuilder builder = new UrlBuilder(ApiConstants.URL_GET_TRUCK_SOURCE);
		// This uses the same list URL as getTruckSource, filtered by goods_id and type instead of
		// allPublished.
		builder.append("goods_id", id);
		builder.append("type", type);
		builder.append("page",  "" + page);
		builder.append("count", "10");
		KDHttpClient.getInstance().get(builder.build(), handler);
	}

	// 代理发布货运帖子
	public static void agentPublishTruckSource(String goRegionId, HashSet<String> toRegionId,
    	String type, String go_time, String expiry, String length, String volume, String load,
    	String quantity, String settings_sub_id, String description, KDHandler handler) {
		RequestParams params = new RequestParams();
		params.put("goRegionId", goRegionId);
		// Each destination region in the set becomes its own toRegionId[] entry.
		params.put("toRegionId[]", toRegionId);
		params.put("type", type);
		params.put("expiry", expiry);
		params.put("length", length);
		params.put("volume", volume);
		params.put("go_time",go_time);
		params.put("load", load);
		params.put("quantity", quantity);
		params.put("settings_sub_id", settings_sub_id);
		params.put("description", description);
		Log.e(TAG, params.toString());
		KDHttpClient.getInstance().post(ApiConstants.URL_POST_TRUCK_SOURCE, params, handler);
	}

	// 司机发布帖子
	public static void driverPublishTruckSource(String id, String goRegionId, HashSet<String> toRegionId,
		String type, String expiry, String go_time, String description, String settings_sub_id, KDHandler handler) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("goRegionId", goRegionId);
		params.put("toRegionId[]", toRegionId);
		// The driver's post always sends quantity "1", while agentPublishTruckSource takes the
		// quantity from its caller; only this variant sends an id.
		params.put("quantity", "1");
		params.put("type", type);
		params.put("expiry", expiry);
		params.put("go_time", go_time);
		params.put("description", description);
		params.put("settings_sub_id", settings_sub_id);
		KDHttpClient.getInstance().post(ApiConstants.URL_POST_TRUCK_SOURCE, params, handler);
	}
	//获取用户信息
	public static void updateDriverUserInfo(KDHandler handler) {
		UrlBuilder builder = new UrlBuilder(ApiConstants.URL_USER_INFO);
		// Despite the method's name, this only requests the current user's info with action
		// "myInfo" and sends no update data.
		builder.append("action","myInfo");
		KDHttpClient.getInstance().get(builder.build(), handler);
	}
	//获取卡车简历
	public static void getTruckInfo(KDHandler handler){
		UrlBuilder builder = new UrlBuilder(ApiConstants.URL_GET_TRUCK_INFO);
		KDHttpClient.getInstance().get(builder.build(), handler);
	}
	//发布卡车简历
	public static void postTruckInfo(String type,String length,String width,
			String height,String volumn,String load, String description, ArrayList<String> description_ids,KDHandler handler){
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("length", length);
		params.put("width", width);
		params.put("height", height);
		params.put("volume",volumn);
		params.put("load",load);
		params.put("description", description);

		// Copying into a HashSet drops duplicates and order; for example, ["3","5","3"] sends "3"
		// and "5" once each. description_ids must be non-null, and an empty list sends an empty
		// set.
		Set<String> set = new HashSet<String>();
		for (int i = 0; i < description_ids.size(); i++) {
			set.add(description_ids.get(i));
		}
		params.put("description_ids[]", set);
		Log.e("ff", set.toString() + "-----");
		// The profile is posted to the same URL that getTruckInfo reads it from.
		KDHttpClient.getInstance().post(ApiConstants.URL_GET_TRUCK_INFO, params, handler);
	}


	/**
	 *
	 * @param context
	 * @param str_lines
	 * @param handler
	 * @throws UnsupportedEncodingException
	 * 发布卡车线路
	 */
	public static void postLines(Context context,String str_lines,KDHandler handler) throws UnsupportedEncodingException {
		// str_lines is sent unchanged as a UTF-8 body with content type application/json. The
		// StringEntity constructor's UnsupportedEncodingException passes to the caller.
		HttpEntity entity = new StringEntity(str_lines, "UTF-8");
		KDHttpClient.getInstance().post(context, ApiConstants.URL_POST_LINES, entity,"application/json", handler);
	}

	/**
	 * 搜索货源
	 * @param page
	 * @param go_region_id
	 * @param to_region_id
	 * @param length
	 * @param type
	 * @param handler
	 */
	public static void searchTrucks(int page, String go_region_id, HashSet<String> to_region_id, String length, String type, KDHandler handler){
		RequestParams params = new RequestParams();
		params.put("go_region_id", go_region_id);
		// to_region_id must be non-null because isEmpty is called on it. An empty set or an empty
		// length leaves that key out entirely, while go_region_id and type are always sent.
		if(!to_region_id.isEmpty())
			params.put("to_region_id[]", to_region_id);
		if(!StringUtils.isEmpty(length))
			params.put("length", length);
		params.put("type",  type);
		// Unlike the UrlBuilder lists, page and count go in as int values, with a page size of 10.
		params.put("page", page);
		params.put("count", 10);
		Log.e(TAG,params.toString());
		KDHttpClient.getInstance().get(ApiConstants.URL_GET_TRUCK_SOURCE, params, handler);
	}

	/**
	 * 发布者查看已发布的货源
	 * @param page
	 * @param handler
	 */
	public static void getPublishedTrucks(int page, KDHandler handler){
		UrlBuilder builder = new UrlBuilder(ApiConstants.URL_GET_TRUCK_SOURCE);
		builder.append("allPublished", "1");
		builder.append("page", ""+page);
		builder.append("count", "10");
		KDHttpClient.getInstance().get(builder.build(), handler);
	}

	/**
	 * 司机确认装货，改变货源状态
	 * @param truck_id
	 * @param handler
	 */
	public static void updateTruckStatus(String truck_id, KDHandler handler){
		RequestParams params = new RequestParams();
		// Only truck_id is sent, by PUT to URL_PUT_TRUCK_SOURCE.
		params.put("truck_id", truck_id);
		KDHttpClient.getInstance().put(ApiConstants.URL_PUT_TRUCK_SOURCE, params, handler);
	}

	/**
	 * 货运信息虚假投诉
	 * @param handler
	 */
	public static void falseInfo(String carsource_id, String settings_sub_ids, KDHandler handler){
		RequestParams params = new RequestParams();
		params.put("carsource_id", carsource_id);
		// Only carsource_id and settings_sub_ids come from the caller. Every other field is fixed:
		// type 1, empty content, description and address, "0" coordinates and region_id 0.
		params.put("type", 1);
		params.put("content", "");
		params.put("description", "");
		params.put("settings_sub_ids", settings_sub_ids);
		params.put("longtitude", "0");
		params.put("latitude", "0");
		params.put("address", "");
		params.put("region_id", 0);
		KDHttpClient.getInstance().post(ApiConstants.URL_POST_COMPLAIN, params, handler);
	}
	/**
	 * 已发货源再次发布
	 */
	public static void truckRePublish(HashSet<String>id,KDHandler handler){
		RequestParams params = new RequestParams();
		// Several sources can be republished in one PUT; each id in the set becomes a truck_id[]
		// entry.
		params.put("truck_id[]", id);
		KDHttpClient.getInstance().put(ApiConstants.URL_PUT_TRUCK_SOURCE_REPUBLISH, params, handler);
	}
}
