/*
 * Shows the status of the company certification (approve2), fetched through AuthModule, and opens
 * RealNameCompanyActivity for submission or resubmission. initData sends the request and attaches
 * an adapter over dataList. The response handler chooses which panels to show from the status
 * string, sets the button's label and click action, then fills the update time and the image list.
 * Submissions start with request code 1, and onActivityResult fetches again when the result code
 * is 8.
 */
package io.galvafen.huoyun.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.RealNameCompanyActivity;
import io.galvafen.huoyun.adapter.AuthSubmitAdapter;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.entity.Images;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.object.RawAuthObject;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RealNameCompanyFragment extends PageFragment implements View.OnClickListener {

    /**
     * Shared with the adapter. It is refilled in place with clear and addAll, so
     * notifyDataSetChanged is enough to redraw the list.
     */
    private List<Images> dataList = new ArrayList<Images>();
    /**
     * These three panels are switched on and off by the approve2 status in getInfoFromServer.
     */
    private LinearLayout ll_unsubmit, submit_history, ll_examine;
    private ListView listView;
    private TextView timestamp_update, tv_examine_status, tv_reason, tv_click;
    private AuthSubmitAdapter adapter;
    private Button btn_help;


    @Override
    public String getTitle() {
        return "公司认证";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_real_name_company;
    }

    @Override
    protected void initView() {
        tv_click = (TextView) getView().findViewById(R.id.tv_click);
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
        // Tapping the unsubmitted panel starts the submission screen with request code 1.
        ll_unsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, RealNameCompanyActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void initData() {
        getAuthinfo();
        // The adapter is built over dataList, so later responses only have to refill that list.
        adapter = new AuthSubmitAdapter(dataList, activity);
        listView.setAdapter(adapter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check is on the result code, not the request code. Any child screen that returns 8
        // triggers a fresh fetch.
        if (resultCode == 8) {
            getAuthinfo();
        }
    }

    private void getAuthinfo() {
        AuthModule.getAuthInfo(new KDHandler() {
            @Override
            public void onSuccess(String response) {
                getInfoFromServer(response);
            }

            @Override
            public void onFailure(HttpError error) {
                // On a transport failure an error dialog is shown, with the error's message as its
                // title.
                super.onFailure(error);
                new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(error.getMessage()).setConfirmText("确定").show();
            }
        });
    }

    private void getInfoFromServer(String json) {
        RawAuthObject rawAuthObject = GsonUtil.fromJson(json, RawAuthObject.class);
        // A non-success status shows an error dialog and returns before the data fields below
        // are read.
        if (!rawAuthObject.getStatus().equals("success")) {
            new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("获取认证数据失败").setConfirmText("确定").show();
            return;
        }
        // An empty status or "0" shows only the unsubmitted panel. "1", "2" and "3" each show the
        // history and examine panels with different text and actions. Any other value leaves the
        // panels as they were, but the time and images are still filled.
        if (!StringUtils.isEmpty(rawAuthObject.getData().getApprove2().getStatus()) && !rawAuthObject.getData().getApprove2().getStatus().equals("0")) {
            // Status "1": under review. The reason is hidden, and the button opens the phone
            // dialer through ACTION_DIAL, which fills in the number without placing the call.
            if (rawAuthObject.getData().getApprove2().getStatus().equals("1")) {
                submit_history.setVisibility(View.VISIBLE);
                ll_examine.setVisibility(View.VISIBLE);
                tv_examine_status.setText("审核中...");
                tv_reason.setVisibility(View.GONE);
                btn_help.setText("联系客服加快审核");
                ll_unsubmit.setVisibility(View.GONE);
                btn_help.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                        activity.startActivity(intent);
                    }
                });
            } else if (rawAuthObject.getData().getApprove2().getStatus().equals("2")) {
                submit_history.setVisibility(View.VISIBLE);
                ll_examine.setVisibility(View.VISIBLE);
                tv_examine_status.setText("已通过");
                tv_reason.setVisibility(View.GONE);
                ll_unsubmit.setVisibility(View.GONE);
                btn_help.setText("重新提交");
                btn_help.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, RealNameCompanyActivity.class);
                        startActivityForResult(intent, 1);
                    }
                });
            } else if (rawAuthObject.getData().getApprove2().getStatus().equals("3")) {
                submit_history.setVisibility(View.VISIBLE);
                ll_examine.setVisibility(View.VISIBLE);
                tv_reason.setVisibility(View.VISIBLE);
                ll_unsubmit.setVisibility(View.GONE);
                tv_examine_status.setText("未通过");
                tv_reason.setText(rawAuthObject.getData().getApprove2().getReason());
                btn_help.setText("重新提交");
                btn_help.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, RealNameCompanyActivity.class);
                        startActivityForResult(intent, 1);
                    }
                });
            }

        } else {
            // Only the unsubmitted panel is set. The other panels keep the visibility from the
            // layout or from an earlier response.
            ll_unsubmit.setVisibility(View.VISIBLE);
        }
        // Runs for every successful response, including an empty or "0" status, so approve2 and
        // its image list must be non-null here. A null list would make addAll throw.
        timestamp_update.setText(rawAuthObject.getData().getApprove2().getTimestamp_update());
        // Clearing before adding means the list shows only the images from the latest response.
        dataList.clear();
        dataList.addAll(rawAuthObject.getData().getApprove2().getImages());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

    }
}
