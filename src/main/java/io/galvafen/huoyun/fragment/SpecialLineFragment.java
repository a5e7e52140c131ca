/*
 * Shows a paged, pull-to-refresh list of special-line offers, with buttons to subscribe to offers
 * or publish one. initView binds the widgets, initListener wires the pulls, item taps and buttons,
 * and initData builds the shared list and adapter and loads the first page, so getData must not
 * run before initData has created them. The page field is shared by the pull callbacks and the
 * response handler: pulling down resets it to 0, pulling up raises it, and a load that does not
 * succeed lowers it again. Publishing is allowed only when the stored user profile has a name,
 * company and address.
 */
package io.galvafen.huoyun.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.CompleteCompanyInfoActivity;
import io.galvafen.huoyun.activity.CompleteTruckInfoActivity;
import io.galvafen.huoyun.activity.SpecialDetailActivity;
import io.galvafen.huoyun.activity.SpecialPublishActivity;
import io.galvafen.huoyun.activity.SubscriptionSpecialActivity;
import io.galvafen.huoyun.adapter.SpecialLineAdapter;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.entity.SpecialLine;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.SpecialLineModule;
import io.galvafen.huoyun.object.RawSpecialLine;
import io.galvafen.huoyun.util.common.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecialLineFragment extends PageFragment implements View.OnClickListener {

    public static final String TAG = SpecialLineFragment.class.getName();
    private PullToRefreshListView pullToRefreshListView;
    private ListView lvSpecialLine;
    private Button btnPublishSpecial;
    private Button btnSubscriptionSpecial;
    private TextView tvNoData;

    private List<SpecialLine> mSpecialLines;
    private SpecialLineAdapter mSpecialLineAdapter;
    /**
     * Zero-based page index sent with each request; 0 replaces the list, and any higher page is
     * appended to it.
     */
    private int page = 0;

    @Override
    public String getTitle() {
        return "特价专线";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_special_line;
    }

    @Override
    protected void initView() {
        pullToRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.pull_to_refresh_view);
        lvSpecialLine = pullToRefreshListView.getRefreshableView();
        btnPublishSpecial = (Button) getView().findViewById(R.id.btn_publish_special);
        btnSubscriptionSpecial = (Button) getView().findViewById(R.id.btn_subscription_special);
        tvNoData = (TextView) getView().findViewById(R.id.tv_no_data);
    }

    @Override
    protected void initListener() {
        btnSubscriptionSpecial.setOnClickListener(this);
        btnPublishSpecial.setOnClickListener(this);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes onSuccess clear the old rows before adding the fresh first
                // page.
                page = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the request is sent; if page 2 fails, onFinish sets it back to 1,
                // so the next pull-up asks for page 2 again.
                page++;
                getData();
            }
        });

        lvSpecialLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, SpecialDetailActivity.class);
                // The list's positions are one ahead of the data indexes, so tapping position 1
                // opens mSpecialLines.get(0).
                intent.putExtra("special_line", (Serializable) mSpecialLines.get(position - 1));
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        mSpecialLines = new ArrayList<SpecialLine>();
        // The adapter is given this same list instance, so getData only changes mSpecialLines and
        // calls notifyDataSetChanged instead of building a new adapter.
        mSpecialLineAdapter = new SpecialLineAdapter(context, mSpecialLines, "square");
        lvSpecialLine.setAdapter(mSpecialLineAdapter);
        getData();

    }

    private void getData() {
        SpecialLineModule.getAllSpecialLine(page, new KDHandler() {
            // Each getData call creates its own handler, so this flag reflects only this one
            // request when onFinish reads it.
            private boolean loaded = false;

            @Override
            public void onSuccess(String response) {
                Log.e(TAG, response);
                RawSpecialLine rawSpecialLine = GsonUtil.fromJson(response, RawSpecialLine.class);
                // Any status other than "success" leaves the rows untouched and loaded false,
                // which triggers the page rollback in onFinish.
                if (rawSpecialLine.getStatus().equals("success")) {
                    loaded = true;
                    // The empty-data label is updated only for the first page, so an empty later
                    // page simply adds nothing and keeps the rows already shown.
                    if (page == 0) {
                        mSpecialLines.clear();
                        if (rawSpecialLine.getData().getSpecialLines().isEmpty()) {
                            tvNoData.setVisibility(View.VISIBLE);
                        } else {
                            tvNoData.setVisibility(View.GONE);
                        }
                    }
                    mSpecialLines.addAll(rawSpecialLine.getData().getSpecialLines());
                    mSpecialLineAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                // Ends the pull indicator once the request finishes, so a new pull can start.
                pullToRefreshListView.onRefreshComplete();
                // A page that did not load is requested again by the next pull-up.
                if (!loaded && page > 0) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_subscription_special:
                intent.setClass(context, SubscriptionSpecialActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_publish_special:
                // When the profile is incomplete, checkAgentUserInfo shows the prompt dialog and
                // the publish screen is not opened.
                if (checkAgentUserInfo()) {
                    intent.setClass(context, SpecialPublishActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 检验货运代理商的用户信息完善情况
     */
    private boolean checkAgentUserInfo() {
        // The profile counts as incomplete if any one of the three fields equals the empty string;
        // in that case the user is prompted before false is returned.
        boolean isComplete = false;
        if (BaseApplication.getUserInfo().getId_name().equals("") ||
                BaseApplication.getUserInfo().getB_company_name().equals("") ||
                BaseApplication.getUserInfo().getAddress().equals("")) {
            isComplete = false;
            goCompleteInfo();
        } else {
            isComplete = true;
        }
        return isComplete;
    }

    /**
     * 提示并跳转至完善资料页
     */
    private void goCompleteInfo() {
        // Cancel only closes the dialog; confirm sends the user to the page where the missing
        // details can be filled in.
        new SweetAlertDialog(context, 3)
                .setTitleText("提示")
                .setCancelText("取消")
                .setConfirmText("完善资料")
                .showCancelButton(true)
                .setContentText("请完善资料后发布特价")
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
                        // A user type of "1" goes to the truck info page, and every other type
                        // goes to the company info page.
                        if (BaseApplication.getUserInfo().getType().equals("1")) {
                            intent.setClass(context, CompleteTruckInfoActivity.class);
                        } else {
                            intent.setClass(context, CompleteCompanyInfoActivity.class);
                        }
                        context.startActivity(intent);
                        // The dialog is dismissed only after the next screen has been started.
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();
    }
}
