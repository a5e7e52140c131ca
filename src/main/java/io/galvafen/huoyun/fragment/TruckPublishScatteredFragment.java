/*
 * Collects and publishes a truck listing: departure region, destination cities, departure month,
 * day and time of day, how many days the listing is kept, and the truck's length, load, volume and
 * type. initView binds the views and seeds the date fields from today, and initData then fills
 * defaults from the fragment arguments and the logged-in user; for drivers it also refreshes user
 * and truck info from the server. Taps on the form open pickers or SelectCityActivity, and
 * onActivityResult and the picker callbacks write the choices into shared fields (goCity,
 * goRegionId, toCitys, year, mouth, date, reservedTime). publishTruckSource reads those fields
 * only after checkUserSelectionOk passes, sends them through TruckModule.agentPublishTruckSource,
 * and verPublishSuccess shows the outcome. initData writes into views that initView binds, so
 * initView has to have run before it.
 */
package io.galvafen.huoyun.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.ProfileDetailActivity;
import io.galvafen.huoyun.activity.SelectCityActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.constant.StringConstant;
import io.galvafen.huoyun.db.greendb.DBUtils;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.entity.RegionOutter;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.module.TruckModule;
import io.galvafen.huoyun.object.RawDriverUserInfoUpdate;
import io.galvafen.huoyun.object.RawProvinces;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.object.RawTruckInfo;
import io.galvafen.huoyun.util.AppConfig;
import io.galvafen.huoyun.util.common.DateUtil;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.SelectPopupWindowUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;
import io.galvafen.huoyun.view.SelectCityPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class TruckPublishScatteredFragment extends PageFragment implements View.OnClickListener {

    public static final String TAG = TruckPublishScatteredFragment.class.getName();
    private RelativeLayout select_go_city;
    private RelativeLayout select_to_city;
    private LinearLayout driver_truck;
    private LinearLayout agent_truck;
    private EditText et_description;
    /**
     * Feature names from the driver's truck record, stored by resolveDataFromServer when that
     * list's text form is not empty.
     */
    private ArrayList<String> descriptionNames;
    private EditText et_truck_length;

    private RelativeLayout select_truck_type;
    private EditText truck_load;
    private EditText truck_volume;
    private TextView tv_go_city;
    private TextView tv_to_city;
    private TextView truck_type;
    /**
     * Starts as an empty list, so the destination check and the publish loop can read it before
     * any city is chosen; a result for request code 2 replaces it.
     */
    private ArrayList<City> toCitys = new ArrayList<>();

    private City goCity;
    private City toCity;

    private RelativeLayout rl_mouth;
    private TextView tv_mouth;

    private RelativeLayout rl_day;
    private TextView tv_day;

    private TextView tv_go;

    private RelativeLayout rl_morningOrAfternoon;
    private TextView tv_morningOrAfternoon;

    private RelativeLayout select_message_save_time;
    private TextView message_save_time;

    private RelativeLayout rr_truck_detail;
    private TextView tv_truck_detail_driver;

    /**
     * Number of days the listing is kept. initView sets 5 for user type "1" and 1 for anyone else,
     * and the keep-time picker sets it to the tapped index plus one.
     */
    private int reservedTime;

    /**
     * Chosen departure day, month (1 to 12) and year. The pickers in createTimeAlert change them,
     * and publishTruckSource formats them into the departure time.
     */
    private int date;
    private int mouth;
    private int year;
    private LinearLayout llSelectTime;
    private TextView tvTruckInfo;
    private ImageView ivArrow;
    /**
     * Holds the car_id from the driver info refresh, and is set only when that id is not an empty
     * string.
     */
    private String id;
    /**
     * Departure region id sent on publish; checkUserSelectionOk refuses to publish while it is
     * empty. It is filled from the stored "now_code", the user's own region, a request-code-1
     * result, or the departure popup.
     */
    private String goRegionId;
    private String description;
    /**
     * Today's day and month, kept fixed while date and mouth change, so the past-date check and
     * the "本月/下月" label have a reference.
     */
    private int currentDate;
    private int currentMouth;
    /**
     * Filled only by checkUserSelectionOk, so publishing depends on that check having run just
     * before.
     */
    private String truckLength;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_truck_publish_scattered;
    }

    @Override
    protected void initView() {

        // User type "1" gets a 5-day default keep time. Every other type, including a null type,
        // gets 1 day.
        if (StringUtils.equalsIgnoreCase(BaseApplication.getUserInfo().getType(), "1")) {
            reservedTime = 5;
        } else
            reservedTime = 1;

        driver_truck = (LinearLayout) getView().findViewById(R.id.driver_truck);
        agent_truck = (LinearLayout) getView().findViewById(R.id.agent_truck);

        // The host activity's "driver" extra decides which truck block is shown. The other block
        // keeps the visibility it has in the layout.
        if (isDriver()) {
            driver_truck.setVisibility(View.VISIBLE);
        } else {
            agent_truck.setVisibility(View.VISIBLE);
        }


        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR); //获取年
        // Calendar.MONTH counts from 0, so January gives 0 + 1 = 1, which matches the 1-to-12
        // range that the month picker also uses.
        currentMouth = c.get(Calendar.MONTH) + 1; //获取月
        mouth = currentMouth;
        date = c.get(Calendar.DATE);
        currentDate = date;


        rr_truck_detail = (RelativeLayout) getView().findViewById(R.id.rr_truck_detail);
        message_save_time = (TextView) getView().findViewById(R.id.message_save_time);
        select_go_city = (RelativeLayout) getView().findViewById(R.id.select_go_city);
        select_to_city = (RelativeLayout) getView().findViewById(R.id.select_to_city);
        select_truck_type = (RelativeLayout) getView().findViewById(R.id.select_truck_type);


        select_message_save_time = (RelativeLayout) getView().findViewById(R.id.select_message_save_time);
        rl_mouth = (RelativeLayout) getView().findViewById(R.id.rl_mouth);
        rl_day = (RelativeLayout) getView().findViewById(R.id.rl_day);

        tv_truck_detail_driver = (TextView) getView().findViewById(R.id.tv_truck_detail_driver);
        rl_morningOrAfternoon = (RelativeLayout) getView().findViewById(R.id.rl_morningOrAfternoon);

        tv_to_city = (TextView) getView().findViewById(R.id.tv_to_city);
        tv_go_city = (TextView) getView().findViewById(R.id.tv_go_city);
        truck_type = (TextView) getView().findViewById(R.id.truck_type);

        tv_mouth = (TextView) getView().findViewById(R.id.tv_mouth);
        tv_day = (TextView) getView().findViewById(R.id.tv_day);
        truck_load = (EditText) getView().findViewById(R.id.truck_load);
        truck_volume = (EditText) getView().findViewById(R.id.truck_volume);
        et_description = (EditText) getView().findViewById(R.id.et_description);
        et_truck_length = (EditText) getView().findViewById(R.id.et_truck_length);
        tv_morningOrAfternoon = (TextView) getView().findViewById(R.id.tv_morningOrAfternoon);

        llSelectTime = (LinearLayout) getView().findViewById(R.id.ll_select_time);
        tv_go = (TextView) getView().findViewById(R.id.tv_go);
        tvTruckInfo = (TextView) getView().findViewById(R.id.tv_truck_info);
        ivArrow = (ImageView) getView().findViewById(R.id.iv_arrow);

        // Non-null placeholders, so the departure popup and the destination check have an object
        // to read before anything is selected.
        goCity = new City();
        toCity = new City();


    }

    @Override
    protected void initListener() {
        select_go_city.setOnClickListener(this);
        select_to_city.setOnClickListener(this);
        select_truck_type.setOnClickListener(this);
        rl_mouth.setOnClickListener(this);
        rl_day.setOnClickListener(this);
        rl_morningOrAfternoon.setOnClickListener(this);
        select_message_save_time.setOnClickListener(this);
        rr_truck_detail.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // 默认选中本月当天
        tv_mouth.setText(mouth == currentMouth ? "本月" : "下月");
        // The pickers may already have changed mouth and date when initData is run again after a
        // request-code-8 result, so the label is worked out rather than fixed.
        tv_day.setText(date + "日");
        message_save_time.setText(reservedTime + "天");
        String time = getArguments().getString("time");
        // In "now" mode the departure is the stored current location. The time row is hidden, and
        // the region id is looked up in the local DB with this fragment's handler, whose case 2
        // stores the returned City in goCity.
        if ("now".equals(time)) {
            llSelectTime.setVisibility(View.GONE);
            tv_go_city.setText(AppConfig.getString("now_address"));
            goRegionId = AppConfig.getString("now_code");
            DBUtils.getInstance(context, handler).findCityByRegionId(goRegionId, 1, 2);
            tv_go.setText("车辆位置");
        } else {
            tv_go.setText("出发城市");
        }
        // Any non-empty "time" argument hides the truck info row and its arrow. The same condition
        // stops onClick from opening the profile screen for that row.
        if (!StringUtils.isEmpty(time)) {
            tvTruckInfo.setVisibility(View.GONE);
            ivArrow.setVisibility(View.GONE);
        }

        // The time-of-day label defaults to whatever formatDayPeriod returns for the current
        // moment.
        tv_morningOrAfternoon.setText(KuaiDanUtil.formatDayPeriod(new Date(System.currentTimeMillis())));

        //角色问题
        if (StringUtils.equalsIgnoreCase(BaseApplication.getUserInfo().getType(), "2")) {
            // For user type "2", the departure comes from the user's own region chain: entry 0 is
            // the province, 1 the city and 2 the district, and later entries only add to the
            // label. For example, entries A, B, C give the label "ABC" with province A, city B and
            // district C. The user's region_id then overrides any goRegionId set earlier,
            // including the "now" code.
            List<RegionOutter> goList = BaseApplication.getUserInfo().getRegionInfoTotal();
            goCity = new City();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < goList.size(); i++) {
                sb.append(goList.get(i).getRegion().getName());
                if (i == 0) {
                    goCity.setProvince(goList.get(i).getRegion().getName());
                    goCity.setProvinceCode(goList.get(i).getRegion().getId());
                } else if (i == 1) {
                    goCity.setCity(goList.get(i).getRegion().getName());
                    goCity.setCityCode(goList.get(i).getRegion().getId());
                } else if (i == 2) {
                    goCity.setDistrict(goList.get(i).getRegion().getName());
                    goCity.setDistrictCode(goList.get(i).getRegion().getId());
                }
            }
            goCity.setRegionId(BaseApplication.getUserInfo().getRegion_id());
            goRegionId = BaseApplication.getUserInfo().getRegion_id();
            tv_go_city.setText(sb.toString());

        }

        // Only drivers refresh their stored user info and load their truck record, and both
        // requests run without waiting for each other.
        if (isDriver()) {
            updateUserInfo();
            getTruckInfo();
        }


    }

    private void getTruckInfo() {
        // The server reply is passed to resolveDataFromServer, which sets the driver's truck
        // label.
        TruckModule.getTruckInfo(new KDHandler() {
            @Override
            public void onSuccess(String response) {
                resolveDataFromServer(response);
            }
        });
    }

    private void resolveDataFromServer(String json) {
        // Nothing changes when the status is not "success". On success the label is number, length
        // with "米", type name, and then "车上有货"; for example number N, length 9.6 and type T give
        // "N，9.6米T，车上有货".
        RawTruckInfo rawTruckInfo = GsonUtil.fromJson(json, RawTruckInfo.class);

        if (rawTruckInfo.getStatus().equals("success")) {
            if (!StringUtils.isEmpty(rawTruckInfo.getData().getTruck().getDescriptionNames().toString())) {
                descriptionNames = rawTruckInfo.getData().getTruck().getDescriptionNames();
            }
            String description = rawTruckInfo.getData().getTruck().getNumber() + "，"
                    + rawTruckInfo.getData().getTruck().getLength() + "米"
                    + rawTruckInfo.getData().getTruck().getTypeName() + "，车上有货";
            tv_truck_detail_driver.setText(description);
        }
    }

    /**
     * An empty reply or one that does not parse shows a toast. Otherwise the parsed object is
     * written back to AppConfig under "login_data", and car_id is kept only when it is not an
     * empty string.
     */
    private void updateUserInfo() {
        TruckModule.updateDriverUserInfo(new KDHandler() {
            @Override
            public void onSuccess(String response) {
                if (StringUtils.isEmpty(response)) {
                    UIHelper.toastMessage(context, "服务器无数据返回");
                } else {
                    RawDriverUserInfoUpdate rawDriverUserInfoUpdate = GsonUtil.fromJson(response, RawDriverUserInfoUpdate.class);
                    if (rawDriverUserInfoUpdate == null) {
                        UIHelper.toastMessage(context, "服务器无数据返回");
                    } else {
                        AppConfig.putString("login_data", GsonUtil.toJson(rawDriverUserInfoUpdate));
                        if (!rawDriverUserInfoUpdate.getData().getUserInfo().getCar_id().equals("")) {
                            id = rawDriverUserInfoUpdate.getData().getUserInfo().getCar_id();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with code 8 are handled. The request code then tells which screen returned:
        // 1 gives one departure City, 2 gives the destination list, and 8 means the profile screen
        // returned and defaults are reloaded.
        if (resultCode == 8) {
            if (requestCode == 1) {
                goCity = data.getParcelableExtra("city");
                // The label joins whichever of province, city and district are non-empty. The
                // region id is the district code when there is one, otherwise the city code.
                StringBuffer sb = new StringBuffer();
                if (goCity.getProvince() != null && !StringUtils.isEmpty(goCity.getProvince()))
                    sb.append(goCity.getProvince());

                if (goCity.getCity() != null && !goCity.getCity().equals(""))
                    sb.append(goCity.getCity());

                if (goCity.getDistrict() != null && !StringUtils.isEmpty(goCity.getDistrict()))
                    sb.append(goCity.getDistrict());

                if (StringUtils.isEmpty(goCity.getDistrictCode())) {
                    goRegionId = goCity.getCityCode();
                } else
                    goRegionId = goCity.getDistrictCode();

                tv_go_city.setText(sb.toString());
            } else if (requestCode == 2) {
                toCitys = data.getParcelableArrayListExtra("toCitys");
                Log.e("aa", toCitys.toString() + "----");
                // Each destination is shown by its city name, or by its province when the city is
                // empty, joined with commas and with no trailing comma. For example, city A plus a
                // province-only B gives "A,B".
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < toCitys.size(); i++) {
                    String cityStr = toCitys.get(i).getCity();
                    String provinceStr = toCitys.get(i).getProvince();
                    String loc = StringUtils.isEmpty(cityStr) ? provinceStr : cityStr;
                    if (i == toCitys.size() - 1) {
                        sb.append(loc);
                        break;
                    }
                    sb.append(loc + ",");
                }
                tv_to_city.setText(sb.toString());
            }


            else if (requestCode == 8) {
                // Running initData again reapplies defaults and, for drivers, reloads the user and
                // truck info that the profile screen may have changed.
                initData();
            }
        }
    }


    /**
     * Receives lookups made through DBUtils. what 2 carries a City that replaces goCity, and every
     * other value is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {//处理经过handler发过来的消息
            switch (msg.what) {//根据消息的what类型进行处理
                case 1:
                    break;
                case 2:
                    goCity = (City) msg.obj;
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 月份、日期、时段、保留时间选择
     *
     * @param type 3月份、4日期、5时段、6保留时间
     */
    private void createTimeAlert(final int type) {
        // The dialog items come from DateUtil.selectDate for this type and the current year and
        // month, and which is the index of the tapped item.
        String title = "";
        switch (type) {
            case 3:
                title = "月份";
                break;
            case 4:
                title = "日期";
                break;
            case 5:
                title = "选择时间";
                break;
            case 6:
                title = "保留时间";
                break;
        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(title).setItems(DateUtil.selectDate(
                type, year, mouth), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (type) {
                    case 3:
                        // Month index 0 is this month and 1 is the next. Year is reset to this
                        // year before the wrap, so repeated picks do not keep adding to it. For
                        // example, with the current month 12 and which 1, the month becomes 13,
                        // wraps to 1, and the year goes up by one.
                        mouth = currentMouth + which;
                        year = Calendar.getInstance().get(Calendar.YEAR);
                        if (mouth >= 13) {
                            mouth = mouth - 12;
                            year++;
                        }

                        if (which == 0) {
                            tv_mouth.setText("本月");
                        } else if (which == 1) {
                            tv_mouth.setText("下月");
                            // Switching to next month resets the day to the 1st. Going back to
                            // this month keeps the chosen day, which the past-date check on
                            // publish still covers.
                            date = 1;
                            tv_day.setText(date + "日");

                        }
                        break;
                    case 4:
                        // Item index 0 is the 1st of the month.
                        date = which + 1;
                        tv_day.setText(date + "日");

                        break;
                    case 5:
                        // Index 0 is morning, 1 is afternoon, and any other index is evening.
                        tv_morningOrAfternoon.setText(which == 0 ? "上午" : which == 1 ? "下午" : "晚上");
                        break;
                    case 6:
                        reservedTime = which + 1;
                        message_save_time.setText(which + 1 + "天");
                        break;
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }

    /**
     * When checkUserSelectionOk fails, it has already shown its own dialog, so this method just
     * returns.
     */
    public void publishTruckSource() {

        if (!checkUserSelectionOk()) {
            return;
        }

        String go_time_str = tv_morningOrAfternoon.getText().toString();
        String go_time = "";


        // Builds "year-month-day hour:00:00". The hour comes from the time-of-day label: 上午 uses
        // AppConfig.MORNING, 下午 uses AppConfig.NOON, and any other text uses AppConfig.NIGHT.
        String sb = String.format("%s-%s-%s %s:00:00", this.year, KuaiDanUtil.addZeroForDate(this.mouth), KuaiDanUtil.addZeroForDate(this.date),
                go_time_str.equals("上午") ? KuaiDanUtil.addZeroForTime(AppConfig.MORNING) :
                        go_time_str.equals("下午") ? KuaiDanUtil.addZeroForTime(AppConfig.NOON) :
                                KuaiDanUtil.addZeroForTime(AppConfig.NIGHT));

        Log.d(TAG, "sb:" + sb);
        // The past-date check runs only when the chosen month is the current month, and it rejects
        // days before today. With today as the 10th, the 10th passes and the 9th is rejected. A
        // later month is never checked here.
        if (mouth == currentMouth && date < currentDate) {
            KuaiDanUtil.showSimpleAlertDialog(context, "不能选择今天以前的时间!");
        } else {
            go_time = sb;

            // These two fixed strings are sent as the truck count and as the truck_li argument of
            // every publish.
            String truckNumber = "1";
            String truck_li = "2";

            //车辆类型
            String truckType = truck_type.getText().toString();
            //车辆方量
            String truckVolume = this.truck_volume.getText().toString().trim();
            //车辆载重
            String truckLoad = this.truck_load.getText().toString().trim();

            // The set drops repeated region ids, so two destinations with the same region are sent
            // once.
            HashSet<String> toAddress = new HashSet<>();

            for (City city : toCitys) {
                Log.e(TAG, city.getRegionId());
                toAddress.add(city.getRegionId());
            }
            // A blank description is sent as an empty string instead of keeping the text left from
            // an earlier publish.
            if (StringUtils.isEmpty(et_description.getText().toString())) {
                description = "";
            } else
                description = et_description.getText().toString();

            // Drivers and agents both publish through agentPublishTruckSource. A loading indicator
            // covers the request from start to finish, and a network failure shows the error's
            // message in a dialog.
            TruckModule.agentPublishTruckSource(goRegionId, toAddress, truck_li,
                    go_time, String.valueOf(reservedTime), truckLength,
                    truckVolume, truckLoad, truckNumber, truckType,
                    description, new KDHandler() {
                        @Override
                        public void onSuccess(String response) {
                            Log.d(TAG, response);
                            verPublishSuccess(response);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            UIHelper.showLoading(context, "正在提交数据...");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            UIHelper.hideLoading();
                        }

                        @Override
                        public void onFailure(HttpError error) {
                            super.onFailure(error);

                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog
                                    .setTitleText("发布失败")
                                    .setContentText(error.getMessage())
                                    .setConfirmText("确定")
                                    .show();
                        }
                    });
        }

    }

    private void verPublishSuccess(String json) {
        // A reply whose status is not "success" shows the server message. On success the user's
        // publish provinces are refreshed and a dialog offers to publish again or view matches.
        RawStatus rawStatus = GsonUtil.fromJson(json, RawStatus.class);

        if (!rawStatus.getStatus().equals("success")) {
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog
                    .setTitleText("发布失败")
                    .setContentText(rawStatus.getMessage())
                    .setConfirmText("确定")
                    .show();
        } else {
            getDataFromServer();
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context,
                    SweetAlertDialog.SUCCESS_TYPE);
            sweetAlertDialog
                    .setTitleText("发布成功")
                    .setContentText("        恭喜获奖1次车辆定位，\n已群发通知匹配货主，静候佳音")
                    .setCancelText("继续发布")
                    .setConfirmText("查看匹配货源")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Publishing again only sets result 8 and closes the dialog, so the
                            // filled-in form stays as it was.
                            activity.setResult(8);
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            String broadcast = "custome";
                            // Viewing matches broadcasts a refresh to the MainActivity action. The
                            // "truck" role extra is added only for users who are not type "1". The
                            // host activity then finishes with result 8.
                            Intent in = new Intent("io.galvafen.huoyun.activity.MainActivity");
                            in.putExtra("broadcast", broadcast);
                            in.putExtra("refresh", "refresh");
                            if (!StringUtils.equalsIgnoreCase(BaseApplication.getUserInfo().getType(), "1")) {
                                in.putExtra("role", "truck");
                            }
                            activity.sendBroadcast(in);
                            activity.setResult(8);
                            sweetAlertDialog.dismiss();
                            activity.finish();


                        }
                    })
                    .show();
        }
    }


    private void getDataFromServer() {
        // On "success" the provinces replace the list held in BaseApplication. Any other status
        // leaves that list unchanged.
        AuthModule.getUserPublishProvinces(new KDHandler() {
            @Override
            public void onSuccess(String response) {
                Log.e(TAG, response);
                RawProvinces rawProvinces = GsonUtil.fromJson(response, RawProvinces.class);
                if (rawProvinces.getStatus().equals("success")) {
                    BaseApplication.setUserPublishProvinces(rawProvinces.getProvincesData().getProvinces());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_left:
                activity.finish();
                break;
            case R.id.header_right:
                publishTruckSource();
                break;
            // Focuses the length field with the cursor at the end and hides the keyboard before
            // showing the length list. A pick writes that entry into the field, where it can still
            // be edited.
            case R.id.btn_select_length:
                et_truck_length.requestFocus();
                et_truck_length.setSelection(et_truck_length.getText().length());
                KuaiDanUtil.hideSysInput(context, et_truck_length);
                SelectPopupWindowUtil.showPopupWindow(context, view, StringConstant.TRUCK_LENGTH, 5);
                SelectPopupWindowUtil.setOnItemSelectListener(new SelectPopupWindowUtil.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(AdapterView<?> parent, View view, int position, long id) {
                        et_truck_length.setText(StringConstant.TRUCK_LENGTH[position]);
                        et_truck_length.setSelection(et_truck_length.getText().length());
                    }
                }, true);

                break;

            case R.id.select_truck_type:

                SelectPopupWindowUtil.showPopupWindow(context, view, StringConstant.TRUCK_TYPE_ITEM, 4);
                SelectPopupWindowUtil.setOnItemSelectListener(new SelectPopupWindowUtil.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(AdapterView<?> parent, View view, int position, long id) {
                        truck_type.setText(StringConstant.TRUCK_TYPE_ITEM[position]);

                    }
                }, true);
                break;
            case R.id.select_go_city:

                KuaiDanUtil.hideSysInput(context, select_go_city);
                // The popup opens on the current goCity and the departure province id from
                // BaseApplication. A pick takes the city's own regionId, unlike the request-code-1
                // path, which uses the district or city code.
                SelectCityPopupWindow popupWindow = new SelectCityPopupWindow(context, goCity, BaseApplication.getProvinces().getCar_source().getGo_province_id());
                popupWindow.setOnFinishListener(new SelectCityPopupWindow.OnFinishListener() {
                                                    @Override
                                                    public void onItemSelect(City city) {
                                                        Log.e("TAG", city.toString());
                                                        goCity = city;
                                                        goRegionId = goCity.getRegionId();
                                                        tv_go_city.setText(StringUtils.getCityInfo(goCity));
                                                    }
                                                }
                );

                popupWindow.show(view);
                break;

            case R.id.select_to_city:
                // Passes the current destinations, and, when provinces are loaded, the goods
                // destination province id. The result comes back as request code 2.
                Intent intent = new Intent(context, SelectCityActivity.class);
                if (toCitys != null)
                    intent.putExtra("tocitys", toCitys);
                if (BaseApplication.getProvinces() != null)
                    intent.putExtra("province_id", BaseApplication.getProvinces().getGoods().getTo_province_id());
                startActivityForResult(intent, 2);
                break;
            case R.id.rr_truck_detail:
                // Opens the profile screen only when there is no "time" argument. A return with
                // result 8 runs initData again.
                if (StringUtils.isEmpty(getArguments().getString("time"))) {
                    intent = new Intent();
                    intent.setClass(context, ProfileDetailActivity.class);
                    intent.putExtra("truckdetail", "truckdetail");
                    startActivityForResult(intent, 8);
                }
                break;
            // Each time row opens createTimeAlert with its own type: 3 for month, 4 for day, 5 for
            // time of day and 6 for keep time.
            case R.id.rl_mouth:
                createTimeAlert(3);
                break;
            case R.id.rl_day:
                createTimeAlert(4);
                break;
            case R.id.rl_morningOrAfternoon:
                createTimeAlert(5);
                break;
            case R.id.select_message_save_time:
                createTimeAlert(6);
                break;
        }
    }


    private boolean isDriver() {
        // Defaults to false when the host activity's intent has no "driver" extra.
        return this.activity.getIntent().getBooleanExtra("driver", false);
    }


    private boolean checkUserSelectionOk() {
        // Checks run in a fixed order, and the first failure shows a single dialog and returns
        // false: departure, destination, load or volume, length, and finally truck type for
        // non-drivers. A destination passes when toCity has a region id or toCitys is non-empty.
        // Load and volume pass when either one is filled, even though the message asks only for
        // load.
        boolean isOk = false;
        if (StringUtils.isEmpty(goRegionId)) {
            KuaiDanUtil.showSimpleAlertDialog(context, "选择出发城市！");
        } else if ((toCity != null && toCity.getRegionId() != null && !toCity.getRegionId().equals("")) || (toCitys != null && toCitys.size() != 0)) {
            if (truck_load.getText().toString().equals("") && truck_volume.getText().toString().equals("")) {
                KuaiDanUtil.showSimpleAlertDialog(context, "请输入货车载重！");
            } else {
                truckLength = et_truck_length.getText().toString().trim();
                // A blank length becomes "0", so it passes the 30-metre limit. Any other text must
                // parse for Double.valueOf; text that does not, such as a lone ".", is refused.
                if (StringUtils.isEmpty(truckLength)) {
                    truckLength = "0";
                }
                Double length = null;
                try {
                    length = Double.valueOf(truckLength);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // length stays null only when parsing failed. The limit uses a strict
                // greater-than, so 30 passes and 30.5 is refused.
                if (length == null) {
                    KuaiDanUtil.showSimpleAlertDialog(context, "请输入正确的货车长度");
                } else if (length > 30) {
                    KuaiDanUtil.showSimpleAlertDialog(context, "货车长度的单位为米，请检查");
                } else if ((!isDriver()) && ((truck_type.getText().toString().equals("")))) {
                    KuaiDanUtil.showSimpleAlertDialog(context, "请选择货车类型!");
                } else
                    isOk = true;
            }

        } else {
            KuaiDanUtil.showSimpleAlertDialog(context, "选择目的城市！");
        }
        return isOk;
    }

    @Override
    public String getTitle() {


        // A "time" of "reservation" or "now" picks its own title. Any other value, including a
        // missing one, gets the default title.
        return "reservation".equals(getArguments().getString("time")) ? "预约配货" :
                "now".equals(getArguments().getString("time")) ? "现在配货" :
                        "车上有货，求配货";
    }
}
