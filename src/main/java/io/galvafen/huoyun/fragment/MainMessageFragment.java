/*
 * Hosts the message tab's pager, which holds one goods list for users of type "1" and a car list
 * then a goods list for everyone else, and toggles a delete mode on whichever list is showing from
 * the header's left button. A broadcast may carry a "role" that picks which page to show; the
 * receiver only records it, and onResume applies it. The two flags isGoodsOpen and isTruckOpen
 * remember each list's delete state. delete(), onPageSelected and setTitleLeftText all read or
 * reset those flags, so the header label follows the page in view.
 */
package io.galvafen.huoyun.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.MainPageAdapter;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.base.PageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: io.galvafen.huoyun.fragment.MainMessageFragment.java
 * @Description: 消息界面
 */
public class MainMessageFragment extends PageFragment implements View.OnClickListener {

    public static final String TAG = MainMessageFragment.class.getName();

    /**
     * UI
     */
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabPager;
    /**
     * Header button whose label shows the delete state: it reads "删除" while closed and "取消" while
     * open, as changeTitleLeftText sets it.
     */
    private TextView txvTitleLeft;// 左边按钮
    /**
     * 适配器
     */
    private MainPageAdapter pageAdapter;
    private boolean isGoodsOpen = false;// 货源是否在删除状态
    private boolean isTruckOpen = false;// 车源是否在删除状态
    private PageFragment mThisFragment;
    /**
     * Pager index requested by the last "role" broadcast; it only matters while set is true.
     */
    private int item;
    /**
     * True from a received "role" broadcast until the next onResume applies item, so each request
     * moves the pager once.
     */
    private boolean set;

    @Override
    public String getTitle() {
        return "信息";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_main_message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("io.galvafen.huoyun.activity.MainActivity");
        // The maximum priority puts this receiver first when the action is sent as an ordered
        // broadcast.
        intentFilter.setPriority(Integer.MAX_VALUE);
        // The receiver field is assigned when the fragment is constructed, so it exists before
        // this registration; it stays registered until onDestroy.
        getActivity().registerReceiver(MessageReceiver, intentFilter);
    }

    // 根据广播中的角色记录要切换到的页面，在onResume中切换
    private BroadcastReceiver MessageReceiver = new BroadcastReceiver() {
        // Intents without a "role" extra change nothing. A role of "goods" selects index 0, and
        // any other role selects index 1.
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.hasExtra("role")) {
                Log.e("TAG", intent.getStringExtra("role") + "---------");
                if (intent.getStringExtra("role").equals("goods")) {
                    item = 0;
                    set = true;
                } else {
                    set = true;
                    item = 1;
                }
            }
        }
    };

    @Override
    protected void initView() {
        aq.id(R.id.header_center).text(getTitle());
        aq.id(R.id.back_btn).visibility(View.GONE);

        // The left header view becomes the delete toggle, so its label starts in the closed state.
        txvTitleLeft = (TextView) getView().findViewById(R.id.header_left);
        txvTitleLeft.setText("删除");

        viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
        tabPager = (PagerSlidingTabStrip) getView().findViewById(R.id.tabPager);
    }

    @Override
    protected void initListener() {
        txvTitleLeft.setOnClickListener(this);
        tabPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows the label for the stored delete state of the page just selected, because
                // each list keeps its own flag while the user swipes.
                switch (position) {
                    case 0:
                        changeTitleLeftText(isTruckOpen);
                        break;
                    case 1:
                        changeTitleLeftText(isGoodsOpen);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    protected void initData() {
        pageAdapter = new MainPageAdapter(getChildFragmentManager(), getFragmentList());
        viewPager.setAdapter(pageAdapter);
        tabPager.setViewPager(viewPager);
        // Type "1" users get a single page from getFragmentList, so the tab strip is hidden.
        if (BaseApplication.getInstance().getUserInfo().getType().equals("1")) {
            tabPager.setVisibility(View.GONE);
        }

    }

    /**
     * 构造Fragment的集合
     */
    private List<PageFragment> getFragmentList() {

        // Order matters: delete() and the page-change listener map positions to lists. For type
        // "1" users, index 0 is the goods list. For other users, index 0 is cars and index 1 is
        // goods.
        Class<?>[] classes;
        if (BaseApplication.getInstance().getUserInfo().getType().equals("1")) {
            classes = new Class<?>[]{CustomGoodsFragment.class};//货源
        } else {
            classes = new Class<?>[]{CustomCarFragment.class, CustomGoodsFragment.class};//车源，货源
        }
        List<PageFragment> pagerFragmentList = new ArrayList<PageFragment>();

        for (Class<?> clazz : classes) {
            try {
                PageFragment fragment = (PageFragment) clazz.newInstance();
                pagerFragmentList.add(fragment);
            } catch (Exception e) {
                // A class that fails to instantiate is skipped, so the list can be shorter than
                // classes and the remaining pages shift down.
                continue;
            }
        }

        return pagerFragmentList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applying the index here rather than in the receiver moves the pager only when the
        // fragment is resumed and the pager exists.
        if (set) {
            viewPager.setCurrentItem(item);
            set = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left:
                delete();
                break;
        }
    }


    /**
     * 获取位于viewpager中的货源与车源页面，进行编辑删除
     */

    private void delete() {

        // Picks the list to toggle from the fragment the adapter returns for the current index.
        // Only that list's flag flips and its open or close method runs; the other list's delete
        // state is left as it was.
        int position = viewPager.getCurrentItem();
        MainPageAdapter adapter = (MainPageAdapter) viewPager.getAdapter();
        mThisFragment = (PageFragment) adapter.getItem(position);
        if (mThisFragment instanceof CustomGoodsFragment) {
            isGoodsOpen = !isGoodsOpen;
            if (isGoodsOpen) {
                ((CustomGoodsFragment) mThisFragment).openLeftDelete();
            } else {
                ((CustomGoodsFragment) mThisFragment).closeLeftDelete();
            }

            changeTitleLeftText(isGoodsOpen);
        } else if (mThisFragment instanceof CustomCarFragment) {
            isTruckOpen = !isTruckOpen;

            if (isTruckOpen) {
                ((CustomCarFragment) mThisFragment).openLeftDelete();
            } else {
                ((CustomCarFragment) mThisFragment).closeLeftDelete();
            }
            changeTitleLeftText(isTruckOpen);
        }
    }

    public void changeTitleLeftText(boolean isOpen) {
        if (isOpen) {
            txvTitleLeft.setText("取消");
        } else {
            txvTitleLeft.setText("删除");
        }
    }

    /**
     * 关闭对应页面的删除状态，并将标题左侧按钮恢复为删除
     *
     * @param refresh 1,车源 2,货源 其他不处理
     */
    public void setTitleLeftText(int refresh) {
        // Walks every adapter item instead of a fixed index because the position of each list
        // depends on user type. For example, a type "1" user has a count of 1, so refresh 2 closes
        // the goods list at index 0.
        MainPageAdapter mainPageAdapter = (MainPageAdapter) viewPager.getAdapter();
        final int count = mainPageAdapter.getCount();
        PageFragment fragment;
        switch (refresh) {
            case 1:
                isTruckOpen = false;
                for (int i = 0; i < count; i++) {
                    fragment = (PageFragment) mainPageAdapter.getItem(i);
                    if (fragment instanceof CustomCarFragment) {
                        ((CustomCarFragment) fragment).closeLeftDelete();
                    }
                }
                changeTitleLeftText(isTruckOpen);
                break;
            case 2:
                isGoodsOpen = false;
                for (int i = 0; i < count; i++) {
                    fragment = (PageFragment) mainPageAdapter.getItem(i);
                    if (fragment instanceof CustomGoodsFragment) {
                        ((CustomGoodsFragment) fragment).closeLeftDelete();
                    }
                }
                changeTitleLeftText(isGoodsOpen);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so the activity no longer holds this receiver
        // after the fragment is gone.
        activity.unregisterReceiver(MessageReceiver);
    }
}
