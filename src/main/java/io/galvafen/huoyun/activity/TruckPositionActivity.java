/*
 * Shows one truck's details, loaded from the server by the "userId" extra. From this screen the
 * user can refresh the truck's location, open it on a map, dial the driver, and delete or edit the
 * truck through a header popup menu. A detail response goes through resolveData, which fills the
 * views and stores phone, latitude, longitude, count and the parsed detail in fields that the
 * click handlers read later. A refresh goes through getLocation and resolvePositionData, which
 * update those fields and then open BaiduMapActivity straight away. Deleting and editing both
 * report back with result code 8, which makes this screen reload and pass 8 on to its own caller.
 */
package io.galvafen.huoyun.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.TruckStoreModule;
import io.galvafen.huoyun.object.RawPositionTruckDetail;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.object.RawTruckPosition;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

public class TruckPositionActivity extends BaseActivity implements
        View.OnClickListener {
    public static final String TAG = TruckPositionActivity.class.getName();
    private Button btn_refresh, btn_map;
    private TextView tv_truckNum, tv_truck_status, tv_driverName,
            tv_driver_status, tv_phone, tv_truck_info, tv_line, tv_position,
            tv_memo_content, tv_position_time, tv_position_count;
    /**
     * userId comes from the intent and is the key for every request. The other four are filled
     * from server responses and stay null until a successful one arrives.
     */
    private String userId, phone, latitude, longitude, count;
    /**
     * Last parsed detail response. The modify menu item refuses to open the edit screen while this
     * or its data is null.
     */
    private RawPositionTruckDetail rawPositionTruckDetail;
    private ImageView im_call;
    private TextView header_center, header_right;
    private ProgressDialog progressDialog;
    /**
     * Created on first use by getPopupWindow and reused after that.
     */
    private PopupWindow mPopupWindow;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_truck_position);
    }

    @Override
    protected void initView() {
        // Each server call on this screen (detail, location, delete) and the modify screen's "id"
        // extra use this value.
        userId = getIntent().getStringExtra("userId");
        Log.e(TAG, "userId:" + userId);
        header_center = (TextView) findViewById(R.id.header_center);
        header_right = (TextView) findViewById(R.id.header_right);
        // The right header text acts as the button that opens the delete/modify popup.
        header_right.setText("删改");
        header_center.setText("车辆详情");
        btn_refresh = (Button) findViewById(R.id.btn_refresh);
        btn_map = (Button) findViewById(R.id.btn_map);
        tv_truckNum = (TextView) findViewById(R.id.tv_truckNum);
        tv_truck_status = (TextView) findViewById(R.id.tv_truck_status);
        tv_driverName = (TextView) findViewById(R.id.tv_driverName);
        tv_driver_status = (TextView) findViewById(R.id.tv_driver_status);
        tv_memo_content = (TextView) findViewById(R.id.tv_memo_content);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_truck_info = (TextView) findViewById(R.id.tv_truck_info);
        tv_line = (TextView) findViewById(R.id.tv_line);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_position_time = (TextView) findViewById(R.id.tv_position_time);
        tv_position_count = (TextView) findViewById(R.id.tv_position_count);
        im_call = (ImageView) findViewById(R.id.im_call);
        // One dialog instance, shown and dismissed by removeTruck's start and finish callbacks.
        progressDialog = new ProgressDialog(this);
    }

    @Override
    protected void initListener() {
        btn_map.setOnClickListener(this);
        im_call.setOnClickListener(this);
        btn_refresh.setOnClickListener(this);
        header_right.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getDataFromServer();
    }

    /**
     * Overrides only onSuccess, so the detail load shows no progress dialog and adds no failure
     * handling of its own.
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
     * The progress dialog is shown in onStart and dismissed in onFinish, so it is visible for the
     * whole request. The body goes to verRemoveTruck.
     */
    private void removeTruck() {
        TruckStoreModule.removeTruck(userId, new KDHandler() {

            @Override
            public void onSuccess(String response) {
                verRemoveTruck(response);
            }

            @Override
            public void onStart() {
                super.onStart();
                progressDialog.setMessage("删除车辆中...");
                progressDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }

        });
    }

    /**
     * Only a "success" status gives the success dialog. Its confirm button sets result 8 and
     * closes the screen so the caller can refresh. Any other status shows the server message in an
     * error dialog and leaves the screen open.
     */
    private void verRemoveTruck(String json) {
        RawStatus status = GsonUtil.fromJson(json, RawStatus.class);
        if (status.getStatus().equals("success")) {
            new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("删除车辆成功")
                    .setContentText(status.getMessage())
                    .setConfirmText("确定")
                    .setConfirmClickListener(
                            new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(
                                        SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    // Result 8 is the same code that onActivityResult treats as
                                    // "data changed".
                                    setResult(8);
                                    finish();

                                }
                            }).show();
        } else {
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("删除车辆失败").setConfirmText("确定")
                    .setContentText(status.getMessage())
                    .show();
        }
    }

    /**
     * Parses the detail response, fills the views when the status is "success", and stores the
     * values that the call and map actions use.
     */
    private void resolveData(String json) {
        Log.e(TAG, json);
        rawPositionTruckDetail = GsonUtil.fromJson(json,
                RawPositionTruckDetail.class);
        // The route list can be null or empty. This guard keeps the debug log from calling get(0)
        // on it.
        if (rawPositionTruckDetail.getData() != null
                && rawPositionTruckDetail.getData().getEach_line() != null
                && !rawPositionTruckDetail.getData().getEach_line().isEmpty()) {
            Log.e(TAG,
                    "go:"
                            + rawPositionTruckDetail.getData().getEach_line().get(0)
                            .getGoCityId()
                            + "---to:"
                            + rawPositionTruckDetail.getData().getEach_line().get(0)
                            .getToCityId());
        }
        // On a non-success status the server message is shown and all views and stored fields keep
        // their previous values.
        if (!rawPositionTruckDetail.getStatus().equals("success")) {
            KuaiDanUtil.showSimpleAlertDialog(context, rawPositionTruckDetail
                    .getMessage());
        } else {
            tv_truckNum.setText(rawPositionTruckDetail.getData().getNumber());
            tv_driverName.setText(rawPositionTruckDetail.getData()
                    .getUser_name());
            tv_phone.setText(rawPositionTruckDetail.getData().getMobile());
            tv_truck_info.setText(rawPositionTruckDetail.getData().getTruck());
            tv_line.setText(rawPositionTruckDetail.getData().getLines());
            tv_memo_content.setText(rawPositionTruckDetail.getData().getMemo());
            // An empty address shows a placeholder telling the user the driver can share a
            // location.
            if (StringUtils.isEmpty(rawPositionTruckDetail.getData()
                    .getAddress())) {
                tv_position.setText("无定位，司机用快单可分享位置");
            } else {
                tv_position.setText(rawPositionTruckDetail.getData()
                        .getAddress());
            }
            tv_position_time.setText(rawPositionTruckDetail.getData()
                    .getAddress_time());
            Log.e(TAG, "rawPositionTruckDetail.getData().getAddress_time():"
                    + rawPositionTruckDetail.getData().getAddress_time());
            // count keeps the raw server string. With remaining "5" the HTML is 余<font
            // color=red>5</font>次, which displays 余5次 with the 5 in red.
            count = rawPositionTruckDetail.getData().getRemaining();
            String countStr = "余<font color=red>" + count + "</font>次";
            tv_position_count.setText(Html.fromHtml(countStr));
            // These three values are read later by the dial button and the map button.
            phone = rawPositionTruckDetail.getData().getMobile();
            latitude = rawPositionTruckDetail.getData().getLatitude();
            longitude = rawPositionTruckDetail.getData().getLongitude();

            // Maps approve_1_status to the driver label: "0" is not submitted (red), "1" is in
            // review, "2" is verified (green) and "3" is rejected. Any other value leaves the
            // label's text and colour as they were.
            if (rawPositionTruckDetail.getData().getApprove_1_status()
                    .equals("1")) {
                tv_driver_status.setText("(认证中)");
                tv_driver_status.setTextColor(context.getResources().getColor(
                        R.color.color_notifycation));
            } else if (rawPositionTruckDetail.getData().getApprove_1_status()
                    .equals("2")) {
                tv_driver_status.setText("(已认证)");
                tv_driver_status.setTextColor(context.getResources().getColor(
                        R.color.color_main_green));
            } else if (rawPositionTruckDetail.getData().getApprove_1_status()
                    .equals("3")) {
                tv_driver_status.setText("(未通过)");
                tv_driver_status.setTextColor(context.getResources().getColor(
                        R.color.color_notifycation));
            } else if (rawPositionTruckDetail.getData().getApprove_1_status()
                    .equals("0")) {
                tv_driver_status.setText("(未提交)");
                tv_driver_status.setTextColor(context.getResources().getColor(
                        R.color.red));
            }

            // The same four-way mapping, applied to approve_2_status for the truck label.
            if (rawPositionTruckDetail.getData().getApprove_2_status()
                    .equals("1")) {
                tv_truck_status.setText("(认证中)");
                tv_truck_status.setTextColor(context.getResources().getColor(
                        R.color.color_notifycation));
            } else if (rawPositionTruckDetail.getData().getApprove_2_status()
                    .equals("2")) {
                tv_truck_status.setText("(已认证)");
                tv_truck_status.setTextColor(context.getResources().getColor(
                        R.color.color_main_green));
            } else if (rawPositionTruckDetail.getData().getApprove_2_status()
                    .equals("3")) {
                tv_truck_status.setText("(未通过)");
                tv_truck_status.setTextColor(context.getResources().getColor(
                        R.color.color_notifycation));
            } else if (rawPositionTruckDetail.getData().getApprove_2_status()
                    .equals("0")) {
                tv_truck_status.setText("(未提交)");
                tv_truck_status.setTextColor(context.getResources().getColor(
                        R.color.red));
            }

        }

    }

    /**
     * Requests the latest location. On success the data goes to resolvePositionData. On a failure
     * the error message is shown in a "定位失败" dialog.
     */
    private void getLocation() {
        TruckStoreModule.getLocation(userId, new KDHandler() {

            @Override
            public void onSuccess(String response) {
                resolvePositionData(response);
            }

            @Override
            public void onFailure(HttpError error) {
                super.onFailure(error);
                new SweetAlertDialog(TruckPositionActivity.this.context)
                        .setContentText(error.getMessage()).setConfirmText("确定")
                        .setTitleText("定位失败").show();
            }

        });
    }

    /**
     * Coordinates are replaced only on "success"; otherwise the server message is shown and the
     * previous values stay. The count field is also updated here, so the map's "count" extra holds
     * the refreshed value.
     */
    private void resolvePositionData(String json) {
        RawTruckPosition rawTruckPosition = GsonUtil.fromJson(json,
                RawTruckPosition.class);
        if (!rawTruckPosition.getStatus().equals("success")) {
            new SweetAlertDialog(context)
                    .setContentText(rawTruckPosition.getMessage())
                    .setConfirmText("确定").setTitleText("提示").show();
        } else {
            latitude = rawTruckPosition.getData().getLatitude();
            longitude = rawTruckPosition.getData().getLongitude();
            if (StringUtils.isEmpty(rawTruckPosition.getData().getFormatted_address())) {
                tv_position.setText("无定位，司机用快单可分享位置");
            } else {
                tv_position.setText(rawTruckPosition.getData()
                        .getFormatted_address());
            }
            tv_position_time.setText(rawTruckPosition.getData().getUpdated_at());
            Log.e(TAG, "rawTruckPosition.getData().getUpdated_at():" + rawTruckPosition.getData().getUpdated_at());
            // The refreshed remaining count is kept in the count field and shown in the view, in
            // the same red HTML form as in resolveData.
            count = String.valueOf(rawTruckPosition.getData().getRemaining());
            String countStr = "余<font color=red>" + count + "</font>次";
            tv_position_count.setText(Html.fromHtml(countStr));
            // After a successful refresh the map opens at once. Unlike the map button, this path
            // does not check whether latitude and longitude are empty.
            Intent intent = new Intent();
            intent.setClass(context, BaiduMapActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            // Position and time are read back from the text views, so they carry the placeholder
            // text when there is no address.
            intent.putExtra("position", tv_position.getText().toString());
            intent.putExtra("time", tv_position_time.getText().toString());
            intent.putExtra("count", count);
            startActivity(intent);
        }
    }

    /**
     * One handler serves the header button, the refresh, call and map buttons, and both popup
     * items. The intent created here is used only by the map case.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.header_right:
                showPopupWindow(view);
                break;
            case R.id.btn_refresh:
                getLocation();
                break;
            case R.id.im_call:
                // ACTION_DIAL opens the dialer with the number filled in, using the phone stored
                // by resolveData. It does not place the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phone));
                startActivity(callIntent);
                break;
            case R.id.btn_map:
                // With either coordinate empty the user gets a toast and no map opens. This
                // happens, for example, before any detail has loaded.
                if (StringUtils.isEmpty(latitude) || StringUtils.isEmpty(longitude)) {
                    AndroidUtils.toast(context, "没有位置信息，无法查看地图");
                    break;
                }
                try {
                    intent.setClass(context, BaiduMapActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("position", tv_position.getText().toString());
                    intent.putExtra("time", tv_position_time.getText()
                            .toString());
                    intent.putExtra("count", count);
                    startActivity(intent);
                } catch (Exception e) {
                    if (StringUtils.isEmpty(latitude) || StringUtils.isEmpty(longitude)) {
                        AndroidUtils.toast(context, "没有位置信息，无法查看地图");
                    }
                    break;
                }
                break;
            // Confirming calls removeTruck. The popup is hidden straight away, whether the user
            // later confirms or cancels.
            case R.id.tv_delete_truck:
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("提示").setContentText("确定从车库删除该车辆?")
                        .setCancelText("取消")
                        .setCancelClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                })
                        .showCancelButton(true)
                        .setConfirmText("确定")
                        .setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        removeTruck();
                                        sDialog.dismiss();
                                    }
                                }).show();
                hidePopupWindow();
                break;
            case R.id.tv_modify_truck:
                // Editing needs loaded detail data. Without it the popup just closes.
                if (rawPositionTruckDetail == null || rawPositionTruckDetail.getData() == null) {
                    hidePopupWindow();
                    break;
                }
                // Copies the loaded detail into the edit screen field by field. The "id" extra
                // carries userId.
                Intent modifyIntent = new Intent(context, TruckModifyActivity.class);
                modifyIntent.putExtra("id", userId);
                modifyIntent.putExtra("mobile", rawPositionTruckDetail.getData().getMobile());
                modifyIntent.putExtra("approve_2_status", rawPositionTruckDetail.getData().getApprove_2_status());
                modifyIntent.putExtra("approve_1_status", rawPositionTruckDetail.getData().getApprove_1_status());
                modifyIntent.putExtra("name", rawPositionTruckDetail.getData().getUser_name());
                modifyIntent.putExtra("width", rawPositionTruckDetail.getData().getTruck_info().getWidth());
                modifyIntent.putExtra("number", rawPositionTruckDetail.getData().getNumber());
                modifyIntent.putExtra("length", rawPositionTruckDetail.getData().getTruck_info().getLength());
                modifyIntent.putExtra("type", rawPositionTruckDetail.getData().getTruck_info().getTypeName());
                modifyIntent.putExtra("volume", rawPositionTruckDetail.getData().getTruck_info().getVolume());
                modifyIntent.putExtra("load", rawPositionTruckDetail.getData().getTruck_info().getLoad());
                modifyIntent.putExtra("memo", rawPositionTruckDetail.getData().getMemo());
                modifyIntent.putExtra("each_line", rawPositionTruckDetail.getData().getEach_line());
                Log.e(TAG, rawPositionTruckDetail.getData().getEach_line().toString() + "---position");
                modifyIntent.putExtra("lines", rawPositionTruckDetail.getData().getLines());
                modifyIntent.putExtra("truck", rawPositionTruckDetail.getData().getTruck());
                // Request code 1 is not checked when the result comes back. onActivityResult looks
                // only at resultCode.
                startActivityForResult(modifyIntent, 1);
                hidePopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the menu layout once and caches it in mPopupWindow. Both item listeners point to
     * this activity, so item clicks go through onClick.
     */
    private PopupWindow getPopupWindow() {
        if (null != mPopupWindow) {
            return mPopupWindow;
        } else {
            View popupWindow = LayoutInflater.from(this).inflate(
                    R.layout.delete_or_modify_truck, null);
            mPopupWindow = new PopupWindow(popupWindow,
                    (int) AndroidUtils.getDimenResource(this,
                            R.dimen.delete_or_modify_popupwindow_width),
                    (int) AndroidUtils.getDimenResource(this,
                            R.dimen.delete_or_modify_popupwindow_height));
            mPopupWindow.setFocusable(true);// 设置满点击返回键时dismiss
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOutsideTouchable(true);// 设置指定区域可消除popupwindow
            TextView tv_delete_truck = (TextView) popupWindow.findViewById(R.id.tv_delete_truck);
            TextView tv_modify_truck = (TextView) popupWindow.findViewById(R.id.tv_modify_truck);
            tv_delete_truck.setOnClickListener(this);
            tv_modify_truck.setOnClickListener(this);
            return mPopupWindow;
        }
    }

    private void showPopupWindow(View view) {
        // 展示popupwindow
        getPopupWindow().showAsDropDown(view, 0, 0);
    }

    /**
     * Goes through getPopupWindow, so hiding before the popup was ever shown still creates it.
     */
    private void hidePopupWindow() {
        getPopupWindow().dismiss();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Result 8 from the edit screen reloads the detail and sets 8 for this screen's own caller, so
     * the change reaches every screen up the chain.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 8) {
            initData();
            setResult(8);
        }

    }
}
