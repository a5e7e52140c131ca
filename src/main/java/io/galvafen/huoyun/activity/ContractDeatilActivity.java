/*
 * Shows one electronic contract fetched by the contractId extra and, when the action extra is
 * "sign", lets the user sign it and go on to payment. initView reads the contractId, contractType
 * and action extras and binds the views. initData requests the detail through ContractModule, and
 * handlerDataFromServer parses the reply into RawContractDetail and fills the views in one of
 * three modes chosen by action and contractType. Signing runs from the btn_sign click through
 * signContract to SignSucess, which opens PayActivity with request code 8; onActivityResult closes
 * this screen when that request returns. agenceFee, fundType and payType are set while parsing and
 * read later to build the payment intent.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.ContractModule;
import io.galvafen.huoyun.object.RawContractDetail;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.DateUtil;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

/**
 * 合同详情Activity
 *
 */
public class ContractDeatilActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ContractDeatilActivity.class.getName();
    /**
     * Sent with both the detail request and the sign request, and forwarded to PayActivity.
     */
    private String contractId;          //合同ID
    private String contractType;        //合同类型
    private TextView header_center;
    private TextView tv_contractId;
    private TextView tv_to_address;     //收货地址
    private TextView tv_go_address;     //发货地址
    private TextView tv_goods_type;     //货物情况
    private TextView tv_paymethod;      //付款方式
    private TextView tv_time;           //装货时间
    private TextView tv_total_fee;      //总运费
    private TextView tv_t_method;
    private TextView tv_a_method;
    private TextView tv_agent_fee;      //中介费
    /**
     * Agency fee string from the contract detail, kept so SignSucess can pass it to PayActivity.
     */
    private String agenceFee;           //中介费
    private String description_2;
    private TextView tv_contract_description1;  //合同描述

    private LinearLayout ll_second;
    private LinearLayout ll_owner;
    private TextView tv_owner_phone;
    private TextView tv_owner_name;
    private TextView tv_owner_company_name;
    private TextView tv_second_phone;
    private TextView tv_second_name;
    private TextView tv_second_company_name;
    private TextView tv_remarks;        //备注
    private EditText et_extra;
    private TextView tv_remarks_title;  //备注标题
    /**
     * Raw fundType string from the reply; fundType holds the same value parsed to int, and both go
     * to PayActivity.
     */
    private String payType;
    private int fundType;
    private LinearLayout ll_sign;       //我同意上述内容
    private CheckBox cb_agree;
    private Button btn_sign;
    private TextView second_title;

    /**
     * Starts as the intent's action extra and is overwritten in SignSucess by the payment action
     * passed to PayActivity.
     */
    private String action;
    private TextView tv_clause;


    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_contract_detail);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        contractId = intent.getStringExtra("contractId");        //合同ID
        contractType = intent.getStringExtra("contractType"); //合同类型
        action = intent.getStringExtra("action");           // “sign”为签名动作

        // A missing type falls back to a value other than "singed", so the non-sign view shows
        // only the receiving party.
        if (contractType == null) {
            contractType = "unsinged";
        }

        header_center = (TextView) findViewById(R.id.header_center);
        tv_contractId = (TextView) findViewById(R.id.tv_contractId);
        tv_to_address = (TextView) findViewById(R.id.tv_to_address);
        tv_go_address = (TextView) findViewById(R.id.tv_go_address);
        tv_goods_type = (TextView) findViewById(R.id.tv_goods_type);
        tv_paymethod = (TextView) findViewById(R.id.tv_paymethod);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_total_fee = (TextView) findViewById(R.id.tv_total_fee);
        tv_t_method = (TextView) findViewById(R.id.tv_t_method);
        tv_a_method = (TextView) findViewById(R.id.tv_a_method);
        tv_agent_fee = (TextView) findViewById(R.id.tv_agent_fee);
        tv_contract_description1 = (TextView) findViewById(R.id.tv_contract_description1);

        ll_owner = (LinearLayout) findViewById(R.id.ll_owner);
        ll_second = (LinearLayout) findViewById(R.id.ll_second);

        tv_owner_phone = (TextView) findViewById(R.id.tv_owner_phone);
        tv_owner_name = (TextView) findViewById(R.id.tv_owner_name);
        tv_owner_company_name = (TextView) findViewById(R.id.tv_owner_company_name);
        tv_second_phone = (TextView) findViewById(R.id.tv_second_phone);
        tv_second_name = (TextView) findViewById(R.id.tv_second_name);
        tv_second_company_name = (TextView) findViewById(R.id.tv_second_company_name);

        tv_remarks = (TextView) findViewById(R.id.tv_remarks);

        tv_remarks_title = (TextView) findViewById(R.id.tv_remarks_title);
        second_title = (TextView) findViewById(R.id.second_title);

        ll_sign = (LinearLayout) findViewById(R.id.ll_sign);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        et_extra = (EditText)findViewById(R.id.et_extra);
        btn_sign = (Button) findViewById(R.id.btn_sign);
        tv_clause = (TextView)findViewById(R.id.tv_clause);
    }

    @Override
    protected void initListener() {
        btn_sign.setOnClickListener(this);
        tv_clause.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        header_center.setText("电子合同");
        getContractDetail();
    }


    private void getContractDetail() {

        // On success the raw response goes to handlerDataFromServer; on failure the base handling
        // runs first, then the error message is shown in a dialog.
        ContractModule.getContractDetail(contractId, new KDHandler() {
            @Override
            public void onSuccess(String response) {
                handlerDataFromServer(response);

            }

            @Override
            public void onFailure(HttpError error) {
                super.onFailure(error);
                KuaiDanUtil.showSimpleAlertDialog(context,error.getMessage());
            }
        });


    }

    /**
     * 处理合同详情
     *
     * @param json
     */
    private void handlerDataFromServer(String json) {
        RawContractDetail rawContractDetail = GsonUtil.fromJson(json, RawContractDetail.class);

        // Any status other than "success" only shows an alert, leaving every view with its layout
        // text and agenceFee, fundType and payType unset.
        if (!rawContractDetail.getStatus().equals("success")) {
            KuaiDanUtil.showSimpleAlertDialog(context,"获取数据失败");
            return;
        } else {
            tv_contractId.setText("编号："+ rawContractDetail.getData().getDetailContract().getNumber() );
            // Region description and street are joined with no separator between them.
            tv_to_address.setText(rawContractDetail.getData().getDetailContract().getTo_region_description() + rawContractDetail.getData().getDetailContract().getToAddress().getStreet());
            tv_go_address.setText(rawContractDetail.getData().getDetailContract().getGo_region_description() + rawContractDetail.getData().getDetailContract().getGoAddress().getStreet());
            tv_goods_type.setText(rawContractDetail.getData().getDetailContract().getContract_description());
            // go_time is parsed as a date-time and then shown as a day period.
            tv_time.setText(DateUtil.formatDayPeriod(DateUtil.parseDateTime(rawContractDetail.getData().getDetailContract().getGo_time())));
            tv_total_fee.setText(rawContractDetail.getData().getDetailContract().getTotal());
            tv_t_method.setText(rawContractDetail.getData().getDetailContract().getT_method());
            payType = rawContractDetail.getData().getFundType();
            // Only the two known a_method values set a hint; any other value leaves tv_a_method as
            // it was.
            if(rawContractDetail.getData().getDetailContract().getA_method().equals("手机支付中介费")){
                tv_a_method.setText("(付快单，装货后快单给对方)");
            }else if(rawContractDetail.getData().getDetailContract().getA_method().equals("支付定货押金")){
                tv_a_method.setText("(付快单，装货后退给我)");
            }
            agenceFee = rawContractDetail.getData().getDetailContract().getAgency_fee();
            tv_agent_fee.setText(agenceFee);
            tv_contract_description1.setText(rawContractDetail.getData().getDetailContract().getContract_description1());

            // Integer.parseInt throws NumberFormatException if fundType is not a plain integer
            // string. The same string picks the label: "0", "1" and "2" map to deposit, agency fee
            // and offline payment; any other value leaves tv_paymethod unchanged, which later
            // decides what SignSucess does.
            fundType = Integer.parseInt(rawContractDetail.getData().getFundType());
            if (rawContractDetail.getData().getFundType().equals("0")) {
                tv_paymethod.setText("定货押金");
            } else if (rawContractDetail.getData().getFundType().equals("1")) {
                tv_paymethod.setText("中介费");
            } else if (rawContractDetail.getData().getFundType().equals("2")) {
                tv_paymethod.setText("线下支付");
            }

            // Three display modes: action "sign" shows both parties and the signing controls and
            // hides the remarks; contractType "singed" shows both parties with the remarks text;
            // anything else shows only the receiving party with an explanation of the payment
            // arrangement.
            if (action != null && action.equals("sign")) {
                tv_remarks_title.setVisibility(View.GONE);
                tv_remarks.setVisibility(View.GONE);
                ll_sign.setVisibility(View.VISIBLE);
                ll_owner.setVisibility(View.VISIBLE);
                ll_second.setVisibility(View.VISIBLE);

                tv_owner_phone.setText(rawContractDetail.getData().getUser1().getUserInfo().getMobile());
                tv_owner_company_name.setText(rawContractDetail.getData().getUser1().getUserInfo().getB_company_name());
                // The name is followed, in parentheses, by the id card number passed through
                // AndroidUtils.hiddenLast.
                tv_owner_name.setText(rawContractDetail.getData().getUser1().getUserInfo().getId_name() + "(" + AndroidUtils.hiddenLast(rawContractDetail.getData().getUser1().getUserInfo().getA_id_card()) + ")");
                tv_second_phone.setText(rawContractDetail.getData().getUser2().getUserInfo().getMobile());
                // For the second party the name and id card go into tv_second_company_name, while
                // tv_second_name below gets the car number, or the company name when the car
                // number is empty.
                tv_second_company_name.setText(rawContractDetail.getData().getUser2().getUserInfo().getId_name() + "(" + AndroidUtils.hiddenLast(rawContractDetail.getData().getUser2().getUserInfo().getA_id_card()) + ")");


                tv_remarks.setText(rawContractDetail.getData().getDetailContract().getContract_description2());
                if (StringUtils.isEmpty(rawContractDetail.getData().getUser2().getUserInfo().getB_car_number())) {
                    tv_second_name.setText(rawContractDetail.getData().getUser2().getUserInfo().getB_company_name());
                } else {
                    tv_second_name.setText(rawContractDetail.getData().getUser2().getUserInfo().getB_car_number());
                }
                // Captures the remarks input as it is at load time; signContract reads it again
                // when signing.
                description_2 = et_extra.getText().toString();
            } else {

                if (contractType.equals("singed")) {
                    ll_owner.setVisibility(View.VISIBLE);
                    ll_second.setVisibility(View.VISIBLE);
                    tv_owner_phone.setText(rawContractDetail.getData().getUser1().getUserInfo().getMobile());
                    tv_owner_company_name.setText(rawContractDetail.getData().getUser1().getUserInfo().getB_company_name());
                    tv_owner_name.setText(rawContractDetail.getData().getUser1().getUserInfo().getId_name() + "(" + AndroidUtils.hiddenLast(rawContractDetail.getData().getUser1().getUserInfo().getA_id_card()) + ")");
                    tv_second_phone.setText(rawContractDetail.getData().getUser2().getUserInfo().getMobile());
                    tv_second_company_name.setText(rawContractDetail.getData().getUser2().getUserInfo().getId_name() + "(" + AndroidUtils.hiddenLast(rawContractDetail.getData().getUser2().getUserInfo().getA_id_card()) + ")");
                    tv_remarks.setText(rawContractDetail.getData().getDetailContract().getContract_description2());
                    if (StringUtils.isEmpty(rawContractDetail.getData().getUser2().getUserInfo().getB_car_number())) {
                        tv_second_name.setText(rawContractDetail.getData().getUser2().getUserInfo().getB_company_name());
                    } else {
                        tv_second_name.setText(rawContractDetail.getData().getUser2().getUserInfo().getB_car_number());
                    }
                } else {
                    // Receiving-party-only mode: the remarks section is retitled and its text is a
                    // fixed explanation chosen by a_method rather than contract_description2.
                    tv_remarks_title.setText("合同解读");
                    second_title.setText("合同接收方");
                    ll_second.setVisibility(View.VISIBLE);
                    tv_second_phone.setText(rawContractDetail.getData().getUser2().getUserInfo().getMobile());
                    if (StringUtils.isEmpty(rawContractDetail.getData().getUser2().getUserInfo().getB_car_number())) {
                        tv_second_name.setText(rawContractDetail.getData().getUser2().getUserInfo().getB_company_name());
                    } else {
                        tv_second_name.setText(rawContractDetail.getData().getUser2().getUserInfo().getB_car_number());
                    }
                    tv_second_company_name.setText(rawContractDetail.getData().getUser2().getUserInfo().getId_name() + "(" + AndroidUtils.hiddenLast(rawContractDetail.getData().getUser2().getUserInfo().getA_id_card()) + ")");
                    if(rawContractDetail.getData().getDetailContract().getA_method().equals("手机支付中介费")){
                        tv_remarks.setText("对方将通过手机支付中介费给您，钱先转到快单公司账户，待对方”装货确认“后，快单安排转账给您。若对方忘记确认，快单将在装货日期后2天自动确认。");
                    }else if(rawContractDetail.getData().getDetailContract().getA_method().equals("支付定货押金")){
                        tv_remarks.setText("对方将通过手机支付定货押金给快单，待您”装车确认“后，快单安排退还定货押金。若对方爽约，您在【已签合同】进行”司机爽约投诉“，投诉成功可获得这笔定货押金。");
                    }
                }
            }
        }

    }

    private void setinfo() {

    }


    //签名合同
    private void signContract() {
        // Signing requires the agreement checkbox; without it only an alert is shown and no
        // request is sent.
        if (cb_agree.isChecked()) {
            description_2 = et_extra.getText().toString();
            // Empty input is sent as an empty string.
            if (StringUtils.isEmpty(description_2)) {
                description_2 = "";
            }
            // Only onSuccess is overridden, so a failed request gets only the KDHandler default
            // handling.
            ContractModule.signContract(contractId, "is_agree", description_2, new KDHandler() {
                @Override
                public void onSuccess(String response) {
                    SignSucess(response);
                }
            });
        } else {
            KuaiDanUtil.showSimpleAlertDialog(context, "请同意运输合同");
        }
    }

    //签名成功
    private void SignSucess(String json) {
        // The payment action is chosen from the label handlerDataFromServer wrote. For example,
        // fundType "1" gives "中介费" and so "user_pay_broker_fee_and_premium". For "线下支付" or an
        // unset label, action keeps its previous value, such as "sign".
        if (tv_paymethod.getText().equals("定货押金")) {
            action = "user_pay_guarantee_fee_and_premium";
        } else if (tv_paymethod.getText().equals("中介费")) {
            action = "user_pay_broker_fee_and_premium";
        }
        RawStatus rawStatus = GsonUtil.fromJson(json, RawStatus.class);

        // On success PayActivity is opened with request code 8 and the values gathered while
        // parsing; otherwise the server message is shown in an error dialog.
        if (rawStatus.getStatus().equals("success")) {
            Intent intent = new Intent();
            intent.putExtra("contractId", contractId);
            intent.putExtra("agenceFee", agenceFee);
            intent.putExtra("fundType", fundType);
            intent.putExtra("payType", payType);
            intent.putExtra("action", action);
            intent.setClass(context, PayActivity.class);
            startActivityForResult(intent,8);
            // Result code 8 is what the caller receives once this activity finishes.
            setResult(8);


        } else {
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(rawStatus.getMessage())
                    .setConfirmText("确定")
                    .show();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onClick(View v) {
        // The clause link opens the transport agreement; the sign button starts signContract.
        switch (v.getId()) {

            case R.id.tv_clause:
                startActivity(new Intent(context, TransportAgreementActivity.class));
                break;


            case R.id.btn_sign:
                signContract();
                break;

            default:
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any return from the request-8 PayActivity launch closes this screen, whatever the result
        // code.
        if(requestCode == 8){
            finish();
        }

    }
}
