/*
 * Lets the user set a subscribed freight line: one departure city and any number of destination
 * provinces chosen in a grid, then sends them to the server. initData first sets the departure
 * region from the logged-in user and asks the server for the saved subscription. The server's
 * departure region and destination ids fill goRegionId and toRegions. Once that request ends,
 * DBUtils is given the shared handler: a what==1 message with a Region list fills provinces, and a
 * what==2 message with a City shows the departure city. Save collects the checked provinces and
 * posts them with goRegionId.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.LineSubscripthionAdapter;
import io.galvafen.huoyun.adapter.TestAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.db.greendb.DBUtils;
import io.galvafen.huoyun.db.greendb.Region;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.entity.Province;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.SpecialLineModule;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.LogUtils;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;
import io.galvafen.huoyun.view.SelectCityPopupWindow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 线路定阅
 */
public class LineSubscriptionActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvTitle;
    private Button btnSave;
    private TextView tvGoCity;
    private GridView gvSelectGrid;
    private LineSubscripthionAdapter mAdapter;
    private City mGoCity;
    private List<String> toRegions;
    private List<Province> provinces;
    private String goRegionId;
    private RelativeLayout selectGoCity;
    private HashSet<String> toRegionIds;

    /**
     * An argument-less Handler binds to the looper of the thread that builds the activity, which
     * is the main thread, so handleMessage may touch views directly.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1) {
                // For what==1, msg.obj must be an ArrayList of Region; any other type fails this
                // cast at runtime.
                ArrayList<Region> regions = (ArrayList<Region>) msg.obj;
                for (Region myRegion : regions) {
                    Province province = new Province();
                    province.setId(myRegion.getId());
                    province.setName(myRegion.getName());
                    province.setCheck(false);
                    // Marks a province checked when its id matches a saved destination, e.g.
                    // toRegions ["11","32"] and a region id "32" gives a checked box.
                    for (String toRegion : toRegions) {
                        if (myRegion.getId().equals(toRegion)) {
                            province.setCheck(true);
                            break;
                        }
                    }
                    // provinces is the same list mAdapter was built on, so appending here and
                    // calling notifyDataSetChanged redraws the grid without a new adapter.
                    provinces.add(province);
                }
                mAdapter.notifyDataSetChanged();
            } else if (msg.what == 2) {
                msg.getData();
                // For what==2, msg.obj must be a City; it becomes the preselected city for the
                // departure popup.
                mGoCity = (City) msg.obj;
                tvGoCity.setText(StringUtils.getCityInfo(mGoCity));

            }
        }
    };

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_line_subscription);
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.header_center);
        btnSave = (Button) findViewById(R.id.btn_save);
        tvGoCity = (TextView) findViewById(R.id.tv_go_city);
        selectGoCity = (RelativeLayout) findViewById(R.id.select_go_city);
        gvSelectGrid = (GridView) findViewById(R.id.gv_select_grid);
        // This placeholder adapter is replaced in initListener; gvSelectGrid has to be found here
        // first or initListener fails on a null view.
        gvSelectGrid.setAdapter(new TestAdapter(context, R.layout.check_box_item));
        tvTitle.setText("设置订阅线路");
    }

    @Override
    protected void initListener() {
        // provinces and mAdapter must exist before the handler gets a what==1 message, because the
        // handler appends to this list and notifies this adapter.
        provinces = new ArrayList<>();
        mAdapter = new LineSubscripthionAdapter(context, provinces);
        gvSelectGrid.setAdapter(mAdapter);
        btnSave.setOnClickListener(this);
        selectGoCity.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // toRegions must be created before getSpecialLine, because both onSuccess and the handler
        // read or append to it.
        toRegions = new ArrayList<>();
        // The user's own region is the default departure; a saved server value replaces it in
        // onSuccess.
        goRegionId = BaseApplication.getUserInfo().getRegion_id();
        /***请求后台获取接口**/
        getSpecialLine();
    }

    private void getSpecialLine() {
        SpecialLineModule.getSpecialLine(new KDHandler() {
            @Override
            public void onStart() {
                UIHelper.showLoading(context, "正在获取数据...");
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.e("TAG", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    if("success".equals(status)) {
                        JSONObject data = obj.getJSONObject("data");
                        // An empty id or "0" counts as no saved departure, so the user's region
                        // stays; "440100" would replace it.
                        if(!StringUtils.isEmpty(data.getString("goRegionId")) && !"0".equals(data.getString("goRegionId"))) {
                            goRegionId = data.getString("goRegionId");
                        }
                        // A missing "toRegionId" array throws JSONException and is caught below;
                        // goRegionId may already be updated by then, but toRegions stays empty, so
                        // no province is checked.
                        JSONArray jsonArray = data.getJSONArray("toRegionId");
                        for(int i = 0; i < jsonArray.length(); i++) {
                            toRegions.add(jsonArray.getString(i));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                UIHelper.hideLoading();
                // The region lookup sits in onFinish, not onSuccess, so it uses whatever
                // goRegionId and toRegions hold once the request ends.
                DBUtils util = DBUtils.getInstance(context, handler);
                util.initProvince();
                util.findCityByRegionId(goRegionId, 1, 2);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_go_city:
                KuaiDanUtil.hideSysInput(context, selectGoCity);
                // The popup opens on the current mGoCity; choosing a city updates the label and
                // goRegionId, which save later sends.
                SelectCityPopupWindow goPopupWindow = new SelectCityPopupWindow(context, mGoCity, BaseApplication.getProvinces().getGoods().getGo_province_id());
                goPopupWindow.setOnFinishListener(new SelectCityPopupWindow.OnFinishListener() {
                    @Override
                    public void onItemSelect(City city) {
                        mGoCity = city;
                        tvGoCity.setText(StringUtils.getCityInfo(city));
                        goRegionId = mGoCity.getRegionId();
                    }
                });
                goPopupWindow.show(v);
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }

    private void save() {
        // An empty goRegionId blocks saving with an alert before any destination is checked.
        if (StringUtils.isEmpty(goRegionId)) {
            KuaiDanUtil.showSimpleAlertDialog(context, "请选择出发城市");
        } else {
            // A HashSet keeps each checked province id once, however many times it appears in
            // provinces.
            toRegionIds = new HashSet<>();
            for (Province province : provinces) {
                if (province.getCheck()) {
                    toRegionIds.add(province.getId());
                }
            }
            // If no box is checked, the user is alerted and no request is made.
            if (toRegionIds.size() == 0) {
                KuaiDanUtil.showSimpleAlertDialog(context, "请选择目的省份");
            } else {
                SpecialLineModule.subscriptionSpecial(goRegionId, toRegionIds, new KDHandler() {
                    @Override
                    public void onStart() {
                        UIHelper.showLoading(context);
                    }

                    @Override
                    public void onSuccess(String response) {
                        RawStatus rawStatus = GsonUtil.fromJson(response, RawStatus.class);
                        // Only a status of "success" counts as subscribed; otherwise the server's
                        // message is shown in the failure dialog.
                        if ("success".equals(rawStatus.getStatus())) {
                            KuaiDanUtil.showSimpleAlertDialog(context, "订阅成功");
                        } else {
                            KuaiDanUtil.showAlertDialog(context, "订阅失败", rawStatus.getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                        UIHelper.hideLoading();
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 8 with requestCode 1 is handled; any other result just goes to the
        // superclass.
        if(resultCode == 8){
            StringBuilder sb = new StringBuilder();
            if (requestCode == 1) {
                mGoCity = (City) data.getParcelableExtra("city");
                // Joins province, city and district and skips any that are null or empty, e.g.
                // "A", null, "C" gives "AC".
                if (mGoCity.getProvince() != null && !StringUtils.isEmpty(mGoCity.getProvince())) {
                    sb.append(mGoCity.getProvince());
                }
                if (mGoCity.getCity() != null && !mGoCity.getCity().equals("")) {
                    sb.append(mGoCity.getCity());
                }
                if (mGoCity.getDistrict() != null && !StringUtils.isEmpty(mGoCity.getDistrict())) {
                    sb.append(mGoCity.getDistrict());
                }
                tvGoCity.setText(sb.toString());
                // The returned city's region becomes the departure that save sends.
                goRegionId = mGoCity.getRegionId();
            }
        }
    }
}
