/*
 * Builds the 实名认证 pager screen with two pages. The first is a RealNameProfileFragment. The second
 * is a RealNameTruckFragment when the user's type is "1" and a RealNameCompanyFragment for any
 * other type. initData reads the boolean "match" extra to choose the opening page, then attaches
 * the tab strip.
 */
package io.galvafen.huoyun.activity;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.MainPageAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.fragment.RealNameCompanyFragment;
import io.galvafen.huoyun.fragment.RealNameProfileFragment;
import io.galvafen.huoyun.fragment.RealNameTruckFragment;

import java.util.ArrayList;
import java.util.List;

public class RealNameActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = RealNameActivity.class.getName();
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabPager;
    private MainPageAdapter pageAdapter;
    private boolean match;
    private TextView header_center;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_real_name);
    }

    @Override
    protected void initView() {
        header_center = (TextView) findViewById(R.id.header_center);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabPager = (PagerSlidingTabStrip) findViewById(R.id.tabPager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        match = getIntent().getBooleanExtra("match", false);
        header_center.setText("实名认证");
        pageAdapter = new MainPageAdapter(getSupportFragmentManager(), getFragmentList());
        viewPager.setAdapter(pageAdapter);
        // A true "match" opens the second page (truck or company). A false value, or a missing
        // extra, which defaults to false, opens the profile page.
        if (match) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
        tabPager.setViewPager(viewPager);
    }

    /**
     * Returns a fresh list on each call. The fragments come from newInstance, so each class needs
     * a public no-argument constructor, and a class that throws is logged and left out, which
     * leaves fewer pages in the pager.
     */
    private List<PageFragment> getFragmentList() {
        Class[] fragments = null;
        if (BaseApplication.getInstance().getUserInfo().getType().equals("1")) {
            fragments = new Class[]{RealNameProfileFragment.class, RealNameTruckFragment.class};
        } else {
            fragments = new Class[]{RealNameProfileFragment.class, RealNameCompanyFragment.class};
        }
        List<PageFragment> pagerFragmentList = new ArrayList<PageFragment>();
        for (Class clazz : fragments) {
            try {
                pagerFragmentList.add((PageFragment) clazz.newInstance());
            } catch (Exception e) {
                Log.e("PageFragment", "PageFragment", e);
            }
        }
        return pagerFragmentList;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
