/*
 * Shows the matches found for one goods or truck listing in three tabs: unread, read and followed.
 * Each tab is a fragment in a ViewPager that is bound to a tab strip. The "match" extra decides
 * the header text, which module request is sent and which response type is parsed, and it is
 * handed to every fragment along with the listing id. getDataFromService fetches the match counts
 * asynchronously, and handleDataFromService passes them to setNum, which writes them into the tab
 * labels. The fetch runs in initView and again in onResume, so the counts are reloaded each time
 * the screen comes back to the foreground.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.MainPageAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.fragment.GoodsMatchFollowFragment;
import io.galvafen.huoyun.fragment.ReadGoodsMatchFragment;
import io.galvafen.huoyun.fragment.UnReadGoodsMatchFragment;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.GoodsModule;
import io.galvafen.huoyun.module.TruckModule;
import io.galvafen.huoyun.object.RawMatchGoodsSources;
import io.galvafen.huoyun.object.RawMatchTruckSources;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.LogUtils;
import io.galvafen.huoyun.view.MyTabStrip;

import java.util.ArrayList;
import java.util.List;

public class GoodsTruckMatchActivity extends BaseActivity implements View.OnClickListener {
    /*匹配货源的fragment的三个页面*/
    private ViewPager viewPager;
    private MyTabStrip tabs;
    private TextView header_center;
    /**
     * Id of the listing whose matches are shown; it is sent with every request and put into each
     * fragment's arguments.
     */
    private String goodstruckId;
    /**
     * Must be present in the launching intent: every mode check calls equals on it, so a missing
     * extra throws NullPointerException; only the exact string "true" selects truck-source mode.
     */
    private String match;
    private String follow;
    /**
     * Never changed here, so each count request asks for page 0.
     */
    private int page=0;
    private MainPageAdapter pageAdapter;
    /**
     * The three counts are kept as strings exactly as parsed and are compared against "0" in
     * setNum.
     */
    private String attention_num;
    private String readed_num;
    private String unread_num;
    private String type;
    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_goods_match);

    }

    @Override
    protected void initView() {
        // 从intent中取出数值，判断是待匹配货还是车
        Intent i = getIntent();
        match =i.getStringExtra("match");
       follow =i.getStringExtra("follow");
       goodstruckId =i.getStringExtra("goodstruckId");
        header_center=(TextView) findViewById(R.id.header_center);
        // "true" requests matching truck sources; any other value falls through to matching goods
        // sources.
        if(match.equals("true")){
            header_center.setText("匹配车源");
        }else{
            header_center.setText("匹配货源");
        }

        // The request is asynchronous, and its result touches tabs only through setNum after the
        // response arrives.
        getDataFromService(page);
        /*初始化三个页面的容器*/
        viewPager= (ViewPager) findViewById(R.id.viewPager);
        tabs = (MyTabStrip) findViewById(R.id.tabPager);
        /*初始化ViewPager,为viewPager设置适配器*/
        pageAdapter = new MainPageAdapter(getSupportFragmentManager(), getFragmentList());
        viewPager.setAdapter(pageAdapter);
        /*设置关联后pagerSlidingTabStrip才会跟随变化*/
        tabs.setViewPager(viewPager);
    }

    @Override
    protected void initListener() {
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // The fragment is refreshed according to its concrete type; a fragment that is
                // none of the three types is left alone, and scrolling itself triggers no reload.
                if (pageAdapter.getItem(i) instanceof UnReadGoodsMatchFragment) {
                     ((UnReadGoodsMatchFragment) pageAdapter.getItem(i)).refreshData();
                } else if (pageAdapter.getItem(i) instanceof ReadGoodsMatchFragment) {
                     ((ReadGoodsMatchFragment) pageAdapter.getItem(i)).refreshData();
                } else if (pageAdapter.getItem(i) instanceof GoodsMatchFollowFragment) {
                     ((GoodsMatchFollowFragment) pageAdapter.getItem(i)).refreshData();
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initData() {

    }
    private void getDataFromService(int page){

        // Sent unchanged as the type parameter to both module calls.
        type = "2";
        if(match.equals("true")){
            // Both branches route their JSON to the same handler, which checks match again to pick
            // the response class.
            TruckModule.getMatchTruckSource(page,goodstruckId, type, new KDHandler() {
                @Override
                public void onSuccess(String json) {
                    //初始化界面数据
                    handleDataFromService(json);
                }
            });
        }else{
            GoodsModule.getMatchGoodsSource(page, goodstruckId, type, new KDHandler() {
                @Override
                public void onSuccess(String json) {
                    //初始化界面数据
                    handleDataFromService(json);
                }
            });
        }
    }

    private void handleDataFromService(String json) {
        LogUtils.e("cccc", json);
        if(match.equals("true")){
            RawMatchTruckSources rawMatchTruckSources = GsonUtil.fromJson(json, RawMatchTruckSources.class);

            // Only a status of exactly "success" updates the counts; any other status shows a
            // failure toast and leaves the tab labels as they were.
            if (rawMatchTruckSources.getStatus().equals("success")) {
                // The truck and goods response types expose the same nested count getters, so both
                // branches fill the same three fields.
                attention_num = rawMatchTruckSources.getData().getMatchtotalNumber().getAttention_num();
                readed_num = rawMatchTruckSources.getData().getMatchtotalNumber().getReaded_num();
                unread_num = rawMatchTruckSources.getData().getMatchtotalNumber().getUnread_num();
                setNum();
            } else {
                AndroidUtils.toast(context, "获取数据失败");
            }
        }else{
            RawMatchGoodsSources rawMatchGoodsSources = GsonUtil.fromJson(json, RawMatchGoodsSources.class);

            if (rawMatchGoodsSources.getStatus().equals("success")) {
                attention_num = rawMatchGoodsSources.getData().getMatchtotalNumber().getAttention_num();
                readed_num = rawMatchGoodsSources.getData().getMatchtotalNumber().getReaded_num();
                unread_num = rawMatchGoodsSources.getData().getMatchtotalNumber().getUnread_num();
                setNum();
            } else {
                AndroidUtils.toast(context, "获取数据失败");
            }
        }

    }
    private void setNum() {
        // A non-zero count is appended in parentheses, for example unread_num "5" gives "未读(5)"; a
        // count of "0" shows the bare label. Each tab view is cast to TextView, so MyTabStrip tabs
        // must be TextViews.
        if (!unread_num.equals("0")) {
            ((TextView)tabs.getTab(0)).setText("未读(" + unread_num + ")");
        } else {
            ((TextView)tabs.getTab(0)).setText("未读");
        }
        if (!readed_num.equals("0")) {
            ((TextView)tabs.getTab(1)).setText("已读(" + readed_num + ")");
        } else {
            ((TextView)tabs.getTab(1)).setText("已读");
        }
        if (!attention_num.equals("0")) {
            ((TextView)tabs.getTab(2)).setText("关注(" + attention_num + ")");
        } else {
            ((TextView)tabs.getTab(2)).setText("关注");
        }
    }
    @Override
    public void onClick(View v) {

    }


    /*获取tabFragmentList页面*/
    private List<PageFragment> getFragmentList() {
        // Every fragment receives the same two arguments, and the argument keys must match the
        // spelling the fragments read back.
        UnReadGoodsMatchFragment unReadGoodsMatchFragment=new UnReadGoodsMatchFragment();
        Bundle unreadargs = new Bundle();
        unreadargs.putString("param_goods_trcuk_id",goodstruckId);
        unreadargs.putString("param_match_from", match);
        unReadGoodsMatchFragment.setArguments(unreadargs);
        ReadGoodsMatchFragment readGoodsMatchFragment=new ReadGoodsMatchFragment();
        Bundle  readGoodsArgs = new Bundle();
        readGoodsArgs.putString("param_goods_trcuk_id",goodstruckId);
        readGoodsArgs.putString("param_match_from", match);
        readGoodsMatchFragment.setArguments(readGoodsArgs);
        GoodsMatchFollowFragment goodsMatchFollowFragment=new GoodsMatchFollowFragment();
        Bundle  followArgs = new Bundle();
        followArgs.putString("param_goods_trcuk_id",goodstruckId);
        followArgs.putString("param_match_from", match);
        goodsMatchFollowFragment.setArguments(followArgs);
        // Adding order is the tab order; reordering here shifts which label setNum writes on which
        // page.
        List<PageFragment> pagerFragmentList = new ArrayList<>();
        pagerFragmentList.add(unReadGoodsMatchFragment);
        pagerFragmentList.add(readGoodsMatchFragment);
        pagerFragmentList.add(goodsMatchFollowFragment);

        return pagerFragmentList;
    }

    @Override
    protected void onResume() {
        super.onResume();
         // This runs after initView on the first display as well, so opening the screen sends the
         // count request twice.
         getDataFromService(page);
    }
}
