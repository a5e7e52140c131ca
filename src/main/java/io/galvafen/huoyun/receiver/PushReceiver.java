package io.galvafen.huoyun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import io.galvafen.huoyun.activity.InputPhoneNumberActivity;
import io.galvafen.huoyun.activity.MainActivity;
import io.galvafen.huoyun.util.common.AndroidUtils;

/**
 * JPush receiver. Opening a notification starts MainActivity with type "notification_opened" and
 * the push's extra payload, which MainActivity turns into the news or message screen; signed out,
 * it starts the phone-number login, as the launcher does.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent in = new Intent(context, AndroidUtils.isLogin(context) ? MainActivity.class
                    : InputPhoneNumberActivity.class);
            in.putExtra("type", "notification_opened");
            in.putExtra(JPushInterface.EXTRA_EXTRA, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        }
    }
}
