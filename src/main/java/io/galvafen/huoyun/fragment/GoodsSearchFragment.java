/*
 * Collects search criteria for goods and hands them to SearchResultActivity: a departure place, a
 * set of destinations, a vehicle length and one or two shipment types. The two place pickers are
 * launched with request codes 1 and 2. onActivityResult stores their picks in goCity and toCitys
 * and writes readable labels. The search button then turns those fields into a Bundle, and only
 * goes ahead once a departure city with a region id has been picked and at least one type box is
 * ticked.
 */
package io.galvafen.huoyun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.SearchResultActivity;
import io.galvafen.huoyun.activity.SelectCityActivity;
import io.galvafen.huoyun.activity.SelectSingleCityActivity;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class GoodsSearchFragment extends PageFragment implements View.OnClickListener {

	private Button btn_search;
	private RelativeLayout rl_select_go;
	private RelativeLayout rl_select_to;

	private City goCity;
	private TextView tv_city_go;
	private TextView tv_city_to;
	private EditText et_length;
	private CheckBox checkBox1;
	private CheckBox checkBox2;

	private String search;
	private String type;
	private String length;
	private String goRegionId;// 出发地区id
	/**
	 * Destinations returned by the multi-city picker; it starts empty, so a search without
	 * destinations sends an empty toAddress set.
	 */
	private ArrayList<City> toCitys = new ArrayList<City>();

	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_goods_search;
	}

	@Override
	protected void initView() {
		btn_search = (Button) getView().findViewById(R.id.btn_search);
		rl_select_go = (RelativeLayout) getView().findViewById(
				R.id.rl_select_go);
		rl_select_to = (RelativeLayout) getView().findViewById(R.id.rl_select_to);

		tv_city_go = (TextView) getView().findViewById(R.id.tv_city_go);
		tv_city_to = (TextView) getView().findViewById(R.id.tv_city_to);

		et_length = (EditText) getView().findViewById(R.id.et_length);
		checkBox1 = (CheckBox) getView().findViewById(R.id.checkbox1);
		checkBox2 = (CheckBox) getView().findViewById(R.id.checkbox2);
	}

	@Override
	protected void initListener() {
		btn_search.setOnClickListener(this);
		rl_select_go.setOnClickListener(this);
		rl_select_to.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 8 is treated as a pick; any other result leaves the earlier selection
		// and labels untouched.
		if (resultCode == 8) {
			if (requestCode == 1) {
				goCity = data.getParcelableExtra("city");

				// The label joins the non-empty province, city and district with no separator; a
				// pick with an empty district shows just the province and city run together.
				StringBuffer sb = new StringBuffer();

				if ((goCity.getProvince() != null)
						&& (!goCity.getProvince().equals(""))) {
					sb.append(goCity.getProvince());
				}

				if ((goCity.getCity() != null) && (!goCity.getCity().equals(""))) {
					sb.append(goCity.getCity());
				}

				if ((goCity.getDistrict() != null)
						&& (!goCity.getDistrict().equals(""))) {
					sb.append(goCity.getDistrict());
				}

				tv_city_go.setText(sb.toString());

			} else if (requestCode == 2) {
				toCitys = data.getParcelableArrayListExtra("toCitys");
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < toCitys.size(); i++) {
					String cityStr = toCitys.get(i).getCity();
					String provinceStr = toCitys.get(i).getProvince();
					// Each destination is labelled by its city name, or by its province when the
					// city is empty; three picks become "A,B,C", with no comma after the last.
					String loc = StringUtils.isEmpty(cityStr) ? provinceStr
							: cityStr;

					if (i == (toCitys.size() - 1)) {
						sb.append(loc);
						break;
					}
					sb.append(loc + ",");
				}

				tv_city_to.setText(sb.toString());

			}
		}
	}

	@Override
	public String getTitle() {
		return "货源搜索";
	}

	@Override
	public void onClick(View view) {

		Intent in = new Intent();

		switch (view.getId()) {
		case R.id.btn_search:

			// Both boxes ticked gives type "3", only the first gives "1", only the second gives
			// "2"; the final "1" branch never reaches a search, because the check below returns
			// when neither box is ticked.
			if (checkBox1.isChecked() && checkBox2.isChecked()) {
				type = "3";
			} else if (checkBox1.isChecked()) {
				type = "1";
			} else if (checkBox2.isChecked()) {
				type = "2";
			} else {
				type = "1";
			}

			if (!checkBox1.isChecked() && !checkBox2.isChecked()) {
				KuaiDanUtil.showSimpleAlertDialog(context, "请至少选择一个发货类型");
				return;
			}

			if (goCity == null
					|| goCity.getRegionId() == null
					|| goCity.getRegionId().equals("")) {
				KuaiDanUtil.showSimpleAlertDialog(context, "选择出发城市");
				return;
			}

			length = et_length.getText().toString();

			// The departure id is the city code, falling back to the province code when the city
			// code is empty, so a province-level pick still yields an id.
			if (goCity.getCityCode().equals("")) {
				goRegionId = goCity.getProvinceCode();

			} else {
				goRegionId = goCity.getCityCode();

			}

			try {

				HashSet<String> toAddress = new HashSet<String>();

				// Destinations without a region id contribute their province code instead; the
				// HashSet drops duplicate codes.
				for (City city : toCitys) {
					if (city.getRegionId() == null) {
						toAddress.add(city.getProvinceCode());
					} else {

						toAddress.add(city.getRegionId());
					}
				}

				this.search = "goods";

				Bundle bundle = new Bundle();
				bundle.putString("search", search);
				bundle.putString("type", type);
				bundle.putString("length", length);
				bundle.putString("goRegionId", goRegionId);
				bundle.putSerializable("toAddress", toAddress);

				in.setClass(activity, SearchResultActivity.class);
				in.putExtras(bundle);
				startActivity(in);

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.rl_select_go:
			// Hands the current departure pick to the picker when one exists; the result returns
			// to onActivityResult under request code 1.
			if (goCity != null) {
				in.putExtra("city", goCity);
			}
			in.setClass(activity, SelectSingleCityActivity.class);
			startActivityForResult(in, 1);
			break;
		case R.id.rl_select_to:
			in.setClass(activity, SelectCityActivity.class);
			// Hands the current destinations over under "tocitys"; the picker's result comes back
			// under "toCitys" with request code 2.
			if (toCitys != null) {
				in.putExtra("tocitys", toCitys);
			}

			startActivityForResult(in, 2);
			break;
		}
	}

}
