package io.galvafen.huoyun.util.common;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.SelectAdapter;
import io.galvafen.huoyun.constant.StringConstant;

/**
 * The plate-number keyboard: a popup grid of the keys in StringConstant.TRUCK_NUM_INPUT_KEYBOARD,
 * typing into the field it was last shown for. The popup takes no focus, so the
 * screen keeps its back key and its other fields.
 */
public class TruckNumberInputKeyboardUtil {

    private static PopupWindow mPopupWindow = null;
    private static EditText mEditText;

    /**
     * type is always 1 at the callers and picks nothing here.
     */
    public static void showTruckNumberInputKeyboard(Context context, View anchorView, EditText editText, int type) {
        mEditText = editText;
        if (!createPopupWindow(context).isShowing()) {
            mPopupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
    }

    public static void hideTruckNumberInputKeyboard() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public static PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    /**
     * Keeps the system input method from opening for this field.
     */
    public static void hideInputType(Activity activity, EditText editText) {
        editText.setShowSoftInputOnFocus(false);
    }

    private static PopupWindow createPopupWindow(Context context) {
        if (mPopupWindow == null) {
            final String[] keys = StringConstant.TRUCK_NUM_INPUT_KEYBOARD;
            View rootView = LayoutInflater.from(context).inflate(R.layout.select_popupwindow, null);
            GridView gridView = (GridView) rootView.findViewById(R.id.gv_select_grid);
            gridView.setNumColumns(10);
            gridView.setAdapter(new SelectAdapter(context, keys));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mEditText.append(keys[position]);
                }
            });
            mPopupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mPopupWindow = null;
                }
            });
        }
        return mPopupWindow;
    }
}
