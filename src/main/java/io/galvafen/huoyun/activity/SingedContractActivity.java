/*
 * Paged list of signed contracts with pull-to-refresh. Pulling down reloads from page 0, pulling
 * up asks for the next page, and a result for request code 8 also reloads. The page field is the
 * shared cursor: refresh() resets it, the pull-up listener advances it, and both failure paths
 * step it back so a retry asks for the same page. Each response is parsed into RawUnSignContract;
 * its contract list replaces dataList on page 0 or is appended on later pages, and then the
 * adapter redraws.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.SingedContractAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.entity.Contract;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.ContractModule;
import io.galvafen.huoyun.object.RawUnSignContract;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

import java.util.ArrayList;
import java.util.List;

public class SingedContractActivity extends BaseActivity {
    private final static String TAG = SingedContractActivity.class.getName();

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_singed_contract);
    }

    private TextView header_center;
    private TextView tv_tips;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;

    @Override
    protected void initView() {

        header_center = (TextView) findViewById(R.id.header_center);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_view);
        listView = pullToRefreshListView.getRefreshableView();

        // The first load starts here, before initData builds the adapter. handleDataFromService
        // uses adapter, so initData must have run before a response is handled.
        refresh();

    }

    @Override
    protected void initListener() {

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
                // 加载新数据
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载更多
                page++;
                // page is advanced before the request, so the pages requested go 0, 1, 2 and so
                // on; a page that does not load moves it back.
                getDataFromServer(page);
            }

        });
    }

    private SingedContractAdapter adapter;

    /**
     * Backing list shared with the adapter. It is changed in place, so the adapter built in
     * initData sees every clear and addAll.
     */
    private List<Contract> dataList = new ArrayList<Contract>();

    @Override
    protected void initData() {

        header_center.setText("已签合同");

        String tips = "<Strong>郑重提醒</Strong><br>请及时“装货确认”。若忘记，快单将在装货日期后2天的23点自动确认。确认后，通过快单担保的款项，将转给对方";
        // Html.fromHtml renders the Strong tag as bold and the br tag as a line break.
        tv_tips.setText(Html.fromHtml(tips));

        adapter = new SingedContractAdapter(context, dataList);
        listView.setAdapter(adapter);
    }

    /**
     * Index of the page most recently requested. 0 is the first page and marks a full reload.
     */
    private int page = 0;

    /**
     * The parameter shadows the field, so the callbacks change the field through
     * SingedContractActivity.this.page.
     */
    private void getDataFromServer(int page) {
        ContractModule.getSignedContract(page, new KDHandler() {
            @Override
            public void onSuccess(String response) {
                handleDataFromService(response);
                // The list views are made visible only after a successful response.
                pullToRefreshListView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(HttpError httpError) {
                // Undoes the pull-up advance. For example, a failed request for page 3 leaves page
                // at 2, so the next pull-up asks for 3 again. Page 0 is never lowered below zero.
                if (SingedContractActivity.this.page > 0) {
                    SingedContractActivity.this.page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull-to-refresh indicator and hides the pb_loading spinner once the
                // request ends.
                onRefreshComplete();

                findViewById(R.id.pb_loading).setVisibility(View.GONE);
            }
        });
    }

    private void handleDataFromService(String json) {
        RawUnSignContract rawUnSignContract = GsonUtil.fromJson(json, RawUnSignContract.class);

        // A response whose status is not "success" counts as a failed load: an alert is shown and
        // page is stepped back, the same way onFailure does it.
        if (!rawUnSignContract.getStatus().equals("success")) {
            KuaiDanUtil.showSimpleAlertDialog(context, "获取数据失败!");
            if (page > 0) {
                page--;
            }
        } else {
            // 加载更多,或者刷新成功
            if (page == 0)
                dataList.clear();
            // Page 0 was cleared just above, so a refresh replaces the rows. Any later page
            // appends to the rows already shown.
            dataList.addAll(rawUnSignContract.getData().getContractList());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets the cursor so the response handler clears old rows before adding new ones.
     */
    public void refresh() {
        page = 0;
        getDataFromServer(page);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override// 刷新已执行的订单
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 8 restarts from the top: refresh() is what the pull-down listener calls.
        if (requestCode == 8) {
            refresh();
        }
    }

    private void onRefreshComplete() {
        pullToRefreshListView.onRefreshComplete(); // 刷新完成；需要刷新UI
    }
}
