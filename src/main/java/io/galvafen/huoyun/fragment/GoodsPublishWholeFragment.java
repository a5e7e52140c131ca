/*
 * Shows a form for publishing a whole-truck goods listing and submits it to the server. initView
 * fills the date fields with today's values, initListener sends every tappable row to onClick, and
 * onClick opens city popups, time dialogs or list pickers that write into the form widgets and
 * into the year/mouth/date/reservedTime and goCity/toCity fields. requestGoodsSourceSubmit reads
 * those widgets and fields, validates them in a fixed order, builds the departure time and region
 * codes, and calls GoodsModule.publisGoodsSource. The response goes to verPublishSuccess, which
 * checks the status field and, on success, refreshes the user's publish provinces and offers to
 * keep publishing or leave.
 */
package io.galvafen.huoyun.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.constant.StringConstant;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.entity.RegionOutter;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.module.GoodsModule;
import io.galvafen.huoyun.object.RawProvinces;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.AppConfig;
import io.galvafen.huoyun.util.common.DateUtil;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.SelectPopupWindowUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;
import io.galvafen.huoyun.view.SelectCityPopupWindow;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Registers itself as the click listener for every selectable row and button, so all taps go
 * through the single onClick switch.
 */
public class GoodsPublishWholeFragment extends PageFragment implements View.OnClickListener {
	public static final String TAG = GoodsPublishWholeFragment.class.getName();

	/**
	 * Selected day of the month, 1-based. It starts as today and is overwritten by the day dialog
	 * or reset to 1 when the next month is picked.
	 */
	private int date;
	private Button btn_select, btn_select_length;
	/**
	 * Number of days the listing is kept. It defaults to 1 and is sent as the expiry parameter.
	 */
	private int reservedTime;

	private String quantity;// 车辆数量
	private String load;// 载重量
	private String length;// 车长
	private String volume;// 车厢体积

	private CheckBox cb_one;

	private RelativeLayout select_go_city;// 请选择出发地
	private RelativeLayout select_to_city;// 请选择目的地
	private RelativeLayout select_goods_type;// 货物类型
	private RelativeLayout select_truck_type;// 选择车型
	private RelativeLayout select_message_save_time;// 选择保留时间
	private RelativeLayout rl_mouth;
	private RelativeLayout rl_day;
	private RelativeLayout rl_morningOrAfternoon;

	private TextView tv_mouth;// 月份
	private TextView tv_day;// 日期
	private TextView tv_morningOrAfternoon;// 出发时间
	private TextView message_save_time;
	private TextView tv_truck_type;// 车型

	private EditText et_truck_length;
	private EditText et_carCube;// 车厢容积
	private EditText et_carTon;// 载重量
	private EditText truck_quantity;// 车辆数量
	private EditText et_description;// 车辆描述
	private EditText et_goods_type;// 货物类型

	private ProgressDialog progressDialog;

	/**
	 * Overwritten at submit time with the district code, or the city code when there is no
	 * district, so the value set by the popup callback is not what gets sent.
	 */
	private String goRegionId;
	private String toRegionId;
	private City goCity;
	private City toCity;
	private String type;
	private String expiry;

	private ScrollView scrollview;
	private TextView tv_go_city;
	private TextView tv_to_city;

	/**
	 * Hold the goods-type text and the truck-type label. They are sent under these parameter
	 * names.
	 */
	private String settings_sub_id_1;
	private String settings_sub_id_2;

	private String description;

	/**
	 * Selected month, 1 to 12. It is set together with year by the month dialog and read both when
	 * building the departure time and by the past-date check.
	 */
	private int mouth;

	/**
	 * Today's day of the month and month, captured once in initView. They stay fixed while the
	 * fragment lives and are the reference for the past-date check and for month offsets.
	 */
	private int currentDate;

	private int currentMouth;

	/**
	 * Year of the selected month. It is bumped by one when picking next month crosses December.
	 */
	private int year;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_goods_publish_whole;
	}

	@Override
	protected void initView() {
		// Calendar.MONTH is 0-based, hence the +1. In January it yields 1, so currentMouth and
		// mouth start at 1.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		currentMouth = c.get(Calendar.MONTH) + 1;
		mouth = currentMouth;
		date = c.get(Calendar.DAY_OF_MONTH);
		currentDate = date;

		scrollview = (ScrollView) getView().findViewById(R.id.scrollview);
		cb_one = (CheckBox) getView().findViewById(R.id.cb_one);
		tv_go_city = (TextView) getView().findViewById(R.id.tv_go_city);
		tv_to_city = (TextView) getView().findViewById(R.id.tv_to_city);
		et_goods_type = (EditText) getView().findViewById(R.id.et_goods_type);
		et_truck_length = (EditText) getView().findViewById(R.id.et_truck_length);
		select_go_city = (RelativeLayout) getView().findViewById(R.id.select_go_city);
		select_to_city = (RelativeLayout) getView().findViewById(R.id.select_to_city);
		et_carTon = (EditText) getView().findViewById(R.id.et_carTon);
		select_goods_type = (RelativeLayout) getView().findViewById(R.id.select_goods_type);
		select_truck_type = (RelativeLayout) getView().findViewById(R.id.select_truck_type);
		select_message_save_time = (RelativeLayout) getView().findViewById(R.id.select_message_save_time);
		tv_truck_type = (TextView) getView().findViewById(R.id.tv_truck_type);
		truck_quantity = (EditText) getView().findViewById(R.id.truck_quantity);
		rl_mouth = (RelativeLayout) getView().findViewById(R.id.rl_mouth);
		et_description = (EditText) getView().findViewById(R.id.et_description);
		rl_day = (RelativeLayout) getView().findViewById(R.id.rl_day);
		btn_select = (Button) getView().findViewById(R.id.btn_select);
		rl_morningOrAfternoon = (RelativeLayout) getView().findViewById(R.id.rl_morningOrAfternoon);
		tv_mouth = (TextView) getView().findViewById(R.id.tv_mouth);
		tv_day = (TextView) getView().findViewById(R.id.tv_day);
		btn_select_length = (Button) getView().findViewById(R.id.btn_select_length);
		tv_morningOrAfternoon = (TextView) getView().findViewById(R.id.tv_morningOrAfternoon);
		message_save_time = (TextView) getView().findViewById(R.id.message_save_time);
		et_carCube = (EditText) getView().findViewById(R.id.et_carCube);
		tv_mouth.setText("本月");// 默认为本月
		tv_day.setText(date + "日");// 默认为今天
		// Preselects the day period matching the current clock time. At submit this label chooses
		// which AppConfig hour is used.
		tv_morningOrAfternoon.setText(KuaiDanUtil.formatDayPeriod(new Date(System.currentTimeMillis())));
		reservedTime = 1;
		message_save_time.setText(reservedTime + "天");

		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在提交发布请求.....");
	}

	@Override
	protected void initListener() {
		select_go_city.setOnClickListener(this);
		select_to_city.setOnClickListener(this);
		select_goods_type.setOnClickListener(this);
		select_truck_type.setOnClickListener(this);
		select_message_save_time.setOnClickListener(this);
		rl_mouth.setOnClickListener(this);
		rl_day.setOnClickListener(this);
		rl_morningOrAfternoon.setOnClickListener(this);
		btn_select.setOnClickListener(this);
		btn_select_length.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		// Only users whose type is "2" get a prefilled origin. The first three region entries
		// become province, city and district in that order, and their names are joined into the
		// label. The region id is copied from the user info, so the origin check at submit passes
		// without a manual pick. An empty region list gives an empty label but still sets the
		// region id.
		if(BaseApplication.getUserInfo().getType().equals("2")){
			List<RegionOutter> goList = BaseApplication.getUserInfo().getRegionInfoTotal();
			goCity = new City();
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<goList.size();i++){
				sb.append(goList.get(i).getRegion().getName());
				if(i==0){
					goCity.setProvince(goList.get(i).getRegion().getName());
					goCity.setProvinceCode(goList.get(i).getRegion().getId());
				}else if(i==1){
					goCity.setCity(goList.get(i).getRegion().getName());
					goCity.setCityCode(goList.get(i).getRegion().getId());
				}else if(i==2){
					goCity.setDistrict(goList.get(i).getRegion().getName());
					goCity.setDistrictCode(goList.get(i).getRegion().getId());
				}
			}
			goCity.setRegionId(BaseApplication.getUserInfo().getRegion_id());
			tv_go_city.setText(sb.toString());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 8 is handled. Request code 3 fills the origin and 4 fills the
		// destination, each from the "city" Parcelable extra.
		if (resultCode == 8) {
			if (requestCode == 3) {
				goCity = (City) data.getParcelableExtra("city");
				StringBuffer sb = new StringBuffer();
				// Null or empty parts are skipped, so a city without a district shows only
				// province and city.
				if (goCity.getProvince() != null && !goCity.getProvince().equals("")) {
					sb.append(goCity.getProvince());
				}
				if (goCity.getCity() != null && !goCity.getCity().equals("")) {
					sb.append(goCity.getCity());
				}
				if (goCity.getDistrict() != null && !goCity.getDistrict().equals("")) {
					sb.append(goCity.getDistrict());
				}
				tv_go_city.setText(sb.toString());
			} else if (requestCode == 4) {
				toCity = (City) data.getParcelableExtra("city");
				tv_to_city.setText(toCity.getProvince() + toCity.getCity() + toCity.getDistrict());
			}
		}
	}

	// type: 3 月份, 4 日期, 5 上午/下午/晚上, 6 保留时间
	private void createTimeAlert(final int type) {
		// Only types 3 to 6 are passed in by onClick, so the title always matches one of these
		// cases.
		String title = "";
		switch (type) {
		case 3:
			title = "月份";
			break;
		case 4:
			title = "日期";
			break;
		case 5:
			title = "选择时间";
			break;
		case 6:
			title = "保留时间";
			break;
		}
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		builder.setTitle(title)
				.setItems(DateUtil.selectDate(type, year,mouth), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (type) {
								case 3:
									// Turns the picked offset into an absolute month. With
									// currentMouth 12 and which 1, mouth becomes 13, wraps to 1
									// and year goes up by one. year is reset to the current year
									// first, so repeated picks do not keep adding years.
									mouth = currentMouth + which;
									year = Calendar.getInstance().get(Calendar.YEAR);
									if(mouth>=13){
										mouth = mouth-12;
										year+=1;
									}
									// Picking next month resets the day to the 1st. Picking this
									// month again keeps the previously chosen day.
									if(which==0){
										tv_mouth.setText("本月");
									}else if(which==1){
										tv_mouth.setText("下月");
										date = 1;
										tv_day.setText(date + "日");
									}
									break;
								case 4:
									// Item positions are 0-based, so position 0 means the 1st.
									date = which+1;
									tv_day.setText((which + 1) + "日");
									break;
								case 5:
									// Position 0 is morning, 1 is afternoon and any other position
									// is evening. The submit code maps these three labels back to
									// hours.
									tv_morningOrAfternoon.setText(which == 0 ? "上午"
											: which == 1 ? "下午" : "晚上");
									break;
								case 6:
									reservedTime = which + 1;
									message_save_time.setText((which + 1) + "天");
									break;
								}
							}
						}).create().show();
	}

	/**
	 * 货找车
	 */
	public void requestGoodsSourceSubmit() {
		try {
			// All inputs are read before validation. The checks run in order (origin, destination,
			// goods type, length present, length numeric and at most 30, truck type, weight or
			// volume, quantity), and only the first failure is shown.
			settings_sub_id_1 = et_goods_type.getText().toString();
			settings_sub_id_2 = tv_truck_type.getText().toString();
			length = et_truck_length.getText().toString();
			load = et_carTon.getText().toString();
			volume = et_carCube.getText().toString();
			quantity = truck_quantity.getText().toString();
			description = et_description.getText().toString();


			if (goCity == null || goCity.getRegionId() == null || goCity.getRegionId().equals("")) {
				KuaiDanUtil.showSimpleAlertDialog(context, "请选择装货城市");
			} else if (toCity == null || toCity.getRegionId() == null
					|| toCity.getRegionId().equals("")) {
				KuaiDanUtil.showSimpleAlertDialog(context, "请选择卸货城市！");
			} else if (settings_sub_id_1.equals("")) {
				KuaiDanUtil.showSimpleAlertDialog(context, "请填写货物类型");
			} else if (length.equals("")) {
				KuaiDanUtil.showSimpleAlertDialog(context, "请输入正确的货车长度");
			} else if (Double.valueOf(length) > 30.0) {
				KuaiDanUtil.showSimpleAlertDialog(context, "货车长度的单位为米，请检查");
			} else if (settings_sub_id_2.equals("")) {
				KuaiDanUtil.showSimpleAlertDialog(context, "请填写货车车型");
			} else if(load.equals("") && volume.equals("")){
				KuaiDanUtil.showSimpleAlertDialog(context, "请输入货物重量");
			}else if (quantity.equals("")) {
				KuaiDanUtil.showSimpleAlertDialog(context, "请输入货车数量");
			} else {
				// The checkbox chooses the listing type sent to the server: "3" when checked, "1"
				// otherwise.
				if (cb_one.isChecked()) {
					type = "3";
				} else {
					type = "1";
				}
				
				String go_time_str = tv_morningOrAfternoon.getText().toString();
				// Builds "year-month-day hour:00:00", with month, day and hour padded through
				// KuaiDanUtil. The hour comes from AppConfig by the period label, and any label
				// other than morning or afternoon uses NIGHT.
				String go_time = String.format("%s-%s-%s %s:00:00", 
						year,
						KuaiDanUtil.addZeroForDate(mouth),
						KuaiDanUtil.addZeroForDate(date),
						go_time_str.equals("上午") ? KuaiDanUtil.addZeroForTime(AppConfig.MORNING): 
							go_time_str.equals("下午") ? KuaiDanUtil.addZeroForTime(AppConfig.NOON): 
								KuaiDanUtil.addZeroForTime(AppConfig.NIGHT));
				// Rejects a day in the current month before today. With today as the 15th, the 14th
				// is refused and the 15th is accepted. Any day in the next month passes.
				if(mouth==currentMouth && date<currentDate){
					KuaiDanUtil.showSimpleAlertDialog(context,"不能选择今天以前的时间");
				}else{
					
					// Sends the most specific region available: the district code, falling back to
					// the city code when the district code is empty. The same rule applies to the
					// destination.
					if(StringUtils.isEmpty(goCity.getDistrictCode())){
						goRegionId = goCity.getCityCode();
					}else{
						goRegionId = goCity.getDistrictCode();
					}
					if(StringUtils.isEmpty(toCity.getDistrictCode())){
						toRegionId = toCity.getCityCode();
					}else{
						toRegionId = toCity.getDistrictCode();
					}
					// The retention days are sent as a string, so a pick of 3 days becomes "3".
					expiry = String.valueOf(reservedTime);
					if(StringUtils.isEmpty(description)){
						description = "";
					}

					// onStart shows a loading indicator and onFinish hides it. A successful HTTP
					// reply is passed to verPublishSuccess for the status check, and a transport
					// failure shows the HttpError message in an error dialog.
					GoodsModule.publisGoodsSource(goRegionId, toRegionId,type, expiry,length,
							volume,load,go_time,quantity, settings_sub_id_1,
							settings_sub_id_2,description, new KDHandler() {
								@Override
								public void onSuccess(String response) {
									verPublishSuccess(response);
								}

								@Override
								public void onStart() {
									super.onStart();
									UIHelper.showLoading(context, "正在提交数据...");
								}

								@Override
								public void onFinish() {
									super.onFinish();
									UIHelper.hideLoading();
								}

								@Override
								public void onFailure(HttpError error) {
									super.onFailure(error);
									new SweetAlertDialog(context,
											SweetAlertDialog.ERROR_TYPE)
											.setTitleText("发布失败")
											.setConfirmText("确定")
											.setContentText(error.getMessage()).show();

								}
							});
				}
			}
		} catch (NumberFormatException e) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请输入正确的货车长度");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void verPublishSuccess(String json) {
		// A successful HTTP reply can still carry a failure. Only a status of "success" counts as
		// published, and otherwise the server's message is shown.
		RawStatus rawStatus = GsonUtil.fromJson(json, RawStatus.class);
		if (!rawStatus.getStatus().equals("success")) {
			new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
					.setTitleText("发布失败").setConfirmText("确定")
					.setContentText(rawStatus.getMessage()).show();
		} else {
			// Refreshes the stored publish provinces in the background while the success dialog is
			// shown.
			getDataFromServer();

			new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
					.setTitleText("发布成功")
					.setContentText("        恭喜获奖1次车辆定位，\n已群发通知匹配司机，静候佳音")
					.setCancelText("继续发布")
					.setConfirmText("查看匹配车源").showCancelButton(true)
					.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							// "Continue publishing" sets result 8 and closes the dialog but leaves
							// the form open for another listing.
							activity.setResult(8);
							sweetAlertDialog.dismiss();
						}
					}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							// "View matching vehicles" broadcasts the MainActivity action with
							// broadcast, role and refresh extras, sets result 8 and finishes the
							// hosting activity.
							String broadcast = "custome";
							Intent in = new Intent("io.galvafen.huoyun.activity.MainActivity");
							in.putExtra("broadcast", broadcast);
							in.putExtra("role", "goods");
							in.putExtra("refresh", "refresh");
							activity.sendBroadcast(in);
							activity.setResult(8);
							sweetAlertDialog.dismiss();
							activity.finish();
						}
					}).show();
		}
	}

	/**
	 * 从服务器获取基础数据
	 */
	private void getDataFromServer() {
		AuthModule.getUserPublishProvinces(new KDHandler() {
			@Override
			public void onSuccess(String response) {
				Log.e(TAG, response);
				RawProvinces rawProvinces = GsonUtil.fromJson(response, RawProvinces.class);
				// BaseApplication is updated only when the status is "success". Any other status
				// or a failed request leaves the previous provinces in place.
				if (rawProvinces.getStatus().equals("success")) {
					BaseApplication.setUserPublishProvinces(rawProvinces.getProvincesData().getProvinces());
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		new Intent();
		switch (view.getId()) {
		case R.id.select_go_city:// 装货地点
			KuaiDanUtil.hideSysInput(context, select_go_city);
			// The popup is seeded with the current origin and the allowed origin province id from
			// BaseApplication. Its callback replaces goCity and the label, and it is the only path
			// here that sets the origin from the popup.
			final SelectCityPopupWindow goPopupWindow = new SelectCityPopupWindow(context,goCity,
					BaseApplication.getProvinces().getGoods().getGo_province_id());
			goPopupWindow.setOnFinishListener(new SelectCityPopupWindow.OnFinishListener() {
				@Override
				public void onItemSelect(City city) {
					Log.e("TAG", city.toString());
					goCity = city;
					goRegionId = city.getRegionId();
					tv_go_city.setText(StringUtils.getCityInfo(city));
				}
			});
			goPopupWindow.show(view);
			break;
		case R.id.select_to_city:// 卸货地点
			KuaiDanUtil.hideSysInput(context, select_to_city);
			// Same as the origin popup but for the destination, using the destination province id.
			final SelectCityPopupWindow toPopupWindow = new SelectCityPopupWindow(context,toCity,
					BaseApplication.getProvinces().getGoods().getTo_province_id());

			toPopupWindow.setOnFinishListener(new SelectCityPopupWindow.OnFinishListener() {
				@Override
				public void onItemSelect(City city) {
					Log.e("TAG", city.toString());
					toCity =  city;
					toRegionId = city.getRegionId();
					tv_to_city.setText(StringUtils.getCityInfo(city));
				}
			});
			toPopupWindow.show(view);
			break;
		case R.id.rl_mouth:// 月
			// The numeric argument selects both the dialog title and which field the chosen item
			// writes to, as listed above createTimeAlert.
			createTimeAlert(3);
			break;
		case R.id.rl_day:// 日期
			createTimeAlert(4);
			break;
		case R.id.rl_morningOrAfternoon:// 选择上午下午
			createTimeAlert(5);
			break;
		case R.id.select_message_save_time:// 信息保留时间
			createTimeAlert(6);
			break;
		case R.id.btn_select_length:// 车辆长度
			// Scrolls to the bottom and puts the cursor at the end of the length field, then hides
			// the keyboard so the preset list is used. Typing by hand still works because the
			// field stays editable.
			scrollview.fullScroll(ScrollView.FOCUS_DOWN);// 移到底部
			et_truck_length.requestFocus();
			et_truck_length.setSelection(et_truck_length.getText().length());
			KuaiDanUtil.hideSysInput(context, et_truck_length);
			SelectPopupWindowUtil.showPopupWindow(context, view,StringConstant.TRUCK_LENGTH, 5);
			// The listener is set right after each popup is shown, so a selection writes into the
			// field belonging to the button that opened it.
			SelectPopupWindowUtil.setOnItemSelectListener(new SelectPopupWindowUtil.OnItemSelectListener() {
				@Override
				public void onItemSelect(AdapterView<?> parent,View view, int position, long id) {
					et_truck_length.setText(StringConstant.TRUCK_LENGTH[position]);
					et_truck_length.setSelection(et_truck_length.getText().length());// 将光标移动到最后一个字符
				}
			},true);
			break;
		case R.id.select_truck_type:// 请选择车型
			KuaiDanUtil.hideSysInput(context, tv_truck_type);
			// The truck type can only come from this list, since tv_truck_type is a TextView.
			// Submit refuses an empty label.
			SelectPopupWindowUtil.showPopupWindow(context, view,StringConstant.TRUCK_TYPE_ITEM, 4);
			SelectPopupWindowUtil.setOnItemSelectListener(
					new SelectPopupWindowUtil.OnItemSelectListener() {
						@Override
						public void onItemSelect(AdapterView<?> parent,
												 View view, int position, long id) {
							tv_truck_type.setText(StringConstant.TRUCK_TYPE_ITEM[position]);
						}
					}, true);
			break;
		case R.id.btn_select:// 货物类型
			// Works like the length picker. The goods type stays free text, and a picked item only
			// replaces the field's content.
			et_goods_type.requestFocus();
			et_goods_type.setSelection(et_goods_type.getText().length());
			KuaiDanUtil.hideSysInput(context, et_goods_type);
			SelectPopupWindowUtil.showPopupWindow(context, view,StringConstant.GOODS_TYPE_ITEM, 4);
			SelectPopupWindowUtil.setOnItemSelectListener(
					new SelectPopupWindowUtil.OnItemSelectListener() {
						@Override
						public void onItemSelect(AdapterView<?> parent,
												 View view, int position, long id) {
							et_goods_type.setText(StringConstant.GOODS_TYPE_ITEM[position]);
							et_goods_type.setSelection(et_goods_type.getText().length());// 将光标移动到最后一个字符
						}
					}, true);
			break;

		default:
			break;
		}
	}

	@Override
	public String getTitle() {
		return "整车，包车走";
	}
}
