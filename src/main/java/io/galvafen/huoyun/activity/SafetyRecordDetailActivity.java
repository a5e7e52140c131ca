/*
 * Shows one insurance policy record, passed in the intent as a serialized SafetyPolicy under
 * "safety_policy", and lets the user pay for it, refresh it or place a call. setData copies every
 * field into the text views and then picks which controls are visible from the policy status. It
 * runs once in initData and again after each successful refresh, which replaces mSafetyPolicy with
 * the server copy. Paying asks OrderModule for a transaction number and hands it to the UnionPay
 * plugin, whose outcome comes back through onActivityResult as a dialog.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.UPPayAssistEx;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.constant.StringConstant;
import io.galvafen.huoyun.entity.SafetyPolicy;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.OrderModule;
import io.galvafen.huoyun.module.SafetyModule;
import io.galvafen.huoyun.object.RawSafetyPolicy;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.DateUtil;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.LogUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投保记录详细界面
 *
 */
public class SafetyRecordDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitle;
    /**
     * 保单号
     */
    private TextView tvSafetyNumber;
    /**
     * 保险期限
     */
    private TextView tvSafetyLong;
    /**
     * 投保人
     */
    private TextView tvSafetyHolderName;
    /**
     * 被保险人
     */
    private TextView tvSafetyRecognizeeName;
    /**
     * 货物品名
     */
    private TextView tvGoodsName;
    /**
     * 货物类型
     */
    private TextView tvGoodsType;
    /**
     * 包装方式
     */
    private TextView tvPackageType;
    /**
     * 运输方式
     */
    private TextView tvTransportType;
    /**
     * 车牌号
     */
    private TextView tvTruckNum;
    /**
     * 起运地
     */
    private TextView tvShipmentGo;
    /**
     * 目的地
     */
    private TextView tvShipmentTo;
    /**
     * 启运日期
     */
    private TextView tvStartShipmentDate;
    /**
     * 保险名称
     */
    private TextView tvInsuranceName;
    /**
     * 特别声明
     */
    private TextView tvSpecialAnnounce;
    /**
     * 保险金额
     */
    private TextView tvSafetyInsuredAmount;
    /**
     * 承保保费
     */
    private TextView tvSafetyInsuredMoney;
    /**
     * 刷新
     */
    private Button btnRefresh;
    /**
     * Row that dials a phone number when tapped; setData makes it visible only for status "3"
     * policies.
     */
    private RelativeLayout rlCall;
    /**
     * 还在生成保单,请稍候
     */
    private TextView tvGenerateSafetyNumber;
    /**
     * 保单信息
     */
    private LinearLayout llSafetyInfo;
    /**
     * 付款按钮
     */
    private Button btnPay;
    /**
     * 手写二维码按钮
     */
    private TextView tvWritePay;


    /**
     * Policy currently shown, set from the intent extra in initData and replaced wholesale by
     * getData. setData and both click actions read it, so it must be non-null before any of them
     * run.
     */
    private SafetyPolicy mSafetyPolicy;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_safety_record_detail);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.header_center);
        tvSafetyNumber = (TextView) findViewById(R.id.tv_safety_number);
        tvSafetyLong = (TextView) findViewById(R.id.tv_safety_long);
        tvSafetyHolderName = (TextView) findViewById(R.id.tv_safety_holdername);
        tvSafetyRecognizeeName = (TextView) findViewById(R.id.tv_safety_recognizee_name);
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvGoodsType = (TextView) findViewById(R.id.tv_goods_type);
        tvPackageType = (TextView) findViewById(R.id.tv_package_type);
        tvTransportType = (TextView) findViewById(R.id.tv_transport_type);
        tvTruckNum = (TextView) findViewById(R.id.tv_truck_num);
        tvShipmentGo = (TextView) findViewById(R.id.tv_shipment_go);
        tvShipmentTo = (TextView) findViewById(R.id.tv_shipment_to);
        tvStartShipmentDate = (TextView) findViewById(R.id.tv_start_shipment_date);
        tvInsuranceName = (TextView) findViewById(R.id.tv_insurance_name);
        tvSpecialAnnounce = (TextView) findViewById(R.id.tv_special_announce);
        tvSafetyInsuredAmount = (TextView) findViewById(R.id.tv_safety_insured_amount);
        tvSafetyInsuredMoney = (TextView) findViewById(R.id.tv_safety_insured_money);
        btnRefresh = (Button) findViewById(R.id.btn_refresh);
        rlCall = (RelativeLayout) findViewById(R.id.rl_call);
        tvGenerateSafetyNumber = (TextView) findViewById(R.id.tv_generate_safety_number);
        llSafetyInfo = (LinearLayout) findViewById(R.id.ll_safety_info);
        btnPay = (Button) findViewById(R.id.btn_pay);
        tvWritePay = (TextView) findViewById(R.id.tv_write_pay);

        mTitle.setText("投保详情");
    }

    @Override
    protected void initListener() {
        rlCall.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
        btnPay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The extra is cast directly and setData dereferences it at once, so the starting intent
        // has to carry a SafetyPolicy under this key. setData also fills the views looked up in
        // initView, so that must have run first.
        mSafetyPolicy = (SafetyPolicy) getIntent().getSerializableExtra("safety_policy");
        setData();
    }

    private void setData() {
        tvShipmentGo.setText(mSafetyPolicy.getForm_loc());
        tvShipmentTo.setText(mSafetyPolicy.getTo_loc());
        tvSafetyNumber.setText(mSafetyPolicy.getPolicy_no());
        tvSafetyLong.setText(mSafetyPolicy.getPolicyno_long());
        tvSafetyHolderName.setText(mSafetyPolicy.getHoldername());
        tvSafetyRecognizeeName.setText(mSafetyPolicy.getRecognizee_name());

        // The amount string is divided by 10000 and shown with two decimals before 万元, so "250000"
        // becomes 25.00万元. A non-numeric string makes Double.valueOf throw.
        double price = Double.valueOf(mSafetyPolicy.getInsured_amount()) / 10000;
        tvSafetyInsuredAmount.setText(String.format("%.2f", price) + "万元");

        tvSafetyInsuredMoney.setText(mSafetyPolicy.getInsured_money() + "元");

        tvGoodsName.setText(mSafetyPolicy.getGoods_name());
        // The type number is mapped to a display name through getGoodsType; a number not found in
        // the tables shows as empty text.
        tvGoodsType.setText(getGoodsType(mSafetyPolicy.getGoods_type_no()));
        tvPackageType.setText(mSafetyPolicy.getPack_qty());
        tvTransportType.setText(mSafetyPolicy.getTransport_type());
        tvTruckNum.setText(mSafetyPolicy.getTransport());

        // The departure date string is parsed and then re-formatted by DateUtil to day-and-minute
        // precision.
        tvStartShipmentDate.setText(DateUtil.formatDayMinute(DateUtil.parseDateTime(mSafetyPolicy.getDeparture_date())));
        tvInsuranceName.setText(mSafetyPolicy.getInsurance_name());
        tvSpecialAnnounce.setText(mSafetyPolicy.getSpecial_announce());
        /**
         * 未付款
         */
        if ("1".equals(mSafetyPolicy.getStatus())) {
            // Status "1": only the pay button and the handwritten-payment text are shown, and
            // policy details, refresh and call stay hidden. Each status is compared with
            // "1".equals, so a null status matches no branch.
            btnPay.setVisibility(View.VISIBLE);
            tvWritePay.setVisibility(View.VISIBLE);
            btnRefresh.setVisibility(View.GONE);
            tvGenerateSafetyNumber.setVisibility(View.GONE);
            llSafetyInfo.setVisibility(View.GONE);
            rlCall.setVisibility(View.GONE);
            /**
             * 未生效
             */
        } else if ("2".equals(mSafetyPolicy.getStatus())) {
            // Status "2": only the refresh button and the waiting message are visible. Refreshing
            // re-enters setData, so the layout switches once the server reports a new status.
            btnRefresh.setVisibility(View.VISIBLE);
            tvGenerateSafetyNumber.setVisibility(View.VISIBLE);
            btnPay.setVisibility(View.GONE);
            tvWritePay.setVisibility(View.GONE);
            llSafetyInfo.setVisibility(View.GONE);
            rlCall.setVisibility(View.GONE);
            /**
             * 已生效
             */
        } else if ("3".equals(mSafetyPolicy.getStatus())) {
            // Status "3": the full policy info block and the call row are shown, and the payment
            // and refresh controls are hidden. Any other status value leaves every visibility as
            // it was.
            llSafetyInfo.setVisibility(View.VISIBLE);
            rlCall.setVisibility(View.VISIBLE);
            btnPay.setVisibility(View.GONE);
            tvWritePay.setVisibility(View.GONE);
            btnRefresh.setVisibility(View.GONE);
            tvGenerateSafetyNumber.setVisibility(View.GONE);
        }
    }

    // 保险类型
    private String getGoodsType(String typeNum) {
        // Scans every row of the parallel id and name tables and, on a match, takes the name at
        // the same [i][j] position. The break leaves only the inner loop, so later rows are still
        // scanned and a match there would replace the earlier one. No match returns the empty
        // string.
        String goodsType = "";
        for (int i = 0; i < StringConstant.SAFETY_GOODS_TYPE_ID.length; i++) {
            for (int j = 0; j < StringConstant.SAFETY_GOODS_TYPE_ID[i].length; j++) {
                if (typeNum.equals(StringConstant.SAFETY_GOODS_TYPE_ID[i][j])) {
                    goodsType = StringConstant.SAFETY_GOODS_TYPE_CHILD[i][j];
                    break;
                }
            }
        }
        return goodsType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Payment uses the id and premium of the policy currently held, which after a refresh
            // is the server copy.
            case R.id.btn_pay:
                //银联支付
                requestPay(mSafetyPolicy.getId(), mSafetyPolicy.getInsured_money());
                break;
            // The number dialled is fixed in code.
            case R.id.rl_call:
                //拨打电话
                KuaiDanUtil.callPhone(context, "020-95518");
                break;
            // Refresh is shown only while the status is "2"; it reloads this policy from the
            // server.
            case R.id.btn_refresh:
                getData();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新数据
     */
    private void getData() {
        // Loads the record by the current policy id, with a loading dialog shown from onStart to
        // onFinish. On success the whole response is parsed as RawSafetyPolicy, and its data
        // replaces mSafetyPolicy before setData redraws, so both the fields and the visibility
        // follow the server's status.
        SafetyModule.getSafetyRecordById(mSafetyPolicy.getId(), new KDHandler() {

            @Override
            public void onStart() {

                UIHelper.showLoading(context, "正在刷新数据...");
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.e(response + "----");
                RawSafetyPolicy rawSafetyPolicy = GsonUtil.fromJson(response, RawSafetyPolicy.class);
                mSafetyPolicy = rawSafetyPolicy.getData();
                setData();
            }

            @Override
            public void onFinish() {

                UIHelper.hideLoading();
            }
        });
    }

    /**
     * 支付方法
     *
     * @param policy_id
     * @param money
     */
    private void requestPay(String policy_id, String money) {
    	// The money string is multiplied by 100 before sending, so "12.5" becomes the string
    	// "1250.0", which then goes through AndroidUtils.formatString.
    	String action = "user_pay_insurance";
		OrderModule.requestPay(action,policy_id, AndroidUtils.formatString(String.valueOf(Double.valueOf(money) * 100), ""),
				new KDHandler() {

					@Override
					public void onSuccess(String response) {

						// The response is read twice: first as RawStatus to check the status, then
						// as raw JSON to pull data.tn, the transaction number the UnionPay plugin
						// is started with.
						RawStatus rawStatus = GsonUtil.fromJson(response, RawStatus.class);
						// Any status other than "success" shows an alert.
						if (rawStatus.getStatus().equals("success")) {
							try {
								JSONObject obj = new JSONObject(response);
								JSONObject data = obj.getJSONObject("data");
								String tn = data.getString("tn");
								// Launches the UnionPay payment screen with this activity as host,
								// and its result returns to onActivityResult. A missing data or tn
								// throws JSONException, which is only printed, so the user sees
								// nothing.
								UPPayAssistEx.startPayByJAR(SafetyRecordDetailActivity.this,
										com.unionpay.uppay.PayActivity.class, null,
										null, tn, "00");
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							KuaiDanUtil.showSimpleAlertDialog(context, "支付请求失败！");
						}
					}
				});

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // An intent with no data ends handling silently, with no dialog.
        if (data == null) {
            return;
        }
        /*********************************************************************************************************
         * onActivityResult回调中处理支付结果 data的返回数据不能做为最终支付成功的标准，最终支付是否成功以商户服务器后台验签结果为准。
         *********************************************************************************************************/
        String str = data.getExtras().getString("pay_result");
        // pay_result is compared case-insensitively against three outcomes, each shown as a
        // dialog; any other value shows nothing.
        if (str.equalsIgnoreCase("success")) {
            KuaiDanUtil.showSimpleAlertDialog(context, "支付成功");
        } else if (str.equalsIgnoreCase("fail")) {
            KuaiDanUtil.showSimpleAlertDialog(context, "支付失败！");
        } else if (str.equalsIgnoreCase("cancel")) {
            KuaiDanUtil.showSimpleAlertDialog(context, "你已取消了本次订单的支付！");
        }

    }
}
