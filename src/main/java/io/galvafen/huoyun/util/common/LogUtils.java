/*
 * Logs errors through android.util.Log, under the caller's tag or, when none is given, the simple
 * class name "LogUtils".
 */
package io.galvafen.huoyun.util.common;

import android.util.Log;

public class LogUtils {

    private static final String TAG = LogUtils.class.getSimpleName();

    /**
     * A null message is logged as "null".
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
