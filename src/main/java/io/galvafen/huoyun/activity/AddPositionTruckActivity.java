/*
 * Collects the details of a truck that has no account yet and submits them for the mobile number
 * passed in the launching Intent. The details are plate, driver, length and width, load, type, and
 * start and end regions. Through the BaseActivity hooks the layout is set, views are found,
 * listeners are wired and the start region is prefilled from the logged-in user's region chain.
 * Size and type come from popup lists, regions from SelectCityPopupWindow, and the plate from a
 * custom plate keyboard. postTruck validates and sends; on a "success" status the success screen
 * opens with request code 8, and its result code 8 is passed back up so the calling screens close
 * too.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.constant.StringConstant;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.entity.RegionOutter;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.TruckStoreModule;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.SelectPopupWindowUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.TruckNumberInputKeyboardUtil;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;
import io.galvafen.huoyun.view.SelectCityPopupWindow;

import java.util.List;

public class AddPositionTruckActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener, View.OnFocusChangeListener {

	private EditText et_truckNum;
	private EditText et_driverName;
	private EditText et_momo;
	private EditText et_truck_length;
	private EditText et_truck_width;
	private EditText et_carTon;
	private EditText et_carCube;
	private Button header_right;
	private TextView header_center;
	private RelativeLayout select_go_city;
	private RelativeLayout select_to_city;
	private RelativeLayout select_truck_type;
	private TextView tv_go_city;
	private TextView tv_to_city;
	private TextView tv_truck_type;
	private SelectCityPopupWindow goPopupWindow;
	private SelectCityPopupWindow toPopupWindow;
	/**
	 * Start region: prefilled by initData, then replaced by the city popup or by a result for
	 * request code 3; postTruck refuses to send without a non-empty region id on it.
	 */
	private City goCity;
	/**
	 * End region: null until the user picks one, so postTruck shows the destination alert until
	 * then.
	 */
	private City toCity;

	/**
	 * Copies of the form values, filled only after every check in postTruck passes and then handed
	 * to addUnregisterTruck.
	 */
	private String name;
	private String number;
	private String type;
	private String load;
	private String volume;
	private String line_go;
	private String line_to;
	private String memo;
	/**
	 * Read from the "mobile" extra; getStringExtra gives null if the extra is absent. It is sent
	 * with the truck and forwarded to the success screen.
	 */
	private String mobile;
	private String length;
	private String width;

	/**
	 * Made visible while a city popup is open and hidden again by the popup's dismiss listener.
	 */
	private LinearLayout llNull;
	private ScrollView scrollview;
	private Button btn_select_length;
	private Button btn_select_width;

	@Override
	protected void beforeInitView() {
		setContentView(R.layout.activity_add_position_truck);
	}

	@Override
	protected void initView() {
		mobile = getIntent().getStringExtra("mobile");
		header_right = (Button) findViewById(R.id.header_right);
		header_center = (TextView) findViewById(R.id.header_center);
		btn_select_length = (Button) findViewById(R.id.btn_select_length);
		btn_select_width = (Button) findViewById(R.id.btn_select_width);
		header_center.setText("车辆资料");
		et_truckNum = (EditText) findViewById(R.id.et_truckNum);
		et_driverName = (EditText) findViewById(R.id.et_driverName);
		et_truck_length = (EditText) findViewById(R.id.et_truck_length);
		et_truck_width = (EditText) findViewById(R.id.et_truck_width);
		et_carTon = (EditText) findViewById(R.id.et_carTon);
		et_carCube = (EditText) findViewById(R.id.et_carCube);
		et_momo = (EditText) findViewById(R.id.et_momo);
		select_truck_type = (RelativeLayout) findViewById(R.id.select_truck_type);
		select_go_city = (RelativeLayout) findViewById(R.id.select_go_city);
		select_to_city = (RelativeLayout) findViewById(R.id.select_to_city);
		tv_truck_type = (TextView) findViewById(R.id.tv_truck_type);
		tv_go_city = (TextView) findViewById(R.id.tv_go_city);
		tv_to_city = (TextView) findViewById(R.id.tv_to_city);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		llNull = (LinearLayout) findViewById(R.id.ll_null);
		TruckNumberInputKeyboardUtil.hideInputType(this, et_truckNum);

	}

	@Override
	protected void initListener() {
		header_right.setOnClickListener(this);
		select_truck_type.setOnClickListener(this);
		select_go_city.setOnClickListener(this);
		select_to_city.setOnClickListener(this);
		btn_select_length.setOnClickListener(this);
		et_truckNum.setOnFocusChangeListener(this);
		btn_select_width.setOnClickListener(this);
		et_truckNum.setOnTouchListener(this);
		
		// Closes the custom plate keyboard as soon as the text reaches exactly 7 characters; at 6
		// or 8 characters it stays open.
		et_truckNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(s.length() == 7){
					TruckNumberInputKeyboardUtil.hideTruckNumberInputKeyboard();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	protected void initData() {

		// Walks the user's region chain by position: index 0 fills province, 1 fills city and 2
		// fills district. Every name, including any beyond index 2, is appended to the label with
		// no separator. An empty list leaves the label empty, but the region id below is still
		// set.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 8 is handled. Request codes 3 and 4 carry a City under the "city" extra
		// for the start and end regions. Request code 8 is the success screen; its result is
		// passed on with setResult(8) and this screen finishes.
		if (resultCode == 8) {
			if (requestCode == 3) {
				goCity = (City) data.getParcelableExtra("city");
				StringBuffer sb = new StringBuffer();
				// Only non-empty parts are joined, so a province "A", an empty city and a district
				// "C" give the label "AC".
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
				tv_to_city.setText(toCity.getProvince() + toCity.getCity()
						+ toCity.getDistrict());
			} else if (requestCode == 8) {
				setResult(8);
				finish();
			}
		}
	}

	/**
	 * Checks run in order and only the first failure shows an alert. Length above 30 or width
	 * above 5 (for example "30.5") gets the metre-unit alert. Either weight or volume is enough,
	 * and the memo may be empty. A length or width that Double.valueOf cannot parse lands in the
	 * catch, which shows an alert and sends nothing.
	 */
	private void postTruck() {
		try {

			if (et_truckNum.getText().toString().equals("")) {
				KuaiDanUtil.showSimpleAlertDialog(context, "请输入车牌号");
			} else if (et_driverName.getText().toString().equals("")) {
				KuaiDanUtil.showSimpleAlertDialog(context, "请输入司机姓名");
			} else if (et_truck_length.getText().toString().equals("")) {
				KuaiDanUtil.showSimpleAlertDialog(context, "请输入车长");
			} else if (Double.valueOf(et_truck_length.getText().toString()) > 30) {
				KuaiDanUtil.showSimpleAlertDialog(context, "货车长度的单位为米，请检查");
			} else if (et_truck_width.getText().toString().equals("")) {
				KuaiDanUtil.showSimpleAlertDialog(context, "请输入车宽");
			} else if (Double.valueOf(et_truck_width.getText().toString()) > 5) {
				KuaiDanUtil.showSimpleAlertDialog(context, "货车宽度的单位为米，请检查");
			} else if (et_carTon.getText().toString().equals("")
					&& et_carCube.getText().toString().equals("")) {
				KuaiDanUtil.showSimpleAlertDialog(context, "请输入货物重量");
			} else if (tv_truck_type.getText().toString().equals("")) {
				KuaiDanUtil.showSimpleAlertDialog(context, "请选择车型");
			} else if (goCity == null || goCity.getRegionId() == null
					|| goCity.getRegionId().equals("")) {
				KuaiDanUtil.showSimpleAlertDialog(context, "请选择出发城市");
			} else if (toCity == null || toCity.getRegionId() == null
					|| toCity.getRegionId().equals("")) {
				KuaiDanUtil.showSimpleAlertDialog(context, "请选择目的城市");
			} else {
				name = et_driverName.getText().toString();
				number = et_truckNum.getText().toString();
				length = et_truck_length.getText().toString();
				width = et_truck_width.getText().toString();
				type = tv_truck_type.getText().toString();
				load = et_carTon.getText().toString();
				volume = et_carCube.getText().toString();
				memo = et_momo.getText().toString();
				// The district code is preferred as the route point; when it is empty the city
				// code is used instead. The same rule applies to the destination below.
				if (StringUtils.isEmpty(goCity.getDistrictCode())) {
					line_go = goCity.getCityCode();
				} else {
					line_go = goCity.getDistrictCode();
				}
				if (StringUtils.isEmpty(toCity.getDistrictCode())) {
					line_to = toCity.getCityCode();
				} else {
					line_to = toCity.getDistrictCode();
				}

				// onStart shows the loading dialog and onFinish hides it. A response body goes to
				// verSuccess, which decides between the success screen and a toast.
				TruckStoreModule.addUnregisterTruck(mobile, number, name,
						length, width, type, volume, load, line_go, line_to,
						memo, new KDHandler() {
							@Override
							public void onStart() {
								UIHelper.showLoading(context, "正在提交数据...");
							}

							@Override
							public void onSuccess(String response) {
								verSuccess(response);

							}

							@Override
							public void onFinish() {
								UIHelper.hideLoading();
							}
						});

			}
		} catch (NumberFormatException e) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请输入正确的车长和车宽");
		} catch (Exception e) {

		}

	}

	/**
	 * Parses the reply as RawStatus. Only the exact status "success" opens
	 * AddNewTruckSuccessActivity, with the mobile and request code 8. Any other status toasts the
	 * server message and leaves the form as it was.
	 */
	private void verSuccess(String json) {
		RawStatus rawStatus = GsonUtil.fromJson(json, RawStatus.class);
		if (rawStatus.getStatus().equals("success")) {
			Intent intent = new Intent();
			intent.setClass(context, AddNewTruckSuccessActivity.class);
			intent.putExtra("mobile", mobile);
			startActivityForResult(intent, 8);
		} else {
			AndroidUtils.toast(context, rawStatus.getMessage());
		}
	}

	@Override
	public void onClick(final View view) {

		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.header_right:
			postTruck();
			break;
		// Moves focus to the length field with the cursor at the end and hides the system keyboard
		// before the popup opens. The listener is set on SelectPopupWindowUtil itself, so each
		// open replaces the previous listener, and a pick overwrites the field text.
		case R.id.btn_select_length:
			et_truck_length.requestFocus();
			et_truck_length.setSelection(et_truck_length.getText().length());
			KuaiDanUtil.hideSysInput(this, et_truck_length);

			SelectPopupWindowUtil.showPopupWindow(context, view,
					StringConstant.TRUCK_LENGTH, 5);
			SelectPopupWindowUtil.setOnItemSelectListener(
					new SelectPopupWindowUtil.OnItemSelectListener() {
						@Override
						public void onItemSelect(AdapterView<?> parent,
								View view, int position, long id) {
							et_truck_length
									.setText(StringConstant.TRUCK_LENGTH[position]);
							et_truck_length.setSelection(et_truck_length
									.getText().length());
						}
					}, true);
			break;
		case R.id.btn_select_width:
			// Works like the length button, but first scrolls to the bottom so the width field is
			// in view.
			scrollview.fullScroll(View.FOCUS_DOWN);
			et_truck_width.requestFocus();
			et_truck_width.setSelection(et_truck_width.getText().length());
			KuaiDanUtil.hideSysInput(this, et_truck_width);

			SelectPopupWindowUtil.showPopupWindow(context, view,
					StringConstant.TRUCK_WIDTH, 5);
			SelectPopupWindowUtil.setOnItemSelectListener(
					new SelectPopupWindowUtil.OnItemSelectListener() {
						@Override
						public void onItemSelect(AdapterView<?> parent,
								View view, int position, long id) {
							et_truck_width
									.setText(StringConstant.TRUCK_WIDTH[position]);
							et_truck_width.setSelection(et_truck_width
									.getText().length());
						}
					}, true);
			break;
		// The chosen entry becomes the TextView text that postTruck requires to be non-empty.
		case R.id.select_truck_type:
			KuaiDanUtil.hideSysInput(this, tv_truck_type);
			tv_truck_type.requestFocus();

			SelectPopupWindowUtil.showPopupWindow(context, view,
					StringConstant.TRUCK_TYPE_ITEM, 4);
			SelectPopupWindowUtil.setOnItemSelectListener(
					new SelectPopupWindowUtil.OnItemSelectListener() {
						@Override
						public void onItemSelect(AdapterView<?> parent,
								View view, int position, long id) {
							tv_truck_type
									.setText(StringConstant.TRUCK_TYPE_ITEM[position]);
						}
					}, true);
			break;
		// Shows llNull, scrolls to the bottom after 100 ms, then shows the popup anchored at the
		// clicked row after 200 ms. The delays let the scroll happen before the popup appears. The
		// popup starts from the current goCity and the start province list; a pick replaces goCity
		// and its label.
		case R.id.select_go_city:
			KuaiDanUtil.hideSysInput(context, select_go_city);

			llNull.setVisibility(View.VISIBLE);
			llNull.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollview.fullScroll(View.FOCUS_DOWN);
				}
			}, 100);

			goPopupWindow = new SelectCityPopupWindow(context, goCity,
					BaseApplication.getProvinces().getCar_source()
							.getGo_province_id());
			goPopupWindow
					.setOnFinishListener(new SelectCityPopupWindow.OnFinishListener() {

						@Override
						public void onItemSelect(City city) {
							goCity = city;
							tv_go_city.setText(StringUtils.getCityInfo(city));
						}
					});
			goPopupWindow
					.setOnDismissListener(new SelectCityPopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							llNull.setVisibility(View.GONE);
						}
					});
			llNull.postDelayed(new Runnable() {

				@Override
				public void run() {
					goPopupWindow.show(view);

				}
			}, 200);
			break;
		// Same sequence as the start city, but it starts from toCity, which is still null on first
		// use, and from the destination province list.
		case R.id.select_to_city:
			KuaiDanUtil.hideSysInput(context, select_to_city);
			llNull.setVisibility(View.VISIBLE);
			llNull.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollview.fullScroll(View.FOCUS_DOWN);
				}
			}, 100);

			toPopupWindow = new SelectCityPopupWindow(context, toCity,
					BaseApplication.getProvinces().getCar_source()
							.getTo_province_id());
			toPopupWindow
					.setOnFinishListener(new SelectCityPopupWindow.OnFinishListener() {

						@Override
						public void onItemSelect(City city) {
							toCity = city;
							tv_to_city.setText(StringUtils.getCityInfo(city));
						}
					});
			toPopupWindow
					.setOnDismissListener(new SelectCityPopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							llNull.setVisibility(View.GONE);
						}
					});

			llNull.postDelayed(new Runnable() {

				@Override
				public void run() {
					toPopupWindow.show(view);
				}
			}, 200);

			break;

		default:
			break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the plate field opens the custom keyboard and hides the system keyboard if an
		// input method is active. Returning false leaves the touch unconsumed, so the EditText
		// still takes focus and places the cursor.
		boolean result = false;
		switch (v.getId()) {
		case R.id.et_truckNum:
			TruckNumberInputKeyboardUtil.showTruckNumberInputKeyboard(context,
					v, et_truckNum, 1);

			InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			boolean isOpen = imm1.isActive(); // 虚拟键盘已经弹出
			if (isOpen) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_truckNum.getWindowToken(), 0);
			}
			break;
		default:
			result = super.onTouchEvent(event);
			break;
		}
		return result;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Also opens the plate keyboard when focus arrives without a touch.
		switch (v.getId()) {
		case R.id.et_truckNum:
			if (hasFocus) {
				TruckNumberInputKeyboardUtil.showTruckNumberInputKeyboard(
						context, v, et_truckNum, 1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Each back press closes one layer: first the plate keyboard, then the selection popup.
		// Only when neither is showing does the screen finish.
		if (TruckNumberInputKeyboardUtil.getPopupWindow() != null
				&& TruckNumberInputKeyboardUtil.getPopupWindow().isShowing()) {
			TruckNumberInputKeyboardUtil.hideTruckNumberInputKeyboard();
		} else if (SelectPopupWindowUtil.getPopupWindow() != null
				&& SelectPopupWindowUtil.getPopupWindow().isShowing()) {
			SelectPopupWindowUtil.hidePopupWindow();
		} else {
			finish();
		}
	}
}
