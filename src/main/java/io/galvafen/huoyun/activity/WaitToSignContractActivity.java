/*
 * Shows the user's unsigned contracts in a pull-to-refresh list and loads them page by page from
 * the server through ContractModule. Every request goes through getDataFromServer. Its handler
 * passes the JSON and the requested page number to handleDataFromService, and on finish it hides
 * the loading view and ends the pull gesture. dataList is shared with the adapter: page 0 replaces
 * its contents, later pages are appended, and the adapter is notified after each successful
 * response. The page field holds the last page that loaded successfully, so after a failed
 * response the next pull-up asks for the same page again.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.UsignContractAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.constant.ConfigConstant;
import io.galvafen.huoyun.entity.Contract;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.ContractModule;
import io.galvafen.huoyun.object.RawUnSignContract;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

import java.util.ArrayList;
import java.util.List;

public class WaitToSignContractActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = WaitToSignContractActivity.class.getName();

    private View loading;
    private TextView textView;
    private ListView listView;
    private TextView tvHaveData;
    private LinearLayout llGoodsNoData;
    private LinearLayout llTruckNoData;
    private PullToRefreshListView pullToRefreshListView;

    private UsignContractAdapter adapter;
    /**
     * The adapter gets this same list instance in initData, so the list must be changed in place
     * with clear and addAll and never reassigned, or the adapter would keep showing the old list.
     */
    private List<Contract> dataList = new ArrayList<>();

    /**
     * This is the index of the last page applied, and 0 is the first page.
     */
    private int page = 0;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_wait_to_sign_contract);
    }

    @Override
    protected void initView() {
        textView = (TextView) findViewById(R.id.header_center);
        textView.setText("待签合同");
        loading = findViewById(R.id.view_loading);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_view);
        listView = pullToRefreshListView.getRefreshableView();
        tvHaveData = (TextView) findViewById(R.id.tv_have_data);
        llGoodsNoData = (LinearLayout) findViewById(R.id.ll_goods_no_data);
        llTruckNoData = (LinearLayout) findViewById(R.id.ll_truck_no_data);
    }

    @Override
    protected void initListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting before the request means the field reads 0 even if this reload fails.
                page = 0;
                getDataFromServer(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is requested and `page` only advances once it loads, and the
                // response is appended to the current rows.
                getDataFromServer(page + 1);
            }
        });
    }

    @Override
    protected void initData() {
        adapter = new UsignContractAdapter(context, dataList);
        listView.setAdapter(adapter);

    }

    /**
     * The parameter shadows the page field. The captured value travels to handleDataFromService,
     * so each response is applied against the page it was requested for, not against whatever the
     * field holds when the response arrives.
     */
    private void getDataFromServer(final int page) {
        ContractModule.getUnsignContract(ConfigConstant.HOST, page, new KDHandler() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "response:" + response);
                WaitToSignContractActivity.this.handleDataFromService(response, page);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish handles both the pull gestures and the initial onResume load, so the
                // loading view is hidden on every path.
                WaitToSignContractActivity.this.onRefreshComplete();
            }
        });
    }

    private void handleDataFromService(String json, int responsePage) {
        RawUnSignContract rawUnSignContract = GsonUtil.fromJson(json, RawUnSignContract.class);
        /**
         * 1. 先判断 status 是否为 success
         * 2. 若 page < 1 , 即为第一页, 清空原有数据
         * 3. 数据为空
         *      提示用户无数据 (不同类型的用户 提示不同)
         * 4. 添加获取的数据列表
         * 5. 更新 ListView
         */
        if (!rawUnSignContract.getStatus().equals("success")) {
            // On a non-success status, both dataList and page stay as they were.
            KuaiDanUtil.showSimpleAlertDialog(context, "获取数据失败");
        } else {
            // The page is committed only once a success status arrives. An empty later page still
            // advances it, so if page 2 comes back empty, the next pull-up asks for page 3.
            page = responsePage;
            if (page < 1) {
                // Clearing here rather than before the request keeps the old rows on screen until
                // the new first page arrives.
                dataList.clear();
                if (rawUnSignContract.getData().getContractList().isEmpty()) {
                    // 数据为空, 提示用户, 不同类型的用户, 提示不同
                    if (BaseApplication.getUserInfo().getType().equals("1")) {
                        // 车主
                        llTruckNoData.setVisibility(View.VISIBLE);
                    } else {
                        // 货主
                        llGoodsNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Only the panel for the current user type is hidden here; the other panel's
                    // visibility is left untouched.
                    if (BaseApplication.getUserInfo().getType().equals("1")) {
                        // 车主
                        llTruckNoData.setVisibility(View.GONE);
                    } else {
                        // 货主
                        llGoodsNoData.setVisibility(View.GONE);
                    }
                }
            }
            dataList.addAll(rawUnSignContract.getData().getContractList());
            // A notify is needed because dataList was changed in place under the adapter.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load happens here rather than in initData, and returning to this screen
        // reloads the list from the first page.
        getDataFromServer(0);
    }

    private void onRefreshComplete() {
        // Both steps run for success and failure alike, so the pull indicator is always released.
        loading.setVisibility(View.GONE);
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This reacts only when the request code and the result code are both 8. It then opens
        // SingedContractActivity and finishes itself, so Back does not return to this list.
        if (requestCode == 8 && resultCode == 8) {
            Intent intent = new Intent();
            intent.setClass(context, SingedContractActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
