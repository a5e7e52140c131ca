/*
 * Shows one shared bottom popup holding a grid of string choices and reports taps to one static
 * listener. showPopupWindow stores the data and column count, builds the window lazily, and shows
 * it at the bottom of the anchor's window if it is not already showing. Dismissing clears the
 * stored window, so the next show rebuilds the grid from the current data. setOnItemSelectListener
 * must be called before an item is tapped; in single mode a tap on a non-blank item also closes
 * the popup.
 */
package io.galvafen.huoyun.util.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.SelectAdapter;

public class SelectPopupWindowUtil {

    private static PopupWindow mPopupWindow = null;
    private static GridView gv_select_gird;

    private static String[] mDatas;
    private static int mNumCloums;


    /**
     * 显示PopupWindow
     */
    public static void showPopupWindow(Context context, View anchorView, String[] datas, int numCloums){

        mDatas = datas;
        mNumCloums = numCloums;

        // createPopupWindow returns the held window when one exists, so both calls here yield the
        // same instance.
        if (!createPopupWindow(context).isShowing()){
            createPopupWindow(context).showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }


    }

    /**
     * 隐藏PopupWindow
     */
    public static void hidePopupWindow(){

        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private static PopupWindow createPopupWindow(Context context){
        if (mPopupWindow == null){

            View rootView = LayoutInflater.from(context).inflate(R.layout.select_popupwindow, null);

            mPopupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            gv_select_gird = (GridView) rootView.findViewById(R.id.gv_select_grid);
            // The column count and adapter are set only at build time; data passed while the
            // window exists is not shown until it is dismissed and rebuilt.
            gv_select_gird.setNumColumns(mNumCloums);
            SelectAdapter adapter = new SelectAdapter(context, mDatas);
            gv_select_gird.setAdapter(adapter);
            gv_select_gird.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Blank entries are ignored, so they trigger neither the callback nor a
                    // dismiss.
                    if (!StringUtils.isEmpty(mDatas[position])){
                        onItemSelectListener.onItemSelect(parent, view, position, id);
                        if (isSingle) {
                            hidePopupWindow();
                        }

                    }
                }
            });

            mPopupWindow.setFocusable(true);
            // Focusable and outside-touchable let a tap outside the popup dismiss it.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setAnimationStyle(R.style.AnimBottom);

            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the reference is what makes the next showPopupWindow build a fresh
                    // window.
                    mPopupWindow = null;
                }
            });

        }

        return mPopupWindow;
    }

    public static PopupWindow getPopupWindow(){
        return mPopupWindow;
    }

    private static OnItemSelectListener onItemSelectListener;
    private static boolean isSingle = false;

    public static void setOnItemSelectListener(OnItemSelectListener listener, boolean single){
       onItemSelectListener = listener;
        isSingle = single;
    }

    public interface OnItemSelectListener{
        void onItemSelect(AdapterView<?> parent, View view, int position, long id);
    }

}
