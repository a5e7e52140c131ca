/*
 * Shows one caller's profile from the CallAskData passed as "call_ask_data": the name and id card
 * text at the top and a tabbed pager below. initData fills the text and builds the pager from
 * getFragmentList. The first tab is a truck detail page when the record's type is "1" and a goods
 * detail page otherwise, and the second tab is always an evaluation page. getData exposes the same
 * record to other code.
 */
package io.galvafen.huoyun.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import de.hdodenhof.circleimageview.CircleImageView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.MainPageAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.entity.CallAskData;
import io.galvafen.huoyun.fragment.CallUserGoodsDetailFragment;
import io.galvafen.huoyun.fragment.CallUserTruckDetailFragment;
import io.galvafen.huoyun.fragment.EvaluateFragment;

import java.util.ArrayList;
import java.util.List;

public class CallUserDetailActivity extends BaseActivity {

    private CircleImageView civHead;

    private TextView tvIdCard;
    private TextView tvName;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabPager;
    private MainPageAdapter mPageAdapter;
    private TextView mTitle;

    private CallAskData mCallAskData;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_call_user_detail);
    }

    @Override
    protected void initView() {
        tvIdCard = (TextView) findViewById(R.id.tv_id_card);
        tvName = (TextView) findViewById(R.id.tv_name);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabPager = (PagerSlidingTabStrip) findViewById(R.id.tabPager);
        civHead = (CircleImageView) findViewById(R.id.civ_head);

        mTitle = (TextView) findViewById(R.id.header_center);
        mTitle.setText("认证消息");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Must be read before getFragmentList runs, because that method reads the record's type.
        mCallAskData = (CallAskData) getIntent().getSerializableExtra("call_ask_data");

        tvName.setText(mCallAskData.getName());
        tvIdCard.setText(mCallAskData.getId_card());

        mPageAdapter = new MainPageAdapter(getSupportFragmentManager(), getFragmentList());
        viewPager.setAdapter(mPageAdapter);
        // setViewPager needs the pager to already hold its adapter, so these two lines keep this
        // order.
        tabPager.setViewPager(viewPager);
    }

    private List<PageFragment> getFragmentList() {
        List<PageFragment> pagerFragmentList = new ArrayList<PageFragment>();
        if (mCallAskData.getType().equals("1")) {
            pagerFragmentList.add(new CallUserTruckDetailFragment());
        } else {
            pagerFragmentList.add(new CallUserGoodsDetailFragment());
        }
        // Added second, so the evaluation page is always the last tab, after the type-specific
        // detail page.
        pagerFragmentList.add(new EvaluateFragment());
        return pagerFragmentList;
    }

    public CallAskData getData() {
        return mCallAskData;
    }

}
