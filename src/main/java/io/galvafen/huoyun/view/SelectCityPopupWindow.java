/*
 * Shows a drop-down popup for picking a province, then a city, then a district, plus a name search
 * that swaps the grid for a result list. DBUtils loads each level asynchronously and posts it to
 * the handler. The handler refills the shared grid data and highlights the entry matching the
 * codes held in city. The type field tracks which level the grid shows, so grid clicks move from
 * province to city to district, and a district click reports city to the OnFinishListener. The
 * popup view is built lazily and discarded on dismiss, while city and the loaded lists survive
 * between shows.
 */
package io.galvafen.huoyun.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.CityAdapter;
import io.galvafen.huoyun.adapter.SearchCityAdapter;
import io.galvafen.huoyun.db.greendb.DBUtils;
import io.galvafen.huoyun.db.greendb.Region;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectCityPopupWindow implements AdapterView.OnItemClickListener, View.OnClickListener {
	private PopupWindow mPopupWindow;
	private Context mContext;
	private CityAdapter mAdapter;
	private SearchCityAdapter mSearchResultAdapter;
	/**
	 * Level shown in the grid, one of the three constants below; onItemClick uses it to decide
	 * which part of city a click fills and what to load next.
	 */
	private int type;
	private static final int PROVINCE_TYPE = 100;
	private static final int CITY_TYPE = 101;
	private static final int DISTRICT_TYPE = 102;
	private MyTabStrip tab;
	/**
	 * 数据源
	 */
	private List<Region> data;
	/**
	 * 选中的城市时，使用City对象来保存状态
	 */
	private City city;
	/**
	 * 取得省市县数据的工具类
	 */
	private DBUtils cityUtils;
	/**
	 * 搜索框
	 */
	private EditText etSearch;
	/**
	 * 选择城市
	 */
	private LinearLayout llSelect;
	/**
	 * 搜索结果，城市列表
	 */
	private LinearLayout llSearch;
	/**
	 * 搜索到的城市数据源
	 */
	private List<City> cityList;
	/**
	 * 搜索结果列表
	 */
	private ListView lvSearchResult;
	private OnFinishListener listener;
	private Button btnBack;
	/**
	 * 当前一级的地区列表，每次加载数据时赋值
	 */
	private List<Region> regions;
	/**
	 * 是否第一次加载，加载时要指定到下级
	 */
	private boolean isInit;
	/**
	 * 是否个人点击
	 */
	private boolean flag;
	/**
	 * Passed to every province reload: at construction, on tab 0 and after a finished selection.
	 */
	private List<String> ids;
	private OnDismissListener dismissListener;

	/**
	 * 在此设置城市选择范围
	 * 
	 * @param context
	 * @param city
	 */
	public SelectCityPopupWindow(Context context, City city, List<String> ids) {
		// ids must be set before init, because init requests the province list with it at once.
		this.ids = ids;
		mContext = context;
		init(city);
	}

	/**
	 * A null city starts an empty selection, while a given one is mutated in place, so its saved
	 * codes drive the highlights and the tab restore. Field initialisers run before the
	 * constructor body, so handler is already set when it is handed to DBUtils here.
	 */
	private void init(City city) {
		if (city != null) {
			this.city = city;
		} else {
			this.city = new City();
		}
		Log.e("TAG", this.city.toString());
		type = PROVINCE_TYPE;
		data = new ArrayList<Region>();
		cityList = new ArrayList<City>();
		mSearchResultAdapter = new SearchCityAdapter(mContext, cityList);
		mAdapter = new CityAdapter(mContext, data, null);
		cityUtils = DBUtils.getInstance(mContext, handler);
		isInit = true;
		cityUtils.initProvinceByIdForList(this.ids);
	}

	public void show(View view) {
		getPopupWindow().showAsDropDown(view, 0, 0);
	}

	/**
	 * Rebuilt whenever mPopupWindow is null, that is on the first show and on every show after a
	 * dismiss, so tab texts and listeners are set up again each time.
	 */
	private PopupWindow getPopupWindow() {
		if (mPopupWindow == null) {
			View popupWindow = LayoutInflater.from(mContext).inflate(R.layout.select_city_popupwindow, null);
			btnBack = (Button) popupWindow.findViewById(R.id.btn_back);
			etSearch = (EditText) popupWindow.findViewById(R.id.et_search);
			llSelect = (LinearLayout) popupWindow.findViewById(R.id.ll_select);
			llSearch = (LinearLayout) popupWindow.findViewById(R.id.ll_search);
			lvSearchResult = (ListView) popupWindow.findViewById(R.id.lv_search_result);
			lvSearchResult.setAdapter(mSearchResultAdapter);

			btnBack.setOnClickListener(this);

			etSearch.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Any text switches to the result panel, but a query runs only from two
					// characters on; with one character the list keeps its previous contents.
					if (s.length() > 0) {
						llSelect.setVisibility(View.GONE);
						llSearch.setVisibility(View.VISIBLE);
						if (s.length() > 1) {
							cityUtils.findCitysByName(s.toString());
						}
					} else {
						llSearch.setVisibility(View.GONE);
						llSelect.setVisibility(View.VISIBLE);
					}
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}
			});
			lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Resets the level so the next grid interaction starts at provinces; the
					// chosen City comes straight from the search results and city is left
					// untouched.
					type = PROVINCE_TYPE;
					listener.onItemSelect(cityList.get(position));
					mPopupWindow.dismiss();
				}
			});

			tab = (MyTabStrip) popupWindow.findViewById(R.id.tabPager);
			tab.addTextTab(0, "选择省");
			tab.addTextTab(1, "选择市");
			tab.addTextTab(2, "选择区/县");
			// Covers a province list that arrived before the view existed, when the handler could
			// not restore the tabs; they are restored here if the saved province is in regions.
			if (isInit && regions != null) {
				for (Region r : regions) {
					if (r.getId().equals(city.getProvinceCode())) {
						initTabs();
					}
				}
			}
			tab.setOnTabClickListener(new MyTabStrip.OnTabClickListener() {
				public void onTabClick(int position) {
					// Tab clicks are not user picks, so the single-city auto-select in the handler
					// stays off for the reload they trigger.
					flag = false;
					switch (position) {
					case 0:
						cityUtils.initProvinceByIdForList(ids);
						tab.setIndicator(0);
						type = PROVINCE_TYPE;
						break;
					case 1:
						// A lower tab is ignored until the level above has a code; with no
						// province chosen, tapping "选择市" neither loads nor moves the indicator.
						if (StringUtils.isEmpty(city.getProvinceCode())) {
							return;
						}
						cityUtils.initCities(city.getProvinceCode());
						tab.setIndicator(1);
						type = CITY_TYPE;
						break;
					case 2:
						if (StringUtils.isEmpty(city.getCityCode())) {
							return;
						}
						cityUtils.initDistricts(city.getCityCode());
						tab.setIndicator(2);
						type = DISTRICT_TYPE;
						break;
					}
				}
			});

			GridView gvSelectCity = (GridView) popupWindow.findViewById(R.id.gv_select_grid);
			gvSelectCity.setAdapter(mAdapter);
			gvSelectCity.setOnItemClickListener(this);
			mPopupWindow = new PopupWindow(popupWindow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				public void onDismiss() {
					// Dropping the reference makes the next show build a fresh view; onItemClick
					// also checks this field before finishing a district pick.
					mPopupWindow = null;
					if (dismissListener != null) {
						dismissListener.onDismiss();
					}
				}
			});
		}
		return mPopupWindow;
	}

	/**
	 * 初始tab[0,1,2]值,恢复城市的列表
	 */
	private void initTabs() {
		// Restoring needs both province and city names, and then jumps the grid to the saved
		// city's districts. isInit is cleared either way, so restoration happens at most once.
		if (!StringUtils.isEmpty(city.getProvince()) && !StringUtils.isEmpty(city.getCity())) {
			((TextView) tab.getTab(0)).setText(city.getProvince());
			((TextView) tab.getTab(1)).setText(city.getCity());
			type = DISTRICT_TYPE;
			if (!StringUtils.isEmpty(city.getDistrictCode())) {
				((TextView) tab.getTab(2)).setText(city.getDistrict());
			} else {
				((TextView) tab.getTab(2)).setText("选择区/县");
			}
			tab.setIndicator(2);
			cityUtils.initDistricts(city.getCityCode());
			Log.e("TAG1", city.getCityCode() + "-----initDistricts");
		}
		isInit = false;
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		this.dismissListener = listener;
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Log.e("TAG1", msg.what + "-------what");
			// Message 4 carries search results; any other value replaces the region list, with 1,
			// 2 and 3 checked against the province, city and district codes to pick the
			// highlighted item.
			if (msg.what == 4) {
				cityList.clear();
				cityList.addAll((List<City>) msg.obj);
				mSearchResultAdapter.notifyDataSetChanged();
			} else {
				// onItemClick indexes regions by grid position, so data and regions must hold the
				// same order.
				data.clear();
				regions = (List<Region>) msg.obj;
				for (int i = 0; i < regions.size(); i++) {
					if (msg.what == 1) {
						// With no saved code nothing is highlighted; setItem(-1) simply repeats
						// for each element.
						if (StringUtils.isEmpty(city.getProvinceCode())) {
							mAdapter.setItem(-1);
							continue;
						}
						if (regions.get(i).getId().equals(city.getProvinceCode())) {
							mAdapter.setItem(i);
							// Only the first province load after construction restores the saved
							// selection; if the tabs do not exist yet, the first show restores it.
							if (isInit && tab != null) {
								initTabs();
							}
							Log.e("TAG", "Province item " + i);
						}
					} else if (msg.what == 2) {
						// 只有一个市时默认选中它，并加载其区/县
						if (regions.size() == 1 && flag) {
							// Runs after 150 ms, only when a user-picked province has exactly one
							// city. A one-city province thus skips straight to its districts, with
							// the city filled in and the district cleared. The runnable reads
							// regions as they are when it runs.
							postDelayed(new Runnable() {
								public void run() {
									mAdapter.setItem(0);
									type = DISTRICT_TYPE;
									((TextView) tab.getTab(1)).setText(regions.get(0).getName());
									((TextView) tab.getTab(2)).setText("选择区/县");
									city.setCity(regions.get(0).getName());
									city.setCityCode(regions.get(0).getId());
									city.setRegionId(regions.get(0).getId());
									city.setDistrictCode("");
									city.setDistrict("");
									cityUtils.initDistricts(regions.get(0).getId());
									tab.setIndicator(2);
								}
							}, 150);
						} else {
							if (StringUtils.isEmpty(city.getCityCode())) {
								mAdapter.setItem(-1);
								continue;
							}
							if (regions.get(i).getId().equals(city.getCityCode())) {
								mAdapter.setItem(i);
								Log.e("TAG", "City item " + i);
							}
						}
					} else if (msg.what == 3) {
						if (StringUtils.isEmpty(city.getDistrictCode())) {
							mAdapter.setItem(-1);
							Log.e("TAG", "District item is null" + i);
							continue;
						}
						if (regions.get(i).getId().equals(city.getDistrictCode())) {
							mAdapter.setItem(i);
							Log.e("TAG", "District item " + i);
						}
					}
				}
				// Clears isInit after the first province result once tabs exist, even if the saved
				// province was not found.
				if (msg.what == 1 && tab != null) {
					isInit = false;
				}
				// Refilled in place because the adapter was built on this same list.
				data.addAll(regions);
				mAdapter.notifyDataSetChanged();

			}
		}

	};

	/**
	 * flag marks a real user pick, so the one-city shortcut in the handler may apply to the city
	 * list this click loads.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		flag = true;
		switch (type) {
		case PROVINCE_TYPE:
			type = CITY_TYPE;
			((TextView) tab.getTab(0)).setText(regions.get(position).getName());
			((TextView) tab.getTab(1)).setText("选择市");
			((TextView) tab.getTab(2)).setText("选择区/县");
			// Choosing a level clears every lower field, and regionId holds the id of the deepest
			// level chosen so far.
			city.setProvince(regions.get(position).getName());
			city.setProvinceCode(regions.get(position).getId());
			city.setCity("");
			city.setCityCode("");
			city.setDistrictCode("");
			city.setDistrict("");
			city.setRegionId(regions.get(position).getId());
			cityUtils.initCities(regions.get(position).getId());
			tab.setIndicator(1);
			break;
		case CITY_TYPE:
			type = DISTRICT_TYPE;
			((TextView) tab.getTab(1)).setText(regions.get(position).getName());
			((TextView) tab.getTab(2)).setText("选择区/县");
			city.setCity(regions.get(position).getName());
			city.setCityCode(regions.get(position).getId());
			city.setRegionId(regions.get(position).getId());
			city.setDistrictCode("");
			city.setDistrict("");
			cityUtils.initDistricts(regions.get(position).getId());
			tab.setIndicator(2);
			break;
		case DISTRICT_TYPE:
			// A district click counts only while the popup is showing. It then reports city,
			// reloads provinces and resets type and the indicator, so the next show starts at tab
			// 0.
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				type = PROVINCE_TYPE;
				((TextView) tab.getTab(2)).setText(regions.get(position).getName());
				city.setDistrict(regions.get(position).getName());
				city.setDistrictCode(regions.get(position).getId());
				city.setRegionId(regions.get(position).getId());
				listener.onItemSelect(city);
				cityUtils.initProvinceByIdForList(ids);
				tab.setIndicator(0);
				mPopupWindow.dismiss();
			}
			break;
		}
	}

	public interface OnFinishListener {

		void onItemSelect(City city);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	/**
	 * Clearing the text also fires onTextChanged with an empty string, which makes the same
	 * visibility changes.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			llSearch.setVisibility(View.GONE);
			llSelect.setVisibility(View.VISIBLE);
			etSearch.setText("");
			break;
		}
	}

}
