package io.galvafen.huoyun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import io.galvafen.huoyun.activity.MainActivity;

/**
 * JPush receiver. Opening a notification starts MainActivity with type "notification_opened" and
 * the push's extra payload, which MainActivity turns into the news or message screen.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent in = new Intent(context, MainActivity.class);
            in.putExtra("type", "notification_opened");
            in.putExtra(JPushInterface.EXTRA_EXTRA, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        }
    }
}
