/*
 * Base click listener that passes a click to onSingleClick only when at least 600 ms have passed
 * since the previous click on the same instance; faster repeats are only logged.
 */
package io.galvafen.huoyun.util.event;

import android.util.Log;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final String TAG = OnSingleClickListener.class.getName();
    private static final long DOUBLE_PRESS_INTERVAL = 600;
    private long lastPressTime;

    @Override
    public void onClick(View v) {

        long pressTime = System.currentTimeMillis();
        if (pressTime - lastPressTime >= DOUBLE_PRESS_INTERVAL) {
            onSingleClick(v);
        } else {
            Log.d(TAG, "double click");
        }
        // Updated on every click, including suppressed ones, so steady rapid tapping stays
        // ignored.
        lastPressTime = pressTime;

    }

    public abstract void onSingleClick(View v);
}
