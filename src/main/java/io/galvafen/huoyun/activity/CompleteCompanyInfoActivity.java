/*
 * Collects a real name, company name, city and street address, checks them and uploads them
 * through AuthModule, then refreshes the stored user profile. The city comes either from a
 * SelectCityPopupWindow or from a result delivered to onActivityResult, and both replace
 * addressCity, whose district code is sent as region_id. An upload answered with status success
 * shows a confirmation dialog and calls getDataFromServer, whose reply is parsed and stored
 * through BaseApplication.setUserInfo.
 */
package io.galvafen.huoyun.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.object.RawMyInfo;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.LogUtils;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;
import io.galvafen.huoyun.view.SelectCityPopupWindow;

public class CompleteCompanyInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView header_center, tv_live_city;
	private Button btn_submit;

	private EditText et_companyName, et_address_detail, et_description, et_idName;
	private String companyName, region_id, street, description, id_name;
	private City addressCity;
	private RelativeLayout select_go_city;
	private ProgressDialog progressDialog;
	private LinearLayout ll_idName;

	@Override
	protected void beforeInitView() {
		setContentView(R.layout.activity_complete_company);

	}

	@Override
	protected void initView() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在提交资料...");
		header_center = (TextView) findViewById(R.id.header_center);
		header_center.setText("完善资料");
		et_companyName = (EditText) findViewById(R.id.et_companyName);
		et_address_detail = (EditText) findViewById(R.id.et_address_detail);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		select_go_city = (RelativeLayout) findViewById(R.id.select_go_city);
		et_description = (EditText) findViewById(R.id.et_description);
		ll_idName = (LinearLayout) findViewById(R.id.ll_idName);
		et_idName = (EditText) findViewById(R.id.et_idName);
		tv_live_city = (TextView) findViewById(R.id.tv_live_city);

	}

	@Override
	protected void initListener() {
		btn_submit.setOnClickListener(this);
		select_go_city.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		// Gives the popup and getDistrictCode a City object before any city is picked.
		addressCity = new City();

	}

	/**
	 * The real name is checked first and stops the submit if empty; then company name, city label
	 * and street are checked in that order and only the first empty one is reported. The city
	 * check reads the label text, not addressCity's codes, and the description may be empty.
	 */
	private void uploadData() {
		id_name = et_idName.getText().toString();
		if (et_idName.getText().toString().equals("")) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请填写真实姓名");
			return;
		}

		companyName = et_companyName.getText().toString();
		region_id = addressCity.getDistrictCode();
		street = et_address_detail.getText().toString();
		description = et_description.getText().toString();

		if (et_companyName.getText().toString().equals("")) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请填写公司名称");
		} else if (tv_live_city.getText().toString().equals("")) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请填写所在城市");
		} else if (et_address_detail.getText().toString().equals("")) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请填写详细地址");
		} else {
			sentDataToService();
		}
	}

	private void sentDataToService() {
		AuthModule.uploadUserInfo(id_name, companyName, region_id, street,
				description, new KDHandler() {
					@Override
					public void onSuccess(String response) {
						verSuccess(response);
					}

					@Override
					public void onFailure(HttpError error) {
						super.onFailure(error);
						UIHelper.toastMessage(context, error.getMessage());
					}

					@Override
					public void onStart() {
						super.onStart();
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
	 * Any status other than success is ignored without a message.
	 */
	private void verSuccess(String json) {
		RawStatus rawStatus = GsonUtil.fromJson(json, RawStatus.class);
		if (rawStatus.getStatus().equals("success")) {
			new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
					.setTitleText("提交成功").setConfirmText("确定").show();
			getDataFromServer();
		}

	}

	/**
	 * Only the success reply is handled, by passing it to handleDataFromServer.
	 */
	private void getDataFromServer() {
		AuthModule.getUserInfo(new KDHandler() {
			@Override
			public void onSuccess(String response) {
				handleDataFromServer(response);
			}
		});
	}

	private void handleDataFromServer(String json) {
		RawMyInfo rawMyInfo = GsonUtil.fromJson(json, RawMyInfo.class);
		BaseApplication.setUserInfo(rawMyInfo.getData().getUserInfo());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 with result code 8 marks a returned city; the non-empty parts among
		// province, city and district are joined without separators, so province P, city C and no
		// district give the label PC.
		if (resultCode == 8 && requestCode == 3) {
			addressCity = data.getParcelableExtra("city");
			StringBuffer sb = new StringBuffer();
			if (addressCity.getProvince() != null
					&& !addressCity.getProvince().equals("")) {
				sb.append(addressCity.getProvince());
			}

			if (addressCity.getCity() != null
					&& !addressCity.getCity().equals("")) {
				sb.append(addressCity.getCity());
			}
			if (addressCity.getDistrict() != null
					&& !addressCity.getDistrict().equals("")) {
				sb.append(addressCity.getDistrict());
			}
			tv_live_city.setText(sb.toString());
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_submit:
			uploadData();
			break;
		case R.id.select_go_city:
			LogUtils.e("TAG", "click-----");
			KuaiDanUtil.hideSysInput(context, select_go_city);
			// The popup starts from the current addressCity and gets a province id from the
			// application's cached provinces; its selection replaces addressCity and the label is
			// built by StringUtils.getCityInfo.
			final SelectCityPopupWindow popupWindow = new SelectCityPopupWindow(
					context, addressCity,
					BaseApplication.getProvinces().getGoods()
							.getGo_province_id());
			popupWindow
					.setOnFinishListener(new SelectCityPopupWindow.OnFinishListener() {

						@Override
						public void onItemSelect(City city) {
							LogUtils.e("TAG", city.toString());
							addressCity = city;
							tv_live_city
									.setText(StringUtils.getCityInfo(city));

						}
					});
			popupWindow.show(view);
			break;
		default:
			break;

		}
	}
}
