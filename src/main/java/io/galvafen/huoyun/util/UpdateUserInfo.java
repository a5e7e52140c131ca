/*
 * Fetches the current user's profile from the server and stores it application-wide. getUserInfo
 * starts the request through AuthModule. On success, the callback parses the JSON response into
 * RawMyInfo, passes its nested user info to BaseApplication, and then logs the raw response.
 */
package io.galvafen.huoyun.util;

import android.util.Log;

import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.object.RawMyInfo;
import io.galvafen.huoyun.util.common.GsonUtil;

public class UpdateUserInfo {
    public static final String TAG = UpdateUserInfo.class.getName();

    /**
     * 获取用户信息
     */
    public static void getUserInfo() {
        AuthModule.getUserInfo(new KDHandler() {
            @Override
            public void onSuccess(String data) {
                handleDataFromServer(data);
                Log.e("userInfo",data);
            }
        });
    }

    /**
     * 处理服务器返回的用户信息数据
     * @param responseData
     */
    private static void handleDataFromServer(String responseData) {
        RawMyInfo rawInfo = GsonUtil.fromJson(responseData, RawMyInfo.class);
        BaseApplication.setUserInfo(rawInfo.getData().getUserInfo());
    }
}
