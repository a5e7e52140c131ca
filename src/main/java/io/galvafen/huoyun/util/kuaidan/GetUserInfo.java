/*
 * Refreshes the stored user info. UpdateUserinfo requests it through AuthModule; on success the
 * JSON response is parsed into RawMyInfo with Gson, and its nested user info is saved in
 * BaseApplication.
 */
package io.galvafen.huoyun.util.kuaidan;

import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.object.RawMyInfo;
import io.galvafen.huoyun.util.common.GsonUtil;

public class GetUserInfo {


    public static void UpdateUserinfo() {

        AuthModule.getUserInfo(new KDHandler() {
            @Override
            public void onSuccess(String response) {
                handleDataFromServer(response);
            }
        });
    }

    private static void handleDataFromServer(String json) {
        RawMyInfo rawMyInfo = GsonUtil.fromJson(json, RawMyInfo.class);
        // Runs only from the success callback, so nothing is stored until the asynchronous request
        // succeeds.
        BaseApplication.setUserInfo(rawMyInfo.getData().getUserInfo());
    }
}
