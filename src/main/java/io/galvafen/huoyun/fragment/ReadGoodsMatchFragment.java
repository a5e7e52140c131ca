/*
 * Shows a paged, pull-to-refresh list of match results for one goods or truck id, always requested
 * with type "3". The match_from argument picks the branch: "true" loads truck sources into
 * matchtruckList, and any other value loads goods sources into matchgoodsList. Each branch has its
 * own adapter and parser. getDataFromService sends the request and records the page on success.
 * handleDataFromService then either replaces the rows (page 0) or appends them (later pages).
 * onRefreshComplete ends the loading and pull states. refreshData and onActivityResult reload from
 * page 0.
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

/**
 * 发货件匹配和 来货匹配的已读界面
 */
public class ReadGoodsMatchFragment extends PageFragment {

    public static final String TAG = ReadGoodsMatchFragment.class.getName();
    /**
     * Compared with "true" in every method, so the argument must be present. A missing key gives
     * null, and equals would throw.
     */
    private String match_from;
    private String goods_truck_id;
    private List<MatchTruckSources> matchtruckList = new ArrayList<>();
    private List<MatchGoodsSources> matchgoodsList = new ArrayList<>();
    private GoodsTruckMatchAdapter<MatchTruckSources> truckMatchAdapter;
    private GoodsTruckMatchAdapter<MatchGoodsSources> goodsMatchAdapter;
    private View loading;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private String type;
    /**
     * The zero-based number of the page last requested successfully. Only success callbacks and
     * the reset paths change it, apart from the decrement when a request fails.
     */
    private int page = 0;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_read_goods_match;
    }

    @Override
    protected void initView() {
        // getArguments() must be non-null, so the fragment has to be created with a Bundle holding
        // both keys.
        this.match_from = getArguments().getString("param_match_from");
        this.goods_truck_id = getArguments().getString("param_goods_trcuk_id");
        loading = getView().findViewById(R.id.view_loading);
        pullToRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.pull_to_refresh_view);
        // The adapter goes on the inner ListView that the pull-to-refresh wrapper holds.
        listView = pullToRefreshListView.getRefreshableView();
    }

    @Override
    protected void initListener() {
        // OnRefreshListener2 gives separate callbacks for pulling down and pulling up, which lets
        // the two directions page differently.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 0 and pull-up asks for the next page. Pull-up only
                // moves the counter once that page loads.
                page = 0;
                getDataFromService(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, with page 2 loaded, a pull-up asks for 3. The field stays 2 until
                // that response arrives.
                getDataFromService(page + 1);
            }
        });

    }

    @Override
    protected void initData() {
        // The type is fixed at "3" for every request this fragment makes.
        type = "3";
        if (match_from.equals("true")) {
            // The adapter holds the same list object that handleDataFromService later clears and
            // fills, so notifyDataSetChanged is enough to refresh the view.
            truckMatchAdapter = new GoodsTruckMatchAdapter(getActivity(), this, matchtruckList, goods_truck_id);
            listView.setAdapter(truckMatchAdapter);
        } else {
            goodsMatchAdapter = new GoodsTruckMatchAdapter(getActivity(), this, matchgoodsList, goods_truck_id);
            listView.setAdapter(goodsMatchAdapter);
        }
        // The first load always starts at page 0, which replaces any rows.
        getDataFromService(page);
    }

    /**
     * The parameter shadows the field. handleDataFromService reads the field, so it is set to the
     * requested page when a response arrives.
     */
    private void getDataFromService(final int page) {
        if (match_from.equals("true")) {
            TruckModule.getMatchTruckSource(page, goods_truck_id, type, new KDHandler() {
                @Override
                public void onSuccess(String response) {
                    ReadGoodsMatchFragment.this.page = page;
                    handleDataFromService(response);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Ending the refresh in onFinish means both branches stop the pull indicator
                    // and the loading view from one place.
                    onRefreshComplete();
                }
            });
        } else {
            GoodsModule.getMatchGoodsSource(page, goods_truck_id, type, new KDHandler() {
                @Override
                public void onSuccess(String response) {
                    ReadGoodsMatchFragment.this.page = page;
                    handleDataFromService(response);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    onRefreshComplete();
                }
            });
        }
    }

    private void handleDataFromService(String json) {
        if (match_from.equals("true")) {
            RawMatchTruckSources rawMatchTruckSources = GsonUtil.fromJson(json, RawMatchTruckSources.class);
            // On a failed status the page counter is stepped back when above 0. For example, a
            // requested page 3 that fails leaves page at 2, so the next pull-up asks for 3 again.
            if (!rawMatchTruckSources.getStatus().equals("success")) {
                AndroidUtils.toast(activity, "获取数据失败");
                if (page > 0) {
                    page--;
                }
            } else {
                // A null or empty page returns early; on page 0 it first clears the current rows.
                if (rawMatchTruckSources.getData().getMatchTruckSources() == null
                        || CollectionUtils.isEmpty(rawMatchTruckSources.getData().getMatchTruckSources())) {
                    // When a later page comes back empty, the existing rows are kept, but the
                    // field still holds the new number. So an empty page 3 makes the next pull-up
                    // ask for 4.
                    if (page < 1) {
                        matchtruckList.clear();
                        truckMatchAdapter.notifyDataSetChanged();
                    }
                    return;
                } else {
                    if (page < 1) {
                        // Page 0 clears before adding, so a refresh replaces the rows. For
                        // example, page 0 with 10 rows gives 10, and page 1 with 10 more gives 20.
                        matchtruckList.clear();
                    }
                    matchtruckList.addAll(rawMatchTruckSources.getData().getMatchTruckSources());
                    truckMatchAdapter.notifyDataSetChanged();
                }

            }
        } else {
            // The goods branch repeats the truck branch's steps with the goods types and getter
            // names.
            RawMatchGoodsSources rawMatchGoodsSources = GsonUtil.fromJson(json, RawMatchGoodsSources.class);
            if (!rawMatchGoodsSources.getStatus().equals("success")) {
                AndroidUtils.toast(activity, "获取数据失败");
                if (page > 0) {
                    page--;
                }
            } else {
                if (rawMatchGoodsSources.getData().getMatchGoodsSourceses() == null
                        || CollectionUtils.isEmpty(rawMatchGoodsSources.getData().getMatchGoodsSourceses())) {
                    if (page < 1) {
                        matchgoodsList.clear();
                        goodsMatchAdapter.notifyDataSetChanged();
                    }
                    return;
                } else {
                    if (page < 1) {
                        matchgoodsList.clear();
                    }
                    matchgoodsList.addAll(rawMatchGoodsSources.getData().getMatchGoodsSourceses());
                    goodsMatchAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    private void onRefreshComplete() {
        // Hidden here as well, because the first load shows the loading view until the first
        // response finishes.
        loading.setVisibility(View.GONE);
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 8 triggers a reload, whatever the result code. The reload restarts at
        // page 0.
        if (requestCode == 8) {
            page = 0;
            getDataFromService(page);
        }
    }

    /**
     * Public entry point for a full reload. The page is reset to 0 so the response replaces the
     * current rows.
     */
    public void refreshData() {
        page = 0;
        getDataFromService(page);
    }


    @Override
    public String getTitle() {
        return "已读";
    }
}
