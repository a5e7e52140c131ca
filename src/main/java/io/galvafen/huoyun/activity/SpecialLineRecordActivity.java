/*
 * Shows the user's own published special-line offers as a paged pull-to-refresh list, and lets the
 * user re-publish or delete an entry. initData creates the list and adapter and loads page 0.
 * Pulling down resets page to 0 and pulling up increments it; both then call getDataFromServer,
 * which replaces the list on page 0 and appends to it on later pages. Row buttons reach
 * onViewClick through the adapter's listener. After a successful delete or re-publish, the
 * dialog's confirm button reloads page 0. The shared page field is changed before each request and
 * read again in that request's callbacks.
 */
package io.galvafen.huoyun.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.SpecialLineAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.entity.SpecialLine;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.SpecialLineModule;
import io.galvafen.huoyun.object.RawSpecialLine;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 专线特价历史记录
 */
public class SpecialLineRecordActivity extends BaseActivity implements SpecialLineAdapter.OnItemViewClickListener {
    private PullToRefreshListView pullToRefreshListView;
    private ListView lvSpecialLineRecord;
    private SpecialLineAdapter mSpecialLineAdapter;
    private List<SpecialLine> mMySpecialLines;
    private TextView mTitle;
    /**
     * Zero-based index of the last requested page. It is incremented before a pull-up request and
     * rolled back in onFinish when that request did not load.
     */
    private int page = 0;
    /**
     * Loading indicator that onRefreshComplete hides after the first request finishes; this class
     * never makes it visible again.
     */
    private View mLoading;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_news);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.header_center);
        mLoading = findViewById(R.id.view_loading);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_view);
        lvSpecialLineRecord = pullToRefreshListView.getRefreshableView();
        mTitle.setText("历史记录");
        // BOTH enables pull-down and pull-up, which initListener maps to reloading page 0 and
        // loading the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

    }

    @Override
    protected void initListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                getDataFromServer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getDataFromServer();
            }
        });

    }

    private void getDataFromServer() {
        SpecialLineModule.getMySpecialLine(page, new KDHandler() {
            // Set only when the response status is "success", so onFinish can tell a loaded page
            // from a failed or rejected one. Each request gets its own handler, so each has its
            // own flag.
            private boolean loaded = false;

            @Override
            public void onSuccess(String response) {
                RawSpecialLine rawSpecialLine = GsonUtil.fromJson(response, RawSpecialLine.class);
                if (rawSpecialLine.getStatus().equals("success")) {
                    loaded = true;
                    // Page 0 means a fresh load (first load, pull-down, or the reload after delete
                    // or re-publish), so the old rows are dropped before the new ones are added;
                    // later pages append.
                    if (page == 0) {
                        mMySpecialLines.clear();
                    }
                    mMySpecialLines.addAll(rawSpecialLine.getData().getSpecialLines());
                    mSpecialLineAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                // Undoes the increment from a pull-up that did not load, so the next pull-up asks
                // for the same page. For example, if page 2 fails, page drops back to 1 and the
                // next pull-up requests 2 again. Page 0 is never lowered.
                if (!loaded && page > 0) {
                    page--;
                }
                // Runs after both success and failure, so the loading view and the pull-to-refresh
                // header are reset either way.
                onRefreshComplete();
            }
        });
    }

    @Override
    protected void initData() {
        mMySpecialLines = new ArrayList<>();
        // The adapter is given this list instance, and the code here only changes it in place with
        // clear and addAll before notifyDataSetChanged; it never replaces the list. "my" is the
        // mode string passed to the adapter.
        mSpecialLineAdapter = new SpecialLineAdapter(context, mMySpecialLines, "my");
        lvSpecialLineRecord.setAdapter(mSpecialLineAdapter);
        getDataFromServer();

        mSpecialLineAdapter.setOnItemViewClickListener(this);
    }

    private void onRefreshComplete() {
        mLoading.setVisibility(View.GONE);
        pullToRefreshListView.onRefreshComplete();
    }

    /**
     * Callback from the adapter for a row's re-publish and delete buttons. position is used
     * directly as an index into mMySpecialLines, and any other view id is ignored.
     */
    @Override
    public void onViewClick(View v, int position) {
        switch (v.getId()) {
            case R.id.btn_re_publish:       // 重发
                rePublishSpecialLine(position);
                break;
            case R.id.btn_delete:           //  删除
                deleteSpecialLine(position);
                break;
        }

    }

    private void deleteSpecialLine(int position) {
        // The id is read from the list when the tap happens, and the row stays in the list until
        // the page-0 reload that follows a successful delete.
        SpecialLineModule.deleteSpecialLine(mMySpecialLines.get(position).getId(), new KDHandler() {
            @Override
            public void onStart() {
                UIHelper.showLoading(context);
            }

            @Override
            public void onSuccess(String response) {
                RawStatus rawStatus = GsonUtil.fromJson(response, RawStatus.class);
                if ("success".equals(rawStatus.getStatus())) {
                    new SweetAlertDialog(context)
                            .setTitleText("提示")
                            .setConfirmText("确定")
                            .setContentText("删除成功")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    // Like a pull-down refresh, it resets to page 0 and
                                    // reloads, so the deleted row disappears.
                                    page = 0;
                                    getDataFromServer();
                                }
                            }).show();
                } else {
                    KuaiDanUtil.showSimpleAlertDialog(context, "删除失败");
                }

            }

            @Override
            public void onFinish() {
                UIHelper.hideLoading();
            }
        });
    }

    private void rePublishSpecialLine(int position) {
        SpecialLineModule.rePublishSpecialLine(mMySpecialLines.get(position).getId(), new KDHandler() {
            @Override
            public void onStart() {
                UIHelper.showLoading(context);
            }

            @Override
            public void onSuccess(String response) {
                RawStatus rawStatus = GsonUtil.fromJson(response, RawStatus.class);
                if ("success".equals(rawStatus.getStatus())) {
                    new SweetAlertDialog(context)
                            .setTitleText("重发成功")
                            .setConfirmText("确定")
                            .setContentText("已经推送给订阅特价的快单用户！")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    // Reloading page 0 replaces the whole list with fresh server
                                    // data after the re-publish.
                                    page = 0;
                                    getDataFromServer();
                                }
                            }).show();
                } else {
                    KuaiDanUtil.showSimpleAlertDialog(context, "重发失败");
                }
            }

            @Override
            public void onFinish() {
                UIHelper.hideLoading();
            }
        });
    }


}
