/*
 * Shows a read-only preview of an insurance order received as a Safety, lets the user open one of
 * three edit screens, and pays for the policy through the UnionPay plugin. Paying takes two
 * network steps: SafetyModule.paySafety creates a SafetyPolicy, then OrderModule.requestPay,
 * called with that policy's id and amount, returns a transaction number that starts the payment
 * screen. mSafety and mSafetyPolicy are the shared state: edit screens replace mSafety when they
 * return, and once a policy exists, later pay taps skip creating it. Edit returns and payment
 * results both arrive in onActivityResult, which either refreshes the fields or shows a result
 * dialog leading to the insurance record list.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.unionpay.UPPayAssistEx;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.entity.Safety;
import io.galvafen.huoyun.entity.SafetyPolicy;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.OrderModule;
import io.galvafen.huoyun.module.SafetyModule;
import io.galvafen.huoyun.object.RawSafety;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SafetyPreviewActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tvTitle;
	private TextView tvSafetyType; 
	private TextView tvPrice;
	private TextView tvGoodsName;
	private TextView tvSafetyPrice;
	private TextView tvPackageType;
	private TextView tvStartShipmentDate;
	private TextView tvStartShipmentAddress;
	private TextView tvContractDate;
	private TextView tvTruckNum;
	private TextView tvGoodsType ;
	private TextView tvTransportType;
	private TextView tvEndAddress;
	private TextView tvRates;
	private TextView tvSafetyPeople;
	
	private TextView tvChangeGoods;
	private TextView tvChangeSafety;
	private TextView tvChangeTransport;
	
	private Button btnPay;
	private TextView tvLeft;
	private Button btnBack;
	
	/**
	 * Order data shown on screen and sent to the edit screens; it is read from the intent in
	 * initData and replaced whenever an edit screen returns with result code 8.
	 */
	private Safety mSafety;
	/**
	 * Stays null until paySafety succeeds; the pay button checks it so that a second tap pays the
	 * existing policy instead of creating another one.
	 */
	private SafetyPolicy mSafetyPolicy;
	
	@Override
	protected void beforeInitView() {
		setContentView(R.layout.activity_safety_preview);
	}

	@Override
	protected void initView() {
		tvTitle = (TextView) findViewById(R.id.header_center);
		tvTitle.setText("预览");
		
		tvSafetyType = (TextView) findViewById(R.id.tv_safety_type);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
		tvSafetyPrice = (TextView) findViewById(R.id.tv_safety_price);
		tvPackageType = (TextView) findViewById(R.id.tv_package_type);
		tvStartShipmentDate =  (TextView) findViewById(R.id.tv_start_shipment_date);
		tvStartShipmentAddress = (TextView) findViewById(R.id.tv_start_shipment_address); 
		tvContractDate = (TextView) findViewById(R.id.tv_contract_date);
		tvTruckNum = (TextView) findViewById(R.id.tv_truck_num);
		tvGoodsType = (TextView) findViewById(R.id.tv_goods_type);
		tvTransportType = (TextView) findViewById(R.id.tv_transport_type);
		tvEndAddress = (TextView) findViewById(R.id.tv_end_address); 
		tvRates = (TextView) findViewById(R.id.tv_rates);
		tvSafetyPeople = (TextView) findViewById(R.id.tv_safety_people);
		
		tvChangeGoods =  (TextView) findViewById(R.id.tv_change_goods);
		tvChangeSafety = (TextView) findViewById(R.id.tv_change_safety);
		tvChangeTransport = (TextView) findViewById(R.id.tv_change_transport);
		
		btnPay = (Button) findViewById(R.id.btn_pay);
		tvLeft = (TextView) findViewById(R.id.header_left);
        tvLeft.setText("取消");
        
        btnBack = (Button) findViewById(R.id.back_btn);
        // The stock back button is hidden, so the left header text, relabelled "cancel" and wired
        // to finish(), is the on-screen way out.
        btnBack.setVisibility(View.GONE);
	}

	@Override
	protected void initListener() {
		tvChangeTransport.setOnClickListener(this);
		tvChangeGoods.setOnClickListener(this);
		tvChangeSafety.setOnClickListener(this);
		tvLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mSafetyPolicy is only set by a successful paySafety response, so null means the
				// server has not yet created a policy for this order.
				if(mSafetyPolicy == null) {	// 支付未购买的保单
					paySafety();
				} else {	// 继续完成未支付的保单
					requestPay(mSafetyPolicy.getId(), mSafetyPolicy.getInsured_money());
				}
			}
		});
	}

	/**
	 * Creates the policy from mSafety while a loading indicator is shown. On a "success" status it
	 * stores the returned policy and goes straight on to requestPay; any other status shows the
	 * server's message and leaves mSafetyPolicy null, so the next tap tries to create the policy
	 * again.
	 */
	private void paySafety() {
		SafetyModule.paySafety(mSafety, new KDHandler(){

			@Override
			public void onSuccess(String data) {
				Log.e("TAG", data);
				RawSafety rawStatus = GsonUtil.fromJson(data, RawSafety.class);
				if ("success".equals(rawStatus.getStatus())) {
					mSafetyPolicy = rawStatus.getData();
					requestPay(mSafetyPolicy.getId(), mSafetyPolicy.getInsured_money());
				} else {
					KuaiDanUtil.showAlertDialog(context, "购买保险失败", rawStatus.getMessage());
				}
			}

			@Override
			public void onStart() {
				UIHelper.showLoading(context);
			}

			@Override
			public void onFinish() {
				UIHelper.hideLoading();
			}
		});
	}
	
	/**
	 * Asks the server for a UnionPay transaction number for the given policy. The amount is the
	 * price multiplied by 100 and turned into a string, so "12.5" becomes "1250.0" before it goes
	 * through AndroidUtils.formatString. A non-numeric price makes Double.valueOf throw before any
	 * request is sent.
	 */
	private void requestPay(String orderId, String price) {
		String postUrl= "user_pay_insurance"; 
		Log.e("TAG", price + "---" + AndroidUtils.formatString(String.valueOf(Double.valueOf(price) * 100), ""));
		OrderModule.requestPay(postUrl, orderId, AndroidUtils.formatString(String.valueOf(Double.valueOf(price) * 100), ""), 
				new KDHandler() {

			@Override
			public void onSuccess(String data) {
				Log.e("TAG", data);
				RawStatus rawStatus = GsonUtil.fromJson(data, RawStatus.class);
				// The transaction number is read from the raw JSON under data.tn, because
				// RawStatus is only used here for the status and message.
				if (rawStatus.getStatus().equals("success")) {
					try {
						JSONObject json = new JSONObject(data);
				        JSONObject jsonBody = json.getJSONObject("data");
						String tn = jsonBody.getString("tn");
						// The payment activity's outcome comes back through onActivityResult as
						// the "pay_result" extra.
						UPPayAssistEx.startPayByJAR(SafetyPreviewActivity.this, com.unionpay.uppay.PayActivity.class, null, null, tn, "00");
				    } catch (JSONException e) {
				    	// A response without data or tn is only logged, and the user gets no
				    	// dialog in that case.
				    	e.printStackTrace();
				    }
				} else {
					KuaiDanUtil.showSimpleAlertDialog(context, rawStatus.getMessage());
				}
			}
			
		});
	}
	
	@Override
	protected void initData() {
		// Expects the launching screen to put a Safety under the "safety" extra; every field below
		// reads from it.
		mSafety = (Safety) getIntent().getSerializableExtra("safety");
		tvSafetyPeople.setText(mSafety.getSafetyPeople());
		tvSafetyPrice.setText(mSafety.getSafetyPrice() + "元");
		tvSafetyType.setText(mSafety.getSafetyType());
		// On this first display the rate gets a per-mille sign and the amounts get a yuan suffix,
		// whereas the refresh in onActivityResult shows the returned strings without these
		// suffixes.
		tvRates.setText(mSafety.getRates() + "‰");
		tvPrice.setText(mSafety.getPrice() + "元");
		
		tvGoodsName.setText(mSafety.getGoodsName());
		tvGoodsType.setText(mSafety.getGoodsType());
		tvPackageType.setText(mSafety.getPackageType());
		
		tvTransportType.setText(mSafety.getTransportType());
		tvTruckNum.setText(mSafety.getTruckNum());
		tvStartShipmentAddress.setText(mSafety.getStartShipmentAddress());
		tvEndAddress.setText(mSafety.getEndAddress());
		
		tvStartShipmentDate.setText(StringUtils.getDate(mSafety.getStartShipmentDate()));
		tvContractDate.setText(StringUtils.getDate(mSafety.getContractDate()));
	}

	/**
	 * Shared by the three "change" links: the view id selects the edit screen, and each one
	 * receives the current order plus type "change" so it opens in edit mode.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_change_goods:
			intent.setClass(context, SafetyGoodsDetailActivity.class);
			break;
		case R.id.tv_change_safety:
			intent.setClass(context, SafetyDetailActivity.class);
			break;
		case R.id.tv_change_transport:
			intent.setClass(context, TransportDetailActivity.class);
			break;
		}
		
		intent.putExtra("safety", mSafety);
		intent.putExtra("type", "change");
		// Request code 8; the edit screens are expected to answer with result code 8, which is
		// what onActivityResult tests for.
		startActivityForResult(intent, 8);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The branch is chosen by result code, not request code, so any screen returning code 8
		// with a "safety" extra replaces the order shown here.
		if(resultCode == 8) { // 修改信息返回
			mSafety = (Safety) data.getSerializableExtra("safety");
			
			tvSafetyPeople.setText(mSafety.getSafetyPeople());
			tvSafetyPrice.setText(mSafety.getSafetyPrice());
			tvSafetyType.setText(mSafety.getSafetyType());
			tvRates.setText(mSafety.getRates());
			// Price is shown with two decimals here, for example "5" becomes "5.00"; a non-numeric
			// price would throw NumberFormatException.
			tvPrice.setText(String.format("%.2f", Double.valueOf(mSafety.getPrice())));
			
			tvGoodsName.setText(mSafety.getGoodsName());
			tvGoodsType.setText(mSafety.getGoodsType());
			tvPackageType.setText(mSafety.getPackageType());
			
			tvTransportType.setText(mSafety.getTransportType());
			tvTruckNum.setText(mSafety.getTruckNum());
			tvStartShipmentAddress.setText(mSafety.getStartShipmentAddress());
			tvEndAddress.setText(mSafety.getEndAddress());
			
			tvStartShipmentDate.setText(StringUtils.getDate(mSafety.getStartShipmentDate()));
			tvContractDate.setText(StringUtils.getDate(mSafety.getContractDate()));
		} 
		
		// Payment results are checked on every return that carries data, whatever the result code;
		// a "pay_result" value other than success, fail or cancel shows nothing.
		if(data != null) {
            Bundle bundle = data.getExtras();
            String str = bundle.getString("pay_result");
            if ("success".equalsIgnoreCase(str)) {
            	// 支付成功，提示查看投保记录
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("支付成功")
                        .setConfirmText("查看投保记录")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                Intent intent = new Intent(context, SafetyRecordActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .show();
            }else if ("fail".equalsIgnoreCase(str)){
                // On failure the dialog still leads to the record list, where the unpaid policy
                // can be found.
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("支付失败")
                        .setConfirmText("查看投保记录")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                Intent intent = new Intent(context, SafetyRecordActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .show();
            }else if ("cancel".equalsIgnoreCase(str)){
                // Every one of the three outcomes ends the same way: dismissing the dialog opens
                // SafetyRecordActivity and closes this preview.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("你已取消了本次订单的支付！")
                        .setConfirmText("查看投保记录")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                Intent intent = new Intent(context, SafetyRecordActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .show();
            }
        }
	}
}
