/*
 * A truck-profile screen that loads the driver's truck data from the server, lets the user edit
 * it, and submits it. initView finds the widgets, initListener wires clicks, touches, focus
 * changes and the plate-number text watchers, and initData binds the route adapter and starts the
 * fetch that resolveDataFromServer uses to fill the form. Edits from TruckDescriptionActivity and
 * RegularRouteActivity return through onActivityResult with result codes 8 and 7. Submission runs
 * uploadTruckInfo, then verPostTruck, then postLines, then verSubmit. The fields description,
 * descriptionNames, routes, dataList and lines carry state across these steps.
 */
package io.galvafen.huoyun.fragment;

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
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.RegularRouteActivity;
import io.galvafen.huoyun.activity.TruckDescriptionActivity;
import io.galvafen.huoyun.adapter.AddRouterAdapter;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.constant.StringConstant;
import io.galvafen.huoyun.entity.Line;
import io.galvafen.huoyun.entity.Route;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.module.TruckModule;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.object.RawTruckInfo;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.SelectPopupWindowUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.TruckNumberInputKeyboardUtil;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.GetUserInfo;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 货车资料
 */
public class TruckDetailFragment extends PageFragment implements View.OnClickListener,
		View.OnTouchListener, View.OnFocusChangeListener {
	private String TAG = TruckDetailFragment.class.getSimpleName();

	private EditText et_idName;

	private EditText et_length;
	private EditText et_width;
	private EditText et_height;
	private EditText et_carTon;
	private EditText et_carCube;
	private EditText et_truck_num;
	private EditText et_truck_add;


	/**
	 * Copied from the widgets at the start of uploadTruckInfo and sent as the truck request's
	 * parameters.
	 */
	private String type;
	private String length;
	private String width;
	private String height;
	private String volume;
	private String load;

	private String number;

	//挂车牌号
	private String trailerNumber;
	private String description;

	/**
	 * Feature names chosen in TruckDescriptionActivity; shown joined with description in
	 * tv_truck_special and sent with the truck info.
	 */
	private ArrayList<String> descriptionNames;
	/**
	 * The Route list last received from the server or from RegularRouteActivity, handed back to
	 * that activity when the route row is tapped.
	 */
	private ArrayList<Route> routes;
	private Button btn_submit;
	private String name;
	private String address;

	private RelativeLayout select_truck_special;
	private RelativeLayout select_truck_type;
	private RelativeLayout rl_router;

	private EditText et_address;

	private TextView tv_truck_special;
	private TextView tv_truck_type;

	private ListView listView;

	private AddRouterAdapter adapter;
	/**
	 * The adapter's backing list; it is cleared and refilled in place and never reassigned, so the
	 * adapter keeps seeing the same list.
	 */
	private ArrayList<Route> dataList = new ArrayList<>();
	/**
	 * The Line objects sent by postLines; uploadTruckInfo refuses to submit while this is empty.
	 */
	private List<Line> lines = new ArrayList<>();

	@Override
	public String getTitle() {
		return "货车资料";
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_truck_detail;
	}

	@Override
	protected void initView() {
		context = getActivity();
		activity = getActivity();
		et_idName = (EditText) this.getView().findViewById(R.id.et_idName);

		et_truck_num = (EditText) this.getView().findViewById(R.id.et_truck_num);
		et_truck_add = (EditText) this.getView().findViewById(R.id.et_truck_add);

		et_length = (EditText) this.getView().findViewById(R.id.et_length);
		et_width = (EditText) this.getView().findViewById(R.id.et_width);
		et_height = (EditText) this.getView().findViewById(R.id.et_height);
		et_carTon = (EditText) this.getView().findViewById(R.id.et_carTon);
		et_carCube = (EditText) this.getView().findViewById(R.id.et_carCube);

		select_truck_special = (RelativeLayout) this.getView().findViewById(R.id.select_truck_special);
		tv_truck_special = (TextView) this.getView().findViewById(R.id.tv_truck_special);
		tv_truck_type = (TextView) this.getView().findViewById(R.id.tv_truck_type);
		rl_router = (RelativeLayout) this.getView().findViewById(R.id.rl_router);
		select_truck_type = (RelativeLayout) this.getView().findViewById(R.id.select_truck_type);
		listView = (ListView) this.getView().findViewById(R.id.routerlist);
		btn_submit = (Button) this.getView().findViewById(R.id.btn_submit);
		TruckNumberInputKeyboardUtil.hideInputType(activity, et_truck_num);
		TruckNumberInputKeyboardUtil.hideInputType(activity, et_truck_add);
	}

	@Override
	protected void initListener() {
		select_truck_special.setOnClickListener(this);
		rl_router.setOnClickListener(this);
		select_truck_type.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

		et_truck_num.setOnFocusChangeListener(this);
		et_truck_num.setOnTouchListener(this);
		// The main plate field uses the custom plate keyboard, which is dismissed once the text
		// reaches 7 characters.
		et_truck_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 7) {
					TruckNumberInputKeyboardUtil.hideTruckNumberInputKeyboard();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		et_truck_add.setOnFocusChangeListener(this);
		et_truck_add.setOnTouchListener(this);
		et_truck_add.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// count == 1 means exactly one character was inserted. The setText calls below
				// replace the whole text, so they re-enter with count equal to the new length and
				// do not loop. Typing a 6th character appends the trailer suffix, giving 7
				// characters; any longer text is cut to its first 6 characters plus the suffix.
				if (count == 1) {
					if (s.length() == 6) {
						TruckNumberInputKeyboardUtil.hideTruckNumberInputKeyboard();
						et_truck_add.setText(et_truck_add.getText().toString() + "挂");
					} else if (s.length() > 6) {
						TruckNumberInputKeyboardUtil.hideTruckNumberInputKeyboard();
						et_truck_add.setText(et_truck_add.getText().toString().substring(0, 6) + "挂");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void initData() {
		adapter = new AddRouterAdapter(activity, dataList);
		listView.setAdapter(adapter);
		getTruckInfo();
		// These defaults are what the feature row passes to TruckDescriptionActivity when the
		// server supplies no description.
		description = "";
		descriptionNames = new ArrayList<>();
		routes = new ArrayList<>();
	}

	/**
	 * Validates the form in a fixed order and shows the first failing message as an alert. Length
	 * is required, because Double.valueOf("") throws and reaches the "enter a correct length"
	 * branch. Width and height are checked only when filled. For example, a length of 35 is
	 * rejected as a units mistake, while 12.5 passes.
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

		if (et_truck_num.getText().toString().equals("")) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请输入车牌号");
		} else if (tv_truck_type.getText().toString().equals("")) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请选择货车类型");
		} else {
			try {
				if (Double.valueOf(length) > 30) {
					KuaiDanUtil.showSimpleAlertDialog(context, "货车长度的单位为米，请检查");
					return;
				}
			} catch (Exception e) {
				KuaiDanUtil.showSimpleAlertDialog(context, "请输入正确的货车长度");
				return;
			}
			try {
				if (!StringUtils.isEmpty(et_width.getText().toString()) && Double.valueOf(width) > 5) {
					KuaiDanUtil.showSimpleAlertDialog(context, "货车宽度的单位为米，请检查");
					return;
				}
			} catch (Exception e) {
				KuaiDanUtil.showSimpleAlertDialog(context, "请输入正确的货车宽度");
				return;
			}
			try {
				if (!StringUtils.isEmpty(et_height.getText().toString()) && Double.valueOf(height) > 4) {
					KuaiDanUtil.showSimpleAlertDialog(context, "货车栏高的单位为米，请检查");
					return;
				}
			} catch (Exception e) {
				KuaiDanUtil.showSimpleAlertDialog(context, "请输入正确的货车栏高");
				return;
			}

			// Load is only checked for being non-empty and is sent as typed.
			if (et_carTon.getText().toString().equals("")) {

				KuaiDanUtil.showSimpleAlertDialog(context, "请填写货车载重");
			} else if (lines.isEmpty()) {
				KuaiDanUtil.showSimpleAlertDialog(context, "请至少添加一条往返路线");
			} else {
				// The plate and trailer numbers go out in a separate request whose response is
				// only logged, so its outcome does not affect the success dialog.
				AuthModule.driverInfoSubmit(number, trailerNumber, new KDHandler() {
					@Override
					public void onSuccess(String response) {
						Log.d("driverInfoSubmit", response);
					}
				});
				Log.e(TAG, descriptionNames.toString() + "----描述----");
				// The loading dialog opened in onStart stays up through the route request and is
				// hidden by postLines' onFinish, or by verPostTruck on failure.
				TruckModule.postTruckInfo(type, length, width, height, volume, load, description, descriptionNames, new KDHandler() {
					@Override
					public void onStart() {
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
				});
			}
		}
	}

	/**
	 * On a "success" status, marks the host activity with result 8 and chains the route upload.
	 * Otherwise it closes the loading dialog itself, because postLines will not run. A null parse
	 * result is treated as failure.
	 */
	private void verPostTruck(String json) throws UnsupportedEncodingException {
		RawStatus rawStatus = GsonUtil.fromJson(json, RawStatus.class);
		if (rawStatus != null && "success".equals(rawStatus.getStatus())) {
			activity.setResult(8);
			postLines();
		} else {
			UIHelper.hideLoading();
			new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE).setTitleText("货车资料提交失败")
					.setConfirmText("确定").show();
		}
	}

	//提交路线
	private void postLines() throws UnsupportedEncodingException {
		// Serializes the whole lines list into one JSON string for a single request.
		String jsonLine = GsonUtil.toJson(lines);
		TruckModule.postLines(activity, jsonLine, new KDHandler() {
			@Override
			public void onSuccess(String response) {
				Log.e(TAG, "onSuccess:" + response);
				verSubmit(response);
			}

			@Override
			public void onFailure(HttpError error) {
				super.onFailure(error);
				new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
						.setTitleText(error.getMessage())
						.setConfirmText("确定").show();
			}

			// Runs for both success and failure, ending the loading dialog that postTruckInfo's
			// onStart opened.
			@Override
			public void onFinish() {
				UIHelper.hideLoading();
			}
		});
	}

	/**
	 * Final step of a submission: on a "success" status it shows the success dialog and refreshes
	 * the cached user info through GetUserInfo.
	 */
	private void verSubmit(String json) {
		RawStatus rawStatus = GsonUtil.fromJson(json, RawStatus.class);
		if (rawStatus.getStatus().equals("success")) {
			new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE).setTitleText("货车资料提交成功").setConfirmText("确定").show();
			GetUserInfo.UpdateUserinfo();
		} else {
			new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE).setTitleText("货车资料提交失败")
					.setConfirmText("确定").show();
		}
	}

	private void getTruckInfo() {
		TruckModule.getTruckInfo(new KDHandler() {
			@Override
			public void onSuccess(String response) {
				resolveDataFromServer(response);
			}
		});
	}

	/**
	 * Fills the form from the server's truck record. On a non-success status it shows the server
	 * message and leaves every field and list untouched.
	 */
	private void resolveDataFromServer(String json) {

		RawTruckInfo rawTruckInfo = GsonUtil.fromJson(json, RawTruckInfo.class);
		if (!rawTruckInfo.getStatus().equals("success")) {
			new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
					.setTitleText(rawTruckInfo.getMessage())
					.setConfirmText("确定").show();
			return;
		}

		// routes keeps the server list for RegularRouteActivity, while dataList receives a copy of
		// its elements for display.
		routes = rawTruckInfo.getData().getLines();
		dataList.clear();
		dataList.addAll(routes);
		adapter.notifyDataSetChanged();

		et_length.setText(rawTruckInfo.getData().getTruck().getLength());
		et_width.setText(rawTruckInfo.getData().getTruck().getWidth());
		et_height.setText(rawTruckInfo.getData().getTruck().getHeight());
		et_carTon.setText(rawTruckInfo.getData().getTruck().getLoad());
		et_carCube.setText(rawTruckInfo.getData().getTruck().getVolume());

		et_truck_add.setText(rawTruckInfo.getData().getTruck().getTrailer_number());
		// When the server record has no plate number, the number cached on the logged-in user's
		// info is shown instead.
		if (StringUtils.isEmpty(rawTruckInfo.getData().getTruck().getNumber())) {
			et_truck_num.setText(BaseApplication.getUserInfo().getB_car_number());
		} else {
			et_truck_num.setText(rawTruckInfo.getData().getTruck().getNumber());
		}
		// Plate and trailer fields stay editable only while Approve_status_2 is "0"; any other
		// value locks them.
		if (BaseApplication.getUserInfo().getApprove_status_2().equals("0")) {
			et_truck_num.setEnabled(true);
			et_truck_add.setEnabled(true);
		} else {
			et_truck_num.setEnabled(false);
			et_truck_add.setEnabled(false);
		}


		if (!StringUtils.isEmpty(rawTruckInfo.getData().getTruck().getDescription())) {
			description = rawTruckInfo.getData().getTruck().getDescription();
		}
		if (!StringUtils.isEmpty(rawTruckInfo.getData().getTruck().getDescriptionNames().toString()))
			descriptionNames = rawTruckInfo.getData().getTruck().getDescriptionNames();
		// A list's toString has the form "[a, b]", so substring(1, length - 1) drops the brackets.
		// With names [a, b] and description "c", the label reads "a, b，c". An empty list gives
		// "[]", becomes "", and no separator is added.
		String descriptionStr = descriptionNames.toString();
		StringBuilder sb = new StringBuilder();
		sb.append(descriptionStr.substring(1, descriptionStr.length() - 1));
		if (!StringUtils.isEmpty(description) && !StringUtils.isEmpty((descriptionStr.substring(1, descriptionStr.length() - 1)))) {
			sb.append("，");
		}
		sb.append(description);
		tv_truck_special.setText(sb.toString());
		tv_truck_type.setText(rawTruckInfo.getData().getTruck().getTypeName());
		//重新填充路线
		for (int i = 0; i < routes.size(); i++) {
			// Each Route becomes a Line holding one origin id and one destination id. The ids are
			// added to lines without clearing it first.
			Line line = new Line();
			//判断 区域无，则用城市
			if (routes.get(i).getGoRegionId().equals("0")) {
				line.setGo(routes.get(i).getGoCityId());
			} else {
				line.setGo(routes.get(i).getGoRegionId());
			}
			//判断 区域无，则用城市
			if (routes.get(i).getToRegionId().equals("0")) {
				line.setTo(routes.get(i).getToCityId());
			} else {
				line.setTo(routes.get(i).getToRegionId());
			}
			lines.add(line);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 8) {
			// Builds the same bracket-stripped, comma-joined label as resolveDataFromServer from
			// the returned values.
			description = data.getStringExtra("description");
			descriptionNames = data.getStringArrayListExtra("descriptionNames");
			String descriptionStr = descriptionNames.toString();
			StringBuilder sb = new StringBuilder();
			sb.append(descriptionStr.substring(1, descriptionStr.length() - 1));
			if (!StringUtils.isEmpty(description) && !StringUtils.isEmpty((descriptionStr.substring(1, descriptionStr.length() - 1)))) {
				sb.append("，");
			}
			sb.append(description);
			tv_truck_special.setText(sb.toString());
		} else if (resultCode == 7) {
			// Replaces the displayed routes and rebuilds lines from scratch, so the list that gets
			// submitted matches what the user last saved.
			routes = data.getParcelableArrayListExtra("routes");
			dataList.clear();
			dataList.addAll(routes);
			adapter.notifyDataSetChanged();
			lines.clear();
			for (int i = 0; i < routes.size(); i++) {
				Line line = new Line();
				//判断 区域无，则用城市
				if (routes.get(i).getGoRegionId().equals("0")) {
					line.setGo(routes.get(i).getGoCityId());
				} else {
					line.setGo(routes.get(i).getGoRegionId());
				}
				//判断 区域无，则用城市
				if (routes.get(i).getToRegionId().equals("0")) {
					line.setTo(routes.get(i).getToCityId());
				} else {
					line.setTo(routes.get(i).getToRegionId());
				}
				lines.add(line);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent in = new Intent();
		switch (v.getId()) {
			case R.id.btn_submit:
				uploadTruckInfo();
				break;

			case R.id.select_truck_type:
				// The chosen entry's text is put in tv_truck_type, which uploadTruckInfo sends as
				// the type and requires to be non-empty.
				SelectPopupWindowUtil.showPopupWindow(context, v, StringConstant.TRUCK_TYPE_ITEM, 4);
				SelectPopupWindowUtil.setOnItemSelectListener(new SelectPopupWindowUtil.OnItemSelectListener() {
					@Override
					public void onItemSelect(AdapterView<?> parent, View view, int position, long id) {
						tv_truck_type.setText(StringConstant.TRUCK_TYPE_ITEM[position]);
					}
				}, true);
				break;
			case R.id.select_truck_special:
				in.setClass(activity, TruckDescriptionActivity.class);
				Bundle bundle = new Bundle();
				// The current values are passed in so the feature editor opens pre-filled.
				bundle.putString("description", description);
				bundle.putStringArrayList("descriptionNames", descriptionNames);
				in.putExtras(bundle);
				startActivityForResult(in, 1);
				break;
			case R.id.rl_router:
				in.setClass(activity, RegularRouteActivity.class);
				// Passes the current route list so the route editor can show and edit it.
				in.putParcelableArrayListExtra("routes", routes);
				startActivityForResult(in, 1);
				break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.et_truck_num) {
			TruckNumberInputKeyboardUtil.showTruckNumberInputKeyboard(context, v, et_truck_num, 1);
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean isOpen = imm.isActive();// isOpen若返回true，则表示输入法打开
			if (isOpen) {
				InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(et_truck_num.getWindowToken(), 0);
			}
		} else if (v.getId() == R.id.et_truck_add) {
			TruckNumberInputKeyboardUtil.showTruckNumberInputKeyboard(context, v, et_truck_add, 1);
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean isOpen = imm.isActive();// isOpen若返回true，则表示输入法打开
			if (isOpen) {
				InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(et_truck_add.getWindowToken(), 0);
			}
		} else {
			return activity.onTouchEvent(event);
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == R.id.et_truck_add) {

			if (!hasFocus) {
				if (et_truck_add.getText().length() == 6) {
					et_truck_add.setText(et_truck_add.getText().toString() + "挂");
				}
			} else {
				TruckNumberInputKeyboardUtil.showTruckNumberInputKeyboard(context, v, et_truck_add, 1);
			}
		} else if (v.getId() == R.id.et_truck_num) {
			if (hasFocus) {
				TruckNumberInputKeyboardUtil.showTruckNumberInputKeyboard(context, v, et_truck_num, 1);
			}
		}
	}
}
