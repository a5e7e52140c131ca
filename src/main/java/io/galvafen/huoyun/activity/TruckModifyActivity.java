/*
 * Screen for editing a truck's and its driver's details, filled from string and serializable
 * intent extras, with edits sent through TruckStoreModule.modifyTruck. initView must run before
 * initData and initListener, since both use the views it looks up. The go_city_id and to_city_id
 * fields link the steps: initData seeds them from the first route, the city popups or
 * onActivityResult replace them, and modifyTruck reads them. The plate field gets a custom
 * keyboard through touch, focus and text listeners. Back presses close open popups before closing
 * the screen.
 */
package io.galvafen.huoyun.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.constant.StringConstant;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.entity.Line;
import io.galvafen.huoyun.entity.Route;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.TruckStoreModule;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.SelectPopupWindowUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.TruckNumberInputKeyboardUtil;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;
import io.galvafen.huoyun.view.SelectCityPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改车辆页面
 */
public class TruckModifyActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnTouchListener {
	/**
	 * Used only as the tag for Log.e diagnostics.
	 */
	private String TAG = TruckModifyActivity.class.getSimpleName();

	private TextView header_center, header_right, tv_truck_type, tv_go_city,
			tv_to_city, tv_truckNum, tv_truck_status, tv_driverName,
			tv_driver_status, tv_phone;
	private TextView tv_truck_info, tv_line;
	private LinearLayout lly_modify_truck, lly_truck_info, llNull;
	private EditText et_truckNum, et_driverName, et_driver_mobile, et_truck_length,
			et_truck_width, et_carTon, et_carCube, et_momo;
	/**
	 * These start as the intent extras and are overwritten with the current field contents each
	 * time modifyTruck runs.
	 */
	private String truck, lines,id,mobile,number,name,width,length,type,volume,load,memo;
	/**
	 * Hold the region id of each end of the editable first route, or its city id when the region
	 * id is "0"; they stay null when each_line is empty and no city has been picked.
	 */
	private String go_city_id, to_city_id;
	private SelectCityPopupWindow goPopupWindow;
	private SelectCityPopupWindow toPopupWindow;
	/**
	 * Approval codes "0" to "3" drive the two status labels, and approve_1_status "0" also picks
	 * the editable form.
	 */
	private String approve_1_status, approve_2_status;
	/**
	 * Last city received through onActivityResult.
	 */
	private City city;
	/**
	 * Routes passed in by the caller; index 0 is the one edited through the city fields, and every
	 * later route is resent unchanged on submit.
	 */
	private ArrayList<Route> each_line;
	private Button btn_select_length, btn_select_width;
	private RelativeLayout rly_select_truck_type, rly_select_go_city,
			rly_select_to_city;
	private ScrollView scrollview;// 布局下键盘弹出时，自动滚动底部
	/**
	 * Created anew in each request's onStart and dismissed in onFinish.
	 */
	private ProgressDialog dialog;
	/**
	 * Reused across submits, so modifyTruck clears it first to keep repeated taps from stacking
	 * duplicate routes.
	 */
	private List<Line> line_json = new ArrayList<Line>();
	
	@Override
	protected void beforeInitView() {
		// The layout must be set here, before initView looks up any view.
		setContentView(R.layout.activity_modify_truck);
	}

	@Override
	protected void initView() {
		header_center = (TextView) findViewById(R.id.header_center);
		header_right = (TextView) findViewById(R.id.header_right);
		// The right header text acts as the submit button, routed through onClick to modifyTruck.
		header_right.setText("提交");
		header_center.setText("修改车辆资料");
		tv_truck_type = (TextView) findViewById(R.id.tv_truck_type);
		tv_go_city = (TextView) findViewById(R.id.tv_go_city);
		tv_to_city = (TextView) findViewById(R.id.tv_to_city);
		tv_truckNum = (TextView) findViewById(R.id.tv_truckNum);
		tv_truck_status = (TextView) findViewById(R.id.tv_truck_status);
		tv_driverName = (TextView) findViewById(R.id.tv_driverName);
		tv_driver_status = (TextView) findViewById(R.id.tv_driver_status);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_truck_info = (TextView) findViewById(R.id.tv_truck_info);
		tv_line = (TextView) findViewById(R.id.tv_line);
		lly_modify_truck = (LinearLayout) findViewById(R.id.lly_modify_truck);
		lly_truck_info = (LinearLayout) findViewById(R.id.lly_truck_info);
		et_truckNum = (EditText) findViewById(R.id.et_truckNum);
		et_driverName = (EditText) findViewById(R.id.et_driverName);
		et_driver_mobile = (EditText) findViewById(R.id.et_driver_mobile);
		et_truck_length = (EditText) findViewById(R.id.et_truck_length);
		et_truck_width = (EditText) findViewById(R.id.et_truck_width);
		et_carTon = (EditText) findViewById(R.id.et_carTon);
		et_carCube = (EditText) findViewById(R.id.et_carCube);
		et_momo = (EditText) findViewById(R.id.et_momo);
		btn_select_length = (Button) findViewById(R.id.btn_select_length);
		btn_select_width = (Button) findViewById(R.id.btn_select_width);
		rly_select_truck_type = (RelativeLayout) findViewById(R.id.rly_select_truck_type);
		rly_select_go_city = (RelativeLayout) findViewById(R.id.rly_select_go_city);
		rly_select_to_city = (RelativeLayout) findViewById(R.id.rly_select_to_city);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		// Empty spacer shown while a city popup is open so the scroll view has room to scroll to
		// the bottom; each popup's dismiss listener hides it again.
		llNull = (LinearLayout) findViewById(R.id.ll_null);
		// 注册车牌输入法触发事件
		TruckNumberInputKeyboardUtil.hideInputType(this, et_truckNum);
	}

	@Override
	protected void initListener() {
		btn_select_length.setOnClickListener(this);
		btn_select_width.setOnClickListener(this);
		header_right.setOnClickListener(this);
		rly_select_truck_type.setOnClickListener(this);
		rly_select_go_city.setOnClickListener(this);
		rly_select_to_city.setOnClickListener(this);
		// Focus and touch both lead to the custom plate keyboard, so the plate field does not rely
		// on the system keyboard.
		et_truckNum.setOnFocusChangeListener(this);
		et_truckNum.setOnTouchListener(this);
		et_truckNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			  // Closes the custom keyboard once the plate reaches 7 characters. This also fires
			  // for the setText in initData, so a prefilled 7-character plate triggers the hide
			  // call.
			  if (s.length()==7) {
				TruckNumberInputKeyboardUtil.hideTruckNumberInputKeyboard();//自动关闭键盘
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
		Intent intent = getIntent();
		// Missing extras come back as null. A null approve status would throw at its first equals
		// call, and a null each_line would throw at the log line below.
		id = intent.getStringExtra("id");
		mobile=intent.getStringExtra("mobile");
		approve_2_status=intent.getStringExtra("approve_2_status");
		approve_1_status=intent.getStringExtra("approve_1_status");
		name=intent.getStringExtra("name");
		width=intent.getStringExtra("width");
		number=intent.getStringExtra("number");
		length=intent.getStringExtra("length");
		type=intent.getStringExtra("type");
		volume=intent.getStringExtra("volume");
		load=intent.getStringExtra("load");
		memo=intent.getStringExtra("memo");
		lines=intent.getStringExtra("lines");
		truck=intent.getStringExtra("truck");
		each_line = (ArrayList<Route>) intent
				.getSerializableExtra("each_line");
		et_truck_width.setText(width);
		et_truck_length.setText(length);
		et_driver_mobile.setText(mobile);
		et_driverName.setText(name);
		et_truckNum.setText(number);
		et_momo.setText(memo);
		Log.e(TAG, each_line.toString() + "--modify");
		// With an empty route list, the city labels keep their layout text and both ids stay null.
		if (each_line.size() > 0) {
			tv_to_city.setText(each_line.get(0).getToCity());// 到达城市
			tv_go_city.setText(each_line.get(0).getGoCity());
			// 得到起始城市id
			to_city_id = each_line.get(0).getToRegionId().equals("0") ? each_line
					.get(0).getToCityId() : each_line.get(0).getToRegionId();
			// Example: a route with GoRegionId "0" and GoCityId "12" gives go_city_id "12", while
			// GoRegionId "305" gives "305".
			go_city_id = each_line.get(0).getGoRegionId().equals("0") ? each_line
					.get(0).getGoCityId() : each_line.get(0).getGoRegionId();
			Log.e(TAG, "go:" + go_city_id + "  to:" + to_city_id + "----");
		}
		tv_truck_type.setText(type);// 车辆类型
		et_carTon.setText(load);// 额定载重
		et_carCube.setText(volume);// 放量
		Log.e(TAG,each_line.toString());
		
		tv_driverName.setText(name);
		tv_line.setText(lines);
		tv_phone.setText(mobile);
		tv_truck_info.setText(truck);
		tv_truckNum.setText(number);
		// Driver status mapping: "1" is pending, "2" approved, "3" rejected and "0" not submitted;
		// any other value leaves the label's text and colour as laid out.
		if (approve_1_status.equals("1")) {
			tv_driver_status.setText("(认证中)");
			tv_driver_status.setTextColor(context.getResources().getColor(
					R.color.color_notifycation));
		} else if (approve_1_status.equals("2")) {
			tv_driver_status.setText("(已认证)");
			tv_driver_status.setTextColor(context.getResources().getColor(
					R.color.color_main_green));
		} else if (approve_1_status.equals("3")) {
			tv_driver_status.setText("(未通过)");
			tv_driver_status.setTextColor(context.getResources().getColor(
					R.color.color_notifycation));
		} else if (approve_1_status.equals("0")) {
			tv_driver_status.setText("(未提交)");
			tv_driver_status.setTextColor(context.getResources().getColor(
					R.color.red));
		}

		// The truck status label uses the same mapping as the driver label above.
		if (approve_2_status.equals("1")) {
			tv_truck_status.setText("(认证中)");
			tv_truck_status.setTextColor(context.getResources().getColor(
					R.color.color_notifycation));
		} else if (approve_2_status.equals("2")) {
			tv_truck_status.setText("(已认证)");
			tv_truck_status.setTextColor(context.getResources().getColor(
					R.color.color_main_green));
		} else if (approve_2_status.equals("3")) {
			tv_truck_status.setText("(未通过)");
			tv_truck_status.setTextColor(context.getResources().getColor(
					R.color.color_notifycation));
		} else if (approve_2_status.equals("0")) {
			tv_truck_status.setText("(未提交)");
			tv_truck_status.setTextColor(context.getResources().getColor(
					R.color.red));
		}

		// Only a driver status of "0" shows the editable form; every other value shows the
		// read-only info panel.
		if (approve_1_status.equals("0")) {
			lly_modify_truck.setVisibility(View.VISIBLE);
			lly_truck_info.setVisibility(View.GONE);
		} else {
			lly_truck_info.setVisibility(View.VISIBLE);
			lly_modify_truck.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_right:
             modifyTruck();
			break;
		case R.id.btn_select_length:// 选择车长
			// Focus goes to the length field with the cursor at the end before the list opens, so
			// the chosen value lands in that field.
			et_truck_length.requestFocus();
			et_truck_length.setSelection(et_truck_length.getText().length());
			KuaiDanUtil.hideSysInput(this, et_truck_length);
			SelectPopupWindowUtil.showPopupWindow(context, v,
					StringConstant.TRUCK_LENGTH, 5);

			// The picked position indexes the same array that filled the list, so position 2
			// writes TRUCK_LENGTH[2] and then moves the cursor to the end.
			SelectPopupWindowUtil
					.setOnItemSelectListener(new SelectPopupWindowUtil.OnItemSelectListener() {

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
		// Same flow as the length picker, using the TRUCK_WIDTH array and the width field.
		case R.id.btn_select_width:// 选择车宽
			et_truck_width.requestFocus();
			et_truck_width.setSelection(et_truck_width.getText().length());
			KuaiDanUtil.hideSysInput(this, et_truck_width);
			SelectPopupWindowUtil.showPopupWindow(context, v,
					StringConstant.TRUCK_WIDTH, 5);
			SelectPopupWindowUtil
					.setOnItemSelectListener(new SelectPopupWindowUtil.OnItemSelectListener() {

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

		case R.id.rly_select_truck_type:// 车辆类型
			// Scrolls to the bottom before the type list opens; a pick writes
			// TRUCK_TYPE_ITEM[position] into the type label.
			scrollview.fullScroll(ScrollView.FOCUS_DOWN);
			KuaiDanUtil.hideSysInput(this, tv_truck_type);
			SelectPopupWindowUtil.showPopupWindow(context, v,
					StringConstant.TRUCK_TYPE_ITEM, 4);
			SelectPopupWindowUtil
					.setOnItemSelectListener(new SelectPopupWindowUtil.OnItemSelectListener() {
						@Override
						public void onItemSelect(AdapterView<?> parent,
								View view, int position, long id) {
							tv_truck_type.setText(StringConstant.TRUCK_TYPE_ITEM[position]);
						}
					}, true);
			break;
		case R.id.rly_select_go_city:// 首发城市
			KuaiDanUtil.hideSysInput(context, rly_select_go_city);
			// The spacer becomes visible first, the scroll runs after 100 ms and the popup opens
			// after 200 ms, so the scroll happens on the taller layout before the popup covers it.
			llNull.setVisibility(View.VISIBLE);
			llNull.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollview.fullScroll(ScrollView.FOCUS_DOWN);
				}
			}, 100);
			//传过去已选择的省份id
			goPopupWindow = new SelectCityPopupWindow(context,
					null, BaseApplication.getProvinces().getCar_source().getGo_province_id());
			// A pick stores the city's region id, replacing the id taken from route 0, and shows
			// the label built by StringUtils.getCityInfo.
			goPopupWindow
					.setOnFinishListener(new SelectCityPopupWindow.OnFinishListener() {
						@Override
						public void onItemSelect(City city) {
							// 地址id
							go_city_id = city.getRegionId();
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
			// The popup is created before this delayed show, and the delay of 200 ms comes after
			// the 100 ms scroll above.
			llNull.postDelayed(new Runnable() {
				@Override
				public void run() {
					goPopupWindow.show(v);
				}
			}, 200);
			break;
		// Same flow as the departure picker, using the destination province id and writing
		// to_city_id and tv_to_city.
		case R.id.rly_select_to_city:// 到达城市
			KuaiDanUtil.hideSysInput(context, rly_select_to_city);
			llNull.setVisibility(View.VISIBLE);
			llNull.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollview.fullScroll(ScrollView.FOCUS_DOWN);
				}
			}, 100);
			//传过去已选择的省份id
			toPopupWindow = new SelectCityPopupWindow(context,
					null, BaseApplication.getProvinces().getCar_source().getTo_province_id());
			toPopupWindow
					.setOnFinishListener(new SelectCityPopupWindow.OnFinishListener() {
						@Override
						public void onItemSelect(City city) {
							// 地址id
							to_city_id = city.getRegionId();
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
					toPopupWindow.show(v);
				}
			}, 200);
			break;

		default:
			break;
		}
	}

	/**
	 * 修改车辆资料
	 */
	private void modifyTruck() {
		// Current input overwrites the fields first. Each check below then stops at the first
		// failure with an alert, so only one problem is reported per tap.
		mobile = et_driver_mobile.getText().toString();
		name = et_driverName.getText().toString();
		width = et_truck_width.getText().toString();
		number = et_truckNum.getText().toString();
		length = et_truck_length.getText().toString();
		type = tv_truck_type.getText().toString();
		volume = et_carCube.getText().toString();
		load = et_carTon.getText().toString();
		memo = et_momo.getText().toString();

		if (StringUtils.isEmpty(number)) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请输入车牌号");
			return;
		}
		if (StringUtils.isEmpty(name)) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请填写司机姓名");
			return;
		}
		if (StringUtils.isEmpty(mobile)) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请填写司机手机号码");
			return;
		}
		if (StringUtils.isEmpty(length)) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请填写货车长度");
			return;
		}
		// Length must parse as a double no greater than 30 metres. For example, "4.2" passes,
		// while "420" or "4.2m" fail with the same unit message.
		double length_num;
		try {
			length_num = Double.valueOf(length);
		} catch (NumberFormatException e) {
			KuaiDanUtil.showSimpleAlertDialog(context, "货车长度的单位为米，请检查");
			return;
		}
		if (length_num > 30) {
			KuaiDanUtil.showSimpleAlertDialog(context, "货车长度的单位为米，请检查");
			return;
		}
		if (StringUtils.isEmpty(width)) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请填写货车宽度");
			return;
		}
		double width_num;
		try {
			width_num = Double.valueOf(width);
		} catch (NumberFormatException e) {
			KuaiDanUtil.showSimpleAlertDialog(context, "货车宽度的单位为米，请检查");
			return;
		}
		// Width allows at most 5 metres. For example, "2.3" passes and "230" is rejected.
		if (width_num > 5) {
			KuaiDanUtil.showSimpleAlertDialog(context, "货车宽度的单位为米，请检查");
			return;
		}
		if (StringUtils.isEmpty(type)) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请选择货车类型");
			return;
		}
		// Load and volume are only checked for being non-empty, never parsed; the memo is not
		// checked at all.
		if (StringUtils.isEmpty(load)) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请填写货车吨数");
			return;
		}
		if (StringUtils.isEmpty(volume)) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请填写货车方数");
			return;
		}
		// 每次提交重新组装线路
		line_json.clear();
		// The edited first route is added only when both ids are set. With three routes and both
		// ids set, three lines are sent: the edited first one plus routes 1 and 2 unchanged.
		if(!StringUtils.isEmpty(go_city_id)&&!StringUtils.isEmpty(to_city_id)){
			line_json.add(new Line(go_city_id, to_city_id));
		}
		for (int i = 1; i < each_line.size(); i++) {
			String goId;
			// Uses the same region-or-city rule as initData, so an id of "0" falls back to the
			// city id.
			if (each_line.get(i).getGoRegionId().equals("0")) {
				goId = each_line.get(i).getGoCityId();
			} else {
				goId = each_line.get(i).getGoRegionId();
			}
			String toId = each_line.get(i).getToRegionId().equals("0") ? each_line
					.get(i).getToCityId() : each_line.get(i).getToRegionId();
			line_json.add(new Line(goId, toId));
		}
		
		// The route list goes to the server as one JSON string built by GsonUtil.
		TruckStoreModule.modifyTruck(id, mobile, name, width, number, length, type, volume, load, GsonUtil.toJson(line_json), memo,
				new KDHandler() {

					@Override
					public void onSuccess(String response) {
						// A status of "success" shows a success dialog and sets result code 8
						// without finishing, so the caller gets that code only when this screen
						// closes. Any other status shows the server's message.
						RawStatus status = GsonUtil.fromJson(response,
								RawStatus.class);
						if (status.getStatus().equals("success")) {
							new SweetAlertDialog(context,
			                SweetAlertDialog.SUCCESS_TYPE)
			                .setTitleText("修改车辆资料成功")
			                .setConfirmText("确定")
			                .show();
							setResult(8);
						} else {
							new SweetAlertDialog(context,
									SweetAlertDialog.ERROR_TYPE).setTitleText(
									status.getMessage())
									.setConfirmText("确定").show();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Dismisses the progress dialog created in onStart.
						dialog.dismiss();
					}

					@Override
					public void onFailure(HttpError error) {
						super.onFailure(error);
						// Here a failure is only logged; the error dialog path above applies only
						// to a parsed non-success status.
						Log.e(TAG, error + "---------");
					}

					@Override
					public void onStart() {
						super.onStart();
						// Each request builds its own progress dialog, which replaces the field
						// value.
						dialog = new ProgressDialog(context);
						dialog.setMessage("正在提交数据...");
						dialog.show();
					}
				});
	}

	/**
	 * 接收city
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only result code 8 with a "city" extra is handled. Request code 1 sets the departure and
		// 2 the destination. The label joins province, city and district with no separator, for
		// example "A", "B" and "C" give "ABC".
		if (resultCode == 8) {
			city = data.getParcelableExtra("city");
			Log.e(TAG, city.toString());
			StringBuilder sb = new StringBuilder();
			sb.append(city.getProvince()).append(city.getCity())
					.append(city.getDistrict());
			if (requestCode == 1) {
				tv_go_city.setText(sb.toString());
				go_city_id = city.getRegionId();
			} else if (requestCode == 2) {
				tv_to_city.setText(sb.toString());
				to_city_id = city.getRegionId();
			}
		}
	}

	// 显示自定义输入键盘
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Stays false for the plate field, so the EditText still handles the touch itself. The
		// else branch passes other views to the activity's onTouchEvent, but the shown code
		// registers this listener only on et_truckNum.
		boolean flag = false;
		// 判断控件id，是车牌输入框就弹出自定义键盘
		if (v.getId() == R.id.et_truckNum) {
			// 弹出自定义键盘
			TruckNumberInputKeyboardUtil.showTruckNumberInputKeyboard(context,
					v, et_truckNum, 1);
			// 关闭系统键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// isActive() with no argument reports whether any view is using the input method. When
			// it is, the system keyboard is hidden using the plate field's window token.
			boolean isOpen = imm.isActive();
			if (isOpen) { // 隐藏自带的键盘
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(et_truckNum.getWindowToken(), 0); 
			}
			
		} else {
			flag = super.onTouchEvent(event);
		}
		return flag;
	}

	// 替换系统键盘
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Covers keyboard entry into the plate field, while onTouch covers taps on it after it
		// already has focus, since a focus change fires only once.
		if (v.getId() == R.id.et_truckNum && hasFocus) {
			// 弹出自定义键盘
			TruckNumberInputKeyboardUtil.showTruckNumberInputKeyboard(context,
					v, et_truckNum, 1);
		}
	}

	@Override
	public void onBackPressed() {
		// Each back press closes only one thing: the plate keyboard first, then the selection
		// list, and only when neither is showing does the screen finish. The city popups are not
		// checked here.
		if (TruckNumberInputKeyboardUtil.getPopupWindow() != null
				&& TruckNumberInputKeyboardUtil.getPopupWindow().isShowing()) {
			TruckNumberInputKeyboardUtil.hideTruckNumberInputKeyboard();
		} else if (SelectPopupWindowUtil.getPopupWindow() != null
				&& SelectPopupWindowUtil.getPopupWindow().isShowing()) {
			SelectPopupWindowUtil.hidePopupWindow();
		} else {
			// 返回上一页
			finish();
		}
	}

}
