/*
 * Collects a less-than-truckload cargo listing and submits it through
 * GoodsModule.publisGoodsSource. The listing holds the load and unload regions, goods type, truck
 * length, weight or volume, departure month, day and time of day, and how many days it stays up.
 * Regions come from SelectCityPopupWindow callbacks in onClick, from onActivityResult, or from
 * initData's prefill. Date and lifetime picks come from list dialogs in createTimeAlert, which
 * write the year, mouth, date and reservedTime fields that requestGoodsSourceSubmit reads later. A
 * successful server status hands off to verPublishSuccess, which refreshes the user's publish
 * provinces and offers to keep publishing or leave the screen.
 */
package io.galvafen.huoyun.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.constant.StringConstant;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.entity.RegionOutter;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.module.GoodsModule;
import io.galvafen.huoyun.object.RawProvinces;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.AppConfig;
import io.galvafen.huoyun.util.common.DateUtil;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.SelectPopupWindowUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;
import io.galvafen.huoyun.view.SelectCityPopupWindow;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 货源发布界面（零担拼车走）
 */

public class GoodsPublishScatteredFragment extends PageFragment implements
        View.OnClickListener {

    /**
     * Used as the log tag when the publish-provinces response is logged in getDataFromServer.
     */
    public static final String TAG = GoodsPublishScatteredFragment.class
            .getName();

    /**
     * Display labels for the current choices. Only tv_morningOrAfternoon is read back: at submit
     * its text decides the departure hour.
     */
    private TextView tv_mouth, tv_day, tv_to_city, tv_go_city,
            tv_morningOrAfternoon, message_save_time;
    private RelativeLayout select_go_city, select_to_city,
            select_message_save_time, rl_mouth, rl_day,
            rl_morningOrAfternoon;
    private EditText et_goods_type, et_truck_length, et_carTon, et_carCube,
            et_description;
    private Button btn_select_goods_type;

    /**
     * Number of days the listing is kept. It starts at 1 in initView, becomes the picked index
     * plus one in the type 6 dialog, and is sent as the expiry string.
     */
    private int reservedTime;
    private String expiry;

    /**
     * Chosen load (go) and unload (to) regions. Submit rejects either one when it is null or its
     * regionId is null or empty.
     */
    private City toCity, goCity;
    /**
     * 到达省市区的编码
     */
    private String toRegionId;
    /**
     * The popup callbacks set these region ids from City.getRegionId, but submit overwrites both
     * with the district code, or with the city code when the district code is empty, before
     * sending.
     */
    private String goRegionId;

    /**
     * 修改时间信息
     */
    private int year, mouth, date, currentMouth, currentDate;

    /**
     * Filled from the edit texts each time submit runs. length becomes "0" when empty, and type is
     * set to "2" just before the request is built.
     */
    private String settings_sub_id_1, length, load, volume, type,
            description;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_goods_publish_scattered;
    }


    /**
     * Captures today once. currentMouth and currentDate keep that baseline for the past-date
     * check, while mouth and date follow the dialogs. Calendar.MONTH is zero-based, so adding 1
     * gives 1 to 12: for March, 2 + 1 = 3.
     */
    @Override
    protected void initView() {

        // 时间信息
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        currentMouth = c.get(Calendar.MONTH) + 1;
        mouth = currentMouth;
        date = c.get(Calendar.DATE);
        currentDate = date;
        // 地点信息

        tv_go_city = (TextView) getView().findViewById(R.id.tv_go_city);
        tv_to_city = (TextView) getView().findViewById(R.id.tv_to_city);
        // 车辆货物信息（类型，车长，载重，体积）
        et_goods_type = (EditText) getView().findViewById(
                R.id.et_goods_type);
        et_truck_length = (EditText) getView().findViewById(
                R.id.et_truck_length);
        // 下拉框
        select_go_city = (RelativeLayout) getView().findViewById(
                R.id.select_go_city);
        select_to_city = (RelativeLayout) getView().findViewById(
                R.id.select_to_city);

        // 货物重量
        et_carTon = (EditText) getView().findViewById(R.id.et_carTon);

        // 时间UI组件
        select_message_save_time = (RelativeLayout) getView()
                .findViewById(R.id.select_message_save_time);
        rl_mouth = (RelativeLayout) getView().findViewById(R.id.rl_mouth);
        et_description = (EditText) getView()
                .findViewById(R.id.et_description);
        rl_day = (RelativeLayout) getView().findViewById(R.id.rl_day);
        btn_select_goods_type = (Button) getView().findViewById(
                R.id.btn_select_goods_type);
        rl_morningOrAfternoon = (RelativeLayout) getView().findViewById(
                R.id.rl_morningOrAfternoon);

        tv_mouth = (TextView) getView().findViewById(R.id.tv_mouth);
        tv_day = (TextView) getView().findViewById(R.id.tv_day);
        tv_morningOrAfternoon = (TextView) getView().findViewById(
                R.id.tv_morningOrAfternoon);

        message_save_time = (TextView) getView().findViewById(
                R.id.message_save_time);

        et_carCube = (EditText) getView().findViewById(R.id.et_carCube);
        // The month label starts as "this month" to match mouth == currentMouth, and the day label
        // shows today's date.
        tv_mouth.setText("本月");
        tv_day.setText(date + "日");
        // Seeds the time-of-day label from the current time. Submit maps "上午" to MORNING, "下午" to
        // NOON and any other text to NIGHT, so this label picks the default hour.
        tv_morningOrAfternoon.setText(KuaiDanUtil
                .formatDayPeriod(new Date(System.currentTimeMillis())));
        reservedTime = 1;
        message_save_time.setText(reservedTime + "天");

    }

    /**
     * Every clickable row and the goods-type button route to this fragment's onClick, which
     * branches on the view id.
     */
    @Override
    protected void initListener() {
        select_go_city.setOnClickListener(this);
        select_to_city.setOnClickListener(this);
        btn_select_goods_type.setOnClickListener(this);
        select_message_save_time.setOnClickListener(this);
        rl_mouth.setOnClickListener(this);
        rl_day.setOnClickListener(this);
        rl_morningOrAfternoon.setOnClickListener(this);
    }

    /**
     * For users of type "2", prefills the load region from the user's stored region list. Entry 0
     * fills province, entry 1 city and entry 2 district. Every entry's name is appended to the
     * label, but entries past the third are not stored on goCity. The regionId comes from the user
     * info, so the submit check for the load region passes without a manual pick. With only two
     * entries, no district is stored.
     */
    @Override
    protected void initData() {
        // 自动填充装货地址
        if (BaseApplication.getUserInfo().getType().equals("2")) {
            List<RegionOutter> goList = BaseApplication.getUserInfo()
                    .getRegionInfoTotal();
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
            tv_go_city.setText(sb.toString());
        }
    }

    /**
     * Only result code 8 is handled. Request code 3 replaces the load region and request code 4
     * replaces the unload region, both read from the "city" parcelable extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 8) {
            if (requestCode == 3) {
                goCity = (City) data.getParcelableExtra("city");
                StringBuffer sb = new StringBuffer();
                // Builds the load label from province, city and district, skipping any part that
                // is null or empty.
                if (goCity.getProvince() != null
                        && !goCity.getProvince().equals("")) {
                    sb.append(goCity.getProvince());
                }
                if (goCity.getCity() != null && !goCity.getCity().equals("")) {
                    sb.append(goCity.getCity());
                }
                if (goCity.getDistrict() != null
                        && !goCity.getDistrict().equals("")) {
                    sb.append(goCity.getDistrict());
                }
                tv_go_city.setText(sb.toString());
            } else if (requestCode == 4) {
                toCity = (City) data.getParcelableExtra("city");
                // The unload label joins the three parts directly, without the empty checks used
                // for the load label.
                tv_to_city.setText(toCity.getProvince() + toCity.getCity()
                        + toCity.getDistrict());
            }
        }
    }

    /**
     * Type codes: 3 month, 4 day, 5 time of day, 6 days kept. Any other code leaves the title
     * empty. The item list comes from DateUtil.selectDate(type, year, mouth), and the tapped index
     * "which" is turned into field values in the listener below.
     */
    private void createTimeAlert(final int type) {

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

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setItems(DateUtil.selectDate(type, year, mouth),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                switch (type) {
                                    case 3:
                                        // The month is an offset from the current month, wrapped
                                        // past December with a year increment. With currentMouth
                                        // 12 and which 1: 13 becomes month 1 of next year. The
                                        // year is re-read from the calendar first, so repeated
                                        // picks do not keep adding years.
                                        mouth = currentMouth + which;
                                        year = Calendar.getInstance().get(Calendar.YEAR);
                                        if (mouth >= 13) {
                                            mouth = mouth - 12;
                                            year++;
                                        }

                                        // Index 0 labels the month "this month". Index 1 labels it
                                        // "next month" and also resets the day to 1 and its label.
                                        // Other indexes change mouth but leave both labels as they
                                        // were.
                                        if (which == 0) {
                                            tv_mouth.setText("本月");
                                        } else if (which == 1) {
                                            tv_mouth.setText("下月");
                                            date = 1;
                                            tv_day.setText(date + "日");
                                        }
                                        break;
                                    case 4:
                                        // The first item is day 1, so the index plus one is the
                                        // day number.
                                        date = which + 1;
                                        tv_day.setText(date + "日");
                                        break;
                                    case 5:
                                        // Index 0 is morning, 1 is afternoon, and anything else is
                                        // evening. The label text set here is what submit compares
                                        // to choose the hour.
                                        tv_morningOrAfternoon
                                                .setText(which == 0 ? "上午"
                                                        : (which == 1 ? "下午"
                                                        : "晚上"));
                                        break;
                                    case 6:
                                        // The first item means 1 day.
                                        reservedTime = which + 1;
                                        message_save_time.setText((which + 1)
                                                + "天");
                                        break;
                                }
                            }
                        }).create().show();
    }

    /**
     * 发布零担走货源
     */
    public void requestGoodsSourceSubmit() {
        // A length that is not a number shows a dialog. Any other exception while submitting is
        // only printed, and no dialog is shown.
        try {

            // Fields are refreshed from the inputs on every call. The checks then run in order:
            // load region, unload region, goods type, truck length, weight or volume, then date.
            // The first failing check shows an alert and nothing is sent.
            settings_sub_id_1 = et_goods_type.getText().toString();
            length = et_truck_length.getText().toString();
            load = et_carTon.getText().toString();
            volume = et_carCube.getText().toString();
            description = et_description.getText().toString();

            // 检查信息

            if (goCity == null || goCity.getRegionId() == null
                    || goCity.getRegionId().equals("")) {
                KuaiDanUtil.showSimpleAlertDialog(context, "请选择装货城市");
            } else if (toCity == null || toCity.getRegionId() == null
                    || toCity.getRegionId().equals("")) {
                KuaiDanUtil.showSimpleAlertDialog(context, "请选择卸货城市！");
            } else if (StringUtils.isEmpty(settings_sub_id_1)) {
                KuaiDanUtil.showSimpleAlertDialog(context, "请填写货物类型");
            } else {

                // An empty length is sent as "0", and a length over 30 is rejected, because the
                // unit is metres. Text that is not a number makes Double.valueOf throw, and the
                // outer catch shows a dialog for that.
                if (StringUtils.isEmpty(length)) {
                    length = "0";
                } else if (Double.valueOf(length) > 30) {
                    KuaiDanUtil.showSimpleAlertDialog(context,
                            "货车长度的单位为米，请检查");
                    return;
                }

                // Either weight or volume is enough. The alert asking for weight appears only when
                // both are empty.
                if (load.equals("") && volume.equals("")) {
                    KuaiDanUtil.showSimpleAlertDialog(context, "请输入货物重量");
                } else {
                    // The listing type sent for this form is always "2".
                    type = "2";
                    String go_time_str = tv_morningOrAfternoon.getText()
                            .toString();

                    // Builds "year-month-day hour:00:00" from the picked year, month and day, each
                    // padded by addZeroForDate. The hour is the AppConfig constant chosen by the
                    // time-of-day label text, padded by addZeroForTime.
                    String go_time = String
                            .format("%s-%s-%s %s:00:00", year,
                                    KuaiDanUtil.addZeroForDate(mouth),
                                    KuaiDanUtil.addZeroForDate(date),
                                    go_time_str.equals("上午") ? KuaiDanUtil
                                            .addZeroForTime(AppConfig.MORNING)
                                            : (go_time_str.equals("下午") ? KuaiDanUtil
                                            .addZeroForTime(AppConfig.NOON)
                                            : KuaiDanUtil
                                            .addZeroForTime(AppConfig.NIGHT)));

                    // The past-date check runs only when the chosen month is the current month,
                    // and it compares against today. With today as day 10, day 9 is rejected and
                    // day 10 passes.
                    if (mouth == currentMouth && date < currentDate) {
                        KuaiDanUtil.showSimpleAlertDialog(context,
                                "不能选择今天以前的时间");

                    } else {
                        // 初始化参数
                        if (StringUtils.isEmpty(goCity.getDistrictCode())) {
                            // Prefers the most specific code: the district when present, otherwise
                            // the city. The same rule applies to the unload region below.
                            goRegionId = goCity.getCityCode(); // 开始城市
                        } else {
                            goRegionId = goCity.getDistrictCode();
                        }
                        if (StringUtils.isEmpty(toCity.getDistrictCode())) {
                            toRegionId = toCity.getCityCode();
                        } else {
                            toRegionId = toCity.getDistrictCode();
                        }

                        // The request takes the kept-days count as a string.
                        expiry = String.valueOf(reservedTime);
                        if (StringUtils.isEmpty(description)) {
                            description = "";
                        }
                        // The handler shows a loading indicator on start and hides it on finish. A
                        // transport failure opens an error dialog with the HttpError message. A
                        // response that arrives is still checked by verPublishSuccess, because the
                        // body carries its own status.
                        GoodsModule.publisGoodsSource(goRegionId, toRegionId,
                                type, expiry, length, volume, load, go_time,
                                "1", settings_sub_id_1, "", description,
                                new KDHandler() {
                                    @Override
                                    public void onSuccess(String response) {
                                        verPublishSuccess(response);
                                    }

                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        UIHelper.showLoading(context,
                                                "正在提交数据...");
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        UIHelper.hideLoading();
                                    }

                                    @Override
                                    public void onFailure(HttpError error) {
                                        super.onFailure(error);
                                        new SweetAlertDialog(context,
                                                SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("发布失败")
                                                .setConfirmText("确定")
                                                .setContentText(
                                                        error.getMessage())
                                                .show();
                                    }
                                });
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            KuaiDanUtil.showSimpleAlertDialog(context, "请输入正确的货车长度");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证发布情况
     */
    private void verPublishSuccess(String json) {
        // Any status other than "success" shows the server's message as a failure. On success, the
        // provinces refresh starts in the background while the result dialog shows.
        RawStatus rawStatus = GsonUtil.fromJson(json, RawStatus.class);
        if (!rawStatus.getStatus().equals("success")) {
            // 验证失败
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("发布失败").setConfirmText("确定")
                    .setContentText(rawStatus.getMessage()).show();
        } else {
            getDataFromServer();
            new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("发布成功")
                    .setContentText(
                            "        恭喜获奖1次车辆定位，\n" + "已群发通知匹配司机，静候佳音")
                    .setCancelText("继续发布").setConfirmText("查看匹配车源")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // "Continue publishing" sets result 8 and only closes the dialog, so
                            // the form stays open with its current values.
                            activity.setResult(8);
                            sweetAlertDialog.dismiss();
                        }
                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // "View matching vehicles" broadcasts on the MainActivity action with the
                    // broadcast, role and refresh extras, sets result 8, closes the dialog and
                    // finishes the activity.
                    String broadcast = "custome";
                    Intent in = new Intent(
                            "io.galvafen.huoyun.activity.MainActivity");
                    in.putExtra("broadcast", broadcast);
                    in.putExtra("role", "goods");
                    in.putExtra("refresh", "refresh");
                    activity.sendBroadcast(in);

                    activity.setResult(8);
                    sweetAlertDialog.dismiss();
                    activity.finish();
                }
            }).show();
        }
    }

    private void getDataFromServer() {
        // Fetches the provinces the user may publish in. The list is stored in BaseApplication
        // only when the status is "success"; a failure leaves the stored list unchanged.
        AuthModule.getUserPublishProvinces(new KDHandler() {
            @Override
            public void onSuccess(String response) {
                Log.e(TAG, response);
                RawProvinces rawProvinces = GsonUtil.fromJson(response,
                        RawProvinces.class);
                if (rawProvinces.getStatus().equals("success")) {
                    BaseApplication.setUserPublishProvinces(rawProvinces
                            .getProvincesData().getProvinces());
                }
            }
        });
    }

    // 点击监听事件
    @Override
    public void onClick(final View view) {
        Intent in = new Intent();
        switch (view.getId()) {
            case R.id.select_go_city:

                // Hides the soft keyboard before the popup opens. The popup starts from the
                // current goCity and is given the load-side province id from
                // BaseApplication.getProvinces().
                KuaiDanUtil.hideSysInput(context, select_go_city);

                SelectCityPopupWindow goPopupWindow = new SelectCityPopupWindow(
                        context,
                        goCity,
                        BaseApplication.getProvinces().getGoods()
                                .getGo_province_id());
                goPopupWindow
                        .setOnFinishListener(new SelectCityPopupWindow.OnFinishListener() {
                            @Override
                            public void onItemSelect(City city) {
                                Log.e("TAG", city.toString());
                                // A popup pick replaces the whole load region, including the
                                // regionId that submit checks.
                                goCity = city;
                                goRegionId = city.getRegionId();
                                tv_go_city.setText(StringUtils.getCityInfo(city));
                            }
                        });
                goPopupWindow.show(view);
                break;
            case R.id.select_to_city:
                KuaiDanUtil.hideSysInput(context, select_to_city);
                // Same flow as the load region, seeded with toCity and the unload-side province
                // id.
                SelectCityPopupWindow toPopupWindow = new SelectCityPopupWindow(
                        context, toCity, BaseApplication.getProvinces()
                        .getGoods().getTo_province_id());
                toPopupWindow
                        .setOnFinishListener(new SelectCityPopupWindow.OnFinishListener() {
                            @Override
                            public void onItemSelect(City city) {
                                Log.e("TAG", city.toString());
                                toCity = city;
                                toRegionId = city.getRegionId();
                                tv_to_city.setText(StringUtils.getCityInfo(city));
                            }
                        });
                toPopupWindow.show(view);
                break;
            case R.id.rl_mouth:
                // Each date row opens createTimeAlert with its type code: 3 month, 4 day, 5 time
                // of day, 6 days kept.
                createTimeAlert(3); // 选择月份
                break;
            case R.id.rl_day:
                createTimeAlert(4); // 选择日期
                break;

            case R.id.rl_morningOrAfternoon:
                createTimeAlert(5); // 选择时间
                break;
            case R.id.select_message_save_time:
                createTimeAlert(6);
                break;
            case R.id.btn_select_goods_type: // 选择货物类型
                // Moves focus and the cursor to the end of the goods-type field and hides the
                // keyboard. It then opens the GOODS_TYPE_ITEM list. A pick overwrites the field
                // with that item, and the field stays editable for typed types.
                et_goods_type.requestFocus();
                et_goods_type.setSelection(et_goods_type
                        .getText().length());
                KuaiDanUtil.hideSysInput(context, et_goods_type);
                SelectPopupWindowUtil.showPopupWindow(context, view,
                        StringConstant.GOODS_TYPE_ITEM, 4);
                SelectPopupWindowUtil
                        .setOnItemSelectListener(
                                new SelectPopupWindowUtil.OnItemSelectListener() {
                                    @Override
                                    public void onItemSelect(
                                            AdapterView<?> parent,
                                            View view, int position,
                                            long id) {
                                        // position indexes GOODS_TYPE_ITEM, the same array passed
                                        // to showPopupWindow.
                                        et_goods_type
                                                .setText(StringConstant.GOODS_TYPE_ITEM[position]);
                                        et_goods_type
                                                .setSelection(et_goods_type
                                                        .getText().length());
                                    }
                                }, true);
                break;
        }
    }

    @Override
    public String getTitle() {
        // Title text returned for this page.
        return "零担，拼车走";
    }
}
