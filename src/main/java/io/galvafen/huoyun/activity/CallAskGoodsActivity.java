/*
 * Lists incoming-call inquiries for one id in a pull-to-refresh list, 10 items per page. initData
 * reads "type" and "id" from the intent, sets the title and the request code ("1" when type is
 * car_incoming_calls, otherwise "2"), and loads page 0. getData sends id, code, page and count
 * through GoodsModule. onSuccess picks one of two parsers by type, and each appends into the list
 * shared with CallAskAdapter. onFinish hides the loading view, ends the refresh and rolls back the
 * page when nothing was loaded.
 */
package io.galvafen.huoyun.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.CallAskAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.entity.CallAskData;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.GoodsModule;
import io.galvafen.huoyun.object.RawIncomingCalls;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CallAskGoodsActivity extends BaseActivity {

    private LinearLayout mLoading;
    private PullToRefreshListView mPullToRefreshView;
    private ListView mCallAskList;
    private CallAskAdapter mAdapter;
    private List<CallAskData> data;
    private TextView mTitle;
    private TextView tvTruckNoData;
    private TextView tvGoodsNoData;

    private String type;
    private String id;
    private String code;
    /**
     * Zero-based page index: pull-down resets it to 0, and pull-up increments it before the
     * request.
     */
    private int page = 0;
    private int count = 10;
    /**
     * Set false before each request and set true only by a parser that accepted a success reply;
     * onFinish reads it to undo a failed pull-up.
     */
    private boolean pageLoaded;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_message_notification);
    }

    @Override
    protected void initView() {
        mPullToRefreshView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_view);
        mLoading = (LinearLayout) findViewById(R.id.view_loading);
        tvGoodsNoData = (TextView) findViewById(R.id.tv_goods_no_data);
        tvTruckNoData = (TextView) findViewById(R.id.tv_truck_no_data);
        mCallAskList = mPullToRefreshView.getRefreshableView();

        mTitle = (TextView) findViewById(R.id.header_center);
        mTitle.setText("来电问货");
    }

    @Override
    protected void initListener() {
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getData();
            }

        });
    }

    private void getData() {
        pageLoaded = false;
        GoodsModule.callAskGoods(id, code, page, count, new KDHandler() {

            @Override
            public void onSuccess(String response) {

                LogUtils.e("TAG", response);
                if (type.equals("car_incoming_calls")) {
                    truckHandlerServer(response);
                } else {
                    goodsHandlerServer(response);
                }
            }

            @Override
            public void onFinish() {
                // Example: on page 2, a pull-up sets page to 3. If the reply fails or is not
                // "success", pageLoaded is still false here, so page returns to 2 and the next
                // pull-up asks for page 3 again. Page 0 is never decremented.
                if (!pageLoaded && page > 0) {
                    page--;
                }
                mLoading.setVisibility(View.GONE);
                mPullToRefreshView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void initData() {
        // Created before the first request; the parsers clear and fill this same list object,
        // which the adapter displays.
        data = new ArrayList<CallAskData>();
        mAdapter = new CallAskAdapter(context, data);
        mCallAskList.setAdapter(mAdapter);

        // type must be present, because it is compared here and again in getData's success
        // callback.
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");

        if (type.equals("car_incoming_calls")) {
            mTitle.setText("来电问车");
            code = "1";
        } else {
            mTitle.setText("来电问货");
            code = "2";
        }

        page = 0;
        getData();
    }

    private void goodsHandlerServer(String response) {
        RawIncomingCalls rawIncomingCalls = GsonUtil.fromJson(response, RawIncomingCalls.class);
        if (rawIncomingCalls.getStatus().equals("success")) {
            // Only the first page replaces the list and updates the empty notice; later pages
            // append, so an empty later page leaves the notice as it was.
            if (page == 0) {
                data.clear();
                if (rawIncomingCalls.getData().getIncoming_calls().getCar_source().isEmpty()) {
                    tvGoodsNoData.setVisibility(View.VISIBLE);
                } else {
                    tvGoodsNoData.setVisibility(View.GONE);
                }
            }
            pageLoaded = true;
            data.addAll(rawIncomingCalls.getData().getIncoming_calls().getCar_source());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Used when type is car_incoming_calls: it reads the goods_source list and drives
     * tvTruckNoData, while goodsHandlerServer reads car_source and drives tvGoodsNoData.
     */
    private void truckHandlerServer(String response) {
        RawIncomingCalls rawIncomingCalls = GsonUtil.fromJson(response, RawIncomingCalls.class);
        if (rawIncomingCalls.getStatus().equals("success")) {
            if (page == 0) {
                data.clear();
                if (rawIncomingCalls.getData().getIncoming_calls().getGoods_source().isEmpty()) {
                    tvTruckNoData.setVisibility(View.VISIBLE);
                } else {
                    tvTruckNoData.setVisibility(View.GONE);
                }
            }
            pageLoaded = true;
            data.addAll(rawIncomingCalls.getData().getIncoming_calls().getGoods_source());
            mAdapter.notifyDataSetChanged();
        }
    }
}
