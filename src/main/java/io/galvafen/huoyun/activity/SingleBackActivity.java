/*
 * Form for filing a complaint about a contract. The user picks one of five time options, types a
 * description and submits, and the request carries the device's latest coordinates. The contract
 * id and type come from the launching intent. A location client is started in initView, and
 * MyLocationListener keeps latitude and longtitude updated. Submitting needs, in this order: GPS
 * switched on, an option chosen, a description entered, and at least one location fix. The client
 * is stopped in onDestroy.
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

public class SingleBackActivity extends BaseActivity implements View.OnClickListener {
    private TextView head_center;
    private EditText et_description;
    private Button btn_submit;
    private GeofenceClient geofenceClient;
    private String contract_id;
    private String type;
    private String longtitude;
    private String latitude;
    private String region_id;
    private String description;
    private String address;
    private String content;
    private BDLocation location;
    /**
     * Filled in initView from ids, index by index.
     */
    RadioButton[] radioButtons = new RadioButton[5];
    private int[] ids = new int[]{R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4, R.id.rb_5};
    /**
     * Label sent for the radio button at the same index, so ids, radioButtons and timeItem must
     * keep the same length and order. For example, checking rb_3 sends "半天".
     */
    private ArrayList<String> timeItem = new ArrayList<>(Arrays.asList("2小时", "4小时", "半天", "1天", "2天"));

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_singleback);

    }

    @Override
    protected void initView() {
        head_center = (TextView) findViewById(R.id.header_center);
        head_center.setText("退单申诉");
        btn_submit = (Button) findViewById(R.id.btn_submit);
        et_description = (EditText) findViewById(R.id.et_description);
        for (int i = 0; i < radioButtons.length; i++) {
            radioButtons[i] = (RadioButton) findViewById(ids[i]);
        }
        Intent intent = getIntent();
        contract_id = intent.getStringExtra("contractId");
        type = intent.getStringExtra("type");
        // region_id and address are sent as a single space and are not filled from the location
        // fix.
        region_id = " ";
        address = " ";
        // The listener is registered and the options are set before start(), so the first request
        // already uses them.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        geofenceClient = new GeofenceClient(getApplicationContext());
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // With GPS off, a dialog offers to turn it on and this tap submits nothing. The
                // user has to press submit again afterwards.
                if (!GPSUtil.isOPen(context)) {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("开启GPS提示")
                            .setContentText("为方便处理放空等申诉，请务必开启GPS提交当前位置")
                            .setConfirmText("确认")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    //智能开启GPS
                                    GPSUtil.openGPS(context);
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .show();
                    return;
                }
                if (GPSUtil.isOPen(context)) {
                    singleBackComplain();
                }
                break;
            default:
                break;
        }
    }

    private void singleBackComplain() {
        String itemId = "";
        // Takes the first checked button in index order. The size check keeps an index beyond
        // timeItem from being read and leaves itemId empty in that case.
        for (int i = 0; i < radioButtons.length; i++) {
            if (radioButtons[i].isChecked()) {
                if (timeItem != null && timeItem.size() > i) {
                    itemId = timeItem.get(i);
                    break;
                }
            }
        }
        // content and description are both taken from the same text field.
        content = et_description.getText().toString();
        description = et_description.getText().toString();
        if (StringUtils.isEmpty(itemId)) {
            KuaiDanUtil.showSimpleAlertDialog(context, "至少选择一个项目");
        } else if (StringUtils.isEmpty(description)) {
            KuaiDanUtil.showSimpleAlertDialog(context, "请填写描述");
        } else if (latitude == null || longtitude == null) {
            // Starts the location client again so a fix can arrive, and tells the user to submit
            // again later.
            mLocationClient.start();
            KuaiDanUtil.showSimpleAlertDialog(context, "正在获取当前位置，请稍后再提交");
        } else {
            // latitude and longtitude stay null until the first location callback, so a submit
            // before that is held back above.
            ContractModule.singleBackComplain(type, content, description, contract_id, longtitude, latitude, region_id, address, itemId, new KDHandler() {
                @Override
                public void onSuccess(String response) {
                    verSubmit(response);
                }
            });
        }
    }

    private void verSubmit(String json) {
        RawStatus rawStatus = GsonUtil.fromJson(json, RawStatus.class);
        // Only a "success" status gives feedback. Any other status shows nothing, and the form
        // stays open.
        if (rawStatus.getStatus().equals("success")) {
            UIHelper.toastMessage(context, "退单申诉提交成功");
        }
    }

    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "gcj02";
    private LocationClient mLocationClient = null;
    private BDLocationListener myListener = new MyLocationListener();

    /**
     * Called by the location client on each fix. Every call overwrites the stored coordinates as
     * strings, e.g. a latitude of 31.23 is stored as "31.23".
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            latitude = String.valueOf(location.getLatitude());
            longtitude = String.valueOf(location.getLongitude());
        }
    }

    /**
     * 设置相关参数
     */
    private void setLocationOption() {
        // Turns on GPS use and address lookup and asks for bd09ll coordinates. The 5000 ms scan
        // span asks for repeated fixes rather than a single one.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the client started in initView so that no more fixes reach this screen.
        mLocationClient.stop();
    }
}
