/*
 * Lists the user's past ID verifications in a pull-to-refresh list that loads page by page.
 * Pulling down resets the page field to 0 and reloads. Pulling up advances it and appends the next
 * page. getData sends the current page to AuthModule. Its handler either replaces or extends the
 * shared data list, which is the same instance the adapter was built with, so notifyDataSetChanged
 * shows the change. When a request does not succeed, onFinish steps page back so the next pull up
 * asks for the same page again.
 */
package io.galvafen.huoyun.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.CardNumVerificationRecordAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.entity.CardNumVerificationRecord;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.object.RawCardNumVerificationRecord;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.LogUtils;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证记录
 */
public class CardNumVerificationRecordActivity extends BaseActivity {
    private TextView txvTitle;
    private View mLoading;
    private TextView tvNoData;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView lvVerificationRecord;
    private CardNumVerificationRecordAdapter mAdapter;
    /**
     * Zero-based index of the last requested page; 0 means the response replaces the list instead
     * of extending it.
     */
    private int page = 0;
    /**
     * Created once in initData and passed to the adapter, then only changed in place so the
     * adapter keeps seeing the same list.
     */
    private List<CardNumVerificationRecord> data;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_card_num_verification_record);
    }

    @Override
    protected void initView() {
        txvTitle = (TextView) findViewById(R.id.header_center);
        txvTitle.setText("身份证验证记录");
        mLoading = findViewById(R.id.view_loading);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(
                R.id.pull_to_refresh_view);
        lvVerificationRecord = mPullToRefreshListView.getRefreshableView();
    }

    @Override
    protected void initListener() {
        mPullToRefreshListView
                .setOnRefreshListener(
                        new PullToRefreshBase.OnRefreshListener2<ListView>() {

                            @Override
                            public void onPullDownToRefresh(
                                    PullToRefreshBase<ListView> refreshView) {
                                page = 0;
                                getData();
                            }

                            @Override
                            public void onPullUpToRefresh(
                                    PullToRefreshBase<ListView> refreshView) {
                                // The page is advanced before the request is sent; onFinish undoes
                                // this if the request did not succeed.
                                page++;
                                getData();
                            }
                        });
    }

    @Override
    protected void initData() {

        data = new ArrayList<>();
        mAdapter = new CardNumVerificationRecordAdapter(context, data);
        lvVerificationRecord.setAdapter(mAdapter);
        getData();
    }

    private void getData() {
        AuthModule.getCardNumVerificationRecord(page, new KDHandler() {
            // Set only on a success status, which lets onFinish tell whether the page advance
            // should stand.
            private boolean loaded;

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                RawCardNumVerificationRecord raw = GsonUtil.fromJson(response,
                        RawCardNumVerificationRecord.class);
                if (raw.getStatus().equals("success")) {
                    loaded = true;
                    // Only the first page clears old rows and decides the no-data label from its
                    // own result; later pages leave the label as it is.
                    if (page < 1) {
                        data.clear();
                        if (raw.getData().getIdcard_info().isEmpty()) {
                            tvNoData.setVisibility(View.VISIBLE);
                        } else {
                            tvNoData.setVisibility(View.GONE);
                        }
                    }
                    data.addAll(raw.getData()
                            .getIdcard_info());
                    mAdapter.notifyDataSetChanged();
                } else {
                    KuaiDanUtil.showSimpleAlertDialog(context, raw.getMessage());
                    tvNoData.setVisibility(View.VISIBLE);
                }
                LogUtils.e("TAG", response);
            }

            @Override
            public void onFinish() {
                mPullToRefreshListView.onRefreshComplete();
                mLoading.setVisibility(View.GONE);
                // For example, page 2 becomes 3 on pull up; if that request fails, page returns to
                // 2 and the next pull up asks for 3 again. Page 0 is never decremented.
                if (!loaded && page > 0) {
                    page--;
                }
            }
        });
    }
}
