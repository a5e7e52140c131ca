/*
 * Shows the details of a truck just added for the user whose id arrives in the "userId" extra, and
 * lets the user save a memo for it. initData starts one detail request through TruckStoreModule,
 * and its success callback hands the JSON to resolveData. resolveData either shows the server
 * message in an alert or fills the text views and maps the two approval codes to a label and
 * color. Pressing save sends userId plus the memo text through postRegisterTruck, and verSucees
 * closes the screen with result code 8 only when the reply status is "success".
 */
package io.galvafen.huoyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.TruckStoreModule;
import io.galvafen.huoyun.object.RawPositionTruckDetail;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

public class AddTruckSucessActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_save;
    private TextView header_center;
    /**
     * Read from the intent in initView and sent by both the detail request and the save request,
     * so initView must have run before initData.
     */
    private String userId;
    private EditText et_momo;
    private TextView tv_truckNum;
    private TextView tv_driverName;
    private TextView tv_phone;
    private TextView tv_truck_info;
    private TextView tv_line;
    private TextView tv_truck_status;
    private TextView tv_driver_status;
    /**
     * Captured from et_momo at the moment save is pressed; later edits are not sent unless save is
     * pressed again.
     */
    private String momo;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_add_truck_success);
    }

    @Override
    protected void initView() {
        header_center = (TextView) findViewById(R.id.header_center);
        header_center.setText("添加成功");
        btn_save = (Button) findViewById(R.id.btn_save);
        userId = getIntent().getStringExtra("userId");
        et_momo = (EditText) findViewById(R.id.et_momo);
        tv_truckNum = (TextView) findViewById(R.id.tv_truckNum);
        tv_truck_status = (TextView) findViewById(R.id.tv_truck_status);
        tv_driverName = (TextView) findViewById(R.id.tv_driverName);
        tv_driver_status = (TextView) findViewById(R.id.tv_driver_status);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_truck_info = (TextView) findViewById(R.id.tv_truck_info);
        tv_line = (TextView) findViewById(R.id.tv_line);

    }

    @Override
    protected void initListener() {
        btn_save.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getDataFromServer();

    }

    /**
     * The request is asynchronous: the views are filled later from the onSuccess callback, so
     * until a reply arrives they keep their layout defaults.
     */
    private void getDataFromServer() {
        TruckStoreModule.getPositionTruckDetail(userId, new KDHandler() {
            @Override
            public void onSuccess(String response) {
                resolveData(response);
            }
        });
    }

    /**
     * 解析数据
     */
    private void resolveData(String json) {
        RawPositionTruckDetail rawPositionTruckDetail = GsonUtil.fromJson(json, RawPositionTruckDetail.class);
        // Any status other than "success" only shows the server message in a dialog and leaves
        // every field untouched.
        if (!rawPositionTruckDetail.getStatus().equals("success")) {
            KuaiDanUtil.showSimpleAlertDialog(context, rawPositionTruckDetail.getMessage());
        } else {
            tv_truckNum.setText(rawPositionTruckDetail.getData().getNumber());// 车牌号
            tv_driverName.setText(rawPositionTruckDetail.getData().getUser_name());// 司机姓名
            tv_phone.setText(rawPositionTruckDetail.getData().getMobile());// 手机号

            tv_truck_info.setText(rawPositionTruckDetail.getData().getTruck());// 车型
            tv_line.setText(rawPositionTruckDetail.getData().getLines());// 路线
            /**
             * 初始化车辆和司机认证状态
             */
            // approve_1_status为1是审核中，2是通过，0是未提交,3审核未通过。
            if (rawPositionTruckDetail.getData().getApprove_1_status().equals("1")) {
                // approve_1_status drives the driver label. In-review and rejected share
                // color_notifycation, so only the text tells them apart, while not-submitted is
                // red. A value outside 0 to 3 matches no branch, and the label keeps whatever it
                // showed before.
                tv_driver_status.setText("(认证中)");
                tv_driver_status.setTextColor(context.getResources().getColor(R.color.color_notifycation));
            } else if (rawPositionTruckDetail.getData().getApprove_1_status().equals("2")) {
                tv_driver_status.setText("(已认证)");
                tv_driver_status.setTextColor(context.getResources().getColor(R.color.color_main_green));
            } else if (rawPositionTruckDetail.getData().getApprove_1_status().equals("3")) {
                tv_driver_status.setText("(未通过)");
                tv_driver_status.setTextColor(context.getResources().getColor(R.color.color_notifycation));
            } else if (rawPositionTruckDetail.getData().getApprove_1_status().equals("0")) {
                tv_driver_status.setText("(未提交)");
                tv_driver_status.setTextColor(context.getResources().getColor(R.color.red));
            }

            // approve_2_status is mapped with the same codes, labels and colors as the driver
            // status above, but onto tv_truck_status.
            if (rawPositionTruckDetail.getData().getApprove_2_status().equals("1")) {
                tv_truck_status.setText("(认证中)");
                tv_truck_status.setTextColor(context.getResources().getColor(R.color.color_notifycation));
            } else if (rawPositionTruckDetail.getData().getApprove_2_status().equals("2")) {
                tv_truck_status.setText("(已认证)");
                tv_truck_status.setTextColor(context.getResources().getColor(R.color.color_main_green));
            } else if (rawPositionTruckDetail.getData().getApprove_2_status().equals("3")) {
                tv_truck_status.setText("(未通过)");
                tv_truck_status.setTextColor(context.getResources().getColor(R.color.color_notifycation));
            } else if (rawPositionTruckDetail.getData().getApprove_2_status().equals("0")) {
                tv_truck_status.setText("(未提交)");
                tv_truck_status.setTextColor(context.getResources().getColor(R.color.red));
            }
        }
    }

    /**
     * Sends userId and the memo, and hands the reply to verSucees; each press of save issues its
     * own request.
     */
    private void postRegisterTruck() {
        momo = et_momo.getText().toString();
        TruckStoreModule.putRegisterTruck(userId, momo, new KDHandler() {
            @Override
            public void onSuccess(String response) {
                verSucees(response);
            }
        });
    }

    /**
     * On "success" the caller receives result code 8 and this screen closes; any other status
     * leaves the screen open without a message.
     */
    private void verSucees(String json) {
        RawStatus rawStatus = GsonUtil.fromJson(json, RawStatus.class);
        if (rawStatus.getStatus().equals("success")) {
            setResult(8);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Save is the only view whose clicks initListener routes here.
            case R.id.btn_save:
                postRegisterTruck();
                break;

            default:
                break;
        }

    }

}
