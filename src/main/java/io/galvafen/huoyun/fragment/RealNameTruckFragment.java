/*
 * Shows the vehicle verification state, taken from the approve2 record, together with its
 * submitted images. initData and onResume call getAuthinfo, whose success callback passes the raw
 * response to getInfoFromServer. That method switches the visible views on approve2's status and
 * refreshes the timestamp and dataList. dataList is given to the adapter once and refilled in
 * place, followed by notifyDataSetChanged. Every path to RealNameTruckActivity uses
 * startActivityForResult with code 1, and a returned result code of 8 causes another fetch.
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
import io.galvafen.huoyun.activity.RealNameTruckActivity;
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

public class RealNameTruckFragment extends PageFragment{
    private TextView tv_click,timestamp_update,tv_examine_status,tv_reason;
    private LinearLayout ll_unsubmit,submit_history,ll_examine;
    /**
     * Given to the adapter in initData; its contents are replaced with clear and addAll so the
     * adapter keeps the same list object.
     */
    private List<Images> dataList=new ArrayList<>();
    private ListView listView;
    private AuthSubmitAdapter adapter;
    private Button btn_help;
    @Override
    public String getTitle() {
        return "车辆认证";
    }
    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_real_name_truck;
    }

    @Override
    protected void initView() {
        tv_click=(TextView) getView().findViewById(R.id.tv_click);
        ll_unsubmit=(LinearLayout) getView().findViewById(R.id.ll_unsubmit);
        submit_history=(LinearLayout) getView().findViewById(R.id.submit_history);
        ll_examine=(LinearLayout) getView().findViewById(R.id.ll_examine);
        listView=(ListView) getView().findViewById(R.id.submit_list);
        timestamp_update=(TextView) getView().findViewById(R.id.timestamp_update);
        tv_examine_status=(TextView) getView().findViewById(R.id.tv_examine_status);
        tv_reason=(TextView) getView().findViewById(R.id.tv_reason);
        btn_help=(Button) getView().findViewById(R.id.btn_help);
    }

    @Override
    protected void initListener() {
        ll_unsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * approve2 是否可审核
                 * 状态(0未提交，1待审核，2审核通过，3失败后重新提交)
                 */
                Intent intent = new Intent();
                // No extras are attached here, unlike the personal fragment, which sends
                // approve2_status.
                intent.setClass(activity,RealNameTruckActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void initData() {
        getAuthinfo();
        // The adapter wraps dataList, which getInfoFromServer refills before notifying it.
        adapter=new AuthSubmitAdapter(dataList, activity);
        listView.setAdapter(adapter);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 8 refreshes; requestCode is ignored, so the ll_unsubmit entry and the
        // status "2" and "3" resubmit buttons all share this path.
        if (resultCode ==8) {
            getAuthinfo();
        }
    }
    /**
     * 获取认证信息
     */
    private void getAuthinfo() {
        // Each call starts a new request; on failure the HttpError message appears in a dialog and
        // the views are left unchanged.
        AuthModule.getAuthInfo(new KDHandler() {
            @Override
            public void onSuccess(String response) {

                getInfoFromServer(response);
            }

            @Override
            public void onFailure(HttpError e) {
                super.onFailure(e);
                new SweetAlertDialog(activity,SweetAlertDialog.ERROR_TYPE).setConfirmText("确定").setTitleText(e.getMessage()).show();
            }
        });
    }
    private void getInfoFromServer(String response) {
        // Logs the raw response under the class name before parsing.
        Log.e("RealNameTruckFragment",response);
        // A null parse result is treated like a non-success status by the check below.
        RawAuthObject obj= GsonUtil.fromJson(response, RawAuthObject.class);
        // On failure the dialog is shown and getData() below is not read.
        if(obj == null || !"success".equals(obj.getStatus()))
        {
            new SweetAlertDialog(activity,SweetAlertDialog.ERROR_TYPE).setTitleText("获取认证数据失败").setConfirmText("确定").show();
            return;
        }
        /**
         * 车辆信息status.‘’，0，表示还没申请认证
         *  1表示已申请认证
         *  2。表示审核通过
         *  3.表示审核不通过
         */
        if(!StringUtils.isEmpty(obj.getData().getApprove2().getStatus()) && !obj.getData().getApprove2().getStatus().equals("0"))
        {
            // Non-empty statuses other than "0" reach here; values other than "1", "2" or "3"
            // change no views.
            if(obj.getData().getApprove2().getStatus().equals("1"))
            {
                submit_history.setVisibility(View.VISIBLE);
                ll_examine.setVisibility(View.VISIBLE);
                ll_unsubmit.setVisibility(View.GONE);
                tv_examine_status.setText("审核中...");
                tv_reason.setVisibility(View.GONE);
                btn_help.setText("联系客服加快审核");
                btn_help.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Status "1": ACTION_DIAL opens the dialer with a fixed number filled in
                        // but does not place the call.
                        Intent intent = new Intent(Intent. ACTION_DIAL , Uri . parse( "tel:4000000000" ) );
                        activity.startActivity(intent);
                    }
                });
            }
            else if(obj.getData().getApprove2().getStatus().equals("2"))
            {
                submit_history.setVisibility(View.VISIBLE);
                ll_examine.setVisibility(View.VISIBLE);
                ll_unsubmit.setVisibility(View.GONE);
                tv_examine_status.setText("已通过");
                tv_reason.setVisibility(View.GONE);
                // Status "2" keeps the help button as a resubmit entry, whereas the personal
                // fragment hides it in this state.
                btn_help.setText("重新提交");
                btn_help.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(activity, RealNameTruckActivity.class);
                        startActivityForResult(intent, 1);
                    }
                });
            }
            else if(obj.getData().getApprove2().getStatus().equals("3"))
            {
                submit_history.setVisibility(View.VISIBLE);
                ll_examine.setVisibility(View.VISIBLE);
                tv_reason.setVisibility(View.VISIBLE);
                ll_unsubmit.setVisibility(View.GONE);
                tv_examine_status.setText("未通过");
                // Status "3": the server's reason is shown in tv_reason, which this branch makes
                // visible.
                tv_reason.setText(obj.getData().getApprove2().getReason());
                btn_help.setText("重新提交");
                btn_help.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(activity, RealNameTruckActivity.class);
                        // Started for a result, so on return a result code of 8 refetches through
                        // onActivityResult, in addition to the onResume fetch.
                        startActivityForResult(intent, 1);
                    }
                });
            }

        }else {
            // Empty or "0" status: only the submit entry is shown; other views keep their layout
            // defaults or earlier state.
            ll_unsubmit.setVisibility(View.VISIBLE);
        }
        // The timestamp and images update whatever the status, but only when non-empty, so empty
        // values leave the earlier content.
        if(!StringUtils.isEmpty(obj.getData().getApprove2().getTimestamp_update()))
        {
            timestamp_update.setText(obj.getData().getApprove2().getTimestamp_update());
        }
        if(!CollectionUtils.isEmpty(obj.getData().getApprove2().getImages()))
        {
            // Cleared first so a refetch replaces the list instead of appending duplicates.
            dataList.clear();
            dataList.addAll(obj.getData().getApprove2().getImages());
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes whenever the fragment resumes, so returning from RealNameTruckActivity can
        // trigger both this fetch and the one in onActivityResult.
        getAuthinfo();
    }
}
