/*
 * Keeps one process-wide AsyncHttpClient that the request modules reach through getInstance(). The
 * first call builds it with a 10 s connect timeout and a 60 s response timeout, loads a BKS trust
 * store from a raw resource and wraps that store in SecureSocketFactory. register(Context) must
 * run before that first call, because the resource is read through mContext. If any step throws,
 * the client is rebuilt without the custom socket factory. Because the client is static, headers
 * added through addHeader apply to every later request.
 */
package io.galvafen.huoyun.http.core;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.http.base.HttpConstants;
import io.galvafen.huoyun.http.base.SecureSocketFactory;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.util.common.UIHelper;

import java.io.InputStream;
import java.security.KeyStore;

public class KDHttpClient {
    private static final String TAG = KDHttpClient.class.getName();
    private static AsyncHttpClient mAsyncHttpClient;
    /**
     * Set only by register(). getInstance() reads resources through it, and addHeader passes it to
     * the toast.
     */
    private static Context mContext = null;
    private final static String STORE_PASS = "120521";
    private final static String STORE_ALIAS = "KuaiDanCA";

    public static void register(Context context) {
        mContext = context;
    }

    public static AsyncHttpClient getInstance() {
        if (mAsyncHttpClient == null) {
            try {
                Log.e(TAG, "initMAsyncHttpClient.");
                // The false flag leaves the library's fixNoHttpResponseException option off, and
                // 80 and 443 are the HTTP and HTTPS ports.
                mAsyncHttpClient = new AsyncHttpClient(false, 80, 443);
                mAsyncHttpClient.setConnectTimeout(10000);
                mAsyncHttpClient.setResponseTimeout(60 * 1000);
                KeyStore trustStore = KeyStore.getInstance("BKS");
                InputStream inputStream = mContext.getResources().openRawResource(R.raw.huostore);
                try {
                    // The finally block closes the stream even when load throws on a bad store or
                    // password.
                    trustStore.load(inputStream, STORE_PASS.toCharArray());
                } finally {
                    inputStream.close();
                }
                mAsyncHttpClient.setSSLSocketFactory(new SecureSocketFactory(trustStore, STORE_ALIAS));
            } catch (Exception e) {
                // Any failure lands here, including a null mContext when register() was never
                // called. A fresh client with the same timeouts replaces the one being set up.
                Log.e(TAG, "initSSL fail.", e);
                // 证书加载失败时使用默认的证书校验
                mAsyncHttpClient = new AsyncHttpClient(false, 80, 443);
                mAsyncHttpClient.setConnectTimeout(10000);
                mAsyncHttpClient.setResponseTimeout(60 * 1000);
            }
        }

        return mAsyncHttpClient;
    }


    private HttpError makeError(Throwable throwable) {
        HttpError httpError = new HttpError();
        httpError.setCode(HttpConstants.Error.DEFUALT_ERROR.getCode());
        httpError.setResponse(HttpConstants.Error.DEFUALT_ERROR.getMessage());
        return httpError;
    }

    /**
     * Although this is an instance method, it changes the shared static client. Before
     * getInstance() has run, it only shows a toast and the header is dropped.
     */
    public void addHeader(String header, String string) {
        if (mAsyncHttpClient == null) {
            UIHelper.toastMessage(mContext, "请初始化HttpClient");
        } else {
            mAsyncHttpClient.addHeader(header, string);
        }
    }
}
