package io.galvafen.huoyun.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.widget.Toast;

import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.entity.CommonUtil;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AndroidUtils {

    private static final String IS_LOGIN = "is_login";

    private static long lastBackTime;

    public static void toast(Context context, String message) {
        UIHelper.toastMessage(context, message);
    }

    public static void toastShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The number with at most two decimals, then unit: ("50.0", "元") gives "50元", ("7000.0", "")
     * gives the whole fen amount "7000", ("12.5", "元") gives "12.5元".
     */
    public static String formatString(String number, String unit) {
        return new DecimalFormat("0.##").format(Double.parseDouble(number)) + unit;
    }

    /**
     * The text with every match of regex drawn in color.
     */
    public static CharSequence highlightText(String text, String regex, int color) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * The ID number with its last four characters masked: "110101199001011234" gives
     * "11010119900101****". Null gives "".
     */
    public static String hiddenLast(String idCardNo) {
        return idCardNo == null ? "" : idCardNo.replaceAll(".{1,4}$", "****");
    }

    public static float getDimenResource(Context context, int dimenId) {
        return context.getResources().getDimension(dimenId);
    }

    public static int getScreenWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int dpToPx(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The versionName of the installed package; "" if it is not installed.
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Stores whether the user is signed in; isLogin reads it back.
     */
    public static void saveLoginData(Context context, boolean isLogin) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(IS_LOGIN, isLogin).commit();
    }

    public static boolean isLogin(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IS_LOGIN, false);
    }

    /**
     * The first back press shows a hint; a second one within two seconds exits the app.
     */
    public static void exitBy2Click(Context context) {
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            lastBackTime = System.currentTimeMillis();
            toastShort(context, "再按一次退出程序");
        } else {
            BaseApplication.getInstance().exit();
        }
    }

    public static String getMethodName(String fieldName) {
        return CommonUtil.getMethodName(fieldName);
    }

    public static String SetMethodName(String fieldName) {
        return CommonUtil.SetMethodName(fieldName);
    }
}
