/*
 * Shows a ranking of users of type "2" for one metric, picked by the title passed in the fragment
 * arguments. initView maps that title to a field name, then sets the header text and the detail
 * column label from it. initData binds a RankAdapter built with the same type and field, and
 * writes the current time into tv_time. getDataFromServer asks AuthModule for the ranking. A
 * progress dialog shows from request start until success or failure. Each successful reply
 * replaces the whole list. The request is sent from both initData and onResume.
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

public class AgentRankFragment extends PageFragment {
    private ListView listView;
    private RankAdapter adapter;

    private List<Users> dataList = new ArrayList<Users>();

    private String title;
    private TextView tv_title;
    private TextView tv_time;

    private Button detail;
    private ProgressDialog progressDialog;

    private String type;
    /**
     * The ranking metric, sent to the server and to the adapter. It stays "point" when the title
     * matches none of the known titles.
     */
    private String field;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_agent_rank;
    }

    @Override
    protected void initView() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在加载数据");
        // The arguments must carry this key. If the value is missing, title is null and the equals
        // calls below throw a NullPointerException.
        title = getArguments().getString("param_rank_title");
        type = "2"; //中介
        field = "point";

        listView = (ListView) getView().findViewById(R.id.list);

        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        tv_time = (TextView) getView().findViewById(R.id.tv_time);
        detail = (Button) getView().findViewById(R.id.detail);

        // Each known title sets field and the header text. An unknown title keeps field at "point"
        // and leaves the header text as the layout gave it.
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
        // The detail label depends only on field, so an unknown title still gets the label for
        // "point".
        if (field.equals("point")) {
            detail.setText("累计积分");
        } else if (field.equals("publish")) {
            detail.setText("累计发布货源/车源");
        } else if (field.equals("refer")) {
            detail.setText("累计推荐中介/司机");
        } else if (field.equals("contract")) {
            detail.setText("累计签单");
        } else if (field.equals("level")) {
            detail.setText("等级/保证金/好评度");
        }


    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        getDataFromServer();
        adapter = new RankAdapter(activity, dataList, type, field);
        listView.setAdapter(adapter);
        // The time is taken once, when initData runs. Reloads from onResume do not update it.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss     ");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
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
                // The dialog is shown at the start of each request. handleDataFromService
                // dismisses it on success, and onFailure dismisses it on failure.
                progressDialog.show();
            }

            @Override
            public void onFailure(HttpError httpError) {
                progressDialog.dismiss();
                AndroidUtils.toast(context, "获取数据失败");
            }
        });
    }

    private void handleDataFromService(String json) {
        progressDialog.dismiss();
        RawRankObject rawRankObject = GsonUtil.fromJson(json, RawRankObject.class);
        // A non-success status leaves the earlier rows in place.
        if (!rawRankObject.getStatus().equals("success")) {
            AndroidUtils.toast(context, "获取数据失败");
        } else {
            // A success replaces every row at once, so repeated loads from initData and onResume
            // do not pile up duplicates.
            dataList.clear();
            dataList.addAll(rawRankObject.getData().getUsers());
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public String getTitle() {
        return "货运中介";
    }

    @Override
    public void onResume() {
        super.onResume();
        getDataFromServer();
    }
}
