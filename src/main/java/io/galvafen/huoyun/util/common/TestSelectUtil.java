/*
 * Builds and shows a bottom-anchored popup that holds a tab strip and a ViewPager with three
 * selection pages (province, city, district), each given the same generated list of 25 strings.
 * All state lives in static fields, so at most one popup exists per process. showPopupWindow
 * builds it lazily through createPopupWindow, and hidePopupWindow dismisses it. The dismiss
 * listener clears the cached reference, so the next show rebuilds the views, adapter and fragments
 * from scratch. The adapter uses the passed fragment's child fragment manager, so that fragment
 * must be attached when the popup is first built.
 */
package io.galvafen.huoyun.util.common;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.astuetz.PagerSlidingTabStrip;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.MainPageAdapter;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.fragment.SelectCityFragment;
import io.galvafen.huoyun.fragment.SelectDistrictFragment;
import io.galvafen.huoyun.fragment.SelectProvinceFragment;

import java.util.ArrayList;
import java.util.List;

public class TestSelectUtil {

    /**
     * Holds the cached popup from its first build until it is dismissed, when the dismiss listener
     * resets it to null.
     */
    private static PopupWindow mPopupWindow;
    private static PagerSlidingTabStrip mTab;
    private static LinearLayout mContent;
    private static ViewPager mViewPager;
    private static MainPageAdapter mPageAdapter;

    /**
     * Both calls return the same instance because the first call builds and caches it. The popup
     * is anchored to the bottom of the window that holds view, with no offset, and a call made
     * while it is already showing does nothing.
     */
    public static void showPopupWindow(FragmentActivity context, PageFragment fragment, View view) {
        if (!createPopupWindow(context, fragment).isShowing()) createPopupWindow(context, fragment).showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public static void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Builds the popup only while nothing is cached; later calls return the existing popup and
     * ignore the context and fragment passed in.
     */
    private static PopupWindow createPopupWindow(FragmentActivity context, PageFragment fragment) {
        if (mPopupWindow == null) {
            View popupWindow = LayoutInflater.from(context).inflate(R.layout.select_city_popupwindow, null);
            mTab = (PagerSlidingTabStrip) popupWindow.findViewById(R.id.tabPager);
            mContent = (LinearLayout) popupWindow.findViewById(R.id.content);
            SelectProvinceFragment fragment1 = new SelectProvinceFragment();
            fragment1.setData(getData());
            mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mViewPager = (ViewPager) popupWindow.findViewById(R.id.viewPager);
            mPageAdapter = new MainPageAdapter(fragment.getChildFragmentManager(), getFragmentList());
            mViewPager.setAdapter(mPageAdapter);
            // PagerSlidingTabStrip.setViewPager needs the pager to already have its adapter, so
            // this must follow setAdapter.
            mTab.setViewPager(mViewPager);

            // The popup spans the full width; its height comes from the activity_main_popupwindow
            // dimension resource, cast from float to int.
            mPopupWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT, (int)AndroidUtils.getDimenResource(context, R.dimen.activity_main_popupwindow));
            mPopupWindow.setFocusable(true);
            // Being focusable and outside-touchable, with a non-null background set, lets a tap
            // outside the popup or the back key dismiss it.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setAnimationStyle(R.style.AnimBottom);

            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the cache here means that however the popup closes, the next
                    // showPopupWindow builds a fresh one.
                    mPopupWindow = null;
                }
            });
        }
        return mPopupWindow;
    }

    public static PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    private static void switchFragment(int position) {
        switch (position) {
            case 0:
                break;
            case 1:

                break;
            case 2:
                break;
        }
    }

    /**
     * Returns the pages in tab order province, city, district, all sharing one list of 25 strings,
     * "12340" through "123424", made by appending the index 0 to 24 to "1234".
     */
    private static List<PageFragment> getFragmentList() {
        List<String> data = new ArrayList<>();
        for (int i=0; i < 25; i++) {
            data.add("1234" + i);
        }
        List<PageFragment> pagerFragmentList = new ArrayList<>();
        SelectProvinceFragment fragment1 = new SelectProvinceFragment();
        fragment1.setData(data);
        pagerFragmentList.add(fragment1);
        SelectCityFragment fragment2 = new SelectCityFragment();
        fragment2.setData(data);
        pagerFragmentList.add(fragment2);
        SelectDistrictFragment fragment3 = new SelectDistrictFragment();
        fragment3.setData(data);
        pagerFragmentList.add(fragment3);
        return pagerFragmentList;
    }

    /**
     * Returns the same 25 strings as getFragmentList, in a new list on each call.
     */
    private static List<String> getData() {
        List<String> data = new ArrayList<>();
        for (int i=0; i < 25; i++) {
            data.add("1234" + i);
        }
        return data;
    }

}
