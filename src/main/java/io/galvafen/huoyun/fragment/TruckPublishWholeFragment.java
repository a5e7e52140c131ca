/*
 * A form for publishing a truck's availability, either as a driver or as an agent. initView binds
 * the views and takes today's year, month and day as defaults. initData fills the labels and the
 * departure from the "time" argument and the user type. For drivers, it also starts two requests
 * that fill the car id and the truck label. City choices arrive through a popup or through
 * onActivityResult, and date choices through createTimeAlert dialogs; all of them write shared
 * fields (goRegionId, toCitys, year, mouth, date, reservedTime). A header_right click runs
 * publishTruckSource, which validates with checkUserSelectionOk, builds the departure time and
 * calls the driver or agent API, and verPublishSuccess then handles the reply.
 */
package io.galvafen.huoyun.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.ProfileDetailActivity;
import io.galvafen.huoyun.activity.SelectCityActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.constant.StringConstant;
import io.galvafen.huoyun.db.greendb.DBUtils;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.entity.RegionOutter;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.module.TruckModule;
import io.galvafen.huoyun.object.RawDriverUserInfoUpdate;
import io.galvafen.huoyun.object.RawProvinces;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.object.RawTruckInfo;
import io.galvafen.huoyun.util.AppConfig;
import io.galvafen.huoyun.util.common.DateUtil;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.SelectPopupWindowUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;
import io.galvafen.huoyun.view.SelectCityPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class TruckPublishWholeFragment extends PageFragment implements
		View.OnClickListener {
	public static final String TAG = TruckPublishWholeFragment.class.getName();
	private RelativeLayout select_go_city;// 起始城市选择
	private RelativeLayout select_to_city; // 目的地城市
	private RelativeLayout select_truck_type; // 车型选择
	/**
	 * Tapping these opens the month picker (type 3) or the day picker (type 4) in createTimeAlert.
	 */
	private RelativeLayout rl_mouth, rl_day;
	private RelativeLayout rr_truck_detail;
	private TextView tv_mouth, tv_day;
	// 保留时间选择
	private RelativeLayout select_message_save_time;
	private RelativeLayout rl_morningOrAfternoon;
	private Button btn_select_length;// 长度选择
	private TextView truck_type;// 车型
	private TextView message_save_time; // 保留时间
	private TextView tv_morningOrAfternoon;
	/**
	 * 年，月，日 时间
	 */
	private int date, mouth, currentDate, currentMouth;
	/**
	 * The chosen year; the month picker moves it forward by one when the chosen month passes
	 * December.
	 */
	private int year;
	// 目的地
	private City toCity;
	/**
	 * Destinations returned by SelectCityActivity. Their region ids become the publish destination
	 * set, and the list is sent back to that activity so earlier choices show again. It starts as
	 * an empty list, so validation and the publish loop work before any choice.
	 */
	private ArrayList<City> toCitys = new ArrayList<City>();
	private TextView tv_to_city;
	private TextView tv_go_city;
	private EditText et_truck_num, truck_volume, et_description,
			et_truck_length;
	private EditText truck_load;
	private LinearLayout llSelectTime;
	/**
	 * Number of days the listing is kept. initView sets 5 for user type "1" and 1 for other types;
	 * the type-6 picker then sets it to a value from 1 upward.
	 */
	private int reservedTime;// 保留时间
	private String description;
	/**
	 * Car id sent when a driver publishes. updateUserInfo fills it from a non-empty car_id; if it
	 * is still empty at publish time, the car id stored in the user info is used.
	 */
	private String id; // 司机用户车辆信息表id
	private LinearLayout driver_truck, agent_truck;
    /**
     * Replaced by resolveDataFromServer when the truck info reply has a non-empty list.
     */
    private ArrayList<String> descriptionNames ;
	@Override
	protected int getLayoutResourceId() {

		return R.layout.fragment_truck_publish_whole;
	}

	/**
	 * Region id sent as the departure. It is set from the stored now_code, the profile region, the
	 * city popup or an activity result. While it is empty, checkUserSelectionOk refuses to
	 * publish.
	 */
	private String goRegionId;// 出发地

	// 出发城市
	private City goCity;
	private TextView tv_truck_detail_driver;
	private TextView tv_go;

	// 根据地区id查到城市后回传出发城市
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				goCity = (City) msg.obj;
			}
		}
	};

	@Override
	protected void initView() {
		
		// User type "1" gets a 5-day default retention; any other type gets 1 day.
		if (StringUtils.equalsIgnoreCase(BaseApplication.getUserInfo()
				.getType(), "1")) {
			reservedTime = 5;
		} else {
			reservedTime = 1;
		}
		driver_truck = (LinearLayout) getView().findViewById(
				R.id.driver_truck);
		agent_truck = (LinearLayout) getView().findViewById(R.id.agent_truck);
		// isDriver reads the host activity's "driver" extra; only the matching truck section is
		// made visible.
		if (isDriver()) {
			driver_truck.setVisibility(View.VISIBLE);

		} else {
			agent_truck.setVisibility(View.VISIBLE);
		}
		
		// 初始化时间
		final Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from zero, so January (0) becomes 1; the pickers and the time
		// string use months 1–12.
		year = c.get(Calendar.YEAR);
		currentMouth = c.get(Calendar.MONTH) + 1;
		mouth = currentMouth;
		date = c.get(Calendar.DAY_OF_MONTH);
		currentDate = date;
		rr_truck_detail = (RelativeLayout) getView().findViewById(
				R.id.rr_truck_detail);
		btn_select_length = (Button) getView().findViewById(
				R.id.btn_select_length);
		message_save_time = (TextView) getView().findViewById(
				R.id.message_save_time);
		select_go_city = (RelativeLayout) getView().findViewById(
				R.id.select_go_city);
		select_to_city = (RelativeLayout) getView().findViewById(
				R.id.select_to_city);

		select_truck_type = (RelativeLayout) getView().findViewById(
				R.id.select_truck_type);
		select_message_save_time = (RelativeLayout) getView().findViewById(
				R.id.select_message_save_time);
		rl_mouth = (RelativeLayout) getView().findViewById(R.id.rl_mouth);
		rl_day = (RelativeLayout) getView().findViewById(R.id.rl_day);
		// 司机
		tv_truck_detail_driver = (TextView) getView().findViewById(
				R.id.tv_truck_detail_driver);

		rl_morningOrAfternoon = (RelativeLayout) getView().findViewById(
				R.id.rl_morningOrAfternoon);
		tv_to_city = (TextView) getView().findViewById(R.id.tv_to_city);
		tv_go_city = (TextView) getView().findViewById(R.id.tv_go_city);
		truck_type = (TextView) getView().findViewById(R.id.truck_type);
		tv_mouth = (TextView) getView().findViewById(R.id.tv_mouth);
		tv_day = (TextView) getView().findViewById(R.id.tv_day);
		et_truck_num = (EditText) getView().findViewById(R.id.et_truck_num);
		truck_load = (EditText) getView().findViewById(R.id.truck_load);
		truck_volume = (EditText) getView().findViewById(R.id.truck_volume);
		et_description = (EditText) getView().findViewById(R.id.et_description);
		et_truck_length = (EditText) getView().findViewById(
				R.id.et_truck_length);
		tv_morningOrAfternoon = (TextView) getView().findViewById(
				R.id.tv_morningOrAfternoon);

		llSelectTime = (LinearLayout) getView()
				.findViewById(R.id.ll_select_time);
		tv_go = (TextView) getView().findViewById(R.id.tv_go);
		

		// Both cities start as empty objects so they are non-null before any choice; the "now"
		// lookup or a later selection replaces goCity.
		goCity = new City();
		Log.e(TAG, "goCity:" + goCity.toString());
		toCity = new City();
	
	}

	@Override
	protected void initListener() {
		select_go_city.setOnClickListener(this);
		select_to_city.setOnClickListener(this);
		select_truck_type.setOnClickListener(this);
		rl_mouth.setOnClickListener(this);
		rl_day.setOnClickListener(this);
		rl_morningOrAfternoon.setOnClickListener(this);
		select_message_save_time.setOnClickListener(this);
		rr_truck_detail.setOnClickListener(this);
		btn_select_length.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		// initData also runs again after the profile page returns, so by then mouth may already
		// point at next month.
		tv_mouth.setText(mouth == currentMouth ? "本月" : "下月");
		tv_day.setText(date + "日");
		message_save_time.setText(reservedTime + "天");
		// The morning/afternoon/evening label defaults to the period of the current time.
		tv_morningOrAfternoon.setText(KuaiDanUtil.formatDayPeriod(new Date(System.currentTimeMillis())));
		// The "time" argument picks the mode. In "now" mode the date row is hidden and the stored
		// current address and code become the departure; getTitle reads the same argument.
		String time = getArguments().getString("time");
		if ("now".equals(time)) {
			llSelectTime.setVisibility(View.GONE);
			tv_go_city.setText(AppConfig.getString("now_address"));
			goRegionId = AppConfig.getString("now_code");
			// This only starts the lookup; the City arrives later through the handler, while
			// goRegionId is already set here.
			DBUtils.getInstance(context, handler).findCityByRegionId(
					goRegionId, 1, 2);
			tv_go.setText("车辆位置");

		} else {

			tv_go.setText("出发城市");
		}
		// 判断用户身份，确定起始城市
		if (StringUtils.equalsIgnoreCase(BaseApplication.getUserInfo()
				.getType(), "2")) {

			// For type "2" users the departure comes from the profile's region chain. Entries 0, 1
			// and 2 fill province, city and district, and every entry's name goes into the label;
			// for names "A", "B", "C" the label is "ABC". This runs after the "now" branch, so it
			// overrides that departure.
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
			goRegionId = BaseApplication.getUserInfo().getRegion_id();
			tv_go_city.setText(sb.toString());

		}
		// Both calls are asynchronous; their callbacks later fill id, descriptionNames and the
		// truck label.
		if (isDriver()) {
			//司机更新信息
		
			updateUserInfo();
			getTruckInfo();
		}
	}

	/**
	 * 获取车辆信息 只有司机会调用这个方法 取回来的车辆信息为司机 车辆信息
	 */
	private void getTruckInfo() {
		// Only the success callback is overridden, so any failure is left to KDHandler's own
		// handling.
		TruckModule.getTruckInfo(new KDHandler() {
			@Override
			public void onSuccess(String response) {
				resolveDataFromServer(response);
			}
		});
	}
	/**
	 * 解析车辆信息 获取车辆信息成功后调用
	 */
	private void resolveDataFromServer(String json) {

		RawTruckInfo rawTruckInfo = GsonUtil.fromJson(json,RawTruckInfo.class);
			// Nothing is updated unless the reply status is "success". The list is kept only when
			// its string form is non-empty.
			if(rawTruckInfo.getStatus().equals("success")){
				if(!StringUtils.isEmpty(rawTruckInfo.getData().getTruck().getDescriptionNames().toString())){
					descriptionNames = rawTruckInfo.getData().getTruck().getDescriptionNames();
				}

			String descriptionStr = descriptionNames.toString();
			Log.e(TAG,descriptionStr+"------");

			// The truck label is read from the stored user info rather than from this reply.
			tv_truck_detail_driver.setText(BaseApplication.getUserInfo().getCar_info());

		}
	}
	/***
	 * 司机进入选择车辆页面的时候 更新登陆信息
	 */
	private void updateUserInfo() {
		TruckModule.updateDriverUserInfo(new KDHandler() {
			@Override
            public void onSuccess(String response) {
				// An empty reply and one that fails to parse both show the same "no data from
				// server" toast and leave id unchanged.
				if (StringUtils.isEmpty(response)) {
					UIHelper.toastMessage(context, "服务器无数据返回");
				} else {
					RawDriverUserInfoUpdate rawDriverUserInfoUpdate = GsonUtil
							.fromJson(response,
									RawDriverUserInfoUpdate.class);
					if (rawDriverUserInfoUpdate == null) {
						UIHelper.toastMessage(context, "服务器无数据返回");
					} else {
						// The refreshed login data is stored under "login_data" by serializing the
						// parsed object again.
						AppConfig.putString(
								"login_data",
								GsonUtil.toJson(rawDriverUserInfoUpdate));	
						//获得userInfo 中的car_id
						if(!rawDriverUserInfoUpdate.getData().getUserInfo().getCar_id().equals("")){
							id = rawDriverUserInfoUpdate.getData().getUserInfo().getCar_id();
							Log.e("id",id);
						}


					}
				}
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 8 is handled. Request 1 brings a departure city, request 2 the
		// destinations started from select_to_city, and request 8 the profile detail page started
		// from rr_truck_detail.
		if (resultCode == 8) {
			if (requestCode == 1) {
				goCity = data.getParcelableExtra("city");
				StringBuffer sb = new StringBuffer();
				// The label joins only the non-empty province, city and district names.
				if (goCity.getProvince() != null
						&& !StringUtils.isEmpty(goCity.getProvince())) {
					sb.append(goCity.getProvince());
				}
				if (goCity.getCity() != null
						&& !goCity.getCity().equals("")) {
					sb.append(goCity.getCity());
				}

				if (goCity.getDistrict() != null
						&& !StringUtils.isEmpty(goCity.getDistrict())) {
					sb.append(goCity.getDistrict());

				}

				// 获取goregionid
				if (StringUtils.isEmpty(goCity.getDistrictCode())) {
					goRegionId = goCity.getCityCode();
				} else {
					goRegionId = goCity.getDistrictCode();
				}
				tv_go_city.setText(sb.toString());

			} else if (requestCode == 2) {
				// The returned list replaces the previous destinations entirely.
				toCitys = data.getParcelableArrayListExtra("toCitys");
				Log.e("aa", toCitys.toString() + "----");
				// 多个目的地城市
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < toCitys.size(); i++) {
					String cityStr = toCitys.get(i).getCity();
					String provinceStr = toCitys.get(i).getProvince();

					String  loc;
					// Each entry shows its city name, or its province name when the city is empty;
					// for a city "A" then a province-only "B", the label is "A,B".
					if (!StringUtils.isEmpty(cityStr)) {
						loc = cityStr;
					} else {
						loc = provinceStr;
					}
					// The last entry is appended without a comma and ends the loop, so the label
					// has no trailing comma.
					if (i == toCitys.size() - 1) {
						sb.append(loc);
						break;
					}
					sb.append(loc + ",");
				}
				tv_to_city.setText(sb.toString());

			}  else if (requestCode == 8) {
				// 保存成功
				initData();
			}

		}
	}

	// 时间选择
	private void createTimeAlert(final int type) {
		// The type picks the dialog: 3 is month, 4 is day, 5 is the period of the day, 6 is the
		// retention days. The items come from DateUtil.selectDate with the current year and month,
		// and the tapped index is converted per type below.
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
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setItems(DateUtil
				.selectDate(type, year, mouth), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (type) {
				case 3: {
					// The index is an offset from today's month: 0 is this month, 1 is next month.
					// The year is reread first so that repeated picks do not keep adding years.
					// With currentMouth 12 and which 1, mouth becomes 13, then 1, and year grows
					// by one.
					mouth = currentMouth + which;
					year = Calendar.getInstance().get(Calendar.YEAR);
					if (mouth >= 13) {
						mouth = mouth - 12;
						year++;
					}
					if (which == 0) {
						tv_mouth.setText("本月");
					} else if (which == 1) {
						tv_mouth.setText("下月");
						// Choosing next month resets the day to the 1st.
						date = 1;
						tv_day.setText(date + "日");
					}
				}
					break;
				case 4: {
					// Indexes start at 0, so index 0 is day 1.
					date = which + 1;
					tv_day.setText(date + "日");
				}
					break;

				case 5:
					// Index 0 gives morning, 1 gives afternoon, and any other index gives evening.
					tv_morningOrAfternoon.setText(which == 0 ? "上午"
							: which == 1 ? "下午" : "晚上");
					break;
				case 6: {
					// Index 0 means 1 day of retention.
					reservedTime = which + 1;
					message_save_time.setText((which + 1) + "天");
				}
					break;

				}
			}
		}).create().show();

	}

	// 发布
	public void publishTruckSource() {
		if (checkUserSelectionOk()) {
			// 拼装时间字符串
			String go_time_str = tv_morningOrAfternoon.getText()
					.toString();		
			// The time is year-month-day plus an hour and ":00:00". The month and day pass through
			// addZeroForDate. The hour comes from AppConfig MORNING, NOON or NIGHT, chosen by the
			// period label, and any label other than morning or afternoon takes NIGHT.
			String go_time = String.format("%s-%s-%s %s:00:00", year,
					KuaiDanUtil.addZeroForDate(mouth),
					KuaiDanUtil.addZeroForDate(date),
					go_time_str.equals("上午") ? KuaiDanUtil
							.addZeroForTime(AppConfig.MORNING)
							: go_time_str.equals("下午") ? KuaiDanUtil
									.addZeroForTime(AppConfig.NOON)
									: KuaiDanUtil
											.addZeroForTime(AppConfig.NIGHT));
			Log.d(TAG, "sb:" + go_time);
			// 拼装时间字符串结束
			if (mouth == currentMouth && date < currentDate) {
				KuaiDanUtil.showSimpleAlertDialog(context, "不能选择今天以前的时间!");
			} else {
				// 目的地也要；也用Id
				HashSet<String> toAddress = new HashSet<String>();
				for (City city : toCitys) {
					Log.e(TAG, city.getRegionId());
					toAddress.add(city.getRegionId());
				}
				if (StringUtils.isEmpty(et_description.getText().toString())) {
					description = "";
				} else {
					description = et_description.getText().toString();
				}
				Log.e("TAG", goRegionId + "-----");
				if (isDriver()) {
					// 司机
					if (StringUtils.isEmpty(id)) {
						// id 为空的情况 从用户信息中获取
						id = BaseApplication.getUserInfo()
								.getCar_id();
					}
					// Both publish calls share the same callback pattern: onStart shows a loading
					// dialog, onFinish hides it, onFailure shows the HTTP error message, and
					// onSuccess hands the body to verPublishSuccess to check its status.
					TruckModule.driverPublishTruckSource(
							id, goRegionId, toAddress,
									"1", String.valueOf(reservedTime), go_time,
							description,
							"",
							new KDHandler() {
								@Override
								public void onSuccess(String response) {
									verPublishSuccess(response);
								}

								@Override
								public void onFinish() {
									super.onFinish();
									UIHelper.hideLoading();
								}

								@Override
								public void onFailure(HttpError error) {
									super.onFailure(error);
									SweetAlertDialog sd = new SweetAlertDialog(
											context,
											SweetAlertDialog.ERROR_TYPE);
									sd.setTitleText("发布失败").setContentText(
											error.getMessage());
									sd.setConfirmText("确定");
									sd.show();
								}

								@Override
								public void onStart() {
									super.onStart();
									UIHelper.showLoading(context, "正在提交数据...");
								}
							});
				} else {
					// 经纪人
					TruckModule.agentPublishTruckSource(

							goRegionId, toAddress, "1", go_time,
							String.valueOf(reservedTime),
							et_truck_length.getText().toString().trim(),
							truck_volume.getText().toString().trim(),
							truck_load.getText().toString().trim(),
							et_truck_num.getText().toString().trim(),
							truck_type.getText().toString(), description,
							new KDHandler() {
								@Override
								public void onSuccess(String response) {
									Log.d(TAG, response);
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
									SweetAlertDialog sd = new SweetAlertDialog(
											context,
											SweetAlertDialog.ERROR_TYPE);
									sd.setTitleText("发布失败").setContentText(
											error.getMessage());
									sd.setConfirmText("确定");
									sd.show();
								}
							});
				}

			}
		}
	}

	// 判断 发布结果
	private void verPublishSuccess(String json) {
		final RawStatus rawStatus = GsonUtil.fromJson(json,
				RawStatus.class);
		// A non-success status shows the server's message and leaves the form as it is.
		if (!rawStatus.getStatus().equals("success")) {
			SweetAlertDialog sd = new SweetAlertDialog(context,
					SweetAlertDialog.ERROR_TYPE);
			sd.setTitleText("发布失败").setContentText(rawStatus.getMessage());
			sd.setConfirmText("确定");
			sd.show();
		} else {
			// On success, the user's publishable provinces are refreshed in the background while
			// the success dialog offers two choices.
			getDataFromServer();
			final SweetAlertDialog dialog = new SweetAlertDialog(context,
					SweetAlertDialog.SUCCESS_TYPE);
			dialog.setTitleText("发布成功");
			dialog.setContentText("        恭喜获得1次车辆定位，\n已群发通知匹配货主，静候佳音");
			dialog.setCancelText("继续发布");
			dialog.setConfirmText("查看匹配货源");
			dialog.showCancelButton(true);// 显示第二个按钮
			dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					// "Continue" sets result 8 for the caller but keeps this form open for another
					// publish.
					activity.setResult(8);
					sweetAlertDialog.dismiss();
				}
			});
			dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					String broadcast = "custome";
					Intent in = new Intent("io.galvafen.huoyun.activity.MainActivity");
					in.putExtra("broadcast", broadcast);
					in.putExtra("refresh", "refresh");
					// Users whose type is not "1" add role "truck" to the broadcast before the
					// activity finishes.
					if (!StringUtils.equalsIgnoreCase(
							BaseApplication.getUserInfo().getType(),
							"1")) {

						in.putExtra("role", "truck");

					}
					activity.sendBroadcast(in);
					activity.setResult(8);
					sweetAlertDialog.dismiss();
					activity.finish();

				}
			});
			dialog.show();
		}
	}

	/**
	 * 获取用户可发布省份
	 */
	private void getDataFromServer() {
		AuthModule.getUserPublishProvinces(new KDHandler() {
			@Override
			public void onSuccess(String response) {
				Log.e(TAG, response);
				RawProvinces rawProvinces = GsonUtil.fromJson(response,
						RawProvinces.class);
				// Publishable provinces are stored in BaseApplication only when the status is
				// "success".
				if (rawProvinces.getStatus().equals("success")) {

					BaseApplication.setUserPublishProvinces(rawProvinces
							.getProvincesData().getProvinces());
				}

			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.header_left:
			activity.finish();// 返回
			break;
		case R.id.header_right:// 发布
			publishTruckSource();
			break;
		case R.id.btn_select_length: // 长度
			// The length field gets focus with the cursor at its end and the keyboard hidden
			// before the length popup opens. Picking an item writes that length and moves the
			// cursor to the end again.
			et_truck_length.requestFocus();// 获取焦点
			et_truck_length.setSelection(et_truck_length.getText().length());
			KuaiDanUtil.hideSysInput(context, et_truck_length);// 隐藏键盘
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
		case R.id.select_truck_type: // 车辆类型
			// The chosen type's text is what the agent publish sends as the truck type.
			SelectPopupWindowUtil.showPopupWindow(context, view,
					StringConstant.TRUCK_TYPE_ITEM, 4);
			SelectPopupWindowUtil.setOnItemSelectListener(
					new SelectPopupWindowUtil.OnItemSelectListener() {
						@Override
						public void onItemSelect(AdapterView<?> parent,
								View view, int position, long id) {
							truck_type
									.setText(StringConstant.TRUCK_TYPE_ITEM[position]);

						}
					}, true);
			break;
		case R.id.select_go_city:
			KuaiDanUtil.hideSysInput(context, select_go_city);// 隐藏键盘

			// The popup starts from the current goCity and the departure province id from the
			// car_source settings. A selection sets goCity, goRegionId and the label at once.
			SelectCityPopupWindow popupWindow = new SelectCityPopupWindow(
					context, goCity, BaseApplication.getProvinces()
							.getCar_source().getGo_province_id());
			popupWindow.setOnFinishListener(new SelectCityPopupWindow.OnFinishListener() {
				@Override
				public void onItemSelect(City city) {
					Log.e("TAG", city.toString());
					goCity = city;
					goRegionId = city.getRegionId();
					tv_go_city.setText(StringUtils.getCityInfo(city));
				}
			});
			popupWindow.show(view);
			break;
		case R.id.select_to_city:
			// The current destinations and the destination province id go with the request. The
			// reply comes back in onActivityResult as request 2.
			Intent intent = new Intent(context, SelectCityActivity.class);
			if (toCitys != null) {
				// toCity 不为空
				intent.putExtra("tocitys", toCitys);
			}
			if(BaseApplication.getProvinces()!=null){
				intent.putExtra("province_id", BaseApplication.getProvinces()
						.getGoods().getTo_province_id());
			}
			startActivityForResult(intent, 2);
			break;

		case R.id.rr_truck_detail:
			// Request code 8 makes onActivityResult rerun initData when this page returns.
			Intent intent3 = new Intent();
			intent3.setClass(context, ProfileDetailActivity.class);
			intent3.putExtra("truckdetail", "truckdetail");
			startActivityForResult(intent3, 8);
			break;
			
			
		case R.id.rl_mouth://月份
			createTimeAlert(3);
			break;
		case R.id.rl_day: //日期
			createTimeAlert(4);
			break;
		case R.id.rl_morningOrAfternoon:
			createTimeAlert(5);
			break;
		case R.id.select_message_save_time://保留时间
			createTimeAlert(6);
			break;
		default:
			break;
		}

	}

	private boolean isDriver() {

		// Read from the host activity's intent on each call, and false when the extra is absent.
		return activity.getIntent().getBooleanExtra("driver", false);

	}

	/**
	 * 判断选择是否OK
	 */
	private boolean checkUserSelectionOk() {
		// goRegionId
		boolean ok = false;
		// Checks run in order and stop at the first failure, which shows one alert and returns
		// false. Departure comes first, then destination, after which drivers pass. Agents also
		// need a type, a non-empty numeric length of at most 30, a truck count, and a load or a
		// volume.
		Double length = null;
		try {
			length = Double.valueOf(et_truck_length.getText().toString());
		} catch (NumberFormatException e) {
			// Stays null: an empty length is refused below before length is read, and any other
			// text that is not a number gets its own alert.
		}
		// The destination passes when toCity has a non-empty region id or toCitys is non-empty; &&
		// binds tighter than ||.
		if (StringUtils.isEmpty(goRegionId)) {
			KuaiDanUtil.showSimpleAlertDialog(context, "选择出发城市！");
		} else if (toCity != null
				&& !(toCity.getRegionId() == null || toCity.getRegionId()
						.equals(""))
				|| (toCitys!=null && toCitys.size()!=0)) {
			if (isDriver()) {
				ok = true;
			} else {
				// 经纪人填写
				if (truck_type.getText().toString().equals("")) {
					KuaiDanUtil.showSimpleAlertDialog(context, "请选择货车类型!");
				} else if (StringUtils.isEmpty(et_truck_length
						.getText().toString())) {
					KuaiDanUtil.showSimpleAlertDialog(context, "请填写货车长度");
				} else if (length == null) {
					KuaiDanUtil.showSimpleAlertDialog(context, "请输入正确的货车长度");
				} else if (length > 30) {
					KuaiDanUtil.showSimpleAlertDialog(context, "货车长度的单位为米，请检查");
				}	 else if (et_truck_num.getText().toString().equals("")) {
					KuaiDanUtil.showSimpleAlertDialog(context, "请输入货车数量！");
				} else if (truck_load.getText().toString().equals("") && truck_volume.getText().toString().equals("")) {
					KuaiDanUtil.showSimpleAlertDialog(context, "请输入货车载重！");
				}
				else {
					ok = true;
				}
			}
			}else {
				KuaiDanUtil.showSimpleAlertDialog(context, "选择目的城市！");
			}

		return ok;

	}

	@Override
	public String getTitle() {
		String title = getArguments().getString("time");
		// "reservation" gives the booking title and "now" the immediate title. Any other value,
		// including a missing argument, gives the empty-truck title; the literals call equals, so
		// a null never throws.
		String header_title = "reservation".equals(title) ? "预约配货" : "now"
				.equals(title) ? "现在配货" : "空车配货";
		return header_title;
	}

}
