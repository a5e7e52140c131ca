/*
 * Collects truck search criteria and opens the results screen. The departure city comes back from
 * a single-city picker (request 1) and the destinations from a multi-city picker (request 2).
 * onActivityResult stores them in goCity and toCitys and shows them as text. The search button
 * checks the boxes and the departure city, turns the choices into region codes, and starts
 * SearchResultActivity with them in a Bundle.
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

/**
 * 车源搜索
 */
public class TruckSearchFragment extends PageFragment implements View.OnClickListener{
	
	private RelativeLayout rl_select_go, rl_select_to;
	private TextView tv_city_go, tv_city_to;
	private EditText et_length;
	private Button btn_search;
	private CheckBox checkBox1, checkBox2;
	
	private ArrayList<City> toCitys = new ArrayList<City>();
	private City goCity;
	private String type, length, goRegionId, search;
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_truck_search;
	}

	@Override
	protected void initView() {
		btn_search = (Button) getView().findViewById(R.id.btn_search);
		rl_select_go = (RelativeLayout) getView().findViewById(R.id.rl_select_go);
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
		// Only result code 8 from a picker is used; any other code keeps the earlier selection.
		if (resultCode != 8)
			return;
		if (requestCode == 1) {
			goCity= data.getParcelableExtra("city");
			// Joins province, city and district, skipping null or empty parts, with no separator
			// between them.
			StringBuffer sb = new StringBuffer();
			if (goCity.getProvince() != null && !goCity.getProvince().equals(""))
				sb.append(goCity.getProvince());
			if (goCity.getCity() != null && !goCity.getCity().equals(""))
				sb.append(goCity.getCity());
			if (goCity.getDistrict() != null && !goCity.getDistrict().equals(""))
				sb.append(goCity.getDistrict());

			tv_city_go.setText(sb.toString());
		} else if (requestCode == 2) {
			toCitys = data.getParcelableArrayListExtra("toCitys");
			String loc;
			StringBuffer sb = new StringBuffer();
			// Each destination is shown by its city, or by its province when the city is empty,
			// joined by commas. For example, [province A with no city, city B] gives "A,B".
			for (int i = 0; i < toCitys.size(); i++) {
				String cityStr = toCitys.get(i).getCity();
				String provinceStr = toCitys.get(i).getProvince();
				loc = StringUtils.isEmpty(cityStr) ? provinceStr : cityStr;

				if (i == toCitys.size() - 1) {
					sb.append(loc);
					break;
				} else {
					sb.append(loc + ",");
				}
			}
			tv_city_to.setText(sb.toString());
		}
	}

	@Override
	public String getTitle() {
		return "车源搜索";
	}

	@Override
	public void onClick(View v) {
		Intent in = new Intent();
		switch (v.getId()) {
		case R.id.btn_search:
			// Both boxes give type "3", only the first gives "1", only the second gives "2".
			// Neither checked sets "1", but the check below returns before that value is used.
			if (checkBox1.isChecked() && checkBox2.isChecked()) {
				type = "3";
			} else if (checkBox1.isChecked()) {
				type = "1";
			} else if (checkBox2.isChecked()) {
				type = "2";
			} else type = "1";
			
			if (!checkBox1.isChecked() && !checkBox2.isChecked()) {
				KuaiDanUtil.showSimpleAlertDialog(context, "请至少选择一个发货类型");
				return;
			}
			
			// A departure city with a non-empty region id is required; destinations may be left
			// empty.
			if (goCity == null || goCity.getRegionId() == null || goCity.getRegionId().equals("")) {
				KuaiDanUtil.showSimpleAlertDialog(context, "选择出发城市");
				return;
			} 
			length = et_length.getText().toString();
			// The city code is used, or the province code when the city code is empty, so a
			// province-only pick still gives a region code.
			if (goCity.getCityCode().equals("")) {
				goRegionId = goCity.getProvinceCode();
			} else {
				goRegionId = goCity.getCityCode();
			}

			// Each destination adds its region id, or its province code when the region id is
			// null. The set drops duplicate codes, and an empty toCitys sends an empty set.
			HashSet<String> toAddress = new HashSet<String>();
			
			for (City city : toCitys) {
				if(city.getRegionId()==null){
					toAddress.add(city.getProvinceCode());
				}else{
					toAddress.add(city.getRegionId());
				}
			}
			search = "truck";
			Bundle bundle = new Bundle();  
	        bundle.putString("search", search);
	        bundle.putString("type", type);
	        bundle.putString("length", length);
	        bundle.putString("goRegionId", goRegionId);
	        bundle.putSerializable("toAddress", toAddress);
	        in.setClass(activity, SearchResultActivity.class);
	        in.putExtras(bundle);
	        startActivity(in);
			break;
		case R.id.rl_select_go:
			// The current departure choice, when there is one, goes to the picker under the same
			// "city" key the result is read from.
			if (goCity != null)
				in.putExtra("city", goCity);
			in.setClass(activity, SelectSingleCityActivity.class);
			startActivityForResult(in, 1);
			break;
		case R.id.rl_select_to:
			in.setClass(activity, SelectCityActivity.class);
			if (toCitys != null) {
				in.putExtra("tocitys", toCitys);
			}
			startActivityForResult(in, 2);
			break;
		}
	}
}
