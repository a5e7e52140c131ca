package io.galvafen.huoyun.http.handler;

import io.galvafen.huoyun.http.error.HttpError;

/*
 * 请求响应处理
 */
public interface ResponseHandler<T> {

    /**
     * request 开始
     */
    void onStart();

    /**
     * 请求 成功
     *
     * @param responseBody
     */
    void onHandlerSuccess(T responseBody);

    /**
     * 请求 失败
     *
     * @param httpError
     */
    void onHandlerFailure(HttpError httpError);

    /**
     * 请求 完成
     */
    void onFinish();
}
