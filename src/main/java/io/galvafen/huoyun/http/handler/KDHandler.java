/*
 * Base handler that every module method takes. Its onFailure(HttpError) does nothing, so
 * subclasses only need to implement onSuccess(String).
 */
package io.galvafen.huoyun.http.handler;

import io.galvafen.huoyun.http.error.HttpError;

public abstract class KDHandler extends AbstractResponseHandler {
    public static final String TAG = KDHandler.class.getName();

    /**
     * 默认忽略错误结果
     *
     * @param httpError
     */
    @Override
    public void onFailure(HttpError httpError) {
    }
}
