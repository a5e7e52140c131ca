/*
 * Shows the user's truck sources page by page in a pull-to-refresh list and lets them pick entries
 * to publish again. The first load, a pull-down (page 0) and a pull-up (next page) all call
 * getDataFromService. Its handler passes the JSON to handleDataFromService, which fills listData
 * and the adapter. Its onFinish step undoes the page step when no response arrived. The shared
 * page field ties these calls together. onSent collects the ids of the chosen rows and sends them,
 * and verifySubmit reloads page 0 when the server reports updated ids.
 */
package io.galvafen.huoyun.fragment;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.RePublishAdapter;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.entity.TruckSources;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.interfacers.RePublishListener;
import io.galvafen.huoyun.module.TruckModule;
import io.galvafen.huoyun.object.RawCheckNum;
import io.galvafen.huoyun.object.RawTruckSource;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 车源管理_重发
 * 
 */
public class TruckRePublishFragment extends PageFragment implements RePublishListener {

	public static final String TAG = TruckRePublishFragment.class.getName();
	private ListView list;
	private RePublishAdapter adapter;
	private PullToRefreshListView pullToRefreshListView;
	private TextView tvNoData;
	private View loading;
	/**
	 * Zero-based page index shared by the refresh callbacks, the request handler and the response
	 * parser; it is moved back when a page cannot be loaded.
	 */
	protected int page = 0;
	private List<TruckSources> dataList = new ArrayList<TruckSources>();
	/**
	 * Row maps backing the adapter: one map per truck source, in the same order as dataList.
	 */
	private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();// 数据
	
	@Override
	public String getTitle() {
		return "车源重发";
	}
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_truckrepublish;
	}

	@Override
	protected void initView() {
		loading = getView().findViewById(R.id.view_loading);
		pullToRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.pull_to_refresh_view);
		list = pullToRefreshListView.getRefreshableView();
		tvNoData = (TextView) getView().findViewById(R.id.tv_no_data);
	}

	@Override
	protected void initListener() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 0;
				getDataFromService(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				getDataFromService(page);
			}
		});
	}

	@Override
	protected void initData() {
		getDataFromService(page);
	}
	
	/**
	 * 从HUOYUN服务获取数据
	 * 
	 * @param page
	 */
	private void getDataFromService(int page) {
		// The parameter page hides the field, so the handler below refers to the field through
		// TruckRePublishFragment.this.
		TruckModule.getTruckSource(page, new KDHandler() {
			private boolean succeeded = false;

			@Override
			public void onSuccess(String response) {
				succeeded = true;
				Log.e("goods",response);
				handleDataFromService(response);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// onSuccess never ran, so the page added by a pull-up is taken back and the next
				// pull-up asks for the same page again. A failed status with a response is rolled
				// back in handleDataFromService instead, so the page is not moved back twice.
				if (!succeeded && TruckRePublishFragment.this.page > 0) {
					TruckRePublishFragment.this.page--;
				}
				// Runs whether or not the request succeeded, so the loading view is hidden and the
				// pull gesture always ends.
				onRefreshComplete();
			}
		});
	}

	private void handleDataFromService(String json) {
		RawTruckSource rawTruckSource = GsonUtil.fromJson(json, RawTruckSource.class);
		//status /error message
		if (!rawTruckSource.getStatus().equals("success")) {
			AndroidUtils.toast(activity, "获取数据失败");
			if (page > 0) {
				page--;
			}
		} else {
			// Page 0 replaces the list instead of appending to it. The empty label shows only when
			// this first page returns no sources.
			if (page < 1) {
				dataList.clear();
				listData.clear();
				if(rawTruckSource.getData().getCustomeSourceses().isEmpty()){
					tvNoData.setVisibility(View.VISIBLE);
				} else {
					tvNoData.setVisibility(View.GONE);
				}
			}
			dataList.addAll(rawTruckSource.getData().getCustomeSourceses());
			for(int i=0;i<rawTruckSource.getData().getCustomeSourceses().size();i++){
				HashMap<String,Object> map=new HashMap<String, Object>();
				map.put("goAddress", rawTruckSource.getData().getCustomeSourceses().get(i).getGo_region());
				map.put("toAddress", rawTruckSource.getData().getCustomeSourceses().get(i).getTo_region());
				map.put("time", rawTruckSource.getData().getCustomeSourceses().get(i).getGo_time());
				map.put("content", rawTruckSource.getData().getCustomeSourceses().get(i).getDescriptions());
				map.put("id", rawTruckSource.getData().getCustomeSourceses().get(i).getId());
				map.put("selected", false);//默认是未选中状态
				listData.add(map);
			}
			// A first-page response builds a new adapter over the whole listData; later pages reuse
			// it, so onSent always reads the adapter of the latest load.
			if (adapter == null || page < 1) {
				adapter = new RePublishAdapter(getActivity(),listData);
				list.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	/**
	 * The action after refresh complete
	 */
	private void onRefreshComplete() {
		loading.setVisibility(View.GONE);
		pullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void onSent() {
		if(adapter==null){
			return;
		}
		// Selection is kept by row position. A row counts as chosen when the map holds any value
		// for its position; the Boolean itself is not read.
		HashMap<Integer, Boolean> state = adapter.state;
		// A set, so an id that appears twice in the list is sent only once.
		HashSet<String> id = new HashSet<String>();
		for (int j = 0; j < adapter.getCount(); j++) {
			if (state.get(j) != null) {
				id.add(((HashMap<String,Object>)adapter.getItem(j)).get("id").toString());
			}
		}
		
		// With nothing chosen, the user sees an alert and no request is sent.
		if(id.isEmpty()){
			KuaiDanUtil.showSimpleAlertDialog(context, "请勾选需要重发的信息");
		}else{
			TruckModule.truckRePublish(id, new KDHandler() {
				@Override
				public void onSuccess(String response) {
					Log.d(TAG, "response:"+response);
					verifySubmit(response);
				}
			});
		}
	}
	
	private void verifySubmit(String json){
		RawCheckNum mRawCheckNum = GsonUtil.fromJson(json, RawCheckNum.class);
		Log.d(TAG, "mRawCheckNum.getData().getUpdatedIds():"+mRawCheckNum.getData()+"/////"+mRawCheckNum.getStatus());
		//status /error message
		if (mRawCheckNum.getStatus().equals("success") && mRawCheckNum.getData().getUpdatedIds().length>0) {
			KuaiDanUtil.showAlertDialog(context, "重发成功", "已群发通知匹配货主，静候佳音");
			page = 0;
			getDataFromService(page);
		} else {
			KuaiDanUtil.showSimpleAlertDialog(context, "重发失败");
		}
	}

}
