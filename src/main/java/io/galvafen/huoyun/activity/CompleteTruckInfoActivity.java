/*
 * Collects a driver's name, home region, plate and trailer numbers, truck type, dimensions, load,
 * special features and regular routes, then submits them to the server. Pickers and child screens
 * fill the text views and the route lists, partly through onActivityResult. A custom plate
 * keyboard replaces the system input on both plate fields. uploadTruckInfo validates the form and
 * fires three requests. Only the truck-info response continues the chain: verPostTruck, then
 * postLines, then verSubmit, which reports the final result.
 */
package io.galvafen.huoyun.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.AddRouterAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.constant.StringConstant;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.entity.Line;
import io.galvafen.huoyun.entity.Route;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.module.TruckModule;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.LogUtils;
import io.galvafen.huoyun.util.common.SelectPopupWindowUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.TruckNumberInputKeyboardUtil;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.GetUserInfo;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;
import io.galvafen.huoyun.view.SelectCityPopupWindow;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class CompleteTruckInfoActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
		View.OnFocusChangeListener {

	/**
	 * Log tag; it is the fully qualified class name, not the simple name.
	 */
	public static final String TAG = CompleteTruckInfoActivity.class.getName();
	private TextView tv_go_city, header_center, tv_truck_special, tv_truck_type;
	private EditText et_carCube, et_carTon, et_width, et_height, et_length, et_truck_num, et_truck_add, et_idName;
	private RelativeLayout select_truck_special, select_truck_type, rl_router, select_go_city;
	private ListView listView;
	private ScrollView scrollview;
	/**
	 * Last route list returned by RegularRouteActivity; it is sent back to that screen so it can
	 * open with the current routes.
	 */
	private ArrayList<Route> routes;
	private Button btn_submit;

	/**
	 * Snapshot of the form values, read from the views at the start of uploadTruckInfo.
	 */
	private String type, length, width, height, volume, load, description, number, trailerNumber, name, address;
	/**
	 * Feature names chosen in TruckDescriptionActivity; together with description they are shown
	 * in tv_truck_special and posted with the truck info.
	 */
	private ArrayList<String> descriptionNames;
	/**
	 * Selected home region; it preselects the city popup and is replaced by either the popup or a
	 * requestCode 3 result.
	 */
	private City goCity;
	private ProgressDialog progressDialog;

	private AddRouterAdapter adapter;
	/**
	 * Backing list of the route adapter; it is cleared and refilled in place so the adapter keeps
	 * the same list reference.
	 */
	private ArrayList<Route> dataList = new ArrayList<Route>();
	/**
	 * Go/to region-id pairs built from the routes. postLines serializes this list, and an empty
	 * list blocks submission.
	 */
	private List<Line> lines = new ArrayList<Line>();

	@Override
	protected void beforeInitView() {
		setContentView(R.layout.activity_complete_truck);
	}

	@Override
	protected void initView() {

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在提交资料");

		header_center = (TextView) findViewById(R.id.header_center);
		header_center.setText("完善资料");

		et_idName = (EditText) findViewById(R.id.et_idName);
		et_truck_num = (EditText) findViewById(R.id.et_truck_num);
		et_truck_add = (EditText) findViewById(R.id.et_truck_add);

		et_length = (EditText) findViewById(R.id.et_length);
		et_width = (EditText) findViewById(R.id.et_width);
		et_height = (EditText) findViewById(R.id.et_height);
		et_carTon = (EditText) findViewById(R.id.et_carTon);
		et_carCube = (EditText) findViewById(R.id.et_carCube);
		select_truck_special = (RelativeLayout) findViewById(R.id.select_truck_special);
		tv_truck_special = (TextView) findViewById(R.id.tv_truck_special);
		tv_truck_type = (TextView) findViewById(R.id.tv_truck_type);
		rl_router = (RelativeLayout) findViewById(R.id.rl_router);
		select_truck_type = (RelativeLayout) findViewById(R.id.select_truck_type);
		listView = (ListView) findViewById(R.id.routerlist);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		select_go_city = (RelativeLayout) findViewById(R.id.select_go_city);
		tv_go_city = (TextView) findViewById(R.id.tv_go_city);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		TruckNumberInputKeyboardUtil.hideInputType(this, et_truck_num);
		TruckNumberInputKeyboardUtil.hideInputType(this, et_truck_add);

	}

	@Override
	protected void initListener() {
		select_truck_special.setOnClickListener(this);
		rl_router.setOnClickListener(this);
		select_truck_type.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		select_go_city.setOnClickListener(this);
		// 设置车牌号输入框焦点监听
		et_truck_num.setOnFocusChangeListener(this);
		// 设置车牌号触摸事件
		et_truck_num.setOnTouchListener(this);
		// Hides the custom keyboard once the plate reaches 7 characters.
		et_truck_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 7)
					TruckNumberInputKeyboardUtil.hideTruckNumberInputKeyboard();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		// 设置挂牌号输入框焦点监听
		et_truck_add.setOnFocusChangeListener(this);
		// 设置挂牌号触摸事件
		et_truck_add.setOnTouchListener(this);
		et_truck_add.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				LogUtils.e(TAG, s + "---" + start + "----" + before + "----" + count);
				// 挂牌号输满6位后自动补上“挂”字
				if (count == 1)
					if (s.length() == 6) {
						TruckNumberInputKeyboardUtil.hideTruckNumberInputKeyboard();
						et_truck_add.setText(et_truck_add.getText().toString() + "挂");
					} else if (s.length() > 6) {
						TruckNumberInputKeyboardUtil.hideTruckNumberInputKeyboard();
						et_truck_add.setText(et_truck_add.getText().toString().substring(0, 6) + "挂");
					}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	@Override
	protected void initData() {
		// Needs listView from initView. routes and descriptionNames start empty and description
		// starts as "", so child screens and the upload never receive null for them.
		adapter = new AddRouterAdapter(context, dataList);
		listView.setAdapter(adapter);
		routes = new ArrayList<Route>();
		description = "";
		descriptionNames = new ArrayList<String>();
	}

	/**
	 * Checks the fields in a fixed order and shows the first problem in an alert. The order is
	 * name, address, plate, type, length, width, optional height, load, then at least one route.
	 * Only if every check passes are the three requests sent.
	 */
	private void uploadTruckInfo() {
		type = tv_truck_type.getText().toString();
		length = et_length.getText().toString();
		width = et_width.getText().toString();
		height = et_height.getText().toString();
		volume = et_carCube.getText().toString();
		load = et_carTon.getText().toString();
		number = et_truck_num.getText().toString();
		trailerNumber = et_truck_add.getText().toString();
		name = et_idName.getText().toString();
		address = tv_go_city.getText().toString();
		if (et_idName.getText().toString().equals("")) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请填写真实姓名");
		} else if (tv_go_city.getText().toString().equals("")) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请填写家庭住址");
		} else if (et_truck_num.getText().toString().equals("")) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请输入车牌号");
		} else if (tv_truck_type.getText().toString().equals("")) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请选择货车类型");
		} else if (et_length.getText().toString().equals("")) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请填写货车长度");
		} else {
			try {
				// Double.valueOf throws on text it cannot parse, which the catch reports as an
				// invalid length. "12.5" passes; "35" is rejected as probably not in metres.
				if (Double.valueOf(length) > 30.00) {
					KuaiDanUtil.showSimpleAlertDialog(context, "货车长度的单位为米，请检查");
					return;
				}
			} catch (Exception e) {
				KuaiDanUtil.showSimpleAlertDialog(context, "请输入正确的货车长度");
				return;
			}
			if (et_width.getText().toString().equals("")) {
				KuaiDanUtil.showSimpleAlertDialog(context, "请填写货车宽度");
			} else {
				try {
					if (Double.valueOf(width) > 5.00) {
						KuaiDanUtil.showSimpleAlertDialog(context, "货车宽度的单位为米，请检查");
						return;
					}
				} catch (Exception e) {
					KuaiDanUtil.showSimpleAlertDialog(context, "请输入正确的货车宽度");
					return;
				}
				try {
					// Height is optional; it is parsed only when non-empty, and an empty height
					// passes.
					if (!StringUtils.isEmpty(et_height.getText().toString()) && Double.valueOf(height) > 4.0) {
						KuaiDanUtil.showSimpleAlertDialog(context, "货车栏高的单位为米，请检查");
						return;
					}
				} catch (Exception e) {
					KuaiDanUtil.showSimpleAlertDialog(context, "请输入正确的货车栏高");
					return;
				}
				if (et_carTon.getText().toString().equals("")) {
					KuaiDanUtil.showSimpleAlertDialog(context, "请填写货车载重");
				} else if (lines.isEmpty()) {
					KuaiDanUtil.showSimpleAlertDialog(context, "请至少添加一条往返路线");
				} else {

					// This request and the driver-info request below run without waiting for each
					// other. Their responses are only logged and do not affect the flow or the
					// final result.
					AuthModule.uploadUserInfo(name, "1", "", address, "", new KDHandler() {

						@Override
						public void onSuccess(String response) {
							Log.d(TAG, "response:" + response);
						}
					});
					AuthModule.driverInfoSubmit(number, trailerNumber, new KDHandler() {

						@Override
						public void onSuccess(String response) {

							Log.d("driverInfoSubmit", response);
						}
					});
					TruckModule.postTruckInfo(type, length, width, height, volume, load, description, descriptionNames,
							new KDHandler() {

								@Override
								public void onStart() {
									// The loading indicator opened here is closed on failure, on a
									// non-success status in verPostTruck, or in onFinish of
									// postLines.
									UIHelper.showLoading(context, "正在提交资料...");
								}

								@Override
								public void onSuccess(String response) {

									try {
										verPostTruck(response);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(HttpError error) {

									super.onFailure(error);
									UIHelper.hideLoading();
								}
							});
				}
			}
		}
	}

	/**
	 * 提交货车资料后，验证是否提交成功
	 * 
	 * @param response
	 * @throws UnsupportedEncodingException
	 */
	private void verPostTruck(String response) throws UnsupportedEncodingException {
		RawStatus rawStatus = GsonUtil.fromJson(response, RawStatus.class);
		// postLines runs only when the status is "success". Any other status, or an unreadable
		// body, hides the loading and shows an error.
		if (rawStatus != null && "success".equals(rawStatus.getStatus())) {

			postLines();
		} else {
			UIHelper.hideLoading();
			new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText("货车资料提交失败")
					.setConfirmText("确定").show();
		}
	}

	private void postLines() throws UnsupportedEncodingException {

		// Sends lines as a JSON array of go/to region ids.
		String jsonLine = GsonUtil.toJson(lines);
		TruckModule.postLines(context, jsonLine, new KDHandler() {

			@Override
			public void onSuccess(String response) {
				LogUtils.e(TAG, "response:" + response);
				// Shown once the line upload returns, and dismissed in verSubmit.
				progressDialog.show();
				verSubmit(response);
			}

			@Override
			public void onFailure(HttpError error) {

				super.onFailure(error);

				new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText(error.getMessage())
						.setConfirmText("确定").show();
			}

			@Override
			public void onFinish() {
				// Runs after this request ends, whether it succeeded or failed, so the loading
				// started for the truck upload is always closed here.
				UIHelper.hideLoading();
			}
		});
	}

	/**
	 * Final step of the submit chain. A "success" status shows the success dialog and refreshes
	 * the stored user info; any other status shows the failure dialog. Both branches dismiss
	 * progressDialog.
	 */
	private void verSubmit(String response) {
		RawStatus rawStatus = GsonUtil.fromJson(response, RawStatus.class);
		if (rawStatus.getStatus().equals("success")) {

			progressDialog.dismiss();
			new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText("货车资料提交成功").setConfirmText("确定")
					.show();
			GetUserInfo.UpdateUserinfo();
		} else {
			progressDialog.dismiss();
			new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText("货车资料提交失败")
					.setConfirmText("确定").show();
		}
	}

	/**
	 * Results are told apart mainly by resultCode, because the description and route screens are
	 * both started with requestCode 1. resultCode 8 with requestCode 3 carries a city; any other
	 * requestCode with 8 carries features; resultCode 7 carries routes.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 8) {

			if (requestCode == 3) {
				goCity = (City) data.getParcelableExtra("city");
				// Joins the non-empty province, city and district names without separators.
				StringBuffer sb = new StringBuffer();
				if (goCity.getProvince() != null && !goCity.getProvince().equals(""))
					sb.append(goCity.getProvince());
				if (goCity.getCity() != null && !goCity.getCity().equals(""))
					sb.append(goCity.getCity());
				if (goCity.getDistrict() != null && !goCity.getDistrict().equals(""))
					sb.append(goCity.getDistrict());
				tv_go_city.setText(sb.toString());
			} else {
				description = data.getStringExtra("description");
				descriptionNames = data.getStringArrayListExtra("descriptionNames");
				// ArrayList.toString gives "[a, b]"; trimming the brackets and appending the free
				// text gives "a, b,desc". With no names selected it gives ",desc".
				String descriptionStr = descriptionNames.toString();
				tv_truck_special.setText(
						descriptionStr.substring(1, descriptionStr.length() - 1).toString() + "," + description);
			}
		} else if (resultCode == 7) {

			// Replaces the displayed routes and rebuilds lines from scratch, so repeated edits
			// never duplicate lines.
			routes = data.getParcelableArrayListExtra("routes");
			dataList.clear();
			dataList.addAll(routes);
			adapter.notifyDataSetChanged();
			lines.clear();
			for (int i = 0; i < routes.size(); i++) {
				Line line = new Line();
				line.setGo(routes.get(i).getGoRegionId());
				line.setTo(routes.get(i).getToRegionId());
				lines.add(line);
			}
		}
	}

	@Override
	public void onClick(View view) {

		Intent in = new Intent();
		switch (view.getId()) {
		case R.id.btn_submit:
			uploadTruckInfo();
			break;
		case R.id.select_truck_type:
			// Hides the system keyboard before the type list pops up; the chosen entry's text is
			// written into tv_truck_type.
			KuaiDanUtil.hideSysInput(this, tv_truck_type);
			SelectPopupWindowUtil.showPopupWindow(context, view, StringConstant.TRUCK_TYPE_ITEM, 4);
			SelectPopupWindowUtil.setOnItemSelectListener(new SelectPopupWindowUtil.OnItemSelectListener() {

				@Override
				public void onItemSelect(AdapterView<?> parent, View view, int position, long id) {

					tv_truck_type.setText(StringConstant.TRUCK_TYPE_ITEM[position]);
				}
			}, true);
			break;
		case R.id.select_go_city:
			KuaiDanUtil.hideSysInput(context, select_go_city);
			// Opens with the current goCity preselected and a province id from the application's
			// car-source data. The chosen city becomes goCity and is formatted into the address
			// view.
			SelectCityPopupWindow popupWindow = new SelectCityPopupWindow(context, goCity,
					BaseApplication.getProvinces().getCar_source().getGo_province_id());
			popupWindow.setOnFinishListener(new SelectCityPopupWindow.OnFinishListener() {

				@Override
				public void onItemSelect(City city) {
					LogUtils.e("TAG", city.toString());
					goCity = city;
					tv_go_city.setText(StringUtils.getCityInfo(city));
				}
			});
			popupWindow.show(view);
			break;

		case R.id.select_truck_special:
			in.setClass(context, TruckDescriptionActivity.class);
			Bundle bundle = new Bundle();
			// Passes the current selection so the description screen opens with it.
			bundle.putString("description", description);
			bundle.putStringArrayList("descriptionNames", descriptionNames);
			in.putExtras(bundle);
			startActivityForResult(in, 1);
			break;

		case R.id.rl_router:
			in.setClass(context, RegularRouteActivity.class);
			in.putParcelableArrayListExtra("routes", routes);
			startActivityForResult(in, 1);
			break;

		default:
			break;
		}
	}

	/**
	 * For the two plate fields it opens the custom keyboard and hides the system input if the
	 * input method is active. It returns false so the EditText still handles the touch itself, for
	 * focus and cursor placement.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean flag = false;
		LogUtils.e(TAG, event.getAction() + "------");
		if (v.getId() == R.id.et_truck_num) {
			TruckNumberInputKeyboardUtil.showTruckNumberInputKeyboard(context, v, et_truck_num, 1);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean isOpen = imm.isActive();
			if (isOpen) {
				InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(et_truck_num.getWindowToken(), 0);
			}
		} else if (v.getId() == R.id.et_truck_add) {
			// Scrolls to the bottom, presumably so the trailer field stays visible above the
			// custom keyboard.
			scrollview.fullScroll(ScrollView.FOCUS_DOWN);
			TruckNumberInputKeyboardUtil.showTruckNumberInputKeyboard(context, v, et_truck_add, 1);

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean isOpen = imm.isActive();
			if (isOpen) {
				InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(et_truck_add.getWindowToken(), 0);
			}
		} else {

			flag = super.onTouchEvent(event);
		}
		return flag;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == R.id.et_truck_add) {
			if (!hasFocus) {
				// Leaving the trailer field with exactly 6 characters appends "挂", matching what
				// the text watcher does while typing.
				if (et_truck_add.getText().length() == 6)
					et_truck_add.setText(et_truck_add.getText().toString() + "挂");

			} else {
				TruckNumberInputKeyboardUtil.showTruckNumberInputKeyboard(context, v, et_truck_add, 1);
			}
		} else if (v.getId() == R.id.et_truck_num) {
			if (hasFocus) {
				TruckNumberInputKeyboardUtil.showTruckNumberInputKeyboard(context, v, et_truck_num, 1);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the custom plate keyboard if it is showing; only when it is closed
		// does back finish the screen.
		if (TruckNumberInputKeyboardUtil.getPopupWindow() != null
				&& TruckNumberInputKeyboardUtil.getPopupWindow().isShowing()) {
			TruckNumberInputKeyboardUtil.hideTruckNumberInputKeyboard();
		} else {
			finish();
		}

	}
}
