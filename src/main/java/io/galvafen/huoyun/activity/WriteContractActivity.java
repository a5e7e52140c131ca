/*
 * An Android screen for filling in a freight transport contract between the logged-in user, who is
 * the first party, and a second party. initView reads the launching intent's extras and binds the
 * form views, and initListener routes their clicks into onClick. initData then fills the form in
 * one of two ways: from an existing contract, through getPading and paddingContract, or from the
 * extras plus a goods source detail, through handleDataCustomeFromService. On submit, updateDetail
 * copies the form into the snake_case request fields, validates them in a fixed order, and posts a
 * new contract or an update depending on the title. verSucess then opens the contract detail
 * screen for the id the server returns.
 */
package io.galvafen.huoyun.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.ContractModule;
import io.galvafen.huoyun.module.GoodsModule;
import io.galvafen.huoyun.object.RawContractDetail;
import io.galvafen.huoyun.object.RawGoodsTruckDetail;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.AppConfig;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;
import io.galvafen.huoyun.view.SelectCityPopupWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Implements View.OnClickListener so that one onClick method can dispatch every clickable view on
 * the form by its id.
 */
public class WriteContractActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = WriteContractActivity.class.getName();
    private TextView go_address;
    private TextView to_city_address;
    private RelativeLayout rl_to_city_address;
    private RelativeLayout rl_mouth;
    private RelativeLayout rl_day;
    private RelativeLayout rl_morningOrAfternoon;
    private RelativeLayout rl_settled_type;
    private LinearLayout ll_out_call;
    private Button btn_contract_submit;
    private RelativeLayout rl_go_address;
    private TextView tv_time;
    private TextView tv_agent_fee;
    private TextView tv_morningOrAfternoon;
    private TextView tv_settled_type;
    private ProgressDialog progressDialog;
    private RadioButton rb_agent_fee;
    private RadioButton rb_order_fee;
    /**
     * mouth and date hold the chosen month (1-based) and day. mouth is set to 0 when the picked
     * year is not the current year, so it can never equal currentMouth and the past-date check in
     * updateDetail is skipped.
     */
    private int year;
    private int mouth;
    private int date;
    private int currentMouth;
    private int currentDate;
    private int Type;

    /**
     * Both are created empty in initView and replaced by the city popup's selection. updateDetail
     * reads their district and city codes ahead of any prefilled region id.
     */
    private City goCity;
    private City toCity;
    private EditText et_go_address_detail;
    private EditText et_to_addrees_detail;
    private EditText et_goods_name;
    private EditText et_carTon;
    private EditText et_carCube;
    private EditText et_special_promise;
    private EditText et_agnet_order_num;
    private TextView tv_agent_order;
    private EditText et_total_num;
    private TextView tv_other_side;
    private TextView second_party_phone;
    private TextView et_second_party_name;
    /**
     * When non-empty, userId becomes user_id_2, the second party, in updateDetail, overriding
     * whatever the contract prefill set.
     */
    private String userId;
    private String otherId;
    private String phonenum;
    private String goodsId;
    private String truckId;
    /**
     * Holds the sentinel "-1" when the intent carries no contract id, which createContract checks
     * before copying it into contract_id.
     */
    private String contractId;
    /**
     * Drives both initData and the submit button. "修改合同" loads and updates an existing contract,
     * "写合同" posts a new one, and with any other title the submit button does nothing.
     */
    private String title;
    private TextView headCenter;
    private TextView tv_owner_company_name;
    private TextView tv_owner_name;
    private TextView tv_owner_phone;
    private String action;
    private String settings_sub_id;
    private String carNumber;
    private String operate;
    private TextView clause_agree;
    private CheckBox cb_agree;
    private TextView et_second_party_companyname;
    private String companyName;
    /**
     * The snake_case fields below are the values passed to ContractModule. The prefill methods
     * fill them, then updateDetail overwrites most of them from the form just before sending.
     */
    private String goRegionId;
    private String toRegionId;
    private String goCityAddress;
    private String toCityAddress;
    private String otherName;
    private String otherPhone;
    private String publisherName;
    private String go_region_id;
    private String to_region_id;
    private String go_street;
    private String to_street;
    private String goods_id;
    private String carsource_id;
    private String t_method;
    private String a_method;
    private String user_id_1;
    private String user_id_2;
    private String premium;
    private String description_1;
    private String go_time;
    private String total;
    private String agency_fee;
    private String load;
    private String volume;
    private String contract_id;

    /**
     * The settlement method choices shown by createAlert(String[]). The chosen text lands in
     * tv_settled_type and is sent as t_method.
     */
    private String[] paytype = {
            "预付+到付",
            "预付",
            "货到打卡",
            "到付现金",
            "货到付运费",
            "卸货后打卡",
            "卸货后付现金",
            "打卡后卸货",
            "付现金后卸货"
    };

    @Override
    protected void beforeInitView() {
        // The layout must be set here, before initView calls findViewById, or every lookup would
        // return null.
        setContentView(R.layout.activity_write_contract);
    }

    @Override
    protected void initView() {
        // goCity and toCity start as non-null empty objects so that updateDetail can query their
        // codes even when the user never opened a city popup.
        progressDialog = new ProgressDialog(this);
        goCity = new City();
        toCity = new City();
        // getStringExtra returns null for a missing key, so every absent extra leaves its field
        // null. The later null and isEmpty checks depend on that.
        try {
            final Intent intent = getIntent();
            goodsId = intent.getStringExtra("goodsId");
            truckId = intent.getStringExtra("truckId");
            goRegionId = intent.getStringExtra("goRegionId");
            toRegionId = intent.getStringExtra("toRegionId");
            goCityAddress = intent.getStringExtra("goCityAddress");
            toCityAddress = intent.getStringExtra("toCityAddress");
            phonenum = intent.getStringExtra("phonenum");
            contractId = intent.getStringExtra("contractId");
            operate = intent.getStringExtra("operate");
            settings_sub_id = intent.getStringExtra("settings_sub_id");
            carNumber = intent.getStringExtra("carNumber");
            companyName = intent.getStringExtra("companyName");
            // Normalising to "-1" gives createContract one fixed value to compare against, instead
            // of having to handle both null and empty.
            if (StringUtils.isEmpty(contractId)) {
                contractId = "-1";
            }
            otherName = intent.getStringExtra("otherName");
            otherId = intent.getStringExtra("otherId");
            otherPhone = intent.getStringExtra("otherPhone");
            publisherName = intent.getStringExtra("publisherName");
            userId = intent.getStringExtra("userId");
            phonenum = intent.getStringExtra("phonenum");
            title = intent.getStringExtra("title");
            action = intent.getStringExtra("action");
        } catch (Exception e) {
            e.printStackTrace();
        }
        /** 初始化组件 **/
        go_address = (TextView) findViewById(R.id.go_address);
        to_city_address = (TextView) findViewById(R.id.to_city_address);
        to_city_address = (TextView) findViewById(R.id.to_city_address);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_agent_fee = (TextView) findViewById(R.id.tv_agent_fee);
        tv_morningOrAfternoon = (TextView) findViewById(R.id.tv_morningOrAfternoon);
        tv_settled_type = (TextView) findViewById(R.id.tv_settled_type);
        tv_owner_company_name = (TextView) findViewById(R.id.tv_owner_company_name);
        tv_owner_name = (TextView) findViewById(R.id.tv_owner_name);
        tv_owner_phone = (TextView) findViewById(R.id.tv_owner_phone);
        tv_agent_order = (TextView) findViewById(R.id.tv_agent_order);
        tv_other_side = (TextView) findViewById(R.id.tv_other_side);
        second_party_phone = (TextView) findViewById(R.id.second_party_phone);
        et_second_party_name = (TextView) findViewById(R.id.et_second_party_name);
        headCenter = (TextView) findViewById(R.id.header_center);
        rb_agent_fee = (RadioButton) findViewById(R.id.rb_agent_fee);
        rb_order_fee = (RadioButton) findViewById(R.id.rb_order_fee);
        rl_go_address = (RelativeLayout) findViewById(R.id.rl_go_address);
        rl_to_city_address = (RelativeLayout) findViewById(R.id.rl_to_city_address);
        rl_mouth = (RelativeLayout) findViewById(R.id.rl_mouth);
        rl_day = (RelativeLayout) findViewById(R.id.rl_day);
        rl_morningOrAfternoon = (RelativeLayout) findViewById(R.id.rl_morningOrAfternoon);
        rl_morningOrAfternoon = (RelativeLayout) findViewById(R.id.rl_morningOrAfternoon);
        rl_settled_type = (RelativeLayout) findViewById(R.id.rl_settled_type);
        et_go_address_detail = (EditText) findViewById(R.id.et_go_address_detail);
        et_to_addrees_detail = (EditText) findViewById(R.id.et_to_addrees_detail);
        et_goods_name = (EditText) findViewById(R.id.et_goods_name);
        et_carTon = (EditText) findViewById(R.id.et_carTon);
        et_carCube = (EditText) findViewById(R.id.et_carCube);
        et_special_promise = (EditText) findViewById(R.id.et_special_promise);
        et_agnet_order_num = (EditText) findViewById(R.id.et_agnet_order_num);
        et_total_num = (EditText) findViewById(R.id.et_total_num);
        tv_settled_type = (TextView) findViewById(R.id.tv_settled_type);
        ll_out_call = (LinearLayout) findViewById(R.id.ll_out_call);
        btn_contract_submit = (Button) findViewById(R.id.btn_contract_submit);

        // 默认的时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        String time = simpleDateFormat.format(cal.getTime());
        tv_time.setText(time);
        currentMouth = cal.get(Calendar.MONTH) + 1;
        currentDate = cal.get(Calendar.DAY_OF_MONTH);
        mouth = currentMouth;
        date = currentDate;
        clause_agree = (TextView) findViewById(R.id.clause_agree);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        et_second_party_companyname = (TextView) findViewById(R.id.et_second_party_companyname);
    }

    @Override
    protected void initListener() {
        // The fields used here are bound in initView, so that method has to have run first.
        rl_go_address.setOnClickListener(this);
        rl_to_city_address.setOnClickListener(this);
        rl_morningOrAfternoon.setOnClickListener(this);
        rl_morningOrAfternoon.setOnClickListener(this);
        rl_settled_type.setOnClickListener(this);
        ll_out_call.setOnClickListener(this);
        btn_contract_submit.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        rb_agent_fee.setOnClickListener(this);
        rb_order_fee.setOnClickListener(this);
        clause_agree.setOnClickListener(this);
        cb_agree.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        /** 判断是否是写合同/修改合同 或者查看合同 **/
        headCenter.setText(title);

        // Editing, handling an order request and urging all load the existing contract by
        // contractId and fill the form from it.
        if (title.equals("修改合同")) {
            getPading();
        } else {
            if (operate.equals("处理定货请求")) {
                getPading();
            } else if (operate.equals("urge")) {
                getPading();
            } else {
                // For a new contract the first party comes from the logged-in user, with the ID
                // card number shortened by hiddenLast. The second party comes from the intent
                // extras.
                tv_owner_company_name.setText(BaseApplication.getUserInfo().getB_company_name());
                tv_owner_name.setText(
                        BaseApplication.getUserInfo().getId_name() + " ( 身份证："
                                + AndroidUtils.hiddenLast(BaseApplication.getUserInfo().getA_id_card()) + ")");
                tv_owner_phone.setText(BaseApplication.getUserInfo().getMobile());
                // Without otherId, the second party name falls back to publisherName if set, else
                // otherName. With otherId, the name is shown together with the masked ID.
                if (StringUtils.isEmpty(otherId)) {
                    if (StringUtils.isEmpty(publisherName)) {
                        et_second_party_name.setText(otherName);
                    } else {
                        et_second_party_name.setText(publisherName);
                    }
                } else {
                    et_second_party_name
                            .setText(otherName + "( 身份证: " + AndroidUtils.hiddenLast(otherId) + ")");
                }
                // A car number, when present, is shown in place of the company name in the second
                // party's company field.
                if (StringUtils.isEmpty(carNumber)) {
                    et_second_party_companyname.setText(companyName);
                } else {
                    et_second_party_companyname.setText(carNumber);
                }
                second_party_phone.setText(otherPhone);
                go_address.setText(goCityAddress);
                to_city_address.setText(toCityAddress);
                // For "search" the form keeps only what came in the extras. Otherwise the goods
                // truck detail for goodsId is fetched, with "-1" as the second argument, and
                // copied into the form.
                if (!operate.equals("search")) {
                    GoodsModule.getGoodsTruckDetail(goodsId, "-1", new KDHandler() {
                        @Override
                        public void onSuccess(String response) {
                            // 赋值
                            handleDataCustomeFromService(response);
                        }
                    });
                }
            }
        }
    }

    /**
     * Parses the goods truck detail response. Any status other than "success" only shows a toast
     * and leaves the form unchanged. On success it fills the route, region ids, goods id, load,
     * volume, goods name and the departure date and time slot.
     */
    private void handleDataCustomeFromService(String json) {
        RawGoodsTruckDetail rawGoodsTruckDetail = GsonUtil
                .fromJson(json, RawGoodsTruckDetail.class);
        if (!rawGoodsTruckDetail.getStatus().equals("success")) {
            AndroidUtils.toast(context, "获取数据失败");
        } else {
            go_address.setText(rawGoodsTruckDetail.getData().getGoodsTruckDetail().getGo_region());
            to_city_address.setText(
                    rawGoodsTruckDetail.getData().getGoodsTruckDetail().getTo_region());
            go_street = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getGo_street();
            et_go_address_detail.setText(go_street);
            to_street = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getTo_street();
            et_to_addrees_detail.setText(to_street);
            // A county id of "0" means no county, so the city id is used instead. For example,
            // go_county_id "0" with go_city_id "12" gives go_region_id "12", while go_county_id
            // "34" gives "34".
            if (rawGoodsTruckDetail.getData().getGoodsTruckDetail().getGo_county_id()
                    .equals("0")) {
                go_region_id = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getGo_city_id();
            } else {
                go_region_id = rawGoodsTruckDetail.getData().getGoodsTruckDetail()
                        .getGo_county_id();
            }
            if (rawGoodsTruckDetail.getData().getGoodsTruckDetail().getTo_county_id()
                    .equals("0")) {
                to_region_id = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getTo_city_id();
            } else {
                to_region_id = rawGoodsTruckDetail.getData().getGoodsTruckDetail()
                        .getTo_county_id();
            }
            goods_id = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getId();
            load = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getLoad();
            // A load or volume of "0.00" is kept in the field but not shown, so the empty input
            // keeps its hint. The same rule is applied to volume below.
            if (!load.equals("0.00")) {
                et_carTon.setText(load);
            }
            volume = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getVolume();
            if (!volume.equals("0.00")) {
                et_carCube.setText(volume);
            }
            settings_sub_id =
                    rawGoodsTruckDetail.getData().getGoodsTruckDetail().getSettings_sub_id();
            et_goods_name.setText(settings_sub_id);
            go_time = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getGo_time();
            // go_time is expected to start as yyyy-MM-dd followed by a space and a two-digit hour.
            // Characters 11 and 12 are the hour and the first 10 are the date, so a shorter string
            // throws here.
            int time = Integer.parseInt(go_time.substring(11, 13));
            tv_time.setText(go_time.substring(0, 10));
            // Hours 1–11 map to morning, 12–17 to afternoon, and everything else, including hour 0
            // and hours 18–23, to evening. For example "09" gives morning and "00" gives evening.
            if (time > 0 && time < 12) {
                tv_morningOrAfternoon.setText("上午");
            } else if (time >= 12 && time < 18) {
                tv_morningOrAfternoon.setText("下午");
            } else {
                tv_morningOrAfternoon.setText("晚上");
            }
            // premium is fixed at "0" in every place it is assigned in this class.
            premium = "0";
        }
    }

    /**
     * Fills the form from an existing contract's detail response. contract_id is taken from
     * contractId so that a later post or update targets the same contract. carsource_id, goods_id
     * and user_id_2 also come from the response.
     */
    private void paddingContract(String json) {
        RawContractDetail rawContractDetail = GsonUtil.fromJson(json, RawContractDetail.class);
        contract_id = contractId;
        go_address.setText(rawContractDetail.getData().getDetailContract().getGo_region_description());
        to_city_address.setText(rawContractDetail.getData().getDetailContract().getTo_region_description());
        go_street = rawContractDetail.getData().getDetailContract().getGoAddress().getStreet();
        et_go_address_detail.setText(go_street);
        to_street = rawContractDetail.getData().getDetailContract().getToAddress().getStreet();
        et_to_addrees_detail.setText(to_street);
        carsource_id = rawContractDetail.getData().getDetailContract().getTruckSourceId();
        // A region id of "0" leaves go_region_id or to_region_id as it was, null on a first load.
        // updateDetail must then resolve it from the city popup or the intent, or its validation
        // stops the submit.
        if (!rawContractDetail.getData().getDetailContract().getGoAddress().getRegionId().equals("0")) {
            go_region_id = rawContractDetail.getData().getDetailContract().getGoAddress().getRegionId();
        }
        if (!rawContractDetail.getData().getDetailContract().getToAddress().getRegionId().equals("0")) {
            to_region_id = rawContractDetail.getData().getDetailContract().getToAddress().getRegionId();
        }
        goods_id = rawContractDetail.getData().getDetailContract().getGoodsSource().getId();
        user_id_2 = rawContractDetail.getData().getUser2().getUserInfo().getId();
        load = rawContractDetail.getData().getDetailContract().getGoodsSource().getLoad();
        if (!load.equals("0.00")) {
            et_carTon.setText(load);
        }
        volume = rawContractDetail.getData().getDetailContract().getGoodsSource().getVolume();
        if (!volume.equals("0.00")) {
            et_carCube.setText(volume);
        }
        et_goods_name.setText(rawContractDetail.getData().getDetailContract().getSettings_sub_id());
        settings_sub_id = rawContractDetail.getData().getDetailContract().getSettings_sub_id();
        et_goods_name.setText(settings_sub_id);
        total = rawContractDetail.getData().getDetailContract().getTotal();
        et_total_num.setText(total);
        t_method = rawContractDetail.getData().getDetailContract().getT_method();
        tv_settled_type.setText(t_method);
        a_method = rawContractDetail.getData().getDetailContract().getA_method();
        // Any a_method other than the phone agency fee value checks the order deposit radio.
        // setChecked does not fire the OnClickListener, so the fee labels that onClick sets are
        // not changed here.
        if (a_method.equals("手机支付中介费")) {
            rb_agent_fee.setChecked(true);
        } else {
            rb_order_fee.setChecked(true);
        }
        agency_fee = rawContractDetail.getData().getDetailContract().getAgency_fee();
        et_agnet_order_num.setText(agency_fee);
        description_1 = rawContractDetail.getData().getDetailContract().getContract_description1();
        et_special_promise.setText(description_1);
        go_time = rawContractDetail.getData().getDetailContract().getGo_time();
        // The same hour-to-slot mapping as in handleDataCustomeFromService: 1–11 morning, 12–17
        // afternoon, anything else evening.
        int time = Integer.parseInt(go_time.substring(11, 13));
        tv_time.setText(go_time.substring(0, 10));
        if (time > 0 && time < 12) {
            tv_morningOrAfternoon.setText("上午");
        } else if (time >= 12 && time < 18) {
            tv_morningOrAfternoon.setText("下午");
        } else {
            tv_morningOrAfternoon.setText("晚上");
        }
        // The first party is always the logged-in user, whatever the contract's own data says.
        tv_owner_company_name.setText(BaseApplication.getUserInfo().getB_company_name());
        tv_owner_name.setText(
                BaseApplication.getUserInfo().getId_name() + " ( 身份证："
                        + AndroidUtils.hiddenLast(BaseApplication.getUserInfo().getA_id_card()) + ")");
        tv_owner_phone.setText(BaseApplication.getUserInfo().getMobile());
        // The second party is the contract's user2. An empty car number falls back to the company
        // name, as initData does for the extras.
        if (StringUtils.isEmpty(rawContractDetail.getData().getUser2().getUserInfo().getCar_number())) {
            et_second_party_companyname.setText(rawContractDetail.getData().getUser2().getUserInfo().getB_company_name());
        } else {
            et_second_party_companyname.setText(rawContractDetail.getData().getUser2().getUserInfo().getCar_number());
        }
        et_second_party_name.setText(rawContractDetail.getData().getUser2().getUserInfo().getId_name()
                + "( 身份证: " + AndroidUtils.hiddenLast(rawContractDetail.getData().getUser2().getUserInfo().getA_id_card()) + ")");
        second_party_phone.setText(rawContractDetail.getData().getUser2().getUserInfo().getMobile());
        user_id_1 = BaseApplication.getUserInfo().getId();
        user_id_2 = rawContractDetail.getData().getUser2().getUserInfo().getId();
        premium = "0";
    }

    /**
     * Handles results that carry result code 8: request code 1 sets the departure city and request
     * code 2 the destination. The text is built by joining province, city and district.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 8) {
            if (requestCode == 1) {
                goCity = data.getParcelableExtra("city");
                go_address.setText(goCity.getProvince() + goCity.getCity() + goCity.getDistrict());
            } else if (requestCode == 2) {
                toCity = data.getParcelableExtra("city");
                to_city_address.setText(toCity.getProvince() + toCity.getCity() + toCity.getDistrict());
            }
        }
    }

    /**
     * Loads the contract detail for contractId. On success the response goes to paddingContract.
     * On failure the base handler runs first, then an error dialog is shown.
     */
    private void getPading() {
        try {
            ContractModule.getContractDetail(contractId, new KDHandler() {
                @Override
                public void onSuccess(String response) {
                    paddingContract(response);
                }

                @Override
                public void onFailure(HttpError error) {
                    super.onFailure(error);
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("error")
                            .setConfirmText("确定")
                            .setContentText("点击关闭").show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建一个选择支付方式的dialog
     *
     * @param items
     */
    private void createAlert(final String[] items) {
        // Shows the given items as a list. The tapped item's text is written into tv_settled_type,
        // which updateDetail later reads as t_method and requires to be non-empty.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择支付方式");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                tv_settled_type.setText(items[which]);
            }
        });
        builder.create().show();

    }

    /**
     * Gregorian leap-year rule. For example, 8 gives true, 100 gives false because it is a
     * multiple of 100 but not of 400, and 400 gives true.
     */
    public boolean isLeapYear(int year) {
        return ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0);
    }

    String[] itemStrings = null;

    /**
     * Time-slot picker. The label it writes is compared in updateDetail to choose the hour
     * constant for go_time. itemStrings is a field so that the listener indexes the same array
     * that was shown.
     */
    private void createAlert() {
        String title = "请选择";
        itemStrings = new String[]{"上午", "下午", "晚上"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setItems(itemStrings, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                tv_morningOrAfternoon.setText(itemStrings[which]);

            }
        }).create().show(); // 创建并显示对话框
    }

    /**
     * Date picker that opens on today. onDateSet receives a 0-based month, so picking the third
     * month, day 7, writes "-03-07" after the year.
     */
    private Dialog onCreateDateDialog() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                String date = year + "-" + geshihua(month + 1) + "-" + geshihua(dayOfMonth);
                tv_time.setText(date);
                // The explicit WriteContractActivity.this is needed on the next line because the
                // local String named date shadows the int field.
                mouth = year == calendar.get(Calendar.YEAR) ? month + 1 : 0;
                WriteContractActivity.this.date = dayOfMonth;
            }
        };
        Dialog dialog = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return dialog;
    }

    /**
     * Pads 0–9 with a leading zero; other values are returned unchanged. For example 8 gives "08"
     * and 14 gives "14". updateDetail uses it for the hour in go_time.
     */
    private String addZero(int time) {
        String newTime;
        if (time >= 0 && time < 10) {
            newTime = "0" + time;
        } else {
            newTime = String.valueOf(time);
        }
        return newTime;
    }

    /**
     * The same two-digit padding, used by the date picker for month and day.
     */
    private String geshihua(int date) {
        String newStr;
        if (date < 10 && date >= 0) {
            newStr = "0" + date;
        } else {
            newStr = "" + date;
        }
        return newStr;
    }

    /**
     * Copies contractId into contract_id unless it is the "-1" sentinel. carsource_id becomes
     * truckId, or "-1" when there is none. It then runs the shared validation and submit in
     * updateDetail.
     */
    private void createContract() {
        if (!contractId.equals("-1")) {
            contract_id = contractId;
        }
        if (truckId == null) {
            carsource_id = "-1";
        } else {
            carsource_id = truckId;
        }
        updateDetail();
    }

    /**
     * Adds nothing before updateDetail. contract_id and carsource_id must already have been set by
     * paddingContract.
     */
    private void updateContract() {
        updateDetail();
    }

    /**
     * Parses the same response twice, once for the status and message and once for the contract
     * id. A failure status shows the server message. On success it opens the detail screen for the
     * returned contract and finishes this screen, so Back does not return to the submitted form.
     */
    private void verSucess(String json) {
        RawStatus rawStatus = GsonUtil.fromJson(json, RawStatus.class);
        RawContractDetail rawContractDetail = GsonUtil.fromJson(json, RawContractDetail.class);
        if (!rawStatus.getStatus().equals("success")) {
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setConfirmText("确定")
                    .setTitleText(rawStatus.getMessage()).show();
        } else {
            // 跳转到合同详情
            contractId = rawContractDetail.getData().getContractId();
            Intent intent = new Intent();
            intent.putExtra("contractId", contractId);
            intent.setClass(context, ContractDeatilActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Resolves the region ids, copies the form into the request fields, and validates in order.
     * The first failing check shows an alert and ends the method. It then builds go_time and calls
     * postContract or updateContract depending on the title.
     */
    private void updateDetail() {
        // Departure region precedence: the popup's district code, then its city code, then any
        // prefilled go_region_id, and only when that is null the goRegionId extra.
        if (!StringUtils.isEmpty(goCity.getDistrictCode())) {
            go_region_id = goCity.getDistrictCode();
        } else if (!StringUtils.isEmpty(goCity.getCityCode())) {
            go_region_id = goCity.getCityCode();
        } else if (go_region_id == null) {
            go_region_id = goRegionId;
        }
        // The destination uses the same two popup codes first. Here, though, a non-null toRegionId
        // extra replaces a prefilled or popup-assigned to_region_id.
        if (!StringUtils.isEmpty(toCity.getDistrictCode())) {
            to_region_id = toCity.getDistrictCode();
        } else if (!StringUtils.isEmpty(toCity.getCityCode())) {
            to_region_id = toCity.getCityCode();
        } else if (toRegionId != null) {
            to_region_id = toRegionId;
        }
        // A non-empty goodsId extra overrides the goods id that came from either prefill.
        if (!StringUtils.isEmpty(goodsId)) {
            goods_id = goodsId;
        }
        t_method = tv_settled_type.getText().toString();
        go_street = et_go_address_detail.getText().toString();
        to_street = et_to_addrees_detail.getText().toString();
        settings_sub_id = et_goods_name.getText().toString();
        description_1 = et_special_promise.getText().toString().toString();
        load = et_carTon.getText().toString();
        volume = et_carCube.getText().toString();
        user_id_1 = BaseApplication.getUserInfo().getId();
        if (!StringUtils.isEmpty(userId)) {
            user_id_2 = userId;
        }
        total = et_total_num.getText().toString();
        // The route must be shown and both region ids resolved, and a goods name entered. Either
        // tonnage or volume is enough to pass the weight check.
        if (go_address.getText().toString().equals(""))
            KuaiDanUtil.showSimpleAlertDialog(context, "请选择装货城市");
        else if (go_region_id == null)
            KuaiDanUtil.showSimpleAlertDialog(context, "请选择装货城市");
        else if (to_region_id == null)
            KuaiDanUtil.showSimpleAlertDialog(context, "请选择目的城市");
        else if (et_goods_name.getText().toString().equals(""))
            KuaiDanUtil.showSimpleAlertDialog(context, "请填写货物名称");
        else if (et_carTon.getText().toString().equals("")
                && et_carCube.getText().toString().equals("")) {
            KuaiDanUtil.showSimpleAlertDialog(context, "请输入货物重量");
        } else {
            // go_time becomes the date label, a space, the two-digit hour from AppConfig for the
            // chosen slot, and ":00:00". Any slot text other than morning or afternoon, including
            // an untouched label, uses the NIGHT hour.
            StringBuilder sb = new StringBuilder();
            sb.append(tv_time.getText().toString());
            sb.append(" ");
            if (tv_morningOrAfternoon.getText().equals("上午"))
                sb.append(addZero(AppConfig.MORNING));
            else if (tv_morningOrAfternoon.getText().equals("下午"))
                sb.append(addZero(AppConfig.NOON));
            else
                sb.append(addZero(AppConfig.NIGHT));
            sb.append(":00:00");
            go_time = sb.toString();
            // The date is only checked when the chosen month equals the current month. For
            // example, with today being day 10 of month 5, picking day 8 of month 5 is rejected.
            if (mouth == currentMouth) {
                if (date < currentDate) {
                    KuaiDanUtil.showSimpleAlertDialog(context, "不能选择今天以前的时间");
                    return;
                }
            }
            if (StringUtils.isEmpty(total)) {
                KuaiDanUtil.showSimpleAlertDialog(context, "请输入总运费");
            } else {
                try {
                    // Float.valueOf throws on non-numeric text such as "abc", which gives the
                    // invalid-freight alert. Values that parse to zero, such as "0" or "0.00",
                    // give the zero-freight alert.
                    if (Float.valueOf(total) == 0.0F) {
                        KuaiDanUtil.showSimpleAlertDialog(context, "请输入的总运费不能为0");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    KuaiDanUtil.showSimpleAlertDialog(context, "请输入正确的总运费");
                    return;
                }
                // With no radio clicked and nothing prefilled, the payment method defaults to the
                // phone agency fee option.
                if (a_method == null)
                    a_method = "手机支付中介费";
                if (et_agnet_order_num.getText().toString().equals("")) {
                    KuaiDanUtil.showSimpleAlertDialog(context, "请输入金额");
                } else if (tv_settled_type.getText().toString().equals("")) {
                    KuaiDanUtil.showSimpleAlertDialog(context, "请选择运费结算方式");
                } else {
                    premium = "0";
                    agency_fee = et_agnet_order_num.getText().toString();
                    if (to_region_id != null && go_region_id != null) {
                        // 判断是否点击同意合同条款
                        if (!cb_agree.isChecked()) {
                            KuaiDanUtil.showSimpleAlertDialog(context, "请同意运输合同条款");
                        } else {
                            // New contracts are posted with action as the first argument. The
                            // update call takes no action argument, and its handler overrides only
                            // onSuccess, so failures are left to the KDHandler default.
                            if (title.equals("写合同")) {
                                ContractModule.postContract(
                                        action,
                                        contract_id,
                                        carsource_id,
                                        go_region_id,
                                        to_region_id,
                                        goods_id,
                                        total,
                                        t_method,
                                        agency_fee,
                                        a_method,
                                        go_street,
                                        to_street,
                                        description_1,
                                        premium,
                                        user_id_1,
                                        user_id_2,
                                        go_time,
                                        settings_sub_id,
                                        volume,
                                        load,
                                        new KDHandler() {
                                            @Override
                                            public void onSuccess(String json) {
                                                verSucess(json);
                                            }

                                            @Override
                                            public void onFailure(HttpError error) {
                                                super.onFailure(error);
                                                new SweetAlertDialog(context,
                                                        SweetAlertDialog.WARNING_TYPE)
                                                        .setTitleText(error.getMessage())
                                                        .setContentText("点击关闭")
                                                        .setConfirmText("确定")
                                                        .show();
                                            }
                                        }
                                );
                            } else if (title.equals("修改合同")) {
                                ContractModule.updateContract(
                                        contract_id, carsource_id,
                                        go_region_id, to_region_id, goods_id, total,
                                        t_method, agency_fee, a_method, go_street,
                                        to_street, description_1, premium,
                                        user_id_1, user_id_2, go_time, settings_sub_id,
                                        volume, load, new KDHandler() {
                                            @Override
                                            public void onSuccess(String json) {
                                                verSucess(json);
                                            }
                                        }
                                );
                            }
                        }
                    } else {
                        KuaiDanUtil.showSimpleAlertDialog(context, "请重新选择出发地或者目的地");
                    }
                }
            }
        }
    }

    /**
     * Dispatches every registered view by id. One Intent is created per click and is started only
     * in the contract terms branch.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_time:
                onCreateDateDialog().show();
                break;
            case R.id.rl_morningOrAfternoon:
                createAlert();
                break;
            case R.id.rl_go_address:
                // Opens the city popup seeded with the current City and the goods province id. The
                // callback replaces goCity, whose codes updateDetail prefers, and updates the
                // shown text.
                if (goCity != null) {
                    intent.putExtra("city", goCity);
                }
                KuaiDanUtil.hideSysInput(context, rl_go_address);
                SelectCityPopupWindow goPopupWindow = new SelectCityPopupWindow(context, goCity,
                        BaseApplication.getProvinces().getGoods().getGo_province_id());
                goPopupWindow.setOnFinishListener(new SelectCityPopupWindow.OnFinishListener() {
                    @Override
                    public void onItemSelect(City city) {
                        goCity = city;
                        go_address.setText(StringUtils.getCityInfo(city));
                    }
                });
                goPopupWindow.show(view);
                break;
            case R.id.rl_to_city_address:
                if (toCity != null) {
                    intent.putExtra("city", toCity);
                }
                KuaiDanUtil.hideSysInput(context, rl_to_city_address);
                SelectCityPopupWindow toPopupWindow = new SelectCityPopupWindow(context, toCity,
                        BaseApplication.getProvinces().getGoods().getGo_province_id());
                toPopupWindow.setOnFinishListener(new SelectCityPopupWindow.OnFinishListener() {
                    @Override
                    public void onItemSelect(City city) {
                        toCity = city;
                        to_city_address.setText(StringUtils.getCityInfo(city));
                        // The destination also records the selected region id at once.
                        // updateDetail can still replace it with the district code, the city code
                        // or the toRegionId extra.
                        to_region_id = toCity.getRegionId();
                    }
                });
                toPopupWindow.show(view);
                break;
            case R.id.rl_settled_type:
                createAlert(paytype);
                break;
            // The two radio buttons switch the fee explanation and the amount label, and set
            // a_method. That value is sent unchanged and also decides which radio paddingContract
            // checks.
            case R.id.rb_agent_fee:
                tv_agent_fee.setText("(装货后，快单转中介费给我)");
                tv_agent_order.setText("中介费");
                a_method = "手机支付中介费";
                break;
            case R.id.rb_order_fee:
                tv_agent_fee.setText("(装货后，快单退定货押金给对方)");
                tv_agent_order.setText("定货押金");
                a_method = "支付定货押金";
                break;
            case R.id.clause_agree:
                intent.setClass(context, TransportAgreementActivity.class);
                startActivity(intent);
                break;
            // The submit path is chosen by title, matching the branch in updateDetail. Any other
            // title leaves the click without effect.
            case R.id.btn_contract_submit:

                if (title.equals("写合同")) {

                    createContract();
                } else if (title.equals("修改合同")) {

                    updateContract();
                }

                break;
            default:
                break;
        }
    }



    /**
     * Private to this class. The afternoon hour in go_time comes from AppConfig.NOON, not from
     * this constant.
     */
    private static final int NOON = 5;
    private static final int RESERVED = 6;
    private static final int MOUTH = 3;
    private static final int DAY = 4;

}
