/*
 * Collects a freight posting (origin and destination city, shipping type, truck length, type and
 * count, weight or volume, goods type, loading month, day and time of day, and how many days the
 * post is kept) and sends it through GoodsModule.publisGoodsSource. The BaseActivity hooks set the
 * layout, bind the views, register one click listener and, for users of type "2", fill in the
 * default origin and header texts. Every click goes through a single onClick switch, which opens
 * list dialogs, shared popups or a city picker whose answer comes back in onActivityResult. The
 * on-screen labels for month, day, time of day and keep time are the only record of those choices,
 * so lgGetSelectCalendar and the submit code parse their text back. Submitting runs lgCheckInput,
 * sends the request, and passes the reply to verPublishSucess, which shows a failure dialog or a
 * success dialog that can broadcast a refresh and close the screen.
 */
package io.galvafen.huoyun.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.constant.StringConstant;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.entity.RegionOutter;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.GoodsModule;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.AppConfig;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.SelectPopupWindowUtil;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;
import io.galvafen.huoyun.util.kuaidan.clsModule;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for every clickable view on the form, so each new clickable view
 * needs its own case in onClick.
 */
public class GoodsPublishActivityBak extends BaseActivity implements View.OnClickListener {
    public static final String TAG = GoodsPublishActivity.class.getName();

    private PopupWindow     mPopupWindow;
    private ProgressDialog  progressDialog;

    private TextView        tv_day;
    private TextView        tv_mouth;
    private TextView        tv_morningOrAfternoon;

    /**
     * Origin city, built from the user's own region list in initData and replaced by the picker
     * result for request code 3.
     */
    private City            goCity;
    private TextView        tv_go_city;
    /**
     * Destination city; it starts as an empty City, so validation fails until a pick arrives for
     * request code 4.
     */
    private City            toCity;
    private TextView        tv_to_city;

    private EditText        et_truck_length;
    private EditText        et_carTon;
    private EditText        et_carCube;
    /**
     * Despite the prefix this is a TextView, filled only from the truck-type popup.
     */
    private TextView        et_truck_type;
    private EditText        truck_quantity;
    private EditText        et_goods_type;
    private EditText        et_description;
    /**
     * Holds keep-time text such as "1天" or "3日"; the suffix is stripped before submitting.
     */
    private TextView        message_save_time;

    private RelativeLayout  select_go_city;
    private RelativeLayout  select_to_city;
    private RelativeLayout  select_goods_type;
    private RelativeLayout  select_truck_type;
    private RelativeLayout  select_message_save_time;

    private Button          btn_select;
    private RelativeLayout  rl_mouth;
    private RelativeLayout  rl_day;
    private RelativeLayout  rl_morningOrAfternoon;
    private RelativeLayout  select_loading_time;
    private RelativeLayout  rl_carType;

    private Button          btn_select_length;
    private GridView        gv_select_gird;

    private CheckBox        cb_one;
    private CheckBox        cb_two;

    private Button          header_right;
    private TextView        header_center;
    private TextView        header_left;
    private Button          back_btn;

    private Calendar        mCurCalendar; // 本月日历
    private Calendar        mNextCalendar;// 下月日历

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_goods_publish);
    }

    @Override
    protected void initView() {
        back_btn = (Button) findViewById(R.id.back_btn);
        header_left = (TextView) findViewById(R.id.header_left);
        header_center = (TextView) findViewById(R.id.header_center);
        cb_one = (CheckBox) findViewById(R.id.cb_one);
        cb_two = (CheckBox) findViewById(R.id.cb_two);
        tv_go_city = (TextView) findViewById(R.id.tv_go_city);
        tv_to_city = (TextView) findViewById(R.id.tv_to_city);
        et_goods_type = (EditText) findViewById(R.id.et_goods_type);

        et_truck_length = (EditText) findViewById(R.id.et_truck_length);

        select_go_city = (RelativeLayout) findViewById(R.id.select_go_city);
        select_to_city = (RelativeLayout) findViewById(R.id.select_to_city);
        et_carTon = (EditText) findViewById(R.id.et_carTon);
        select_goods_type = (RelativeLayout) findViewById(R.id.select_goods_type);
        select_truck_type = (RelativeLayout) findViewById(R.id.select_truck_type);
        select_message_save_time = (RelativeLayout) findViewById(R.id.select_message_save_time);
        header_right = (Button) findViewById(R.id.header_right);
        et_truck_type = (TextView) findViewById(R.id.tv_truck_type);
        truck_quantity = (EditText) findViewById(R.id.truck_quantity);
        rl_mouth = (RelativeLayout) findViewById(R.id.rl_mouth);
        et_description = (EditText) findViewById(R.id.et_description);

        rl_day = (RelativeLayout) findViewById(R.id.rl_day);
        btn_select = (Button) findViewById(R.id.btn_select);
        rl_morningOrAfternoon = (RelativeLayout) findViewById(R.id.rl_morningOrAfternoon);
        tv_mouth = (TextView) findViewById(R.id.tv_mouth);
        tv_day = (TextView) findViewById(R.id.tv_day);
        btn_select_length = (Button) findViewById(R.id.btn_select_length);
        tv_morningOrAfternoon = (TextView) findViewById(R.id.tv_morningOrAfternoon);
        message_save_time = (TextView) findViewById(R.id.message_save_time);
        et_carCube = (EditText) findViewById(R.id.et_carCube);

        // These defaults must stay in the format lgGetSelectCalendar parses: a month label, a day
        // number with the 日 suffix (today's date, e.g. "15日"), and a time-of-day word.
        tv_mouth.setText("本月");
        tv_day.setText(Calendar.getInstance().get(Calendar.DATE) + "日");
        tv_morningOrAfternoon.setText(KuaiDanUtil.formatDayPeriod(new Date(System.currentTimeMillis())));
        // The default uses the 天 suffix while the dialog items use 日; the submit code strips both.
        message_save_time.setText("1天");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交发布请求.....");
    }

    @Override
    protected void initListener() {
        // The two shipping-type checkboxes get no listener; their states are read only when
        // validating and submitting.
        header_left.setOnClickListener(this);
        select_go_city.setOnClickListener(this);
        select_to_city.setOnClickListener(this);
        select_goods_type.setOnClickListener(this);
        select_truck_type.setOnClickListener(this);
        select_message_save_time.setOnClickListener(this);
        header_right.setOnClickListener(this);
        rl_mouth.setOnClickListener(this);
        rl_day.setOnClickListener(this);
        rl_morningOrAfternoon.setOnClickListener(this);
        btn_select.setOnClickListener(this);
        btn_select_length.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Defaults are filled only for user type "2"; for any other type goCity and toCity stay
        // null, so lgCheckInput stops at the origin-city check.
        if (BaseApplication.getUserInfo().getType().equals("2")) {
            mCurCalendar = Calendar.getInstance();
            mNextCalendar = Calendar.getInstance();
            // Setting day 1 before adding a month pins the result to the first of next month;
            // starting from the 31st, adding a month first would clamp to the end of the shorter
            // month.
            mNextCalendar.set(Calendar.DAY_OF_MONTH, 1);
            mNextCalendar.add(Calendar.MONTH, 1);// 下个月的1日
            header_right.setText("发布");

            // The origin starts as the user's registered region, and its label joins province,
            // city and district with no separator.
            List<RegionOutter> goList = BaseApplication.getUserInfo().getRegionInfoTotal();
            goCity = new City();
            goCity.lgSetRegion(goList);
            toCity = new City();

            tv_go_city.setText(String.format("%s%s%s", goCity.getProvince(), goCity.getCity(), goCity.getDistrict()));
            header_center.setText("发布货源");
            header_left.setText("取消");
            back_btn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 8 is handled; request codes 3 and 4 match the ones used when onClick
        // starts the origin and destination pickers. Any exception while reading the result is
        // swallowed, so the screen stays open.
        if (resultCode == 8) {
            try {

                if (requestCode == 3) {
                    goCity = (City) data.getParcelableExtra("city");
                    tv_go_city.setText(String.format("%s%s%s", goCity.getProvince(), goCity.getCity(), goCity.getDistrict()));

                } else if (requestCode == 4) {
                    toCity = (City) data.getParcelableExtra("city");
                    tv_to_city.setText(String.format("%s%s%s", toCity.getProvince(), toCity.getCity(), toCity.getDistrict()));
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Sends nothing unless lgCheckInput passes; an exception while building the arguments is only
     * printed.
     */
    public void requestGoodsSourceSubmit() {
        try {
            if (lgCheckInput()) {
                // The keep time goes out as a bare number ("3日" becomes "3", "1天" becomes "1"),
                // the loading time as Date.toString(), and the two checkbox states are combined by
                // clsModule.turnTye. Either the weight or the volume field may be empty.
                GoodsModule.publisGoodsSource(
                    goCity.lgGetSelectId(),
                    toCity.lgGetSelectId(),
                    clsModule.turnTye(cb_one.isChecked(), cb_two.isChecked()),
                    message_save_time.getText().toString().trim().replace("日", "").replace("天", ""),// 删除中文字段
                    et_truck_length.getText().toString().trim(),
                    et_carCube.getText().toString().trim(),
                    et_carTon.getText().toString().trim(),
                    lgGetSelectCalendar().toString(),
                    truck_quantity.getText().toString().trim(),
                    et_goods_type.getText().toString().trim(),
                    et_truck_type.getText().toString().trim(),
                    clsModule.toEmpty(et_description.getText().toString().trim()),
                    new KDHandler() {

                        // Transport success only; verPublishSucess still checks the status field
                        // in the body.
                        @Override
                        public void onSuccess(String response) {
                            verPublishSucess(response);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            // The loading indicator shown here is hidden in onFinish.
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
                            // Shows the HttpError message; the form keeps its contents so the user
                            // can retry.
                            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText("发布失败").setConfirmText("确定")
                                                .setContentText(error.getMessage()).show();
                        }
                    });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the loading time from the three labels. Returns null if any label is empty or the
     * day cannot be parsed, because the exception is swallowed.
     */
    private Date lgGetSelectCalendar() {
        Date retVal = null;
        try {
            // 检查输入
            if (tv_mouth.getText().toString().length() == 0 || tv_day.getText().toString().trim().length() == 0
                    || tv_morningOrAfternoon.getText().toString().trim().length() == 0) {
                ;
            } else {
                Calendar c = Calendar.getInstance();
                // Moving to the 1st before adding a month avoids clamping when today is later in
                // the month than next month has days.
                c.set(Calendar.DAY_OF_MONTH, 1);

                // 月份
                if (tv_mouth.getText().toString().trim().equals("下月")) {
                    c.add(Calendar.MONTH, 1);
                }
                // 日期
                c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(tv_day.getText().toString().trim().replace("日", "")));
                // 时间
                if (tv_morningOrAfternoon.getText().toString().trim().equals("上午")) {
                    c.set(Calendar.HOUR_OF_DAY, AppConfig.MORNING);
                } else if (tv_morningOrAfternoon.getText().toString().trim().equals("下午")) {
                    c.set(Calendar.HOUR_OF_DAY, AppConfig.NOON);
                } else if (tv_morningOrAfternoon.getText().toString().trim().equals("晚上")) {
                    c.set(Calendar.HOUR_OF_DAY, AppConfig.NIGHT);
                }

                // Example: 下月, 5日 and 上午 give the 5th of next month at hour AppConfig.MORNING,
                // minute 0, second 0.
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                retVal = c.getTime();
            }
        } catch (Exception e) {}
        return retVal;
    }

    // 关于是否成功失败的处理
    private void verPublishSucess(String json) {
        // Any status other than "success" shows the server's message and leaves the form as it is.
        RawStatus rawStatus = GsonUtil.fromJson(json, RawStatus.class);
        if (!rawStatus.getStatus().equals("success")) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("发布失败").setConfirmText("确定")
                                .setContentText(rawStatus.getMessage()).show();
        } else {
            // The cancel button ("继续发布") keeps this screen open for another post; the confirm
            // button ("查看匹配车源") notifies listeners and closes it.
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("发布成功").setContentText("发送成功,获得1个积分")
                                .setCancelText("继续发布").setConfirmText("查看匹配车源").showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // Without finish() the result code is only stored; the
                                        // caller receives 8 whenever this screen later closes.
                                        setResult(8);
                                        sweetAlertDialog.dismiss();
                                    }
                                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        String broadcast = "custome";
                                        // The action string is the MainActivity class name; any
                                        // receiver registered for it gets the role and refresh
                                        // extras.
                                        Intent in = new Intent("io.galvafen.huoyun.activity.MainActivity");

                                        in.putExtra("broadcast", broadcast);
                                        in.putExtra("role", "goods");
                                        in.putExtra("refresh", "refresh");// 在主页刷新货源列表
                                        sendBroadcast(in);
                                        setResult(8);
                                        sweetAlertDialog.dismiss();
                                        // Finishing delivers result code 8, which was set just
                                        // before.
                                        finish();

                                    }
                                }).show();
        }
    }

    /**
     * Runs the checks in order and shows one alert for the first failure only; returns true only
     * when every check passes.
     */
    private boolean lgCheckInput() {
        boolean retValue = false;
        try {
            // At least one of the two shipping types must be ticked before any other field is
            // checked.
            if (cb_one.isChecked() || cb_two.isChecked()) {
                // A null City, a null region id or an empty one all count as not selected.
                if (goCity == null || goCity.getRegionId() == null || goCity.getRegionId().equals("")) {
                    KuaiDanUtil.showSimpleAlertDialog(context, "请选择装货城市");
                } else if (toCity == null || toCity.getRegionId() == null || toCity.getRegionId().equals("")) {
                    KuaiDanUtil.showSimpleAlertDialog(context, "请选择卸货城市");
                } else if (et_goods_type.getText().toString().trim().equals("")) {
                    KuaiDanUtil.showSimpleAlertDialog(context, "请填写货物类型");
                } else if (et_truck_length.getText().toString().trim().equals("")) {
                    KuaiDanUtil.showSimpleAlertDialog(context, "请填写货车车长");
                } else if (et_truck_type.getText().toString().trim().equals("")) {
                    KuaiDanUtil.showSimpleAlertDialog(context, "请填写货车车型");
                } else if (et_carTon.getText().toString().trim().equals("") && et_carCube.getText().toString().trim().equals("")) {
                    KuaiDanUtil.showSimpleAlertDialog(context, "请输入货物重量");
                } else if (truck_quantity.getText().toString().trim().equals("")) {
                    KuaiDanUtil.showSimpleAlertDialog(context, "请输入货车数量");
                } else if (lgGetSelectCalendar().getTime() < Calendar.getInstance().getTime().getTime()) {
                    KuaiDanUtil.showSimpleAlertDialog(context, "不能选择今天以前的时间");
                } else {
                    retValue = true;
                }
            } else {
                KuaiDanUtil.showSimpleAlertDialog(context, "请至少选择一个发货类型");
            }
        } catch (Exception ex) {
            // Any exception during checking, including a null date, reports a generic error and
            // returns false.
            KuaiDanUtil.showSimpleAlertDialog(context, "检查数据出错");
        }
        return retValue;
    }

    @Override
    public void onClick(View v) {
        // One Intent is created for every click, but only the two city cases use it.
        Intent in = new Intent();
        switch (v.getId()) {
            case R.id.header_left:
                finish();
                break;
            case R.id.header_right:
                requestGoodsSourceSubmit();
                break;

            case R.id.btn_select_length: // 车长的相关选择
                hideSysInput(et_truck_length);

                // The selected position indexes the same array that was passed to the popup, so
                // both must refer to the same constant.
                SelectPopupWindowUtil.showPopupWindow(context, v, StringConstant.TRUCK_LENGTH, 5);
                SelectPopupWindowUtil.setOnItemSelectListener(new SelectPopupWindowUtil.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(AdapterView<?> parent, View view, int position, long id) {
                        et_truck_length.setText(StringConstant.TRUCK_LENGTH[position]);
                    }
                }, true);

                break;

            case R.id.select_truck_type: // 车型的相关选择
                hideSysInput(et_goods_type);

                // The truck-type popup writes into the TextView that validation reads as the truck
                // type.
                SelectPopupWindowUtil.showPopupWindow(context, v, StringConstant.TRUCK_TYPE_ITEM, 4);
                SelectPopupWindowUtil.setOnItemSelectListener(new SelectPopupWindowUtil.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(AdapterView<?> parent, View view, int position, long id) {
                        et_truck_type.setText(StringConstant.TRUCK_TYPE_ITEM[position]);
                    }
                }, true);

                break;

            case R.id.select_go_city:

                // Only the origin picker is given the current city; the destination picker always
                // opens without one.
                if (goCity != null) {
                    in.putExtra("city", goCity);
                }

                in.setClass(context, SelectSingleCityActivity.class);
                startActivityForResult(in, 3);

                break;
            case R.id.select_to_city:
                in.setClass(context, SelectSingleCityActivity.class);
                startActivityForResult(in, 4);

                break;

            // 月份点击事件
            case R.id.rl_mouth:
                // The items are split on a backtick, giving index 0 for this month and index 1 for
                // next month.
                createTimeAlert(1, "月份", "本月`下月".split("`"));
                break;

            // 日期点击事件
            case R.id.rl_day:
                // For next month the calendar moves to the 1st of that month, so the list length
                // equals that month's days (e.g. 30 for a 30-day month). The item text is copied
                // to tv_day and later parsed after removing 日, so getDayShow's items must be in
                // that form.
                Calendar c = Calendar.getInstance();
                if (tv_mouth.getText().toString().trim().equals("下月")) {
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    c.add(Calendar.MONTH, 1);
                }
                createTimeAlert(2, "日期", clsModule.getDayShow(c.getActualMaximum(Calendar.DAY_OF_MONTH)));
                break;

            // 时间点击事件
            case R.id.rl_morningOrAfternoon:
                createTimeAlert(3, "选择时间", "上午`下午`晚上".split("`"));
                break;

            case R.id.select_message_save_time:
                // The chosen text, e.g. "3日", is stored as shown and reduced to "3" on submit.
                createTimeAlert(4, "保留时间", "1日`2日`3日`4日`5日`6日`7日`8日".split("`"));
                break;

            case R.id.btn_select: // 货物类型的选择
                hideSysInput(et_goods_type);
                SelectPopupWindowUtil.showPopupWindow(context, v, StringConstant.GOODS_TYPE_ITEM, 4);
                SelectPopupWindowUtil.setOnItemSelectListener(new SelectPopupWindowUtil.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(AdapterView<?> parent, View view, int position, long id) {
                        et_goods_type.setText(StringConstant.GOODS_TYPE_ITEM[position]);
                    }
                }, true);
                break;
        }
    }

    /**
     * @param iType - 选择是月份还是日期,1为月份,2为日期,3为时间,4为保留时间
     * @param sTitle - 对话框的提示标题
     * @param lstItem - 对话框的可选项
     */
    private void createTimeAlert(final int iType, String sTitle,
                                 final String[]    lstItem) {
        // iType chooses the label that receives the picked item: 1 month, 2 day, 3 time of day, 4
        // keep time. which indexes lstItem.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(sTitle).setItems(lstItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (iType) {
                    case 1:
                        // 月份
                        tv_mouth.setText(lstItem[which]);
                        // Choosing next month (index 1) resets the day to the 1st so a day from
                        // this month cannot carry over; choosing this month keeps the current day
                        // label.
                        if (which == 1) {
                            tv_day.setText("1" + "日");
                        }
                        break;
                    case 2:
                        // 日期
                        tv_day.setText(lstItem[which]);
                        break;
                    case 3:
                        // 上午,下午,晚上
                        tv_morningOrAfternoon.setText(lstItem[which]);
                        break;
                    case 4:
                        // 保留
                        message_save_time.setText(lstItem[which]);
                        break;
                }
            }
        }).create().show();
    }

    private void hideSysInput(EditText editText) {
    }

    @Override
    public void onBackPressed() {
        // The back key first closes the shared selection popup if it is showing, and only
        // otherwise closes the screen.
        if (SelectPopupWindowUtil.getPopupWindow().isShowing()) {
            SelectPopupWindowUtil.hidePopupWindow();
        } else {
            finish();
        }
    }
}
