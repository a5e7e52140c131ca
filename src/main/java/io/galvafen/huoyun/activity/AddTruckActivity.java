/*
 * First step of adding a truck. Only users whose approve_status_1 is "2" see the mobile input; the
 * others see a tip with a button that leads to real-name certification. A mobile of at least 11
 * characters is checked with the server. User id "0" opens AddPositionTruckActivity to enter a new
 * truck, and any other non-empty id opens AddTruckSucessActivity. Both start with request code 8,
 * and a result code 8 from either makes this screen also return 8 and close.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.TruckStoreModule;
import io.galvafen.huoyun.object.RawCheckNum;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

/**
 * 添加车辆界面
 * 
 */
public class AddTruckActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btn_next, btn_realname;
	private TextView header_center;
	private EditText et_mobile;
	private String mobile;
	private LinearLayout ll_add, ll_tips;

	private String TAG = AddTruckActivity.class.getSimpleName();

	@Override
	protected void beforeInitView() {
		setContentView(R.layout.activity_add_truck);

	}

	@Override
	protected void initView() {
		btn_next = (Button) findViewById(R.id.btn_next);
		header_center = (TextView) findViewById(R.id.header_center);
		header_center.setText("添加车辆");
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		ll_add = (LinearLayout) findViewById(R.id.ll_add);
		ll_tips = (LinearLayout) findViewById(R.id.ll_tips);
		btn_realname = (Button) findViewById(R.id.btn_realname);
	}

	@Override
	protected void initListener() {
		btn_next.setOnClickListener(this);
		btn_realname.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		if (BaseApplication.getUserInfo().getApprove_status_1().equals("2")) {
			ll_tips.setVisibility(View.GONE);
			ll_add.setVisibility(View.VISIBLE);
		} else {
			ll_tips.setVisibility(View.VISIBLE);
			ll_add.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_next:
			checkDriverNumber();
			break;
		case R.id.btn_realname:
			goCertification();
			break;
		default:
			break;
		}
	}

	/**
	 * Only emptiness and a minimum length of 11 are checked, so a 12-character entry reaches the
	 * server. A request failure shows an error dialog with the server message.
	 */
	private void checkDriverNumber() {
		mobile = et_mobile.getText().toString();
		if (StringUtils.isEmpty(mobile)) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请输入手机号码");
		} else if (mobile.length() < 11) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请输入正确的手机号码");
		} else {
			TruckStoreModule.checkDriverNumber(mobile, new KDHandler() {

				@Override
				public void onSuccess(String response) {
					RawCheckNum rawCheckNum = GsonUtil.fromJson(response,
							RawCheckNum.class);

					handleDataFromService(rawCheckNum);

				}

				@Override
				public void onFailure(HttpError error) {
					super.onFailure(error);
					new SweetAlertDialog(context,
							SweetAlertDialog.ERROR_TYPE)
							.setTitleText("添加车辆失败")
							.setContentText(error.getMessage())
							.setConfirmText("确定").show();
				}

				@Override
				public void onStart() {
					super.onStart();
					UIHelper.showLoading(AddTruckActivity.this, "请稍等...");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					UIHelper.hideLoading();
				}

			});
		}

	}

	/**
	 * 去认证界面
	 */
	private void goCertification() {
		Intent intent = new Intent();
		intent.setClass(context, RealNameActivity.class);
		startActivity(intent);
		// Finishing removes this screen from the back stack, so leaving the certification screen
		// does not come back here.
		finish();
	}

	private void handleDataFromService(RawCheckNum rawCheckNum) {
		Intent intent = new Intent();
		// A null reply or a reply without data ends here with no alert.
		if (rawCheckNum == null || rawCheckNum.getData() == null) {
			return;
		}
		if ("0".equals(rawCheckNum.getData().getUserId())) { // 未注册车辆
			intent.setClass(context, AddPositionTruckActivity.class);
			intent.putExtra("mobile", mobile);
			startActivityForResult(intent, 8);
		} else { // 注册车辆
			// An empty user id opens nothing.
			if (!StringUtils.isEmpty(rawCheckNum.getData().getUserId())) {
				intent.setClass(context, AddTruckSucessActivity.class);
				intent.putExtra("userId", rawCheckNum.getData().getUserId());
				startActivityForResult(intent, 8);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is accepted. A result code 8 from either follow-up screen closes this
		// one and passes 8 to its own caller.
		if (resultCode == 8) {
			setResult(8);
			finish();
		}
	}

}
