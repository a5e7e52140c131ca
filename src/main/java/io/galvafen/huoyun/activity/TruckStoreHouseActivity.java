/*
 * Lists the user's garage trucks from TruckStoreModule.getGarage, with type fixed to "my", in a
 * pull-to-refresh list backed by dataList and a TruckPositionAdapter, and lets the user add a
 * truck. The page field is shared by the pull listener, the request callbacks and
 * onActivityResult. A pull-down or a returned result resets it to 1, a pull-up advances it, and a
 * failed or non-success response steps it back. The user type from BaseApplication's user info
 * decides the header, which empty-state panel appears, and which profile fields must be filled
 * before AddTruckActivity may open; otherwise a dialog routes to the matching profile-completion
 * screen.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.TruckPositionAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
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

public class TruckStoreHouseActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = TruckStoreHouseActivity.class.getSimpleName();
    private Button btn_right, btn_add;
    private TextView header_center;
    private List<Trucks> dataList = new ArrayList<>();
    private TruckPositionAdapter adapter;
    private View mLoadingView;
    private String type;
    /**
     * Current page of the garage listing; 1 is the first page, and both rollbacks below stop at 1,
     * so it never drops under it.
     */
    private int page = 1;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private LinearLayout ll_tips;
    private LinearLayout ll_friend;
    private LinearLayout ll_truck;
    private RelativeLayout rly_search_vehicle;
    private LinearLayout lly_search_vehicle;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_store_house);
    }

    @Override
    protected void initView() {
        // Sent as the type argument of every getGarage call; nothing in this class changes it.
        type = "my";

        mLoadingView = findViewById(R.id.view_loading);
        header_center = (TextView) findViewById(R.id.header_center);
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_right = (Button) findViewById(R.id.header_right);
        btn_right.setText("加车");
        ll_tips = (LinearLayout) findViewById(R.id.ll_tips);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        listView = pullToRefreshListView.getRefreshableView();
        rly_search_vehicle = (RelativeLayout) findViewById(R.id.rly_search_vehicle);
        lly_search_vehicle = (LinearLayout) findViewById(R.id.lly_search_vehicle);
        ll_truck = (LinearLayout) findViewById(R.id.ll_truck);
        ll_friend = (LinearLayout) findViewById(R.id.ll_friend);
    }

    @Override
    protected void initListener() {
        btn_right.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        rly_search_vehicle.setOnClickListener(this);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getDataFromServer(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page += 1;
                getDataFromServer(page);
            }
        });
    }


    @Override
    protected void initData() {
        // A user type of "1" gets one header title and any other value gets the other. The same
        // test picks the empty-state panel, the profile check in addTruck and the completion
        // screen in goCompleteInfo.
        if (BaseApplication.getInstance().getUserInfo().getType().equals("1")) {
            header_center.setText("车友");
        } else {
            header_center.setText("车库");
        }
        getDataFromServer(page);
        adapter = new TruckPositionAdapter(context, dataList);
        listView.setAdapter(adapter);
    }

    /**
     * The parameter shadows the page field, so onFailure names the field through the outer class
     * to roll it back.
     */
    private void getDataFromServer(int page) {
        TruckStoreModule.getGarage(page, type, new KDHandler() {

            @Override
            public void onSuccess(String responseBody) {
                parseDataFromServer(responseBody);
            }

            @Override
            public void onFailure(HttpError httpError) {
                // A failed pull-up from 2 to 3 returns page to 2, and at page 1 nothing changes.
                // No message is shown for a failure here.
                if (TruckStoreHouseActivity.this.page > 1) {
                    TruckStoreHouseActivity.this.page--;
                }
            }

            // onFinish stops the pull indicator and hides the loading view whatever the outcome.
            @Override
            public void onFinish() {
                super.onFinish();
                onRefreshComplete();
            }
        });
    }

    private void parseDataFromServer(String json) {
        Log.e(TAG, json);
        RawPositionTruck rawPositionTruck = GsonUtil.fromJson(json, RawPositionTruck.class);
        // A non-success status shows a toast and undoes the pull-up the same way onFailure does.
        if (!rawPositionTruck.getStatus().equals("success")) {
            AndroidUtils.toast(context, "获取数据失败");
            if (page > 1) {
                page--;
            }
        } else {
            // Page 1 (first load, pull-down or a reload after adding a truck) switches between the
            // empty-state tips and the search bar, and replaces the list. Later pages only append,
            // so an empty later page leaves the list as it was while page keeps its advanced
            // value.
            if (page == 1) {
                if (CollectionUtils.isEmpty(rawPositionTruck.getData().getTrucks())) {
                    ll_tips.setVisibility(View.VISIBLE);
                    lly_search_vehicle.setVisibility(View.GONE);
                    // Type "1" users see the friend panel, and all other users see the truck
                    // panel.
                    if (BaseApplication.getInstance().getUserInfo().getType().equals("1")) {
                        ll_friend.setVisibility(View.VISIBLE);
                        ll_truck.setVisibility(View.GONE);
                    } else {
                        ll_friend.setVisibility(View.GONE);
                        ll_truck.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_tips.setVisibility(View.GONE);
                    lly_search_vehicle.setVisibility(View.VISIBLE);
                }
                dataList.clear();
            }
            dataList.addAll(rawPositionTruck.getData().getTrucks());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header button and btn_add both lead to addTruck.
            case R.id.header_right:
                addTruck();
                break;
            case R.id.rly_search_vehicle:
                Intent next = new Intent();
                next.setClass(context, VehicleSearchActivity.class);
                startActivity(next);
                break;
            case R.id.btn_add:
                addTruck();
                break;
            default:
                break;
        }
    }

    /**
     * Both branches open AddTruckActivity with request code 8, but only after the profile check
     * for the user's type passes. A failed check has already opened the completion dialog, and no
     * activity is started.
     */
    private void addTruck() {
        Intent next = new Intent();
        if (BaseApplication.getInstance().getUserInfo().getType().equals("1")) {
            //司机
            if (checkDriverUserInfo()) {
                next.setClass(context, AddTruckActivity.class);
                startActivityForResult(next, 8);
            }
        } else {
            if (checkAgentUserInfo()) {
                next.setClass(context, AddTruckActivity.class);
                startActivityForResult(next, 8);
            }
        }
    }

    private void onRefreshComplete() {
        pullToRefreshListView.onRefreshComplete();
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tests the result code, not the request code, so AddTruckActivity has to return 8 to
        // trigger a reload. Like a pull-down refresh, it resets page to 1.
        if (resultCode == 8) {
            page = 1;
            getDataFromServer(page);
        }
    }

    /**
     * An agent profile counts as complete only when id_name, the company name and the address are
     * all non-empty; otherwise the completion dialog is shown and false is returned.
     */
    private Boolean checkAgentUserInfo() {
        if (BaseApplication.getInstance().getUserInfo().getId_name().equals("") || BaseApplication.getInstance().getUserInfo().getB_company_name().equals("") || BaseApplication.getInstance().getUserInfo().getAddress().equals("")) {
            goCompleteInfo();
            return false;
        } else {
            return true;
        }
    }

    private void goCompleteInfo() {
        // The confirm button opens the completion screen for the user's type with plain
        // startActivity, so finishing that screen returns no result here and does not reload the
        // list. Cancel only dismisses the dialog.
        new cn.pedant.SweetAlert.SweetAlertDialog(context, cn.pedant.SweetAlert.SweetAlertDialog.WARNING_TYPE)
                .setTitleText("提示")
                .setCancelText("取消")
                .setConfirmText("完善资料")
                .showCancelButton(true)
                .setContentText("请完善资料后添加")
                .setCancelClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        Intent next = new Intent();
                        if (BaseApplication.getInstance().getUserInfo().getType().equals("1")) {
                            //司机
                            next.setClass(context, CompleteTruckInfoActivity.class);
                        } else {
                            //货代
                            next.setClass(context, CompleteCompanyInfoActivity.class);
                        }
                        context.startActivity(next);
                        sDialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * A driver needs id_name, the car number and the car length filled in; any empty field shows
     * the completion dialog and returns false.
     */
    private Boolean checkDriverUserInfo() {
        if (BaseApplication.getInstance().getUserInfo().getId_name().equals("") || BaseApplication.getInstance().getUserInfo().getCar_number().equals("") || BaseApplication.getInstance().getUserInfo().getCar_length().equals("")) {
            goCompleteInfo();
            return false;
        } else {
            return true;
        }
    }

}
