/*
 * Shows the trucks that match search criteria passed in the launching intent's extras. Results are
 * fetched page by page from TruckStoreModule.searchTruck and shown through a TruckPositionAdapter
 * over dataList. initView reads the eight criteria into fields, and initData requests the current
 * page and attaches the adapter. The pull-to-refresh listener resets page to 1 on a pull-down or
 * advances it on a pull-up before each request. The shared page field is stepped back when a
 * request fails or the server reports a non-success status, and parseDataFromServer replaces or
 * extends dataList depending on its value.
 */
package io.galvafen.huoyun.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.TruckPositionAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.entity.Trucks;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.TruckStoreModule;
import io.galvafen.huoyun.object.RawPositionTruck;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.CollectionUtils;
import io.galvafen.huoyun.util.common.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class TruckSearchResultActivity extends BaseActivity {
    private String TAG = TruckSearchResultActivity.class.getSimpleName();
    private TextView header_center;
    private PullToRefreshListView pullToRefreshListView;
    private View loading;
    private ListView listView;
    private TruckPositionAdapter adapter;
    /**
     * Starts at 1, the garage search's first page, so the first pull-up asks for page 2.
     */
    private int page = 1;

    private String truckLengthStr;
    private String truckTypeStr;
    private String truckNumStr;
    private String driverNameStr;
    private String remarkStr;
    private String phoneNumStr;

    /**
     * Initialised to empty, but initView overwrites both with whatever the extras hold, which is
     * null when a key is absent.
     */
    private String locationIdStr = "";
    private String routerIdStr = "";

    private List<Trucks> dataList = new ArrayList<>();

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_search_truck_result);
    }

    @Override
    protected void initView() {
        header_center = (TextView) findViewById(R.id.header_center);
        header_center.setText("搜索结果");
        loading = findViewById(R.id.view_loading);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.plv_search_truck_result);
        listView = pullToRefreshListView.getRefreshableView();
        // getExtras() is used without a null check, so this screen has to be started with an
        // extras bundle that carries the search keys.
        Bundle bundle = getIntent().getExtras();
        truckLengthStr = bundle.getString("truckLengthStr");
        truckTypeStr = bundle.getString("truckTypeStr");
        truckNumStr = bundle.getString("truckNumStr");
        driverNameStr = bundle.getString("driverNameStr");
        remarkStr = bundle.getString("remarkStr");
        phoneNumStr = bundle.getString("phoneNumStr");
        locationIdStr = bundle.getString("locationIdStr");
        routerIdStr = bundle.getString("routerIdStr");
    }

    @Override
    protected void initListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getSearchData(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page += 1;
                getSearchData(page);
            }
        });
    }


    @Override
    protected void initData() {
        getSearchData(page);
        adapter = new TruckPositionAdapter(context, dataList);
        listView.setAdapter(adapter);
    }


    /**
     * The parameter shadows the page field; it is only forwarded to searchTruck, while the
     * callbacks below adjust the field itself.
     */
    private void getSearchData(int page) {
        TruckStoreModule.searchTruck(driverNameStr, phoneNumStr, truckNumStr, truckLengthStr, truckTypeStr, routerIdStr,
                locationIdStr, remarkStr, page, new KDHandler() {
            @Override
            public void onSuccess(String responseBody) {
                Log.d(TAG, responseBody);
                parseDataFromServer(responseBody);
            }

            @Override
            public void onFailure(HttpError httpError) {
                super.onFailure(httpError);
                // Rolls back the page that a pull-up advanced: a failed pull-up from page 1 to 2
                // leaves page at 1 again, so the next pull-up retries page 2. The qualified name
                // is needed because a plain page-- would decrement the parameter instead.
                if (TruckSearchResultActivity.this.page > 0) {
                    TruckSearchResultActivity.this.page--;
                }
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("搜索失败")
                        .setConfirmText("确定")
                        .setContentText(httpError.getMessage())
                        .show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs from onFinish, so the pull indicator is stopped and the loading view hidden
                // after success and failure alike.
                onRefreshComplete();
            }
        });
    }

    private void parseDataFromServer(String json) {
        // Expects a parseable body with a non-null status; a non-success status shows a toast and
        // steps page back by one (not below 0), so the same page is asked for again.
        RawPositionTruck rawPositionTruck = GsonUtil.fromJson(json, RawPositionTruck.class);
        if (!rawPositionTruck.getStatus().equals("success")) {
            AndroidUtils.toast(context, "获取数据失败");
            if (page > 0) {
                page--;
            }
        } else {
            // An empty page only shows a toast, and page keeps its advanced value: after an empty
            // page 3, the next pull-up requests page 4.
            if (CollectionUtils.isEmpty(rawPositionTruck.getData().getTrucks())) {
                AndroidUtils.toastShort(this, "没有更多数据了");
            } else {
                // Page 1 is both the initial load and a pull-down, so the list is replaced there
                // and appended to on later pages. An empty result never clears the
                // list; it only shows a toast.
                if (page <= 1) {
                    dataList.clear();
                }
                dataList.addAll(rawPositionTruck.getData().getTrucks());
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void onRefreshComplete() {
        pullToRefreshListView.onRefreshComplete();
        loading.setVisibility(View.GONE);
    }
}
