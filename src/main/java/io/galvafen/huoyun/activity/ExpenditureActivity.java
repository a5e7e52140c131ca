/*
 * Shows the wallet's income and expenditure history as a paged pull-to-refresh list. Pulling down
 * reloads page 1; pulling up advances the page field and requests the next page.
 * handleDataFromServer either replaces the list (page 1) or appends to it, then notifies the
 * adapter. The page counter is rolled back when a request fails or the server reports a
 * non-success status, so the next pull-up retries the same page. Tapping a row serializes that
 * WalletTransaction to JSON and hands it to ExpenditureDetailActivity.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.ExpenditureAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.bean.WalletTransaction;
import io.galvafen.huoyun.constant.ConfigConstant;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.WalletModule;
import io.galvafen.huoyun.object.RawWalletTransaction;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支明细
 */
public class ExpenditureActivity extends BaseActivity {
    private static final String TAG = ExpenditureActivity.class.getName();
    /**
     * Extra key shared with ExpenditureDetailActivity, which reads the JSON back from it.
     */
    public static final String INTENT_WALLET_TRANSACTION = "intent_wallet_transaction";
    private TextView header_center;//头部信息
    private TextView header_right;
    private View loading;
    private PullToRefreshListView pull_to_refresh_view;//下拉刷新view
    private ListView expenditureList;//列表
    private ExpenditureAdapter adapter;//适配器
    /**
     * The adapter is given this same list, so it is cleared and appended in place rather than
     * replaced.
     */
    private List<WalletTransaction> allData = new ArrayList<WalletTransaction>();
    private int page = 1;//页码

    @Override
    protected void beforeInitView() {
        // Reuses the news layout; its loading view is hidden in initView.
        setContentView(R.layout.activity_news);
    }

    @Override
    protected void initView() {
        header_center = (TextView) findViewById(R.id.header_center);
        header_right = (TextView) findViewById(R.id.header_right);
        loading = findViewById(R.id.view_loading);

        pull_to_refresh_view = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_view);
        // BOTH enables pull-down and pull-up, matching the two callbacks registered in
        // initListener.
        pull_to_refresh_view.setMode(PullToRefreshBase.Mode.BOTH);

        expenditureList = pull_to_refresh_view.getRefreshableView();

        loading.setVisibility(View.GONE);
        header_center.setText("收支明细");
    }

    @Override
    protected void initListener() {
        pull_to_refresh_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getDataFromServer(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request is sent and rolled back on failure.
                page++;
                getDataFromServer(page);

            }
        });

        expenditureList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ExpenditureDetailActivity.class);
                // The row id is used as the index into allData, so it has to match the data
                // position.
                intent.putExtra(INTENT_WALLET_TRANSACTION, GsonUtil.toJson(allData.get((int) id)));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The first load asks for page 1 directly; the page field already starts at 1.
        getDataFromServer(1);
        adapter = new ExpenditureAdapter(context, allData);
        expenditureList.setAdapter(adapter);
    }

    /**
     * 网络请求服务端是数据
     */
    private void getDataFromServer(final int page) {
        LogUtils.e(TAG, "getDataFromServer");
        WalletModule.getWalletExpenditure(ConfigConstant.HOST, page, new KDHandler() {
            @Override
            public void onSuccess(String response) {
                handleDataFromServer(response);
            }

            @Override
            public void onFailure(HttpError error) {
                super.onFailure(error);
                LogUtils.e(TAG, error.getMessage());
                // Uses the requested page captured by this handler, not the field; a failed page 3
                // sets the field back to 2, and page 1 is never rolled back.
                if (page > 1) {
                    ExpenditureActivity.this.page = page - 1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull-to-refresh animation once the request finishes.
                pull_to_refresh_view.onRefreshComplete();
            }
        });
    }

    /**
     * 处理服务端返回的数据
     */
    private void handleDataFromServer(String response) {
        LogUtils.e(TAG, response);
        RawWalletTransaction rawWalletTransaction = GsonUtil.fromJson(response, RawWalletTransaction.class);
        if (rawWalletTransaction.getStatus().equals("success")) {
            LogUtils.e(TAG,rawWalletTransaction.getData().getTransactions().toString());
            // Reads the field, not the requested page. A pull-down resets it to 1, so the list is
            // cleared before refilling; later pages append. For example, page 1 with 20 rows
            // followed by page 2 with 20 rows gives 40 rows.
            if (page == 1) {
                allData.clear();
            }
            allData.addAll(rawWalletTransaction.getData().getTransactions());
            adapter.notifyDataSetChanged();
        } else {
            // A non-success reply rolls the field back just like a network failure, for example
            // from 3 to 2.
            if (page > 1) {
                page--;
            }
            AndroidUtils.toast(context, "获取数据失败");
        }
    }
}
