/*
 * Lets the user build a list of up to five cities by moving from a province list to a city list,
 * then returns that list to the caller. DBUtils loads regions and posts them to the hand Handler,
 * which replaces regions and refills the adapter so that list positions index the latest delivered
 * list. The current field records which level is shown and decides how a tap is handled. A working
 * City collects the chosen province and city before it is appended to toCitys and shown in one of
 * five label slots.
 */
package io.galvafen.huoyun.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.db.greendb.DBUtils;
import io.galvafen.huoyun.db.greendb.Region;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.util.common.LogUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

import java.util.ArrayList;

public class CitySelect4Activity extends Activity implements View.OnClickListener {
	private static final String TAG = CitySelect4Activity.class.getName();
	private TextView header_center;
	private Button btn_back, btn_submit, btn_clear;
	private ListView lv_city;
	/**
	 * Values of current: 0 while provinces are listed, 1 while cities are listed.
	 */
	private static int PROVINCE = 0, CITY = 1;
	private CityAdapter adapter;
	private DBUtils util;
	private City city;
	/**
	 * current is the level shown now and last is the tab highlighted before the latest change;
	 * both start at 0, the province level.
	 */
	int last, current;
	private ArrayList<Region> regions;
	/**
	 * Tab views for the province and city levels, indexed by the same 0 and 1 values as current.
	 */
	private int[] ids = { R.id.rb_province, R.id.rb_city };
	private TextView[] tvs = new TextView[ids.length];
	/**
	 * Five label slots; slot i shows element i of toCitys, matching the five-city cap enforced on
	 * taps.
	 */
	private int[] addCityIds = { R.id.tv_city1, R.id.tv_city2, R.id.tv_city3,
			R.id.tv_city4, R.id.tv_city5, };
	private TextView[] addCityTvs = new TextView[addCityIds.length];
	private ArrayList<City> toCitys;
	private TextView tv_province;
	/**
	 * Province-level names for which tv_province is hidden after selection.
	 */
	final String[] directlyCity = { "北京", "天津", "上海", "重庆" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_city_select4);

		viewInit();

	}

	/**
	 * Restores any cities passed in under toCitys into the first label slots, wires the tab views,
	 * asks DBUtils for the province list and sets up an empty adapter for the handler to fill.
	 */
	private void viewInit() {
		city = new City();
		toCitys = getIntent().getParcelableArrayListExtra("toCitys");
		if (toCitys == null) {
			toCitys = new ArrayList<City>();
		}
		for (int i = 0; i < addCityTvs.length; i++) {
			addCityTvs[i] = (TextView) findViewById(addCityIds[i]);
		}
		for (int i = 0; i < tvs.length; i++) {
			tvs[i] = (TextView) findViewById(ids[i]);
			tvs[i].setOnClickListener(this);
		}
		header_center = (TextView) findViewById(R.id.header_center);
		header_center.setText("城市选择");
		btn_back = (Button) findViewById(R.id.back_btn);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_clear = (Button) findViewById(R.id.btn_clear);
		tv_province = (TextView) findViewById(R.id.tv_province);
		btn_submit.setVisibility(View.VISIBLE);
		util = DBUtils.getInstance(this, hand);
		util.initProvince();
		// Highlights the province tab, since current starts at 0.
		tvs[current].setBackgroundColor(0xff999999);
		lv_city = (ListView) findViewById(R.id.lv_city);
		regions = new ArrayList<Region>();
		adapter = new CityAdapter(this);
		lv_city.setAdapter(adapter);
		UIHelper.toastMessage(this, "最多选择5个城市");
		for (int i = 0; i < toCitys.size(); i++) {
			addCityTvs[i].setText(toCitys.get(i).getCity());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		lv_city.setOnItemClickListener(onItemClickListener);
		btn_submit.setOnClickListener(this);
		btn_clear.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	/**
	 * Buttons are handled by the switch and the two tab views by the if-chain after it; on submit
	 * the caller receives result code 8 with the toCitys list, while back finishes without setting
	 * a result.
	 */
	@Override
	public void onClick(View v) {
		Intent in = new Intent();
		switch (v.getId()) {
		case R.id.btn_submit:
			LogUtils.e(TAG, "toCitys1:" + toCitys);
			in.putExtra("toCitys", toCitys);
			setResult(8, in);
			finish();
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_clear:
			// Clear undoes the latest addition: it drops the last city and blanks the slot at the
			// new size, which is the slot that city used; with an empty list it blanks slot 0.
			if (toCitys.size() > 0) {
				toCitys.remove(toCitys.size() - 1);
			}
			addCityTvs[toCitys.size()].setText("");
			break;
		default:
			break;
		}
		if (ids[0] == v.getId()) {
			current = 0;
			util.initProvince();
			tvs[last].setBackgroundColor(0xffffffff);
			tvs[current].setBackgroundColor(0xff888888);
			last = current;
			tv_province.setVisibility(View.GONE);
		} else if (ids[1] == v.getId()) {
			// The city tab opens only once a province code is held; otherwise the level stays at
			// provinces and an alert is shown.
			if (city.getProvinceCode() != null
					&& !city.getProvinceCode().equals("")) {
				util.initCities(city.getProvinceCode());
				current = 1;
				tvs[last].setBackgroundColor(0xffffffff);
				tvs[current].setBackgroundColor(0xff888888);
				last = current;
			} else {
				current = 0;
				KuaiDanUtil.showSimpleAlertDialog(this, "您还没有选择省份");
			}
		}
	}

	/**
	 * A tap at province level records that province, clearing city and district codes if it
	 * changed, and loads its cities; a tap at city level records the city, loads its districts and
	 * appends the City to toCitys if there are fewer than five and none with the same city code.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long id) {
			if (current == PROVINCE) {
				String newProvince = regions.get(position).getName();
				// Re-tapping the same province keeps the existing codes and only reloads its
				// cities.
				if (!newProvince.equals(city.getProvince())) {
					city.setProvince(newProvince);
					tvs[0].setText(regions.get(position).getName());
					city.setRegionId(regions.get(position).getId());
					city.setProvinceCode(regions.get(position).getId());
					city.setCityCode("");
					city.setDistrictCode("");
					tvs[1].setText("市");
				}
				if (city.getProvinceCode() != null
						&& !city.getProvinceCode().equals("")) {
					// Moves current from PROVINCE to CITY so the next tap is read as a city.
					current++;
					util.initCities(city.getProvinceCode());
					// Municipalities need no separate province label
					for (int i = 0; i < directlyCity.length; i++) {
						// If, say, the third entry matches, the first two passes set the label
						// visible and the third hides it and stops, so the label ends hidden for
						// these names and shows the province name otherwise.
						if (directlyCity[i].equals(newProvince)) {
							tv_province.setVisibility(View.GONE);
							break;
						} else {
							tv_province.setVisibility(View.VISIBLE);
							tv_province.setText(newProvince);
						}
					}
				} else {
					current = 0;
					util.initProvince();
					KuaiDanUtil.showSimpleAlertDialog(CitySelect4Activity.this,
							"您还没有选择省份");
					return;
				}
			} else if (current == CITY) {
				String newCity = regions.get(position).getName();
				if (!newCity.equals(city.getCity())) {
					city.setCity(newCity);
					tvs[1].setText(regions.get(position).getName());
					city.setRegionId(regions.get(position).getId());
					city.setCityCode(regions.get(position).getId());
					city.setDistrictCode("");
				}
				if (city.getProvinceCode() != null
						&& !city.getProvinceCode().equals("")) {
					util.initDistricts(city.getCityCode());
					// The cap is checked after the district load, so at five cities the load still
					// runs but nothing is added.
					if (toCitys.size() >= 5) {
						KuaiDanUtil.showSimpleAlertDialog(
								CitySelect4Activity.this, "添加城市不能超过5个");
						return;
					}
					if (isAdd(city.getCityCode())) {
						UIHelper.toastMessage(CitySelect4Activity.this,
								"不能添加相同的城市");
						return;
					}
					// The added City object stays in toCitys, so a fresh one is made for later
					// taps, seeded with the same province and city; re-tapping that city leaves
					// its code unchanged and isAdd rejects it as a duplicate.
					if (city.getProvince() != null) {
						addCityTvs[toCitys.size()].setText(city.getCity());
						toCitys.add(city);
						city = new City();
						city.setProvince(toCitys.get(toCitys.size() - 1)
								.getProvince());
						city.setProvinceCode(toCitys.get(toCitys.size() - 1)
								.getProvinceCode());
						city.setCity(toCitys.get(toCitys.size() - 1).getCity());
						city.setCityCode(toCitys.get(toCitys.size() - 1)
								.getCityCode());
					}
				} else {
					current = 0;
					util.initProvince();
					KuaiDanUtil.showSimpleAlertDialog(CitySelect4Activity.this,
							"您还没有选择省份");
					return;
				}
			}
			// Moves the highlight to the tab for the level now shown.
			tvs[last].setBackgroundColor(0xffffffff);
			tvs[current].setBackgroundColor(0xff888888);
			last = current;
		}
	};

	// Receives the region lists loaded by DBUtils and shows them in the list
	@SuppressLint("HandlerLeak")
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Both message kinds are handled alike: regions is replaced so tap positions match
				// the rows, then the list is refilled and scrolled to the top.
				regions = (ArrayList<Region>) msg.obj;
				adapter.clear();
				for (int i = 0; i < regions.size(); i++) {
					adapter.add(regions.get(i));
				}
				adapter.update();
				lv_city.smoothScrollToPosition(0);
				break;
			case 2:
				regions = (ArrayList<Region>) msg.obj;
				adapter.clear();
				for (int i = 0; i < regions.size(); i++) {
					adapter.add(regions.get(i));
				}
				adapter.update();
				lv_city.smoothScrollToPosition(0);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Linear scan for an entry in toCitys whose city code equals the given one.
	 */
	private boolean isAdd(String cityCode) {
		for (City c : toCitys) {
			if (c.getCityCode().equals(cityCode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows each Region by name; resource 0 is passed to the superclass because getView inflates a
	 * new city_item row on every call instead of reusing the recycled view.
	 */
	class CityAdapter extends ArrayAdapter<Region> {
		LayoutInflater inflater;

		public CityAdapter(Context con) {
			super(con, 0);
			inflater = LayoutInflater.from(CitySelect4Activity.this);
		}

		@Override
		public View getView(int arg0, View v, ViewGroup arg2) {
			View view = inflater.inflate(R.layout.city_item, null);
			TextView tv_city = (TextView) view.findViewById(R.id.tv_city);
			tv_city.setText(this.getItem(arg0).getName());
			return view;
		}

		public void update() {
			notifyDataSetChanged();
		}
	}

}
