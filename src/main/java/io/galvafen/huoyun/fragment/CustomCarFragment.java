/*
 * Shows the user's own goods postings as a paged pull-to-refresh list and lets the user delete or
 * publish them. getDataFromServer requests one page through GoodsModule.getGoodsSource, and the
 * shared page counter decides whether a reply replaces the list or is appended to it. Pulling down
 * resets page to 0 and pulling up advances it. A broadcast, activity result 8, each resume and
 * each successful delete also reload page 0. Publishing is allowed only when the stored profile
 * has an id name, a company name and an address; otherwise the user is prompted to complete it.
 */
package io.galvafen.huoyun.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.CompleteCompanyInfoActivity;
import io.galvafen.huoyun.activity.GoodsPublishActivity;
import io.galvafen.huoyun.activity.MainActivity;
import io.galvafen.huoyun.adapter.CustomSourceAdapter;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.entity.GoodsSources;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.GoodsModule;
import io.galvafen.huoyun.object.RawGoodsSource;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @类描述：有货求车
 */
public class CustomCarFragment extends PageFragment {
    public static final String TAG = CustomCarFragment.class.getName();
    /**
     * Shared with the adapter. A successful page 0 clears it and later pages append to it, so
     * positions passed to onDelete index into it.
     */
    private List<GoodsSources> dataList = new ArrayList<GoodsSources>();
    private ListView listView;
    private CustomSourceAdapter<GoodsSources> adapter;
    /**
     * Zero-based index of the most recently requested page. It is stepped back when that request
     * fails so that the next pull-up asks for the same page again.
     */
    private int page = 0;
    private PullToRefreshListView pullToRefreshListView;
    private TextView tv_publish;
    private View loading;
    /**
     * Reloads the first page only when the broadcast carries the extra "refresh" with the value
     * "refresh".
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("refresh")) {
                if (intent.getStringExtra("refresh").equals("refresh")) {
                    pullToRefreshListView.setVisibility(View.VISIBLE);
                    page = 0;
                    getDataFromServer(page);
                }
            }
        }
    };

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_custome_car;
    }

    @Override
    protected void initView() {
        loading = getView().findViewById(R.id.view_loading);
        pullToRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.pull_to_refresh_view);
        listView = pullToRefreshListView.getRefreshableView();
        tv_publish = (TextView) getView().findViewById(R.id.tv_publish);

        // Registered on the activity with maximum priority in initView and unregistered in
        // onDestroy.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("io.galvafen.huoyun.activity.MainActivity");
        mFilter.setPriority(Integer.MAX_VALUE);
        activity.registerReceiver(myReceiver, mFilter);
    }

    @Override
    protected void initListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                getDataFromServer(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter advances before the request and is rolled back in getDataFromServer
                // or handleDataFromServer if the page cannot be loaded.
                page++;
                getDataFromServer(page);
            }
        });
        tv_publish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // checkAgentUserInfo shows the complete-profile prompt itself when it returns
                // false.
                if (checkAgentUserInfo()) {
                    goPublish();
                }
            }


        });
    }

    //跳转到发布界面
    private void goPublish() {
        Intent intent = new Intent();
        intent.setClass(activity, GoodsPublishActivity.class);
        startActivityForResult(intent, 1);
    }

    //查看是否完善了资料
    private Boolean checkAgentUserInfo() {
        // Returns true only when id name, company name and address are all non-empty. Otherwise it
        // shows the prompt and returns false.
        Boolean isAuth = false;
        if (!BaseApplication.getUserInfo().getId_name().equals("") &&
                !BaseApplication.getUserInfo().getB_company_name().equals("") &&
                !BaseApplication.getUserInfo().getAddress().equals("")) {
            isAuth = true;
        } else {
            goCompleteInfo();
        }
        return isAuth;
    }

    //提示用户完善资料
    private void goCompleteInfo() {
        // Confirming opens CompleteCompanyInfoActivity with startActivity, so no result comes back
        // to this fragment.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("提示").setCancelText("取消").setConfirmText("完善资料")
                .showCancelButton(true).setContentText("请完善资料后发布")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        Intent intent = new Intent();
                        intent.setClass(activity, CompleteCompanyInfoActivity.class);
                        activity.startActivity(intent);
                        sweetAlertDialog.dismiss();
                    }
                });
        sweetAlertDialog.show();
    }

    @Override
    protected void initData() {
        Log.e(TAG, "initData");
        adapter = new CustomSourceAdapter<GoodsSources>(getActivity(), dataList);
        listView.setAdapter(adapter);
        adapter.setOnDeleteListener(new CustomSourceAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // The item is looked up by its position in dataList. After a successful delete,
                // confirming the dialog reloads page 0, as a pull-down refresh does.
                GoodsModule.updateGoodsStatus(dataList.get(position).getId(), new KDHandler() {

                    @Override
                    public void onStart() {
                        // The loading indicator shown here is hidden in onFinish.
                        UIHelper.showLoading(context, "正在删除...");
                    }

                    @Override
                    public void onSuccess(String response) {
                        RawStatus status = GsonUtil.fromJson(response, RawStatus.class);
                        // Comparing with the literal first means a null status counts as failure
                        // instead of throwing.
                        if ("success".equals(status.getStatus())) {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
                            sweetAlertDialog.setTitleText("提示").setConfirmText("确定").setContentText("删除成功，已关闭匹配推送").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    page = 0;
                                    getDataFromServer(page);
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
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code 8 reloads the first page, whatever the request code. goPublish uses
        // request 1.
        if (resultCode == 8) {
            pullToRefreshListView.setVisibility(View.VISIBLE);
            page = 0;
            getDataFromServer(page);
        }
    }

    private void getDataFromServer(final int page) {
        // A one-element array so the anonymous handler can record that onSuccess ran; onFinish
        // reads it.
        final boolean[] answered = {false};
        GoodsModule.getGoodsSource(page, "0", new KDHandler() {

            @Override
            public void onSuccess(String response) {
                answered[0] = true;
                // Applies a reply only if its page is still the current one. For example, after
                // pulling up to page 2 and then pulling down (page 0), a late page 2 reply is
                // dropped because 2 != 0.
                if (page == CustomCarFragment.this.page) {
                    handleDataFromServer(response);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // If onSuccess has not run when onFinish does, the current page is non-zero and
                // still matches, the counter steps back one. For example, a failed page 2 sets
                // page back to 1, so the next pull-up retries page 2.
                if (!answered[0] && page > 0 && page == CustomCarFragment.this.page) {
                    CustomCarFragment.this.page--;
                }
                // Runs whether or not the request succeeded, so the loading view hides and the
                // pull animation stops in both cases.
                onRefreshComplete();

            }


        });
    }

    private void handleDataFromServer(String json) {
        RawGoodsSource goodsSource = GsonUtil.fromJson(json, RawGoodsSource.class);
        // A reply with a non-success status is treated as a failed load: the user sees a toast and
        // the counter steps back.
        if (!goodsSource.getStatus().equals("success")) {
            AndroidUtils.toast(activity, "获取数据失败");
            if (page > 0) {
                page--;
            }
        } else {
            // Page 0 replaces the list and later pages append, which is why dataList positions
            // stay in step with the server's page order.
            if (page < 1) {
                dataList.clear();
            }
            dataList.addAll(goodsSource.getData().getCustomeSourceses());
            adapter.notifyDataSetChanged();
            // An empty list hides the list view and tells MainMessageFragment to change its left
            // title text.
            if (dataList.isEmpty()) {
                changeTitleLeftStatus();
                pullToRefreshListView.setVisibility(View.GONE);
            } else {
                pullToRefreshListView.setVisibility(View.VISIBLE);
            }

        }
    }

    private void changeTitleLeftStatus() {
        // Acts only when hosted by MainActivity and updates the first MainMessageFragment found
        // among the support fragments.
        if (activity instanceof MainActivity) {
            List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            Iterator<Fragment> iterator = fragments.iterator();
            while (iterator.hasNext()) {
                Fragment currentFragment = iterator.next();
                // 查找 MainMessageFragment
                if (currentFragment instanceof MainMessageFragment) {
                    ((MainMessageFragment) currentFragment).setTitleLeftText(1);
                    return;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches the first page.
        page = 0;
        getDataFromServer(page);
    }

    private void onRefreshComplete() {
        loading.setVisibility(View.GONE);
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public String getTitle() {
        return "有货求车";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; the receiver stays registered for the
        // fragment's whole lifetime.
        activity.unregisterReceiver(myReceiver);
    }

    /**
     * Passes straight through to the adapter, which must already exist because initData creates
     * it.
     */
    public void closeLeftDelete() {
        Log.e(TAG, adapter.toString());
        adapter.closeLeftDelete();
    }

    public void openLeftDelete() {
        Log.e(TAG, adapter.toString());
        adapter.openLeftDelete();
    }
}
