/*
 * Test screen that shows province, city and district selection fragments as three tabbed pages in
 * a ViewPager with a PagerSlidingTabStrip above it. initView builds the fragment list, gives it to
 * the page adapter and then links the tab strip to the pager. All three pages receive the same
 * generated list of 25 strings.
 */
package io.galvafen.huoyun.activity;

import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.MainPageAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.fragment.SelectCityFragment;
import io.galvafen.huoyun.fragment.SelectDistrictFragment;
import io.galvafen.huoyun.fragment.SelectProvinceFragment;

import java.util.ArrayList;
import java.util.List;

public class TestSelectActivity extends BaseActivity {
    private PagerSlidingTabStrip mTab;
    private ViewPager mViewPager;
    private MainPageAdapter mPageAdapter;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.select_city_popupwindow);
    }

    @Override
    protected void initView() {
        mTab = (PagerSlidingTabStrip) findViewById(R.id.tabPager);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mPageAdapter = new MainPageAdapter(getSupportFragmentManager(), getFragmentList());
        mViewPager.setAdapter(mPageAdapter);
        // The tab strip reads its tabs from the pager's adapter, so the adapter has to be set on
        // the pager before this call.
        mTab.setViewPager(mViewPager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    private List<PageFragment> getFragmentList() {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            // Produces the entries "12340" through "123424"; for example, i = 24 gives "1234"
            // followed by "24".
            data.add("1234" + i);
        }
        List<PageFragment> pagerFragmentList = new ArrayList<>();
            // Pages appear in the order they are added (province, city, district), and all three
            // share one data list instance.
            SelectProvinceFragment provinceFragment = new SelectProvinceFragment();
            provinceFragment.setData(data);
            pagerFragmentList.add(provinceFragment);

            SelectCityFragment cityFragment = new SelectCityFragment();
            cityFragment.setData(data);
            pagerFragmentList.add(cityFragment);

            SelectDistrictFragment districtFragment = new SelectDistrictFragment();
            districtFragment.setData(data);
            pagerFragmentList.add(districtFragment);

        return pagerFragmentList;
    }
}
