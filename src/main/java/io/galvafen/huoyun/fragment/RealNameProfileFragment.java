/*
 * Shows the personal real-name verification state fetched from the server, along with the images
 * submitted for it. initData and onResume each call getAuthinfo, whose success callback passes the
 * raw response to getInfoFromServer. That method parses the response, sets approve2_status from
 * the approve2 record and switches the visible views on the approve1 status. dataList is handed to
 * the list adapter once and later refilled in place, so refreshed images reach the list through
 * notifyDataSetChanged. Returning from the submit screen with result code 8 triggers another
 * fetch.
 */
package io.galvafen.huoyun.fragment;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.RealNameProFileActivity;
import io.galvafen.huoyun.adapter.AuthSubmitAdapter;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.entity.Images;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.object.RawAuthObject;
import io.galvafen.huoyun.util.common.CollectionUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RealNameProfileFragment extends PageFragment {
    private TextView tv_realName, timestamp_update, tv_examine_status, tv_reason;
    private LinearLayout ll_unsubmit, submit_history, ll_examine;
    private ListView listView;
    private Button btn_help;
    private AuthSubmitAdapter adapter;
    private String TAG = RealNameProfileFragment.class.getSimpleName();
    /**
     * Set on every successful fetch: true when the approve2 status is empty or "0", false for any
     * other value, and false until the first fetch succeeds. It is sent to RealNameProFileActivity
     * as the "approve2_status" extra.
     */
    private boolean approve2_status;
    /**
     * Backs the adapter; getInfoFromServer clears and refills this same list object instead of
     * reassigning it, so the adapter keeps seeing it.
     */
    private List<Images> dataList = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_real_name_profile;
    }

    @Override
    protected void initView() {
        tv_realName = (TextView) getView().findViewById(R.id.tv_click_realname);
        ll_unsubmit = (LinearLayout) getView().findViewById(R.id.ll_unsubmit);
        submit_history = (LinearLayout) getView().findViewById(R.id.submit_history);
        ll_examine = (LinearLayout) getView().findViewById(R.id.ll_examine);
        listView = (ListView) getView().findViewById(R.id.submit_list);
        timestamp_update = (TextView) getView().findViewById(R.id.timestamp_update);
        tv_examine_status = (TextView) getView().findViewById(R.id.tv_examine_status);
        tv_reason = (TextView) getView().findViewById(R.id.tv_reason);
        btn_help = (Button) getView().findViewById(R.id.btn_help);
    }

    @Override
    protected void initListener() {
        ll_unsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * approve1 是否可审核
                 * 状态(0未提交，1待审核，2审核通过，3失败后重新提交)
                 */
                Intent intent = new Intent();
                Log.e(TAG,approve2_status+"----");
                // The value current at click time is sent, so a click before the first successful
                // fetch sends false.
                intent.putExtra("approve2_status",approve2_status);
                intent.setClass(activity,RealNameProFileActivity.class);
                // Request code 1 is not checked in onActivityResult; only the result code decides
                // whether the data is refetched.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void initData() {
        getAuthinfo();
        // The adapter is built over dataList, which getInfoFromServer later clears and refills
        // before calling notifyDataSetChanged.
        adapter = new AuthSubmitAdapter(dataList, activity);
        listView.setAdapter(adapter);
    }

    @Override
    public String getTitle() {
        return "个人认证";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 8 refreshes; any other result leaves the shown state as it is until the
        // next onResume fetch.
        if (resultCode == 8) {
            Log.e(TAG, "resultCode == 8");
            getAuthinfo();
        }
    }

    /**
     * 获取认证信息
     */
    private void getAuthinfo() {
        // Each call starts its own request through AuthModule.getAuthInfo; on failure the views
        // keep whatever the last successful fetch set.
        AuthModule.getAuthInfo(new KDHandler() {
            @Override
            public void onSuccess(String response) {
                Log.e(TAG, "response:" + response);
                getInfoFromServer(response);
            }

            @Override
            public void onFailure(HttpError e) {
                super.onFailure(e);
                // The dialog title is the HttpError message itself.
                new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE).setTitleText(e.getMessage()).setConfirmText("确定").show();
            }
        });
    }

    private void getInfoFromServer(String response) {
        // A null parse result is handled the same way as a status other than "success".
        RawAuthObject obj = GsonUtil.fromJson(response, RawAuthObject.class);
        // Execution stops after this dialog, so the data fields below are not read.
        if (obj == null || !"success".equals(obj.getStatus())) {
            new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE).setTitleText("获取认证数据失败").setConfirmText("确定").show();
            return;
        }
        /**
         * 车辆信息status.‘’，0，表示还没申请认证
         */
		/*
		 * 人员信息status1
		 * 人员信息status.‘’，0，表示还没申请认证
		 *  1表示已申请认证
		 *  2。表示审核通过
		 *  3.表示审核不通过
		 */
        if (!StringUtils.isEmpty(obj.getData().getApprove2().getStatus()) && !obj.getData().getApprove2().getStatus().equals("0")) {
            // approve2_status depends only on the approve2 record, even though this fragment
            // displays approve1: status "" or "0" gives true, "1" gives false.
            approve2_status = false;
        } else {
            approve2_status = true;
        }
        Log.e(TAG, (approve2_status) + "----");
        // Empty or "0" goes to the else branch, which only shows ll_unsubmit; a non-empty value
        // other than "0" to "3" changes no views.
        if (!StringUtils.isEmpty(obj.getData().getApprove1().getStatus()) && !obj.getData().getApprove1().getStatus().equals("0")) {

            if (obj.getData().getApprove1().getStatus().equals("1")) {
                submit_history.setVisibility(View.VISIBLE);
                ll_examine.setVisibility(View.VISIBLE);
                tv_examine_status.setText("审核中...");
                tv_reason.setVisibility(View.GONE);
                ll_unsubmit.setVisibility(View.GONE);
                btn_help.setText("联系客服加快审核");
                // Status "1": ACTION_DIAL opens the dialer with a fixed number filled in, without
                // placing the call.
                btn_help.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(Intent. ACTION_DIAL , Uri . parse( "tel:4000000000" ) );
                        activity.startActivity(intent);
                    }
                });
                Log.e(TAG, "run2");
            } else if (obj.getData().getApprove1().getStatus().equals("2")) {
                ll_unsubmit.setVisibility(View.GONE);
                submit_history.setVisibility(View.VISIBLE);
                ll_examine.setVisibility(View.VISIBLE);
                tv_examine_status.setText("已通过");
                tv_reason.setVisibility(View.GONE);
                // Status "2" hides the help button entirely, so this state offers no further
                // action from it.
                btn_help.setVisibility(View.GONE);
                Log.e(TAG, "run3");
            } else if (obj.getData().getApprove1().getStatus().equals("3")) {
                ll_unsubmit.setVisibility(View.GONE);
                submit_history.setVisibility(View.VISIBLE);
                ll_examine.setVisibility(View.VISIBLE);
                tv_reason.setVisibility(View.VISIBLE);
                tv_examine_status.setText("未通过");
                btn_help.setText("重新提交");
                // Status "3": the server's rejection reason goes into tv_reason, which this branch
                // has made visible.
                tv_reason.setText(obj.getData().getApprove1().getReason());
                btn_help.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("approve2_status", approve2_status);
                        intent.setClass(activity, RealNameProFileActivity.class);
                        // Started without requesting a result, so onActivityResult is not called
                        // for this screen; the data is refetched by onResume when the fragment
                        // comes back.
                        startActivity(intent);
                    }
                });
                Log.e(TAG, "run4");

            }

        } else {
            // Only ll_unsubmit is touched here; the other views keep their layout defaults or the
            // state an earlier fetch set.
            ll_unsubmit.setVisibility(View.VISIBLE);
            Log.e(TAG, "run1");
        }
        // The timestamp and image list are updated whatever the status, but only when non-empty,
        // so an empty value leaves the earlier content shown.
        if (!StringUtils.isEmpty(obj.getData().getApprove1().getTimestamp_update())) {
            timestamp_update.setText(obj.getData().getApprove1().getTimestamp_update());
            Log.e(TAG, "run5");
        }
        if (!CollectionUtils.isEmpty(obj.getData().getApprove1().getImages())) {
            Log.e(TAG, "run6");
            // Cleared before adding, so a refetch replaces the images instead of appending
            // duplicates.
            dataList.clear();
            dataList.addAll(obj.getData().getApprove1().getImages());
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches every time the fragment resumes, including after RealNameProFileActivity
        // closes.
        getAuthinfo();
    }
}
