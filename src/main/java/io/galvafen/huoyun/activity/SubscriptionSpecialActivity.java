/*
 * Lists the special-line offers the user has subscribed to in a paged pull-to-refresh list, with a
 * "no data" label when nothing is shown. getData is the single loader: page 0 replaces the list
 * and decides the label, later pages append, and a failed or rejected page rolls the page counter
 * back. Tapping a row opens its detail screen with the entry passed as a Serializable extra, and
 * the button opens the line subscription screen.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.SpecialLineAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.entity.SpecialLine;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.SpecialLineModule;
import io.galvafen.huoyun.object.RawSpecialLine;
import io.galvafen.huoyun.util.common.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SubscriptionSpecialActivity extends BaseActivity implements View.OnClickListener {
    private Button btnSubscriptionSpecial;
    private PullToRefreshListView pullToRefreshListView;
    private ListView lvSubscriptionSpecial;
    private SpecialLineAdapter mSubscriptionSpecialAdapter;
    private List<SpecialLine> mSubscriptionSpecials;
    private TextView tvTitle;
    private TextView tvNoData;
    /**
     * Zero-based page index. A pull-up increments it before calling getData, and the callbacks
     * decrement it again when that page does not load.
     */
    private int page = 0;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_subscription_special);
    }

    @Override
    protected void initView() {
        btnSubscriptionSpecial = (Button) findViewById(R.id.btn_subscription_special);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_view);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        lvSubscriptionSpecial = pullToRefreshListView.getRefreshableView();
        tvTitle = (TextView) findViewById(R.id.header_center);
        tvTitle.setText("我订阅的");
    }

    @Override
    protected void initListener() {
        btnSubscriptionSpecial.setOnClickListener(this);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
        lvSubscriptionSpecial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, SpecialDetailActivity.class);
                // The index is position - 1 because the pull-to-refresh list puts its own header
                // row above the data, so data index 0 sits at list position 1. The entry is cast
                // to Serializable so it can be put in the intent.
                intent.putExtra("special_line", (Serializable) mSubscriptionSpecials.get(position - 1));
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        mSubscriptionSpecials = new ArrayList<>();
        // The adapter is given this list, and each in-place change to it is followed by
        // notifyDataSetChanged. "subscription" is the mode string passed to the adapter.
        mSubscriptionSpecialAdapter = new SpecialLineAdapter(context, mSubscriptionSpecials, "subscription");
        lvSubscriptionSpecial.setAdapter(mSubscriptionSpecialAdapter);
        getData();
    }

    private void getData() {
        SpecialLineModule.getMySubscriptionSpecial(page, new KDHandler() {
            @Override
            public void onSuccess(String response) {
                Log.e(TAG, response);
                try {
                    RawSpecialLine rawSpecialLine = GsonUtil.fromJson(response, RawSpecialLine.class);
                    if (rawSpecialLine.getStatus().equals("success")) {
                        if (page == 0) {
                            mSubscriptionSpecials.clear();
                            // The label is decided only on page 0: shown when the first page is
                            // empty and hidden otherwise. Appended pages leave it unchanged.
                            if(rawSpecialLine.getData().getSpecialLines().isEmpty()){
                                tvNoData.setVisibility(View.VISIBLE);
                            }else{
                                tvNoData.setVisibility(View.GONE);
                            }
                        }
                        mSubscriptionSpecials.addAll(rawSpecialLine.getData().getSpecialLines());
                        mSubscriptionSpecialAdapter.notifyDataSetChanged();
                    } else if (page > 0) {
                        // A response with any other status keeps the list as it is and only undoes
                        // a pull-up increment.
                        page--;
                    }
                } catch (Exception e) {
                    // A parse or data error is handled like a failed request: the page increment
                    // is undone, and the label is shown only if nothing is listed.
                    if (page > 0) {
                        page--;
                    }
                    if (mSubscriptionSpecials.isEmpty()) {
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Resets the pull-to-refresh header whether the request succeeded or failed.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Undoes the pull-up increment so the same page is requested next time. For
                // example, a failed page 3 leaves page at 2.
                if (page > 0) {
                    page--;
                }
                // A failed request shows the "no data" label only when no rows are displayed.
                if (mSubscriptionSpecials.isEmpty()) {
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_subscription_special:
                Intent intent = new Intent(context, LineSubscriptionActivity.class);
                startActivity(intent);
                break;
        }

    }
}
