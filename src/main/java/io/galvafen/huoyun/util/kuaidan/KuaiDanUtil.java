/*
 * Groups independent static helpers for screens, with no shared state: date and number formatting,
 * keyboard and alert dialog handling, a checkbox-to-code mapping and a dial intent.
 */
package io.galvafen.huoyun.util.kuaidan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class KuaiDanUtil {

    public static final String TAG = KuaiDanUtil.class.getName();

    /**
     * Formats the hour of day in 24-hour form in the default time zone and maps 0-11 to 上午, 12-17
     * to 下午 and 18 upward to 晚上. For 14:30 the formatter yields "14", which falls in the second
     * range.
     */
    public static String formatDayPeriod(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH");
        String dateString = formatter.format(date);
        int iDate = Integer.valueOf(dateString).intValue();
        String defautlDate = null;
        if (iDate >= 0 && iDate < 12) {
            defautlDate = "上午";
        } else if (iDate >= 12 && iDate < 18) {
            defautlDate = "下午";
        } else if (iDate >= 18 && iDate <= 24) {
            defautlDate = "晚上";
        }
        Log.d(TAG, "date:" + defautlDate);
        return defautlDate;
    }

    /**
     * Skips the hide call when the input method manager reports no active input. The token of view
     * picks which window's keyboard to hide, so view must be attached to a window.
     */
    public static void hideSysInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        //得到InputMethodManager的实例

        boolean isOpen = imm.isActive();

        if (isOpen) {

            //隐藏软键盘

            InputMethodManager imm1 = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            imm1.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }

    /**
     * Both boxes checked gives "3", only cb1 gives "1" and only cb2 gives "2". With neither
     * checked it also returns "1", whereas clsModule.turnTye returns "0".
     */
    public static String getTruckGoodsSourceType(CheckBox cb1, CheckBox cb2) {
        String type;
        if (cb1.isChecked() && cb2.isChecked()) {
            type = "3";
        } else if (cb1.isChecked()) {
            type = "1";
        } else if (cb2.isChecked()) {
            type = "2";
        } else {
            type = "1";
        }
        return type;
    }

    public static void showSimpleAlertDialog(Context context, String title) {
        new SweetAlertDialog(context)
                .setTitleText(title)
                .setConfirmText("确定")
                .show();
    }

    public static void showAlertDialog(Context context, String title, String message) {
        new SweetAlertDialog(context)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmText("确定")
                .show();
    }

    /**
     * Pads 0 to 9 to two digits, so 7 becomes "07"; 10 and above, and negatives, are returned as
     * they are, so -3 stays "-3".
     */
    public static String addZeroForTime(int time) {
        String newTime;
        if (time >= 0 && time < 10) {
            newTime = "0" + time;
        } else {
            newTime = String.valueOf(time);
        }
        return newTime;
    }

    /**
     * Uses the same padding rule as addZeroForTime: 5 gives "05" and 31 gives "31".
     */
    public static String addZeroForDate(int date) {
        String newStr;
        if (date < 10 && date >= 0) {
            newStr = "0" + date;
        } else {
            newStr = "" + date;
        }
        return newStr;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user, so no call permission is needed.
     */
    public static void callPhone(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));

    }

}
