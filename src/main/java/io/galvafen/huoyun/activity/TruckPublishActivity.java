/*
 * Hosts a tabbed pager of truck-publishing forms, chosen by the "type" extra, and publishes from
 * whichever tab is showing when the header button is pressed. "whole" gives two
 * TruckPublishWholeFragment tabs and "scattered" gives two TruckPublishScatteredFragment tabs,
 * with the "time" arguments "now" and "reservation". Any other type, null included, gives one tab
 * of each kind with "time" set to "other". initData builds the list, hands it to MainPageAdapter
 * and binds the tab strip to the pager. submitData sends the publish call to the current fragment.
 */
package io.galvafen.huoyun.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.MainPageAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.fragment.TruckPublishScatteredFragment;
import io.galvafen.huoyun.fragment.TruckPublishWholeFragment;

import java.util.ArrayList;
import java.util.List;

public class TruckPublishActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = TruckPublishActivity.class.getName();

    private Button header_right;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabPager;
    private TextView header_center;
    private MainPageAdapter pageAdapter;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_re_publish);
    }

    @Override
    protected void initView() {
        header_right = (Button) findViewById(R.id.header_right);
        header_right.setBackgroundResource(R.drawable.btn_publish_select);
        header_right.setText("发布");
        header_center = (TextView) findViewById(R.id.header_center);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabPager = (PagerSlidingTabStrip) findViewById(R.id.tabPager);
    }

    @Override
    protected void initListener() {
        header_right.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // type may be null. The constant-first equals calls let null fall through to the default
        // "车源" case.
        String type = getIntent().getStringExtra("type");
        if ("whole".equals(type)) {
            header_center.setText("空车");
        } else if ("scattered".equals(type)) {
            header_center.setText("求配货");
        } else {
            header_center.setText("车源");
        }
        // The adapter must be set before setViewPager. The tab strip reads the pager's adapter and
        // throws if there is none.
        pageAdapter = new MainPageAdapter(getSupportFragmentManager(), getFragmentList(type));
        viewPager.setAdapter(pageAdapter);
        tabPager.setViewPager(viewPager);
    }

    /**
     * Tab order is list order: index 0 is "now" (or the whole form for other types) and index 1 is
     * "reservation" (or the scattered form).
     */
    private List<PageFragment> getFragmentList(String type) {
        List<PageFragment> pagerFragmentList = new ArrayList<PageFragment>();
        if ("whole".equals(type)) {
            TruckPublishWholeFragment nowTruckPublishWholeFragment = new TruckPublishWholeFragment();
            Bundle nowBundle = new Bundle();
            nowBundle.putString("time", "now");
            nowTruckPublishWholeFragment.setArguments(nowBundle);
            pagerFragmentList.add(nowTruckPublishWholeFragment);
            TruckPublishWholeFragment reservationTruckPublishWholeFragment = new TruckPublishWholeFragment();
            Bundle reservationBundle = new Bundle();
            reservationBundle.putString("time", "reservation");
            reservationTruckPublishWholeFragment.setArguments(reservationBundle);
            pagerFragmentList.add(reservationTruckPublishWholeFragment);
        } else if("scattered".equals(type)){
            TruckPublishScatteredFragment nowTruckPublishScatteredFragment = new TruckPublishScatteredFragment();
            Bundle nowBundle = new Bundle();
            nowBundle.putString("time", "now");
            nowTruckPublishScatteredFragment.setArguments(nowBundle);
            pagerFragmentList.add(nowTruckPublishScatteredFragment);
            TruckPublishScatteredFragment reservationTruckPublishScatteredFragment = new TruckPublishScatteredFragment();
            Bundle reservationBundle = new Bundle();
            reservationBundle.putString("time", "reservation");
            reservationTruckPublishScatteredFragment.setArguments(reservationBundle);
            pagerFragmentList.add(reservationTruckPublishScatteredFragment);
        }else {
            TruckPublishWholeFragment otherTruckPublishWholeFragment = new TruckPublishWholeFragment();
            Bundle otherBundle = new Bundle();
            otherBundle.putString("time", "other");
            otherTruckPublishWholeFragment.setArguments(otherBundle);
            pagerFragmentList.add(otherTruckPublishWholeFragment);
            TruckPublishScatteredFragment otherTruckPublishScatteredFragment = new TruckPublishScatteredFragment();
            Bundle otherBundle2 = new Bundle();
            otherBundle2.putString("time", "other");
            otherTruckPublishScatteredFragment.setArguments(otherBundle2);
            pagerFragmentList.add(otherTruckPublishScatteredFragment);
        }

        return pagerFragmentList;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_right:
                submitData();
                break;

            default:
                break;
        }
    }

    /**
     * Looks up the fragment the adapter returns for the current page index and calls
     * publishTruckSource according to its runtime class. A fragment of any other type makes the
     * button do nothing.
     */
    private void submitData() {
        int index = viewPager.getCurrentItem();
        MainPageAdapter mainPageAdapter = (MainPageAdapter) viewPager.getAdapter();
        PageFragment thisFragment = (PageFragment) mainPageAdapter.getItem(index);
        if (thisFragment instanceof TruckPublishWholeFragment) {
            ((TruckPublishWholeFragment) thisFragment).publishTruckSource();
        } else if (thisFragment instanceof TruckPublishScatteredFragment) {
            ((TruckPublishScatteredFragment) thisFragment).publishTruckSource();
        }
    }


}
