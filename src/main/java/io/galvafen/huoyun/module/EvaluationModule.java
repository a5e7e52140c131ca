/*
 * Fetches a user's evaluations by GET on URL_GET_EVALUATION, with user_id and type as query keys;
 * the built URL is logged before the request is sent.
 */
package io.galvafen.huoyun.module;

import android.util.Log;

import io.galvafen.huoyun.bean.ApiConstants;
import io.galvafen.huoyun.http.core.KDHttpClient;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.http.util.UrlBuilder;

public class EvaluationModule {

    /**
     * 获取评论
     * @param user_id
     * @param type
     * @param handler
     */
    public static void getEvaluationByUserId(String user_id, String type,  KDHandler handler) {
        UrlBuilder urlBuilder = new UrlBuilder(ApiConstants.URL_GET_EVALUATION);
        urlBuilder.append("user_id", user_id);
        urlBuilder.append("type", type);
        Log.e("TAG", urlBuilder.build());
        KDHttpClient.getInstance().get(urlBuilder.build(), handler);
    }
}
