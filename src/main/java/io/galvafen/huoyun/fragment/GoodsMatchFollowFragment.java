/*
 * Loads paged match results for one goods or truck record into a pull-to-refresh list. The
 * argument "param_match_from" chooses the mode: "true" loads truck sources, and any other value
 * loads goods sources. initView reads the arguments and views. initListener wires pull-down to
 * page 0 and pull-up to the next page. initData builds the single adapter for the chosen mode and
 * requests page 0. The page field is shared by the listeners, the request callbacks and
 * handleDataFromService, which clears the list on page 0 and appends to it otherwise. refreshData
 * and onActivityResult with request code 8 reload from page 0.
 */
package io.galvafen.huoyun.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.GoodsTruckMatchAdapter;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.entity.MatchGoodsSources;
import io.galvafen.huoyun.entity.MatchTruckSources;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.GoodsModule;
import io.galvafen.huoyun.module.TruckModule;
import io.galvafen.huoyun.object.RawMatchGoodsSources;
import io.galvafen.huoyun.object.RawMatchTruckSources;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.CollectionUtils;
import io.galvafen.huoyun.util.common.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsMatchFollowFragment extends PageFragment {


    private ListView listView;
    private String goods_truck_id;
    private String type;
    private String match_from;
    private GoodsTruckMatchAdapter<MatchTruckSources> truckMatchAdapter;
    private GoodsTruckMatchAdapter<MatchGoodsSources> goodsMatchAdapter;
    private PullToRefreshListView pullToRefreshListView;
    private View loading;
    private List<MatchTruckSources> matchtruckList = new ArrayList<>();
    private List<MatchGoodsSources> matchgoodsList = new ArrayList<>();
    /**
     * Page numbers start at 0. Page 0 means replace the list, and any higher page means append to
     * it.
     */
    protected int page = 0;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_follow_goods_match;
    }

    @Override
    protected void initView() {
        // These arguments must be present: a null match_from would make every later equals call
        // throw.
        match_from = getArguments().getString("param_match_from");
        goods_truck_id = getArguments().getString("param_goods_trcuk_id");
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
                getDataFromService(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances before the request and is rolled back if the request fails.
                // After an empty page, the next pull-up asks for the page after it.
                page++;
                getDataFromService(page);
            }
        });
    }

    @Override
    protected void initData() {
        // Every request from this fragment uses the same fixed type string.
        type = "2";
        if (match_from.equals("true")) {
            // Each adapter is given the list field itself, so the later clear, addAll and
            // notifyDataSetChanged update what is shown. The list fields must therefore never be
            // reassigned. Only the adapter for the current mode exists, and handleDataFromService
            // repeats the same mode check so it never touches the null one.
            truckMatchAdapter = new GoodsTruckMatchAdapter<MatchTruckSources>(getActivity(), this, matchtruckList, goods_truck_id);
            listView.setAdapter(truckMatchAdapter);
        } else {
            goodsMatchAdapter = new GoodsTruckMatchAdapter<MatchGoodsSources>(getActivity(), this, matchgoodsList, goods_truck_id);
            listView.setAdapter(goodsMatchAdapter);

        }
        getDataFromService(page);
    }

    @Override
    public String getTitle() {
        return "关注";
    }

    /**
     * The parameter shadows the page field, which is why the callbacks use
     * GoodsMatchFollowFragment.this.page to change the field.
     */
    private void getDataFromService(int page) {
        if (match_from.equals("true")) {
            TruckModule.getMatchTruckSource(page, goods_truck_id, type, new KDHandler() {
                // Each request gets its own flag, set only on success. Example: a pull-up moves
                // page from 2 to 3; if that request finishes without onSuccess, onFinish sees
                // answered as false and sets page back to 2.
                private boolean answered;

                @Override
                public void onSuccess(String response) {
                    answered = true;
                    handleDataFromService(response);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The page > 0 guard keeps page from dropping below 0 when page 0 fails.
                    if (!answered && GoodsMatchFollowFragment.this.page > 0) {
                        GoodsMatchFollowFragment.this.page--;
                    }
                    // Runs on every finish, so both the loading view and the pull indicator stop
                    // whether or not data arrived.
                    onRefreshComplete();
                }
            });

        } else {
            GoodsModule.getMatchGoodsSource(page, goods_truck_id, type, new KDHandler() {
                private boolean answered;

                @Override
                public void onSuccess(String response) {
                    answered = true;
                    handleDataFromService(response);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (!answered && GoodsMatchFollowFragment.this.page > 0) {
                        GoodsMatchFollowFragment.this.page--;
                    }
                    onRefreshComplete();
                }
            });

        }
    }

    private void handleDataFromService(String json) {
        if (match_from.equals("true")) {
            RawMatchTruckSources rawMatchTruckSources = GsonUtil.fromJson(json, RawMatchTruckSources.class);
            if (!rawMatchTruckSources.getStatus().equals("success")) {
                AndroidUtils.toast(activity, "获取数据失败");
                // A response that arrives but reports failure is rolled back here. answered is
                // already true, so onFinish does not decrement page a second time.
                if (page > 0) {
                    page--;
                }
            } else {
                // Only page 0 clears the list, so a pull-down or reload replaces all rows. An
                // empty first page leaves the list empty.
                if (page < 1) {
                    matchtruckList.clear();
                }
                // A null or empty later page leaves the current rows untouched.
                if (rawMatchTruckSources.getData().getMatchTruckSources() != null && !CollectionUtils.isEmpty(rawMatchTruckSources.getData().getMatchTruckSources())) {
                    matchtruckList.addAll(rawMatchTruckSources.getData().getMatchTruckSources());
                }
                truckMatchAdapter.notifyDataSetChanged();
            }
        } else {
            RawMatchGoodsSources rawMatchGoodsSources = GsonUtil.fromJson(json, RawMatchGoodsSources.class);
            if (!rawMatchGoodsSources.getStatus().equals("success")) {
                // Same rollback and replace-or-append rules as the truck branch, applied to the
                // goods list and adapter.
                AndroidUtils.toast(activity, "获取数据失败");
                if (page > 0) {
                    page--;
                }
            } else {
                if (page < 1) {
                    matchgoodsList.clear();
                }
                if (rawMatchGoodsSources.getData().getMatchGoodsSourceses() != null && !CollectionUtils.isEmpty(rawMatchGoodsSources.getData().getMatchGoodsSourceses())) {
                    matchgoodsList.addAll(rawMatchGoodsSources.getData().getMatchGoodsSourceses());
                }
                goodsMatchAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked; resultCode and data are ignored, so any return with
        // code 8 reloads from page 0.
        if (requestCode == 8) {
            page = 0;
            getDataFromService(page);
        }
    }

    /**
     * Public entry for other code to reload from the first page, which clears the current rows
     * once a successful response arrives.
     */
    public void refreshData() {
        page = 0;
        getDataFromService(page);
    }

    /**
     * Both the initial loading view and the pull-to-refresh indicator are stopped together.
     */
    private void onRefreshComplete() {
        loading.setVisibility(View.GONE);
        pullToRefreshListView.onRefreshComplete();
    }
}
