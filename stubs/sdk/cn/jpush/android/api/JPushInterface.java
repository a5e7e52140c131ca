// Stand-in for the JPush SDK's JPushInterface: no push service; setting an alias always succeeds.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    /** Broadcast action when the user opens a push notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** Intent extra holding the push message's extra fields as a JSON string. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** Answers the callback at once with code 0 (success). */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        callback.gotResult(0, alias, tags);
    }
}
