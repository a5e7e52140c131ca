/*
 * Hosts a two-tab search screen: a ViewPager filled with a goods search page and a truck search
 * page, with a PagerSlidingTabStrip linked to the pager to switch between them. Views are found in
 * initView. The adapter is built and attached in initData before the tab strip is linked, because
 * the strip reads the pager's adapter when setViewPager is called.
 */
package io.galvafen.huoyun.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.MainPageAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.fragment.GoodsSearchFragment;
import io.galvafen.huoyun.fragment.TruckSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private MainPageAdapter pageAdapter;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabPager;

    private TextView header_center;
    
    
    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initView() {
        header_center = (TextView) findViewById(R.id.header_center);
        header_center.setText("搜索");
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabPager = (PagerSlidingTabStrip) findViewById(R.id.tabPager);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        pageAdapter = new MainPageAdapter(getSupportFragmentManager(), getFragmentList());
        viewPager.setAdapter(pageAdapter);
        tabPager.setViewPager(viewPager);
    }

    @Override
    public void onClick(View view) {
    }

    private List<PageFragment> getFragmentList() {
        // Array order is tab order: goods first, then trucks.
        Class<?>[] pagerFragment = {
        	GoodsSearchFragment.class,
        	TruckSearchFragment.class
        };
        List<PageFragment> pagerFragmentList = new ArrayList<PageFragment>();
        for (Class<?> pageFragment : pagerFragment) {
            try {
                // Each class is created by reflection, so it needs a public no-argument
                // constructor. A class that fails to build is printed and skipped, leaving fewer
                // tabs.
                pagerFragmentList.add((PageFragment) pageFragment.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pagerFragmentList;
    }
}
