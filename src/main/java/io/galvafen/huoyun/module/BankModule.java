/*
 * Bank card requests. Both go to rootUrl + "api/v2/bankcard": a POST form changes the card and a
 * GET reads it. Results reach the given KDHandler.
 */
package io.galvafen.huoyun.module;

import android.util.Log;

import com.loopj.android.http.RequestParams;

import io.galvafen.huoyun.http.core.KDHttpClient;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.http.util.UrlBuilder;

public class BankModule {
    private static final String TAG = BankModule.class.getName();

    /**
     * 修改银行卡
     *
     * @param rootUrl
     * @param ac
     * @param ad
     * @param cn
     */
    public static void changebankcard(String rootUrl, String ac, String ad, String cn, KDHandler kdHandler) {
        RequestParams requestParams = new RequestParams();
        // The argument order differs from the field order: ac is the account, cn the opening city
        // and ad the bank name.
        requestParams.put("account", ac);
        requestParams.put("account_opening_city", cn);
        requestParams.put("bankname", ad);
        Log.e(TAG, requestParams.toString());
        KDHttpClient.getInstance().post(rootUrl + "api/v2/bankcard", requestParams, kdHandler);
    }

    /**
     * 获取银行卡信息
     *
     * @param rootUrl
     */
    public static void bankcard(String rootUrl, KDHandler kdHandler) {
        // The path is joined by plain concatenation, so rootUrl must end with '/'. UrlBuilder adds
        // nothing to the URL here.
        String url = new UrlBuilder(rootUrl + "api/v2/bankcard")
                .build();
        KDHttpClient.getInstance().get(url, kdHandler);
    }


}
