/*
 * Reports a call between a goods entry and a truck to the server through AuthModule.makeCall and
 * logs the response under the tag "makecall"; it does not dial anything itself.
 */
package io.galvafen.huoyun.util.kuaidan;

import android.util.Log;

import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;

public class MakeCall {
    public static void makeCall(String goodsid, String truckid) {
        AuthModule.makeCall(goodsid, truckid, new KDHandler() {
            @Override
            public void onSuccess(String response) {
                Log.e("makecall", response);
            }
        });
    }
}
