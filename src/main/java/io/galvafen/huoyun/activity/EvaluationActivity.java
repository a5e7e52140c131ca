/*
 * Shows the same favorable and negative review tabs, but carries no user id. The tab fragments are
 * created reflectively from a class array, passed to a MainPageAdapter on the ViewPager, and the
 * pager is then bound to a PagerSlidingTabStrip.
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
import io.galvafen.huoyun.fragment.FavorableCommentFragment;
import io.galvafen.huoyun.fragment.NegativeRatingsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价
 */
public class EvaluationActivity extends BaseActivity implements View.OnClickListener {
    private TextView header_center;//头部中间控件
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabPager;
    private MainPageAdapter pageAdapter;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_evaluation);
    }

    @Override
    protected void initView() {
        header_center = (TextView) findViewById(R.id.header_center);
        header_center.setText("评价");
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
        // The adapter must already be on the pager, because the strip takes its tab titles and
        // count from it.
        tabPager.setViewPager(viewPager);
    }


    private List<PageFragment> getFragmentList() {
        // The order of this array sets the tab order.
        Class<?> clazzs[] = {FavorableCommentFragment.class, NegativeRatingsFragment.class};
        List<PageFragment> pagerFragmentList = new ArrayList<PageFragment>();
        for (Class<?> clazz : clazzs) {
            try {
                // newInstance calls each fragment's no-argument constructor. A class that fails to
                // instantiate is logged and skipped, which leaves fewer tabs instead of stopping
                // the screen.
                pagerFragmentList.add((PageFragment) clazz.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pagerFragmentList;
    }

    @Override
    public void onClick(View view) {

    }
}
