/*
 * Shows two ranking tabs, agents first and drivers second, under a header taken from the intent's
 * title extra. The same title is passed to both fragments as the "param_rank_title" argument.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.MainPageAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.fragment.AgentRankFragment;
import io.galvafen.huoyun.fragment.DriverRankFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */

public class RankActivity extends BaseActivity {
    private TextView header_center;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    private MainPageAdapter pageAdapter;
    private String title;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_rank);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // title is read before getFragmentList runs, because both fragments copy it into their
        // arguments.
        title = intent.getStringExtra("title");
        header_center = (TextView) findViewById(R.id.header_center);
        header_center.setText(title);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabPager);
        // Unlike the other screens here, this one builds its pager in initView rather than
        // initData.
        pageAdapter = new MainPageAdapter(getSupportFragmentManager(), getFragmentList());
        viewPager.setAdapter(pageAdapter);
        tabs.setViewPager(viewPager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    private List<PageFragment> getFragmentList() {

        AgentRankFragment agentFragment = new AgentRankFragment();
        // Each fragment gets its own Bundle, so changing one fragment's arguments leaves the
        // other's unchanged.
        Bundle bundle = new Bundle();
        bundle.putString("param_rank_title", title);
        agentFragment.setArguments(bundle);

        DriverRankFragment driverFragment= new DriverRankFragment();
        Bundle bundle_ = new Bundle();
        bundle_.putString("param_rank_title", title);
        driverFragment.setArguments(bundle_);
        List<PageFragment> pagerFragmentList = new ArrayList<PageFragment>();
        pagerFragmentList.add(agentFragment);
        pagerFragmentList.add(driverFragment);

        return pagerFragmentList;
    }

}
