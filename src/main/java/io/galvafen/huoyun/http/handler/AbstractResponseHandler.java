/*
 * Adapts loopj's TextHttpResponseHandler into two abstract callbacks. onSuccess(String) receives a
 * non-empty body, and onFailure(HttpError) receives the HTTP status, a message and the raw body.
 * On failure the body is parsed as JSON into RawStatus to take the server's message. An empty or
 * unparseable body falls back to the default message from HttpConstants, so the subclass still
 * gets exactly one failure callback.
 */
package io.galvafen.huoyun.http.handler;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import io.galvafen.huoyun.http.base.HttpConstants;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.StringUtils;

import org.apache.http.Header;

/**
 * Empty success bodies and exceptions thrown in subclass callbacks are only logged, so they never
 * reach the library.
 */
public abstract class AbstractResponseHandler extends TextHttpResponseHandler {
    public static final String TAG = AbstractResponseHandler.class.getName();

    public AbstractResponseHandler() {

    }

    @Override
    public void onFailure(int statusCode, Header[] header, String responseString,
                          Throwable throwable) {
        // An empty failure body is logged and reported through onFailure(HttpError).
        if (StringUtils.isEmpty(responseString)) {
            Log.e(TAG, "onFailure,responseString is null");
            deliverFailure(statusCode, responseString);
        } else {
            // Records that the parsed error has already reached the subclass. If that
            // onFailure(HttpError) call throws, the exception is only logged, and no second
            // callback with the default message follows.
            boolean delivered = false;
            try {
                // A body that is not valid JSON throws here and goes to the catch before delivered
                // is set, so the fallback error is delivered instead.
                RawStatus rawStatus = GsonUtil.fromJson(responseString, RawStatus.class);
                HttpError httpError = new HttpError();
                httpError.setCode(statusCode);
                httpError.setMessage(rawStatus.getMessage());
                httpError.setResponse(responseString);

                delivered = true;
                onFailure(httpError);
                Log.e(TAG, "error," + rawStatus.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "返回数据错误:getRequestURI():" + getRequestURI() + "/ responseString:"
                        + responseString);
                if (!delivered) {
                    deliverFailure(statusCode, responseString);
                }
            }
        }
    }

    /**
     * Builds the fallback error. For example, status 500 with an HTML body gives code 500, the
     * default message and the HTML as the response. The try keeps an exception thrown by the
     * subclass from reaching the library.
     */
    private void deliverFailure(int statusCode, String responseString) {
        HttpError httpError = new HttpError();
        httpError.setCode(statusCode);
        httpError.setMessage(HttpConstants.Error.DEFUALT_ERROR.getMessage());
        httpError.setResponse(responseString);
        try {
            onFailure(httpError);
        } catch (Exception e) {
            Log.e(TAG, "onFailure callback error", e);
        }
    }

    public abstract void onFailure(HttpError httpError);

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // An empty success body calls neither abstract callback, so a subclass waiting on
        // onSuccess(String) hears nothing for that request.
        if (StringUtils.isEmpty(responseString)) {
            Log.e(TAG, "onSuccess,responseString is null");
        } else {
            try {
                onSuccess(responseString);
            } catch (Exception e) {
                Log.e(TAG, "返回数据错误:getRequestURI():" + getRequestURI() + "/ responseString:"
                        + responseString);
            }

        }
    }

    public abstract void onSuccess(String responseString);


}
