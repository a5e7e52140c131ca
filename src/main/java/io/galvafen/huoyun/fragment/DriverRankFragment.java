/*
 * Shows a ranking list that depends on the title passed in the arguments. The title picks a
 * ranking field, a header and a column label. The field, with type fixed at "1", goes to
 * AuthModule.getRank. A success response replaces the rows in place and notifies the adapter. A
 * progress dialog covers the request and is dismissed on failure or when the response is handled.
 */
package io.galvafen.huoyun.fragment;

import android.app.ProgressDialog;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.RankAdapter;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.entity.Users;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.object.RawRankObject;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DriverRankFragment extends PageFragment {

    private ListView listView;
    private RankAdapter adapter;
    private ProgressDialog progressDialog;
    private List<Users> dataList = new ArrayList<>();
    /**
     * Always "1" here; it is passed to both the rank request and the adapter.
     */
    private String type;
    /**
     * Set from the title in initView; it picks both the column label and the rank sent to the
     * server.
     */
    private String field;
    private String title;
    private TextView tv_title;
    private TextView tv_time;
    private Button detail;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_driver_rank;
    }

    @Override
    protected void initView() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在加载数据");
        // The fragment has to be created with arguments holding this key.
        title = getArguments().getString("param_rank_title");
        type = "1";
        listView = (ListView) getView().findViewById(R.id.list);
        tv_title = (TextView)getView().findViewById(R.id.tv_title);
        tv_time = (TextView)getView().findViewById(R.id.tv_time);
        detail = (Button)getView().findViewById(R.id.detail);

        // Each of the five titles sets its field and header. Every header says top ten, except the
        // publish ranking, which says top twenty.
        if (title.equals("积分排名")) {
            field = "point";
            tv_title.setText("货运中介积分排名（前十名）");
        } else if (title.equals("发布排名")) {
            field = "publish";
            tv_title.setText("货运中介发布排名（前二十名）");
        } else if (title.equals("推荐人排名")) {
            field = "refer";
            tv_title.setText("货运中介推荐人排名（前十名）");
        } else if (title.equals("签单排名")) {
            field = "contract";
            tv_title.setText("货运中介签单排名（前十名）");
        } else if (title.equals("会员等级排名")) {
            field = "level";
            tv_title.setText("货运中介会员等级排名（前十名）");
        }
        // A second chain maps the field to the label of the detail column.
        if (field.equals("point")) {
            detail.setText("累计积分");
        }else if (field.equals("publish")){
            detail.setText("累计发布货源/车源");
        }else if (field.equals("refer")){
            detail.setText("累计推荐中介/司机");
        }else if (field.equals("contract")){
            detail.setText("累计签单");
        }else if (field.equals("level")){
            detail.setText("等级/保证金/好评度");
        }
    }

    @Override
    protected void initListener() {}

    @Override
    protected void initData() {
        getDataFromServer();
        // The adapter receives type and field so each row can show the chosen measure.
        adapter = new RankAdapter(activity, dataList, type, field);
        listView.setAdapter(adapter);

        // The header shows the time the view was filled in, formatted as year, month and day
        // followed by 24-hour time.
        SimpleDateFormat   formatter   =   new   SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss     ");
        Date curDate   =   new Date(System.currentTimeMillis());//获取当前时间
        String   str   =   formatter.format(curDate);
        tv_time.setText(str);
    }
    private void getDataFromServer() {
        AuthModule.getRank(type, field, new KDHandler() {
            @Override
            public void onSuccess(String response) {
                handleDataFromService(response);
            }

            @Override
            public void onStart() {
                super.onStart();
                progressDialog.show();
            }

            @Override
            public void onFailure(HttpError httpError) {
                // On failure the dialog is dismissed here. On success it is dismissed at the top
                // of handleDataFromService.
                progressDialog.dismiss();
                AndroidUtils.toast(context, "获取数据失败");
            }
        });
    }

    private void handleDataFromService(String json) {
        progressDialog.dismiss();
        RawRankObject rawRankObject = GsonUtil.fromJson(json, RawRankObject.class);
        if (!rawRankObject.getStatus().equals("success")) {
            AndroidUtils.toast(context, "获取数据失败");
        } else {
            // The same list is cleared and refilled rather than replaced, because the adapter
            // holds a reference to it.
            dataList.clear();
            dataList.addAll(rawRankObject.getData().getUsers());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getTitle() {
        return "货车司机";
    }
}
