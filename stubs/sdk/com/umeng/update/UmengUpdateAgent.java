// Stand-in for the Umeng update SDK's UmengUpdateAgent: there is no update server, so every check
// answers "no update" to the registered listener, if any, and nothing pops up.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    private static UmengUpdateListener listener;

    /** Back to the defaults, which include no listener. */
    public static void setDefault() {
        listener = null;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        if (listener != null) {
            listener.onUpdateReturned(UpdateStatus.No, null);
        }
    }

    public static void setUpdateCheckConfig(boolean check) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
