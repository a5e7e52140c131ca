/*
 * Lets a driver file an empty-run (放空) appeal for a contract. The user picks one of two radio
 * options and types a description, and the activity submits both along with the device's current
 * coordinates. A Baidu LocationClient started in initView reports every 5000 ms to
 * MyLocationListener, which writes latitude and longtitude. emptyAppeal reads those fields and
 * will not submit until both are set. The request goes through ContractModule.submitComplain,
 * verSubmit parses the reply as a RawStatus and shows a toast on "success", and the client is
 * stopped in onDestroy.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.ContractModule;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.GPSUtil;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 放空申诉
 */
public class EmptyAppealActivity extends BaseActivity implements View.OnClickListener {
    private TextView head_center;
    private Button btn_submit;//放空申诉按钮
    /**
     * Index 0 pairs with rb_1 and index 1 with rb_2 in emptyAppeal, and the chosen text itself is
     * sent as the item id.
     */
    private ArrayList<String> timeItem = new ArrayList<String>(Arrays.asList("装货途中放空返回", "装货地放空返回"));//申诉选项
    private String region_id;//区域id

    private EditText et_description;//具体情况
    private String content;//描述
    private String description;
    private String address;

    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "gcj02";

    private GeofenceClient geofenceClient;
    private LocationClient mLocationClient = null;
    private BDLocation location;
    //经度 纬度
    private String longtitude, latitude;
    /**
     * Overwrites longtitude and latitude on every fix; both stay null until the first fix arrives,
     * and until then submission is blocked.
     */
    private BDLocationListener myListener = new MyLocationListener();
    private String contract_id;
    private String type;

    RadioButton rb_1,rb_2;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_empty_appeal);
    }

    @Override
    protected void initView() {
        head_center = (TextView) findViewById(R.id.header_center);

        head_center.setText("放空申诉");

        btn_submit = (Button) findViewById(R.id.btn_submit);
        et_description = (EditText) findViewById(R.id.et_description);

        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);

        Intent intent = getIntent();
        contract_id = intent.getStringExtra("contractId");//合同id
        type = intent.getStringExtra("type");//申诉类型
        // region_id and address are a single space, not empty, and are sent unchanged to the
        // server by submitComplain.
        region_id = " ";//区域id
        address = " ";
        //声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        geofenceClient = new GeofenceClient(getApplicationContext());
        // Options are applied before start(), so the first request already uses GPS, address
        // lookup, bd09ll coordinates and the 5000 ms interval.
        setLocationOption();
        mLocationClient.start();
    }


    @Override
    protected void initListener() {
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Without GPS the user is only prompted to enable it and nothing is submitted; the
                // appeal runs on a later tap once the check passes.
                if (!GPSUtil.isOPen(context)) {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText("开启GPS提示").setContentText("为方便处理放空等申诉，请务必开启GPS提交当前位置").setConfirmText("确认").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            GPSUtil.openGPS(context);
                            sDialog.dismiss();
                        }
                    }).show();
                } else if (GPSUtil.isOPen(context)) {
                    emptyAppeal();
                }
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }


    /**
     * 放空申诉
     */
    private void emptyAppeal() {
        String itemId = "";
        // If both radio buttons are checked, rb_2 wins because its check runs last; if neither is
        // checked, itemId stays "" and the first validation branch below fires.
        if (timeItem != null && timeItem.size() > 1) {
            if (rb_1.isChecked()) {
                itemId = timeItem.get(0);
            }
            if (rb_2.isChecked()) {
                itemId = timeItem.get(1);
            }
        }
        // content and description end up holding the same text from the one input field.
        content = et_description.getText().toString();
        description = et_description.getText().toString();

        if (StringUtils.isEmpty(itemId)) {
            KuaiDanUtil.showSimpleAlertDialog(context, "至少选择一个项目");
        } else if (StringUtils.isEmpty(description)) {
            KuaiDanUtil.showSimpleAlertDialog(context, "请填写描述");
        } else if (longtitude == null || latitude == null) {
            mLocationClient.start();
            KuaiDanUtil.showSimpleAlertDialog(context, "正在获取当前位置，请稍后再提交");
        } else {
            submitComplain(itemId);
        }
    }

    /**
     * 提交申诉
     */
    private void submitComplain(String itemId) {
        // Only onSuccess is overridden here; failed requests are left to KDHandler.
        ContractModule.submitComplain(type, content, description, itemId, contract_id, longtitude, latitude, region_id, address, new KDHandler() {
            @Override
            public void onSuccess(String response) {
                verSubmit(response);
            }
        });
    }

    /**
     * 处理提交的返回数据
     */
    private void verSubmit(String json) {
        RawStatus status = GsonUtil.fromJson(json, RawStatus.class);
        // Any status other than "success" produces no message.
        if (status.getStatus().equals("success")) {
            UIHelper.toastMessage(context, "放空申诉提交成功");
        }
    }

    /**
     * 配置地图
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);// 打开gps
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        // bd09ll is Baidu's latitude/longitude system, so the coordinates sent to the server are
        // in that system.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the periodic requests so the listener no longer updates fields after the screen is
        // gone.
        mLocationClient.stop();
    }

    /**
     * 获取当前位置经纬度
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stored as strings through String.valueOf; for example, 31.23 becomes "31.23". Each
            // fix replaces the last, so the latest one is submitted.
            latitude = String.valueOf(location.getLatitude());
            longtitude = String.valueOf(location.getLongitude());
        }

    }
}
