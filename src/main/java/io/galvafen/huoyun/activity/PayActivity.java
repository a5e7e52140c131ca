/*
 * Collects a payment for a contract through the UnionPay plug-in. initView reads the base fee, pay
 * type, contract id and action from the launching intent. The radio buttons add a fixed premium,
 * and every click refreshes the fee, premium and total labels. Pressing pay with the agreement box
 * checked asks OrderModule for a transaction number and hands it to UPPayAssistEx. The plug-in's
 * answer arrives in onActivityResult: on success it opens PaySuccess with request code 8, and when
 * that screen returns result 8 this one finishes with result 8 too.
 */
package io.galvafen.huoyun.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.unionpay.UPPayAssistEx;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.OrderModule;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = PayActivity.class.getName();

    private Button btn_pay;
    private TextView header_center;
    private CheckBox box_agree;
    private RadioButton rb_noDanbao;
    private RadioButton rb_danbao1;
    private RadioButton rb_danbao2;
    private RadioButton rb_danbao3;
    private RadioGroup radioGroup;
    private TextView tv_xieyi;
    private TextView tv_pay;
    private TextView tv_agencyFee;
    private TextView tv_payMoney;
    private TextView tv_allMoney;
    private String agenceFee;
    private String payType;
    /**
     * Premium picked by the radio buttons in onClick: 0, 10, 20 or 40. It starts at 0, so the
     * first display shows the fee alone.
     */
    private double premium = 0;
    /**
     * Base fee parsed from the agenceFee extra. It is added to premium for both the total shown
     * and the amount charged.
     */
    private Double commission = 0.0;
    private AQuery aQuery;
    private String contractId;
    private String companyName;
    private ProgressDialog progressDialog;
    private String action;
    private String merchantOrderId;
    private String merchantId;
    private String merchantOrderTime;

    private String id;
    private String cupsQid;
    private String resCode;
    private String resDesc;

    String LanchPay;


    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_pay);
    }

    @Override
    protected void initView() {
        progressDialog = new ProgressDialog(this);

        Intent intent = getIntent();
        agenceFee = intent.getStringExtra("agenceFee");
        payType = intent.getStringExtra("payType");
        contractId = intent.getStringExtra("contractId");
        // An empty or missing contract id is replaced by "-1", so requestPay and payTest always
        // send a non-empty value.
        if (StringUtils.isEmpty(contractId)) {
            contractId = "-1";
        }
        action = intent.getStringExtra("action");
        // Double.parseDouble throws on a missing or non-numeric extra, so callers must pass
        // agenceFee as a number string such as "50".
        commission = Double.parseDouble(agenceFee);

        btn_pay = (Button) findViewById(R.id.btn_pay);
        header_center = (TextView) findViewById(R.id.header_center);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        header_center.setText("手机支付");

        box_agree = (CheckBox) findViewById(R.id.box_agree);
        rb_noDanbao = (RadioButton) findViewById(R.id.rb_noDanbao);
        rb_danbao1 = (RadioButton) findViewById(R.id.rb_danbao1);
        rb_danbao2 = (RadioButton) findViewById(R.id.rb_danbao2);
        rb_danbao3 = (RadioButton) findViewById(R.id.rb_danbao3);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        // The pattern "[0-9]" colours the digits in each option's label red.
        rb_danbao1.setText(AndroidUtils.highlightText(rb_danbao1.getText().toString(), "[0-9]", Color.RED));
        rb_danbao2.setText(AndroidUtils.highlightText(rb_danbao2.getText().toString(), "[0-9]", Color.RED));
        rb_danbao3.setText(AndroidUtils.highlightText(rb_danbao3.getText().toString(), "[0-9]", Color.RED));

        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_agencyFee = (TextView) findViewById(R.id.tv_agencyFee);
        tv_payMoney = (TextView) findViewById(R.id.tv_payMoney);
        tv_allMoney = (TextView) findViewById(R.id.tv_allMoney);

        companyName = "快单货运";
        Log.e("dev", BaseApplication.getUserInfo().toString());
    }

    @Override
    protected void initListener() {
        btn_pay.setOnClickListener(this);
        rb_noDanbao.setOnClickListener(this);
        rb_danbao1.setOnClickListener(this);
        rb_danbao2.setOnClickListener(this);
        rb_danbao3.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // payType must be present, since equals is called on it. "1" and "0" choose the caption,
        // and any other value leaves the layout's text.
        if (payType.equals("1")) {
            tv_pay.setText("本次中介费支付金额");
        } else if (payType.equals("0")) {
            tv_pay.setText("本次定货押金支付金额");
        }

        tv_agencyFee.setText(AndroidUtils.formatString(String.valueOf(commission), "元"));  //中介费
        tv_payMoney.setText(AndroidUtils.formatString(String.valueOf(premium), "元"));    //保费
        tv_allMoney.setText(AndroidUtils.formatString(String.valueOf(commission + premium), "元"));   //总金额
    }

    /**
     * Opens PaySuccess with request code 8 so onActivityResult can recognise its result. The
     * amount travels as a double extra, which PaySuccess reads with a default of 0.
     */
    private void paySucess() {
        Intent intent = new Intent();
        intent.setClass(context, PaySuccess.class);
        intent.putExtra("cupsQid", cupsQid);
        intent.putExtra("contractId", contractId);
        intent.putExtra("pay", commission + premium);
        startActivityForResult(intent, 8);
    }

    /**
     * Each branch only updates state or starts another screen. The label refresh after the switch
     * runs for every click, so choosing rb_danbao2 with a fee of 50.0 shows 20.0 as premium and
     * 70.0 as total.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_noDanbao: {
                premium = 0;
            }
            break;
            case R.id.rb_danbao1: {
                premium = 10;
            }
            break;
            case R.id.rb_danbao2: {
                premium = 20;
            }
            break;
            case R.id.rb_danbao3: {
                premium = 40;
            }
            break;
            case R.id.tv_xieyi: {
                Intent intent = new Intent();
                intent.setClass(context, GuaranteeProtocolActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.btn_pay: {
                // Payment is requested only while the agreement box is checked; otherwise a toast
                // asks the user to agree first.
                if (box_agree.isChecked()) {
                    requestPay();
                } else {
                    UIHelper.toastMessage(context, "请先点击同意按钮，才能继续执行");
                }
            }
            break;
            default:
                break;
        }
        // This repeats the formatting from initData so the labels follow each premium change.
        tv_agencyFee.setText(AndroidUtils.formatString(String.valueOf(commission), "元"));  //中介费
        tv_payMoney.setText(AndroidUtils.formatString(String.valueOf(premium), "元"));    //保费
        tv_allMoney.setText(AndroidUtils.formatString(String.valueOf(commission + premium), "元"));   //总金额
    }

    private void requestPay() {
        // The total is scaled by 100 before formatting. For example, a fee of 50.0 plus a premium
        // of 10 gives String.valueOf(6000.0) = "6000.0", which is passed to formatString.
        String money = AndroidUtils.formatString(String.valueOf((commission + premium)*100), "");
        OrderModule.requestPay( action, contractId, money, new KDHandler() {
            /**
             * 请求开始处理
             */
            @Override
            public void onStart() {
                UIHelper.showLoading(context, "正在启用银联支付......");
            }

            @Override
            public void onSuccess(String response) {
                // A response whose status is "success" must carry data.tn. That transaction number
                // is the only value handed to the plug-in.
                RawStatus rawStatus = GsonUtil.fromJson(response, RawStatus.class);
                if (rawStatus.getStatus().equals("success")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject.getJSONObject("data");
                        String tn = data.getString("tn");
                        // The loading indicator is not hidden here; onPause hides it once the
                        // plug-in's screen covers this one.
                        UPPayAssistEx.startPayByJAR(PayActivity.this, com.unionpay.uppay.PayActivity.class, null, null, tn, "00");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The failure branches hide the loading indicator themselves, because no other
                    // screen opens to trigger onPause.
                    UIHelper.hideLoading();
                    KuaiDanUtil.showSimpleAlertDialog(context, "支付请求失败！");
                }
            }

            /**
             * 请求失败处理
             *
             * @param error
             */
            @Override
            public void onFailure(HttpError error) {
                UIHelper.hideLoading();
                KuaiDanUtil.showSimpleAlertDialog(context, error.getMessage());
            }
        });
    }

    //测试下单
    private void payChange() {
        // Sends a payTest request for the contract and only logs the response; nothing on screen
        // depends on it.
        OrderModule.payTest(contractId, new KDHandler() {
            /**
             * 请求成功处理
             * @param response
             */
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "response:" + response);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears any loading indicator whenever the screen loses focus, including when the payment
        // plug-in or PaySuccess opens.
        progressDialog.dismiss();
        UIHelper.hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 8 from PaySuccess, under request 8, is passed back to this screen's caller before
        // finishing.
        if (requestCode == 8 && resultCode == 8) {
            setResult(8);
            finish();
        }
        // PaySuccess returns no data, so only the plug-in's result reaches this block. Its
        // pay_result extra is matched case-insensitively against success, fail and cancel, and any
        // other value is ignored.
        if (data != null) {
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                // paySucess opens the success screen, and payChange then sends the payTest
                // request.
                paySucess();
                payChange();
            } else if (str.equalsIgnoreCase("fail")) {
                KuaiDanUtil.showSimpleAlertDialog(context, "支付失败！");
            } else if (str.equalsIgnoreCase("cancel")) {
                KuaiDanUtil.showSimpleAlertDialog(context, "你已取消了本次订单的支付！");
            }
        }
    }
}
