/*
 * Single-choice version of the two-pane city picker: provinces on the left and the selected
 * province's children in the grid, with the multi-select bar hidden. DBUtils answers through the
 * handler, with what 1 carrying provinces and what 2 carrying the children of thisSelect. One tap
 * in the grid turns that region into a City and returns it under city with result code 8.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.CityAdapter;
import io.galvafen.huoyun.adapter.RegionAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.db.greendb.DBUtils;
import io.galvafen.huoyun.db.greendb.Region;
import io.galvafen.huoyun.entity.City;

import java.util.List;

public class SelectSingleCityActivity extends BaseActivity implements View.OnClickListener{

	private DBUtils utils;
	private ListView lv_region;
	private GridView gv_city;
	private LinearLayout ll_select_city;
	private RegionAdapter regionAdapter;
	private List<Region> regions;
	private List<Region> citys;
	private String thisSelect;
	private CityAdapter cityAdapter;
	private TextView header_center;

	private Region region;

	private Handler handler = new Handler()
	{  
		@Override  
		public void handleMessage(Message msg)
		{  
			switch (msg.what)  
			{  
			case 1://当匹配上1指令时候的情况  
				regions = (List<Region>) msg.obj;

				initRegion();
				break;

			case 2://当匹配上2指令时候的情况  
				citys = (List<Region>) msg.obj;
				initCity();
				break;

			default:  
				break;  
			}  
		}  
	}; 


	/**
	 * With more than one child, the province itself goes first so it can be chosen as a whole. The
	 * adapter gets no selection map.
	 */
	private void initCity() {

		if(citys.size()>1){
			citys.add(0, getRegionById(thisSelect));
		}

		cityAdapter = new CityAdapter(context, citys,null);
		gv_city.setAdapter(cityAdapter);
	}

	/**
	 * Each province delivery rebuilds the adapter, highlights the first province and asks for its
	 * children.
	 */
	private void initRegion() {
		regionAdapter = new RegionAdapter(context,regions);
		if(regions.size()>0){
			thisSelect = regions.get(0).getId();
			regionAdapter.setItem(0);
			utils.initCities(thisSelect);
		}

		lv_region.setAdapter(regionAdapter);
	}


	@Override
	protected void beforeInitView() {
		setContentView(R.layout.activity_select_city);
	}

	@Override
	protected void initView() {
		lv_region = (ListView) findViewById(R.id.lv_region);
		gv_city = (GridView) findViewById(R.id.gv_city);
		ll_select_city = (LinearLayout) findViewById(R.id.ll_select_city);
		// Hides the bar of selected cities that the shared layout uses for multi-select.
		ll_select_city.setVisibility(View.GONE);
		header_center = (TextView) findViewById(R.id.header_center);
		header_center.setText("选择城市");
	}

	@Override
	protected void initListener() {
		lv_region.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Requests the tapped province's children, which come back as a what 2 message and
				// replace the grid.
				utils.initCities(regions.get(position).getId());
				regionAdapter.setItem(position);
				thisSelect = regions.get(position).getId();
				regionAdapter.notifyDataSetInvalidated();

			}
		});

		gv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored in the field so getCity can read it.
				region = citys.get(position);
				Intent in = new Intent();
				in.putExtra("city", getCity());
				setResult(8, in);
				finish();
			}

		});
	}

	@Override
	protected void initData() {
		utils = DBUtils.getInstance(context, handler);
		// Loads every province; this screen takes no province filter.
		utils.initProvince();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * A parent_id of "1" marks a province, which is its own province code and name. Otherwise the
	 * province name comes from the parent found in regions.
	 */
	private City getCity(){
		City city = new City();
		city.setRegionId(region.getId());
		city.setCity(region.getName());
		city.setCityCode(region.getId());
		if(region.getParent_id().equals("1")){//如果是省
			city.setProvinceCode(region.getId());
			city.setProvince(region.getName());
		}else{//如果是市
			city.setProvinceCode(region.getParent_id());
			city.setProvince(getRegionById(region.getParent_id()).getName());
		}

		return city;
	}

	/**
	 * Linear search over the province list; returns null when no id matches.
	 */
	private Region getRegionById(String id){
		Region region=null;
		for(Region re:regions){
			if(re.getId().equals(id)){
				region=re;
				break;
			}
		}
		return region;
	}
}
