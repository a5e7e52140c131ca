/*
 * Lists published truck sources in a pull-to-refresh list, driven by one zero-based page field.
 * Pull-down and onResume set the field to 0, and pull-up increments it. Each change then calls
 * getDataFromServer, which asks TruckModule for that page. handleDataFromServer parses the reply
 * into dataList, clearing it first only for page 0, and refreshes the adapter made in initData. If
 * a request or its status fails, the field is decremented so the next pull-up repeats the page.
 * The loading view and refresh animation are ended once each request finishes.
 */
package io.galvafen.huoyun.fragment;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.AccumulatePublishAdapter;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.entity.TruckSources;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.TruckModule;
import io.galvafen.huoyun.object.RawAccumulateTruck;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.CollectionUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class AccumulateTruckFragment extends PageFragment {

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private AccumulatePublishAdapter<TruckSources> adapter;

    private List<TruckSources> dataList = new ArrayList<TruckSources>();
    private View loading;

    /**
     * Last page asked for. Values above 0 mean dataList already holds earlier pages.
     */
    private int page = 0;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_accumulate_truck;
    }

    @Override
    protected void initView() {
        loading = getView().findViewById(R.id.view_loading);
        pullToRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.pull_to_refresh_view);
        listView = pullToRefreshListView.getRefreshableView();

    }

    @Override
    protected void initListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                getDataFromServer(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before sending, and undone later if no usable page arrives.
                page += 1;
                getDataFromServer(page);
            }
        });
    }

    @Override
    protected void initData() {
        adapter = new AccumulatePublishAdapter<TruckSources>(getActivity(), dataList);
        listView.setAdapter(adapter);
    }

    /**
     * 获取发布的资源
     *
     * @param page 页码
     */
    private void getDataFromServer(final int page) {
        // A one-element array lets the anonymous handler record a response while the local
        // reference stays final. A fresh flag is made for each request.
        final boolean[] responded = {false};
        TruckModule.getPublishedTrucks(page, new KDHandler() {
            @Override
            public void onSuccess(String response) {
                responded[0] = true;
                handleDataFromServer(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Compares the requested page with the current field. Say pull-up went from 1 to 2
                // and the request never reached onSuccess: the field drops back to 1. If another
                // pull has already changed the field, it is left alone.
                if (!responded[0] && page > 0 && AccumulateTruckFragment.this.page == page) {
                    AccumulateTruckFragment.this.page -= 1;
                }
                onRefreshComplete();
            }
        });
    }

    /**
     * 处理返回数据
     *
     * @param json json数据
     */
    private void handleDataFromServer(String json) {
        RawAccumulateTruck rawAccumulateTruck = GsonUtil.fromJson(json, RawAccumulateTruck.class);
        // Failure status shows a toast, keeps the rows, and decrements the page unless it is
        // already 0.
        if (!rawAccumulateTruck.getStatus().equals("success")) {
            UIHelper.toastMessage(activity, "获取数据失败");
            if (page > 0) {
                page -= 1;
            }
        } else {
            // An empty result only shows a toast. Both the rows and the page number stay.
            if (CollectionUtils.isEmpty(rawAccumulateTruck.getData().getTruckSourceses())) {
                AndroidUtils.toastShort(activity, "没有更多数据了哦");
            } else {
                // Rows are cleared only when page 0 is loaded, so later pages extend the list.
                if (page < 1) {
                    dataList.clear();
                }
                dataList.addAll(rawAccumulateTruck.getData().getTruckSourceses());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page each time the fragment resumes.
        page = 0;
        getDataFromServer(page);
    }

    /**
     * Hides the loading view and finishes the pull-to-refresh gesture.
     */
    private void onRefreshComplete() {
        loading.setVisibility(View.GONE);
        pullToRefreshListView.onRefreshComplete();
    }


    @Override
    public String getTitle() {
        return "我的车源";
    }
}
