/*
 * Shows truck sources from TruckModule as a paged pull-to-refresh list, checks the profile before
 * publishing, and deletes entries through the adapter. Every load goes through getDataFromService,
 * which tags each request with the page it asked for. The shared page field and dataList then
 * decide whether a response replaces the list (page 0), is appended, or is dropped as stale. A
 * failed load moves page back by one, so the next pull-up asks for the same page again. The
 * receiver registered in initView is unregistered in onDestroy.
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
import io.galvafen.huoyun.activity.CompleteTruckInfoActivity;
import io.galvafen.huoyun.activity.MainActivity;
import io.galvafen.huoyun.activity.TruckPublishActivity;
import io.galvafen.huoyun.adapter.CustomSourceAdapter;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.entity.TruckSources;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.TruckModule;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.object.RawTruckSource;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of TruckSources from TruckModule. Pulling down reloads page 0 and pulling up appends
 * the next page. Page 0 is also reloaded on resume, on the MainActivity broadcast, and
 * when the publish screen returns result code 8.
 */
public class CustomGoodsFragment extends PageFragment {

    /**
     * Used as the log tag when handleDataFromService prints the raw response.
     */
    public static final String TAG = CustomGoodsFragment.class.getName();

    @Override
    public String getTitle() {
        return "有车求货";
    }

    private TextView tv_publish;
    private ListView listView;
    private View loading;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * The adapter is built on this same list, and handleDataFromService only clears and appends it
     * in place, so the list is never reassigned and the adapter always sees the current rows.
     */
    private List<TruckSources> dataList = new ArrayList<>();
    private CustomSourceAdapter<TruckSources> adapter;
    /**
     * Zero-based index of the page most recently requested. Pull-up raises it, reloads reset it to
     * 0, and failures lower it again. A response is applied only while its own page still equals
     * this value.
     */
    protected int page = 0;
    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_customer_goods;
    }

    @Override
    protected void initView() {
        // All views come from getView(), so this needs the fragment's view to exist already.
        loading = getView().findViewById(R.id.view_loading);
        pullToRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.pull_to_refresh_view);
        listView = pullToRefreshListView.getRefreshableView();
        tv_publish=(TextView)getView().findViewById(R.id.tv_publish);

        // The receiver matches this action string at the highest priority and is registered on the
        // host activity; onDestroy must unregister it on that same activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction("io.galvafen.huoyun.activity.MainActivity");
        filter.setPriority(Integer.MAX_VALUE);
        activity.registerReceiver(myReceiver, filter);
    }

    @Override
    protected void initListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                getDataFromService(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request goes out. If the load does not succeed, it
                // is lowered again, either in onFinish for a failed request or in
                // handleDataFromService for a non-success status.
                page++;
                getDataFromService(page);
            }
        });

        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // User type "1" takes the driver path, where MainActivity shows its own publish
                // view. Any other type is checked against the agent fields and then opens
                // TruckPublishActivity.
                if (BaseApplication.getUserInfo().getType().equals("1")) {
                    if (checkDriverUserInfo()) {
                        ((MainActivity) activity).showPublish();
                    }
                } else {
                    if (checkAgentUserInfo()) {
                        goPublish();
                    }
                }
            }
        });

    }
    /**
     * Returns false after showing the completion prompt if the ID name, car number or car length
     * is an empty string; otherwise returns true.
     */
    private Boolean checkDriverUserInfo(){
        Boolean check;
        if (BaseApplication.getUserInfo().getId_name().equals("")
                || BaseApplication.getUserInfo().getCar_number().equals("")
                || BaseApplication.getUserInfo().getCar_length().equals("")) {
            goCompleteInfo();
            check = false;
        }else {
            check = true;
        }
        return check;
    }
    /**
     * Same check as the driver version, but it tests the ID name, company name and address.
     */
    private Boolean checkAgentUserInfo(){
        Boolean check;
        if (BaseApplication.getUserInfo().getId_name().equals("")
                || BaseApplication.getUserInfo().getB_company_name().equals("")
                || BaseApplication.getUserInfo().getAddress().equals("")) {
            goCompleteInfo();
            check = false;
        }else {
            check = true;
        }
        return check;
    }
    private void goCompleteInfo(){
        // Cancel only dismisses the dialog. Confirm opens the truck-info or company-info
        // completion screen, using the same type "1" test as the publish button.
        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("提示")
                .setCancelText("取消")
                .setConfirmText("完善资料")
                .showCancelButton(true)
                .setContentText("请完善资料后发布")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        Intent intent = new Intent();
                        if (BaseApplication.getUserInfo().getType().equals("1")) {
                            intent.setClass(activity, CompleteTruckInfoActivity.class);
                        }else {
                            intent.setClass(activity, CompleteCompanyInfoActivity.class);
                        }
                        activity.startActivity(intent);
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();
    }
    private void goPublish(){
        Intent intent = new Intent();
        if (BaseApplication.getUserInfo().getType().equals("1")) {
            intent.putExtra("driver", true);
        }
        intent.setClass(activity, TruckPublishActivity.class);
        // Started from the fragment, so its result comes back to this fragment's onActivityResult.
        // That method checks only the result code, not this request code 1.
        startActivityForResult(intent, 1);
    }
    @Override
    protected void initData() {
        adapter = new CustomSourceAdapter<>(getActivity(), dataList);
        listView.setAdapter(adapter);

        adapter.setOnDeleteListener(new CustomSourceAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // The id is read from dataList at the adapter's position, so position must index
                // the list as it is now. The loading indicator shows in onStart and is hidden in
                // onFinish whatever the outcome.
                TruckModule.updateTruckStatus(dataList.get(position).getId(), new KDHandler() {
                    @Override
                    public void onStart() {
                        UIHelper.showLoading(context, "正在删除...");
                    }

                    @Override
                    public void onSuccess(String response) {
                        RawStatus rawStatus = GsonUtil.fromJson(response, RawStatus.class);
                        // A success status shows a confirmation dialog and reloads only when it is
                        // dismissed. Any other status shows a plain failure alert and leaves the
                        // list as it was.
                        if ("success".equals(rawStatus.getStatus())) {
                            new SweetAlertDialog(context)
                                    .setTitleText("提示")
                                    .setConfirmText("确定")
                                    .setContentText("删除成功，已关闭匹配推送")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            // Like a pull-down refresh, it sets page to 0 and
                                            // replaces the list, so the deleted entry drops out.
                                            page = 0;
                                            getDataFromService(page);
                                        }
                                    })
                                    .show();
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
        // Visibility is restored first because an earlier empty load may have set the list to
        // GONE, which would hide the refreshed rows.
        if (resultCode == 8) {
            Log.e("resultCode", String.valueOf(resultCode));
            pullToRefreshListView.setVisibility(View.VISIBLE);
            page = 0;
            getDataFromService(page);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.unregisterReceiver(myReceiver);
    }
    private BroadcastReceiver myReceiver = new BroadcastReceiver( ) {
        @Override
        public void onReceive(Context context, Intent intent) {
            // hasExtra is tested first so equals is never called on a missing extra. A reload
            // happens only when the extra equals "refresh".
            if(intent.hasExtra("refresh") && intent.getStringExtra("refresh").equals("refresh")) {
                page = 0;
                getDataFromService(page);
            }
        }
    };

    /**
     * The parameter hides the field on purpose: the callbacks compare the page they requested with
     * the field's current value. Example: a pull-up sets page to 1 and requests 1, then a
     * pull-down resets page to 0 and requests 0. When the page-1 response arrives, 1 != 0, so it
     * is dropped and not appended after the reload.
     */
    private void getDataFromService(final int page) {
        // A one-element array, because the anonymous handler can only capture effectively final
        // locals but must record that onSuccess ran.
        final boolean[] answered = {false};
        TruckModule.getTruckSource(page, new KDHandler() {
            @Override
            public void onSuccess(String response) {
                answered[0] = true;
                if (page == CustomGoodsFragment.this.page) {
                    handleDataFromService(response);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // If onSuccess has not run when onFinish runs, the request failed. A later page
                // that is still current is then taken back. Example: page 2 fails, page becomes 1,
                // and the next pull-up requests 2 again. Page 0 is never lowered.
                if (!answered[0] && page > 0 && page == CustomGoodsFragment.this.page) {
                    CustomGoodsFragment.this.page--;
                }
                // Runs whatever the outcome, so the loading view and the pull-to-refresh animation
                // always end.
                onRefreshComplete();
            }
        });
    }

    private void handleDataFromService(String json) {
        Log.e(TAG, json);
        RawTruckSource rawTruckSource = GsonUtil.fromJson(json, RawTruckSource.class);
        // A server-reported failure lowers the page here. Because answered is already true,
        // onFinish will not lower it a second time.
        if (!rawTruckSource.getStatus().equals("success")) {
            AndroidUtils.toast(activity, "获取数据失败");
            if (page > 0) {
                page--;
            }
        } else {
            // Page 0 replaces the list; any later page is appended to it.
            if (page < 1) {
                dataList.clear();
            }
            dataList.addAll(rawTruckSource.getData().getCustomeSourceses());
            adapter.notifyDataSetChanged();
            // If the list is still empty after a load, the list view is hidden and
            // MainMessageFragment's left title is updated.
            if(dataList.isEmpty()) {
                changeTitleLeftStatus();
                pullToRefreshListView.setVisibility(View.GONE);
            } else {
                pullToRefreshListView.setVisibility(View.VISIBLE);
            }
        }
    }
    private void changeTitleLeftStatus() {
        // Does nothing unless the host is MainActivity. It passes 2 to the first
        // MainMessageFragment found among the support fragments and stops there.
        if (activity instanceof MainActivity) {
            List<Fragment> fragmentList = ((FragmentActivity)activity).getSupportFragmentManager().getFragments();
            for(Fragment fragment : fragmentList) {
                if (fragment instanceof MainMessageFragment){
                    ((MainMessageFragment) fragment).setTitleLeftText( 2);
                    break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 0, which replaces the list and drops any appended pages.
        page = 0;
        getDataFromService(page);
    }

    private void onRefreshComplete(){
        loading.setVisibility(View.GONE);
        pullToRefreshListView.onRefreshComplete();
    }
    /**
     * Both delete-mode methods just pass the call to the adapter, so initData must have created
     * it.
     */
    public void closeLeftDelete(){
        adapter.closeLeftDelete();
    }
    public void openLeftDelete(){
        adapter.openLeftDelete();
    }
}
