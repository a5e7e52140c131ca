/*
 * Form screen for a shipment's transport details: truck plate, start and destination regions,
 * start date and contract date, all written into a Safety object received as the "safety" extra.
 * Each region field opens a SelectCityPopupWindow, whose callback records the chosen City and its
 * region id. The start date opens a DateTimePickerDialog, and the plate field uses a custom plate
 * keyboard in place of the system input. In "change" mode the form is prefilled and the header
 * button saves back with result code 8; otherwise the preview button opens SafetyPreviewActivity.
 * Both paths run check() first.
 */
package io.galvafen.huoyun.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.entity.Safety;
import io.galvafen.huoyun.util.common.DateUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.TruckNumberInputKeyboardUtil;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;
import io.galvafen.huoyun.view.DateTimePickerDialog;
import io.galvafen.huoyun.view.SelectCityPopupWindow;

import java.util.Calendar;
import java.util.Date;

public class TransportDetailActivity extends BaseActivity  implements View.OnClickListener, View.OnFocusChangeListener,View.OnTouchListener  {
	private TextView tvStartShipmentDate;
	private TextView tvTransportType;
	private TextView tvEndAddress;
	private TextView tvStartShipmentAddress;
	private TextView tvContractDate;
	private EditText etTruckNum;
	private Button btnPreview;
	private Button btnRight;
	private TextView mTitle;
	private LinearLayout llBottom;
	/**
	 * Raw start date that is written into the Safety; the label shows only StringUtils.getDate
	 * applied to this value.
	 */
	private String startShipmentDate;
	private String contractDate;
	private Safety mSafety;
	private String type;
	/**
	 * Region ids of the chosen start and end areas, taken from City.getRegionId. They are set by
	 * the popup callbacks, by onActivityResult or by change mode, and are copied into the Safety.
	 */
	private String startShipmentAddressId;
	private String endAddressId;
	private City mGoCity;
	private City mToCity;

	@Override
	protected void beforeInitView() {
		setContentView(R.layout.activity_transport_detail);
	}

	@Override
	protected void initView() {
		Calendar calendar =Calendar.getInstance();
		tvStartShipmentDate = (TextView) findViewById(R.id.tv_start_shipment_date);
		tvContractDate=(TextView)findViewById(R.id.tv_contract_date);
		etTruckNum=(EditText) findViewById(R.id.et_truck_num);
		tvEndAddress=(TextView) findViewById(R.id.tv_end_address);
		tvStartShipmentAddress=(TextView) findViewById(R.id.tv_start_shipment_address);
		btnPreview=(Button)findViewById(R.id.btn_preview);
		tvTransportType=(TextView)findViewById(R.id.tv_transport_type);
		mTitle = (TextView) findViewById(R.id.header_center);
		btnRight = (Button) findViewById(R.id.header_right);
		llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
		// Both dates start as today's formatted date, a colon and the hour of day from the
		// Calendar, so at 14:30 the value is the date followed by ":14" and the minutes are
		// dropped.
		startShipmentDate = DateUtil.formatDate(new Date()) +":"+calendar.get(Calendar.HOUR_OF_DAY);
		contractDate = DateUtil.formatDate(new Date()) +":"+calendar.get(Calendar.HOUR_OF_DAY);
		tvContractDate.setText(StringUtils.getDate(contractDate));
		tvStartShipmentDate.setText(StringUtils.getDate(startShipmentDate));
		mTitle.setText("运输信息");
		TruckNumberInputKeyboardUtil.hideInputType(this, etTruckNum);

	}

	@Override
	protected void initListener() {
		btnPreview.setOnClickListener(this);
		tvStartShipmentAddress.setOnClickListener(this);
		tvStartShipmentDate.setOnClickListener(this);
		tvEndAddress.setOnClickListener(this);
		btnRight.setOnClickListener(this);

		etTruckNum.setOnFocusChangeListener(this);
		etTruckNum.setOnTouchListener(this);
		etTruckNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Seven characters counts as a complete plate, so reaching that length closes the
				// custom plate keyboard.
				if (s.length() == 7){
					TruckNumberInputKeyboardUtil.hideTruckNumberInputKeyboard();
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
		// The caller must always pass a "safety" extra, because save and preview fill this object
		// in every mode.
		mSafety = (Safety) getIntent().getSerializableExtra("safety");
		type = getIntent().getStringExtra("type");
		// Change mode uses the views found in initView. It hides the bottom bar, relabels the
		// header button and loads every field and both region ids, so a save with no edits writes
		// the same values back.
		if ("change".equals(type)) {
			llBottom.setVisibility(View.GONE);
			btnRight.setText("完成");
			this.tvStartShipmentAddress.setText(mSafety.getStartShipmentAddress());
			this.contractDate=mSafety.getContractDate();
			this.tvContractDate.setText(StringUtils.getDate(mSafety.getContractDate()));
			this.tvStartShipmentDate.setText(StringUtils.getDate(mSafety.getStartShipmentDate()));
			this.startShipmentDate=mSafety.getStartShipmentDate();
			this.tvEndAddress.setText(mSafety.getEndAddress());
			this.etTruckNum.setText(mSafety.getTruckNum());
			this.startShipmentAddressId = mSafety.getStartShipmentAddressId();
			this.endAddressId = mSafety.getEndAddressId();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_right:
			save();
			break;
		case R.id.tv_start_shipment_address:
			KuaiDanUtil.hideSysInput(context, tvStartShipmentAddress);
			// The previous choice is passed to the popup. The callback stores the picked City,
			// shows StringUtils.getCityInfo of it and keeps its region id for the Safety.
			SelectCityPopupWindow goPopupWindow = new SelectCityPopupWindow(context, mGoCity, BaseApplication.getProvinces().getGoods().getGo_province_id());
			goPopupWindow.setOnFinishListener(new SelectCityPopupWindow.OnFinishListener() {
				@Override
				public void onItemSelect(City city) {
					mGoCity = city;
					tvStartShipmentAddress.setText(StringUtils.getCityInfo(city));
					startShipmentAddressId = mGoCity.getRegionId();
				}
			});
			goPopupWindow.show(v);
			break;
		case R.id.tv_end_address:
			KuaiDanUtil.hideSysInput(context, tvEndAddress);
			// Same flow for the destination, updating mToCity and endAddressId.
			SelectCityPopupWindow toPopupWindow = new SelectCityPopupWindow(context, mToCity, BaseApplication.getProvinces().getGoods().getGo_province_id());
			toPopupWindow.setOnFinishListener(new SelectCityPopupWindow.OnFinishListener() {
				@Override
				public void onItemSelect(City city) {
					mToCity = city;
					tvEndAddress.setText(StringUtils.getCityInfo(city));
					endAddressId = mToCity.getRegionId();
				}
			});
			toPopupWindow.show(v);
			break;
		case R.id.tv_start_shipment_date:
			showDateDialog();
			break;
		case R.id.btn_preview:
			preview();
			break;
		default:
			break;
		}
	}

	/**
	 * The picker's string replaces startShipmentDate as is. The label shows it through
	 * StringUtils.getDate, and check() later compares that displayed text.
	 */
	private void showDateDialog() {
		DateTimePickerDialog dialog = new DateTimePickerDialog(context, new DateTimePickerDialog.OnDateTimeSetListener() {
			@Override
			public void onDateTimeSet(String dataTime) {
				startShipmentDate = dataTime;
				tvStartShipmentDate.setText(StringUtils.getDate(startShipmentDate));
			}
		});
		dialog.setTitle("选择起运日期");
		dialog.show();
	}

	/**
	 * After check() passes, copies the form into the Safety with the plate trimmed, returns it
	 * with result code 8 and closes the screen.
	 */
	private void save() {
		if (check()) {
			mSafety.setTransportType(tvTransportType.getText().toString());
			mSafety.setStartShipmentAddress(tvStartShipmentAddress.getText().toString());
			mSafety.setStartShipmentDate(startShipmentDate);
			mSafety.setEndAddress(tvEndAddress.getText().toString());
			mSafety.setContractDate(contractDate);
			mSafety.setStartShipmentAddressId(startShipmentAddressId);
			mSafety.setEndAddressId(endAddressId);
			mSafety.setTruckNum(etTruckNum.getText().toString().trim());

			Intent intent = new Intent();
			intent.putExtra("safety", mSafety);
			setResult(8, intent);
			finish();
		}
	}

	/**
	 * Fills the Safety exactly as save() does, so any new field must be added in both places. It
	 * then opens the preview, reports result code 100 and closes this screen.
	 */
	private void preview() {
		if (check()) {
			mSafety.setTransportType(tvTransportType.getText().toString());
			mSafety.setStartShipmentAddress(tvStartShipmentAddress.getText().toString());
			mSafety.setStartShipmentDate(startShipmentDate);
			mSafety.setEndAddress(tvEndAddress.getText().toString());
			mSafety.setContractDate(contractDate);
			mSafety.setStartShipmentAddressId(startShipmentAddressId);
			mSafety.setEndAddressId(endAddressId);
			mSafety.setTruckNum(etTruckNum.getText().toString().trim());

			Intent intent = new Intent(context, SafetyPreviewActivity.class);
			intent.putExtra("safety",mSafety);
			startActivity(intent);
			setResult(100);
			finish();
		}
	}

	/**
	 * Validates in a fixed order: plate, start region, destination region, then dates. The first
	 * failure shows its alert and returns false, so each attempt shows at most one message.
	 */
	private boolean check(){
		if (StringUtils.isEmpty(etTruckNum.getText().toString().trim())) {
			KuaiDanUtil.showSimpleAlertDialog(context, "车牌号不能为空");
			return false;
		}else if (StringUtils.isEmpty(tvStartShipmentAddress.getText().toString().trim())) {
			KuaiDanUtil.showSimpleAlertDialog(context, "起运地区不能为空");
			return false;
		} else if (StringUtils.isEmpty(tvEndAddress.getText().toString().trim())) {
			KuaiDanUtil.showSimpleAlertDialog(context, "目的地区不能为空");
			return false;
		} else if (DateUtil.compareDate(tvContractDate.getText().toString().trim(), tvStartShipmentDate.getText().toString().trim())) {
			KuaiDanUtil.showSimpleAlertDialog(context, "起运日期不能小于签单日期");
			return false;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 8) {
			StringBuilder sb = new StringBuilder();
			if (requestCode == 1) {
				this.mGoCity = data.getParcelableExtra("city");
				if (mGoCity.getProvince() != null && !StringUtils.isEmpty(mGoCity.getProvince())) {
					sb.append(mGoCity.getProvince());
				}
				if (mGoCity.getCity() != null && !mGoCity.getCity().equals("")) {
					sb.append(mGoCity.getCity());
				}
				if (mGoCity.getDistrict() != null && !StringUtils.isEmpty(mGoCity.getDistrict())) {
					sb.append(mGoCity.getDistrict());
				}
				tvStartShipmentAddress.setText(sb.toString());
				startShipmentAddressId=mGoCity.getRegionId();
			} else if (requestCode == 2) {
				this.mToCity = data.getParcelableExtra("city");
				if (mToCity.getProvince() != null && !StringUtils.isEmpty(mToCity.getProvince())) {
					sb.append(mToCity.getProvince());
				}
				if (mToCity.getCity() != null && !mToCity.getCity().equals("")) {
					sb.append(mToCity.getCity());
				}
				if (mToCity.getDistrict() != null && !StringUtils.isEmpty(mToCity.getDistrict())) {
					sb.append(mToCity.getDistrict());
				}
				tvEndAddress.setText(sb.toString());
				endAddressId=mToCity.getRegionId();
			}

		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.et_truck_num:
			TruckNumberInputKeyboardUtil.showTruckNumberInputKeyboard(context, v, etTruckNum, 1);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean isOpen= imm.isActive();//isOpen若返回true，则表示输入法打开
			if(isOpen){
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(etTruckNum.getWindowToken(), 0);
			}
			break;
		default:
			return onTouchEvent(event);
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_truck_num:
			if (hasFocus){
				TruckNumberInputKeyboardUtil.showTruckNumberInputKeyboard(context, v, etTruckNum, 1);
			}
			break;
		default:
			break;
		}
	}

}
