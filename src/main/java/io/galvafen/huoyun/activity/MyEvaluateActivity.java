/*
 * Shows the user's evaluations on two swipeable pages, good ones first and bad ones second, each
 * its own fragment, with MyTabStrip bound to the ViewPager as the tab row. After the views are
 * built, initData asks EvaluationModule for the current user's evaluations with type "1" and uses
 * only the two counts in the reply to relabel the tabs, for example "获得好评 (5)". A reply whose
 * status is not "success" shows a toast and leaves the tab labels as they were.
 */
package io.galvafen.huoyun.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.MainPageAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.fragment.BadEvaluateFragment;
import io.galvafen.huoyun.fragment.GoodEvaluateFragment;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.EvaluationModule;
import io.galvafen.huoyun.object.RawEvaluate;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.view.MyTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价用于显示个人的评价，分两类。好评和差评。
 */
public class MyEvaluateActivity extends BaseActivity {

    private TextView mTitle;

    private MyTabStrip mTabPager;
    private ViewPager mViewPager;
    private MainPageAdapter mPageAdapter;
    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_my_evaluate);
    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        mTabPager = (MyTabStrip) findViewById(R.id.tabPager);


        mTitle = (TextView) findViewById(R.id.header_center);
        // The list order sets the page indices: index 0 is GoodEvaluateFragment and 1 is
        // BadEvaluateFragment, which handleDataFromService relies on when it relabels tabs 0 and
        // 1.
        mPageAdapter = new MainPageAdapter(getSupportFragmentManager(), getFragmentList());
        mViewPager.setAdapter(mPageAdapter);
        // The strip is bound after the adapter is set, so the pager already has its pages when the
        // tabs are built.
        mTabPager.setViewPager(mViewPager);
        mTitle.setText("我的评价");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Runs after initView, since the reply writes into tabs that exist only once the strip is
        // bound to the pager.
        getDataFromService(BaseApplication.getUserInfo().getId(), "1");
    }

    //获取用户的评价记录
    private void getDataFromService(String user_id, String type) {
        // Only onSuccess is overridden here, so a failed request leaves the tab labels unchanged.
        EvaluationModule.getEvaluationByUserId(user_id, type, new KDHandler() {
            @Override
            public void onSuccess(String response) {
                handleDataFromService(response);
            }
        });
    }

    private void handleDataFromService(String json) {
        RawEvaluate rawEvaluate = GsonUtil.fromJson(json, RawEvaluate.class);
        if (!rawEvaluate.getStatus().equals("success")) {
            AndroidUtils.toast(context, "获取数据失败");
        } else {
            ((TextView) mTabPager.getTab(0)).setText("获得好评 (" + rawEvaluate.getEvaluateDate().getGood_evalutions_number() + ")");
            ((TextView) mTabPager.getTab(1)).setText("获得差评 (" + rawEvaluate.getEvaluateDate().getBad_evalutions_number() + ")");
        }

    }

    private List<PageFragment> getFragmentList(){
        List<PageFragment> pagerFragmentList = new ArrayList<>();
        pagerFragmentList.add(new GoodEvaluateFragment());
        pagerFragmentList.add(new BadEvaluateFragment());
        return pagerFragmentList;
    }
}
