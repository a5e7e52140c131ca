/*
 * Shows toasts and keeps at most one loading dialog in a static field: showLoading dismisses any
 * earlier dialog before making a new one, and hideLoading dismisses it and forgets it.
 */
package io.galvafen.huoyun.util.common;

import android.content.Context;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Toasts and the one shared loading dialog.
 */
public class UIHelper {

    private static SweetAlertDialog loadingDialog;

    public static void showLoading(Context context) {
        showLoading(context, "加载中...");
    }

    /**
     * Replaces any loading dialog still showing.
     */
    public static void showLoading(Context context, String message) {
        hideLoading();
        loadingDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE).setTitleText(message);
        // The dialog cannot be cancelled, so only hideLoading or the next showLoading closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so a second hideLoading call
        // does nothing.
        loadingDialog = null;
    }

    public static void toastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
