/*
 * Shows the current user's details in two swipeable tabs. The second tab depends on the user's
 * type: type "1" gets a truck page, and any other type gets a company page. An intent extra can
 * open the second tab directly. The back key first closes an open truck-number keyboard or
 * selection popup before leaving.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.MainPageAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.fragment.CompanyDetailFragment;
import io.galvafen.huoyun.fragment.ProfileDetailFragment;
import io.galvafen.huoyun.fragment.TruckDetailFragment;
import io.galvafen.huoyun.util.common.SelectPopupWindowUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.TruckNumberInputKeyboardUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户或车主详情页
 */

public class ProfileDetailActivity extends BaseActivity {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabPager;
    private MainPageAdapter pageAdapter;
    private TextView header_center;
    private String truckdetail;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_profile_detail);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // When this extra equals "truckdetail", initData opens the second tab.
        truckdetail = intent.getStringExtra("truckdetail");
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabPager = (PagerSlidingTabStrip) findViewById(R.id.tabPager);
        header_center=(TextView)findViewById(R.id.header_center);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The adapter is built from viewPager and tabPager, which initView looks up. The tab strip
        // is bound only after the adapter is set.
        pageAdapter = new MainPageAdapter(getSupportFragmentManager(), getFragmentList());
        viewPager.setAdapter(pageAdapter);
        tabPager.setViewPager(viewPager);
        header_center.setText("用户详情");
        if(!StringUtils.isEmpty(truckdetail)) {
            if (truckdetail.equals("truckdetail")) {
                // Index 1 is the second page: the truck page for type "1" users and the company
                // page for everyone else.
                viewPager.setCurrentItem(1);
            }
        }

    }

    private List<PageFragment> getFragmentList() {
        Class[] fragments;
        // getUserInfo().getType() must not be null, since equals is called on it.
        if (BaseApplication.getUserInfo().getType().equals("1")) {
                fragments = new Class[]{
                        ProfileDetailFragment.class,
                        TruckDetailFragment.class
                };
        } else {
            fragments = new Class[]{
                    ProfileDetailFragment.class,
                    CompanyDetailFragment.class
            };
        }
        List<PageFragment> pagerFragmentList = new ArrayList<PageFragment>();
        for (Class clazz:fragments) {
            try{
                // Each page is created through its no-argument constructor. A class that fails to
                // instantiate is logged and skipped, leaving fewer tabs.
                Object o = clazz.newInstance();
                pagerFragmentList.add((PageFragment)o);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return pagerFragmentList;
    }


    @Override
    public void onBackPressed() {
        // Each back press closes one popup, truck-number keyboard first, so a press never finishes
        // the screen while either popup is showing.
        if (TruckNumberInputKeyboardUtil.getPopupWindow() != null
                && TruckNumberInputKeyboardUtil.getPopupWindow().isShowing()) {
            TruckNumberInputKeyboardUtil.hideTruckNumberInputKeyboard();
        } else if (SelectPopupWindowUtil.getPopupWindow() != null
                && SelectPopupWindowUtil.getPopupWindow().isShowing()) {
            SelectPopupWindowUtil.hidePopupWindow();
        } else {
            finish();
        }
    }
}
