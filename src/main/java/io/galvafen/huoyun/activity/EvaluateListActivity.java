/*
 * Shows reviews in two swipeable tabs, favorable then negative. initData builds a MainPageAdapter
 * over the two fragments, sets it on the ViewPager and binds a PagerSlidingTabStrip to that pager.
 * The "user_id_1" intent extra is stored first and exposed through a public getter.
 */
package io.galvafen.huoyun.activity;

import android.support.v4.view.ViewPager;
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
 * 评价列表
 */
public class EvaluateListActivity extends BaseActivity {
    private String TAG = EvaluateListActivity.class.getSimpleName();
    private TextView header_center;//头部中间控件
    private String user_id_1;//用户id
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabPager;
    private MainPageAdapter pageAdapter;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_evaluate_list);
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
        setUser_id_1(getIntent().getStringExtra("user_id_1"));
        // Tab order follows the list order: favorable first, negative second.
        pageAdapter = new MainPageAdapter(getSupportFragmentManager(), getFragmentList());
        viewPager.setAdapter(pageAdapter);
        // setViewPager reads the pager's adapter to build its tabs, so the adapter is set on the
        // line before.
        tabPager.setViewPager(viewPager);
    }


    private List<PageFragment> getFragmentList() {
        List<PageFragment> pagerFragmentList = new ArrayList<PageFragment>();
        pagerFragmentList.add(new FavorableCommentFragment());//好评
        pagerFragmentList.add(new NegativeRatingsFragment());//差评
        return pagerFragmentList;
    }

    /**
     * Returns null when the launching intent carried no user_id_1 extra.
     */
    public String getUser_id_1() {
        return user_id_1;
    }

    public void setUser_id_1(String user_id_1) {
        this.user_id_1 = user_id_1;
    }
}
