/*
 * Lets the user pick up to five regions from a two-pane picker and returns them as City objects.
 * DBUtils is given the handler, and its results come back as messages: what 1 carries the province
 * list and what 2 carries the child list for the province in thisSelect. isSelectMap keeps a
 * selected flag for each child, grouped by parent id. selectList holds the picked regions in order
 * and drives the five label and remove-icon slots. Any tocitys extra seeds selectList before
 * loading starts, and the submit button sends the list back with result code 8.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.CityAdapter;
import io.galvafen.huoyun.adapter.RegionAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.db.greendb.DBUtils;
import io.galvafen.huoyun.db.greendb.Region;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.util.common.AndroidUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener{
	
	private DBUtils utils;
	private ListView lv_region;
	private GridView gv_city;
	private RegionAdapter regionAdapter;
	private List<Region> regions;
	private List<Region> citys;
	/**
	 * Keyed by province id; each inner map flags which child ids are selected. It is rebuilt in
	 * initRegion and filled one province at a time in initCity.
	 */
	private Map<String,Map<String,Boolean>>  isSelectMap;
	/**
	 * Id of the province whose children the grid shows; it is also the key used to read
	 * isSelectMap.
	 */
	private String thisSelect;
	private CityAdapter cityAdapter;
	private Button header_right;
	private TextView header_center;
	
	/**
	 * Picked regions in pick order, capped at five by the grid click handler; entry i is shown in
	 * tvs and ivs at index i.
	 */
	private List<Region> selectList;
	/**
	 * The two id arrays must stay in the same order so that slot i's remove icon pairs with slot
	 * i's label.
	 */
	private int[] tvIds = new int[]{R.id.tv1,R.id.tv2,R.id.tv3,R.id.tv4,R.id.tv5};
	private int[] ivIds = new int[]{R.id.iv1,R.id.iv2,R.id.iv3,R.id.iv4,R.id.iv5};
	private List<TextView> tvs;
	private List<ImageView> ivs;
	private List<City> toCitys;
	/**
	 * When present, only the provinces with these ids are loaded instead of all of them.
	 */
	private ArrayList<String> province_id;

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
	 * With more than one child, the province itself is inserted at index 0 with its parent_id set
	 * to its own id, so it can be picked as a whole and its flag is stored under thisSelect.
	 * Example: province P with children A and B gives the grid P, A, B, with all flags false
	 * except ids already in selectList.
	 */
	private void initCity() {
		HashMap<String, Boolean> citySelect = new HashMap<String, Boolean>();

		if(citySelect.size()<1){
			if(citys.size()>1){
				Region re =  getRegionById(thisSelect);
				re.setParent_id(re.getId());
				citys.add(0, re);
				citySelect.put(re.getId(), false);
			}
			for(int i=0;i<citys.size();i++){
				citySelect.put(citys.get(i).getId(), false);
			}
			// Marks everything already picked, including seeded tocitys, so those items show as
			// checked; ids from other provinces also get true entries in this map.
			for(int j=0;j<selectList.size();j++){
				citySelect.put(selectList.get(j).getId(), true);
			}
			isSelectMap.put(thisSelect, citySelect);
		}
		cityAdapter = new CityAdapter(context, citys,isSelectMap.get(thisSelect));
		gv_city.setAdapter(cityAdapter);
	}

	/**
	 * On the first delivery it creates an empty flag map for each province, selects the first
	 * province and requests its children, which arrive as a what 2 message. Later deliveries only
	 * refresh the existing adapter.
	 */
	private void initRegion() {
		if(regionAdapter!=null){
			regionAdapter.notifyDataSetChanged();
		}else{
			isSelectMap = new HashMap<String, Map<String,Boolean>>();
			for(Region region:regions){
				isSelectMap.put(region.getId(), new HashMap<String, Boolean>());
			}
			regionAdapter = new RegionAdapter(context,regions);
			if(regions.size()>0){
				thisSelect = regions.get(0).getId();
				regionAdapter.setItem(0);
				utils.initCities(thisSelect);
			}
			lv_region.setAdapter(regionAdapter);

		}
	}


	@Override
	protected void beforeInitView() {
		setContentView(R.layout.activity_select_city);
	}

	@Override
	protected void initView() {
		lv_region = (ListView) findViewById(R.id.lv_region);
		gv_city = (GridView) findViewById(R.id.gv_city);
		header_right =(Button) findViewById(R.id.header_right);
		header_center = (TextView) findViewById(R.id.header_center);
		header_center.setText("选择城市");
		header_right.setText("提交");

		tvs = new ArrayList<TextView>();
		ivs = new ArrayList<ImageView>();
		// Each remove icon uses this activity as its listener; onClick tells them apart by view
		// id.
		for(int i=0;i<tvIds.length;i++){
			tvs.add((TextView) findViewById(tvIds[i]));
			ImageView iv = (ImageView) findViewById(ivIds[i]);
			iv.setOnClickListener(this);
			ivs.add(iv);
		}
	}

	@Override
	protected void initListener() {
		header_right.setOnClickListener(this);

		lv_region.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Requests the tapped province's children, which come back as a what 2 message and
				// rebuild the grid.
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

				// A child with no flag entry is ignored.
				Boolean isS = isSelectMap.get(thisSelect).get(citys.get(position).getId());
				if(isS==null){
					return;
				}
				System.out.println("old:"+isS);
				// A selected child is deselected and dropped from selectList. An unselected one is
				// added only while fewer than five are picked; otherwise its flag stays false and
				// a toast warns about the limit.
				if(isS){
					isS=!isS;
					removeSelect(citys.get(position));
				}else{
					if(selectList.size()<5){
						selectList.add(citys.get(position));
						isS=isS?false:true;					
					}else{
						AndroidUtils.toast(context, "选择城市不能超过五个");
					}
				}

				// Writes the flag back, refreshes the grid with it and redraws the slot labels.
				isSelectMap.get(thisSelect).put(citys.get(position).getId(), isS);
				cityAdapter.setData(citys, isSelectMap.get(thisSelect));
				cityAdapter.notifyDataSetChanged();
				changeData();
			}

		});
	}

	@Override
	protected void initData() {
		province_id = getIntent().getStringArrayListExtra("province_id");
		toCitys = (List<City>) getIntent().getSerializableExtra("tocitys");
		selectList = new ArrayList<Region>();
		// Each preselected City becomes a Region keyed by city code, with its province code as
		// parent, so onClick can find its flag map by parent id.
		if(toCitys!=null){
			for(City city :toCitys){
			
				Region region =  new Region();
				region.setParent_id(city.getProvinceCode());
				region.setId(city.getCityCode());
				region.setName(city.getCity());
				selectList.add(region);
			}
			changeData();
		}
		// Loads either every province or only those listed in province_id.
		utils = DBUtils.getInstance(context, handler);
		if(province_id==null){
			utils.initProvince();
		}else{
			utils.initProvinceByIdForList(province_id);
		}
	}

	@Override
	public void onClick(View v) {
		// Submit returns getAllCity under toCitys with result code 8. Remove icon k takes the
		// entry at index k-1 out of selectList and clears its flag in its parent province's map;
		// afterwards the grid and the slots are refreshed.
		switch (v.getId()) {
		case R.id.header_right:
			Intent in = new Intent();
			in.putExtra("toCitys", getAllCity());
			setResult(8, in);
			finish();
			break;
		case R.id.iv1:

			Region region1 = selectList.remove(0);
			isSelectMap.get(region1.getParent_id()).put(region1.getId(), false);

			break;
		case R.id.iv2:

			Region region2 = selectList.remove(1);
			isSelectMap.get(region2.getParent_id()).put(region2.getId(), false);
			break;
		case R.id.iv3:

			Region region3 = selectList.remove(2);
			isSelectMap.get(region3.getParent_id()).put(region3.getId(), false);
			break;
		case R.id.iv4:

			Region region4 = selectList.remove(3);
			isSelectMap.get(region4.getParent_id()).put(region4.getId(), false);
			break;
		case R.id.iv5:

			Region region5 = selectList.remove(4);
			isSelectMap.get(region5.getParent_id()).put(region5.getId(), false);
			break;
		}
		// cityAdapter stays null until the first child list has arrived.
		if(cityAdapter!=null){
			cityAdapter.setData(citys, isSelectMap.get(thisSelect));
			cityAdapter.notifyDataSetChanged();
		}
		changeData();
	}

	/**
	 * Clears all five slots, then fills the first selectList.size() of them. With two picks, slots
	 * one and two show names and icons, and slots three to five are blank and hidden.
	 */
	private void changeData(){
		System.out.println(selectList.toString());
		removeAll();
		for(int i=0;i<selectList.size();i++){
			tvs.get(i).setText(selectList.get(i).getName());
			ivs.get(i).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Removes the entries of selectList whose id equals the given region's id.
	 */
	private void removeSelect(Region region){
		for(int i=0;i<selectList.size();i++){
			Region myRegion = selectList.get(i);
			if(region.getId().equals(myRegion.getId())){
				selectList.remove(i);
			}
		}
	}

	private void removeAll(){
		for(int i=0;i<tvs.size();i++){
			tvs.get(i).setText("");
			ivs.get(i).setVisibility(View.GONE);;
		}
	}

	/**
	 * Maps each picked region to a City. A parent_id of "1" marks a province, which then supplies
	 * both the province code and the province name. Otherwise the parent is looked up in regions
	 * to get the province name.
	 */
	private ArrayList<City> getAllCity(){
		ArrayList<City> citys = new ArrayList<City>();
		for(Region region:selectList){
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
		
			citys.add(city);
		}
		Log.e("aa", citys.toString());
		return citys;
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
