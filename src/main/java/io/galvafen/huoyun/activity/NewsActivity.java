/*
 * Lists platform announcements in a pull-to-refresh list that pages both ways. A shared page
 * counter decides what AuthModule.getNews fetches: onResume and pull-down set it to 0 and reload,
 * and pull-up advances it. handleDataFromServer turns each reply into list changes, replacing
 * dataList on page 0 and appending on later pages, and the adapter sees them through
 * notifyDataSetChanged because it holds the same list. Each request ends in onRefreshComplete,
 * which hides the loading view and stops the pull indicator.
 */
package io.galvafen.huoyun.activity;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.NewsAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.entity.News;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.object.RawNews;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.CollectionUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台公告
 */
public class NewsActivity extends BaseActivity {

    private PullToRefreshListView pullToRefreshListView;

    private ListView listView;

    private NewsAdapter adapter;

    /**
     * Handed to NewsAdapter in initData and only changed in place afterwards, so the adapter must
     * be notified after each clear or addAll.
     */
    private List<News> dataList = new ArrayList<News>();

    private TextView header_center;

    private View loading;

    /**
     * Index of the last page asked for, with 0 as the first page; it is stepped back when a
     * request fails or returns nothing, and never below 0.
     */
    private int page = 0;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_news);
    }

    @Override
    protected void initView() {
        this.header_center = (TextView) this.findViewById(R.id.header_center);
        this.header_center.setText("平台公告");
        this.loading = this.findViewById(R.id.view_loading);
        this.pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_to_refresh_view);
        // BOTH enables pull-down to reload and pull-up to load the next page.
        this.pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        this.listView = this.pullToRefreshListView.getRefreshableView();
    }

    @Override
    protected void initListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes the reply replace the list instead of adding to it.
                page = 0;
                getDataFromServer(page);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page advances before the request and moves back when the reply is empty or
                // fails, so the next pull-up asks for the same page again.
                page++;
                getDataFromServer(page);
            }
        });
    }

    @Override
    protected void initData() {
        adapter = new NewsAdapter(context, dataList);
        listView.setAdapter(adapter);
    }

    /**
     * The argument only picks the page requested; handleDataFromServer and onFailure read and
     * adjust the field page instead.
     */
    private void getDataFromServer(int page){
        AuthModule.getNews(page, new KDHandler(){
            @Override
            public void onSuccess(String response) {
                handleDataFromServer(response);
            }
            @Override
            public void onFailure(HttpError httpError) {
                // A failed request rolls the counter back one page, so the next pull-up asks for
                // it again; page 0 stays 0.
                if (NewsActivity.this.page > 0) {
                    NewsActivity.this.page--;
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // Clears the loading view and the pull indicator once the request ends.
                onRefreshComplete();
            }
        });
    }

    private void handleDataFromServer(String json){
        RawNews rawNews = GsonUtil.fromJson(json, RawNews.class);
        // A status other than "success" keeps the list as it is and steps the counter back, as
        // onFailure does.
        if(!rawNews.getStatus().equals("success")){
            UIHelper.toastMessage(context, "获取数据失败");
            if (page > 0) {
                page--;
            }
        }else {
            // An empty page 0 clears the list; a later empty page leaves it unchanged.
            if (CollectionUtils.isEmpty(rawNews.getData().getNewses())) {
                AndroidUtils.toastShort(context, "没有更多数据了哦");
                if (page < 1) {
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    page--;
                }
            } else {
                // Page 0 replaces the list and later pages append: if each reply holds 10 items,
                // pages 0, 1 and 2 leave 30 rows, and a pull-down then resets to the first 10.
                if (page < 1){
                    dataList.clear();
                }
                Log.e("dataList", rawNews.getData().getNewses().toString());
                dataList.addAll(rawNews.getData().getNewses());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen reloads page 0, which replaces the list, and this is also the
        // first load.
        page = 0;
        getDataFromServer(page);
    }
    private void onRefreshComplete(){
        // The loading view is hidden after the first request ends and is not shown again here.
        loading.setVisibility(View.GONE);
        pullToRefreshListView.onRefreshComplete();
    }

}
