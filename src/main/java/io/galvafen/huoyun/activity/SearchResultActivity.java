/*
 * Lists search results for goods or trucks using criteria passed in the intent: a search kind, a
 * destination set, type, length and starting region id. The search extra decides which module is
 * queried and which list backs the adapter. Results load page by page: pull down reloads page 0
 * and replaces the list, while pull up fetches the next page and appends it. A failed or
 * non-success response steps the page counter back, and both request handlers end by hiding the
 * loading view and stopping the pull animation.
 */
package io.galvafen.huoyun.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.SearchAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.entity.GoodsSources;
import io.galvafen.huoyun.entity.TruckSources;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.GoodsModule;
import io.galvafen.huoyun.module.TruckModule;
import io.galvafen.huoyun.object.RawSearchGoods;
import io.galvafen.huoyun.object.RawSearchTruck;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.CollectionUtils;
import io.galvafen.huoyun.util.common.GsonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SearchResultActivity extends BaseActivity {

	private TextView header_center;
	private LinearLayout ll_truck_no_data;
	private LinearLayout ll_goods_no_data;
	private View loading;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private SearchAdapter adapter;
	private List<GoodsSources> goodsList = new ArrayList<GoodsSources>();
	private List<TruckSources> trucksList = new ArrayList<TruckSources>();
	private String search;
	/**
	 * Destination addresses read from the intent extra and passed unchanged to every search
	 * request.
	 */
	HashSet<String> toAddress = new HashSet<String>();
	private String type;
	private String length;
	private ProgressDialog progressDialog;
	private String goRegionId;
	// 分页,初始为0,上拉加载时增1
	private int page = 0;

	@Override
	protected void beforeInitView() {

		setContentView(R.layout.activity_search_result);
	}

	@Override
	protected void initView() {
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("数据正在加载中");

		Intent intent = getIntent();
		// getExtras() is dereferenced directly, so the starting intent must carry extras.
		// toAddress is cast to HashSet from the serializable extra.
		toAddress = (HashSet<String>) intent.getExtras().getSerializable("toAddress");
		search = intent.getStringExtra("search");
		type = intent.getStringExtra("type");
		length = intent.getStringExtra("length");
		goRegionId = intent.getStringExtra("goRegionId");
		
		header_center = (TextView) findViewById(R.id.header_center);
		header_center.setText("搜索结果");
		ll_truck_no_data = (LinearLayout) findViewById(R.id.ll_truck_no_data);
		ll_goods_no_data = (LinearLayout) findViewById(R.id.ll_goods_no_data);
		loading = findViewById(R.id.view_loading);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_view);
		pullToRefreshListView.setVisibility(View.VISIBLE);
		listView = pullToRefreshListView.getRefreshableView();
	}

	@Override
	protected void initListener() {

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 刷新的时候发送的第一页
				page = 0;
				getSearchData(page);
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// 获取下一页数据
				page += 1;
				// Page is raised before the request, and rollBackPage undoes it if the request
				// fails. For example, a failed fetch of page 3 leaves page at 2, so the next pull
				// asks for 3 again.
				getSearchData(page);
			}
		});
	}

	@Override
	protected void initData() {

		//第一次刷新
		getSearchData(page);
		// A search value of "goods" selects the goods list; any other value uses trucks. The
		// adapter wraps the same list object the response handlers fill, so they update it in
		// place and call notifyDataSetChanged.
		if(search.equals("goods")){
			adapter = new SearchAdapter<GoodsSources>(this, goodsList);
		}else {
			adapter = new SearchAdapter<TruckSources>(this, trucksList);
		}
		listView.setAdapter(adapter);
	}

	/**
	 * The parameter only chooses which page to request. The handlers read the page field, not this
	 * argument, to decide between replacing and appending.
	 */
	private void getSearchData(int page) {

		if (search.equals("goods")) {
			GoodsModule.searchGoods(page, goRegionId, toAddress, length, type, new KDHandler() {

				@Override
				public void onSuccess(String response) {
					
					Log.e(TAG, response);
					handleGoodsFromService(response);
				}
				
				@Override
				public void onFinish() {
					
					super.onFinish();
					// Hides the initial loading view and ends the pull-to-refresh animation
					// whether the request succeeded or failed.
					onRefreshComplete();
				}
				
				@Override
				public void onFailure(HttpError error) {
					
					super.onFailure(error);
					// A network failure steps the page counter back, so the same page is requested
					// next time.
					rollBackPage();
				}
			});
		} else {
			TruckModule.searchTrucks(page,goRegionId, toAddress, length, type, new KDHandler() {

				@Override
				public void onSuccess(String response) {

					Log.e(TAG, response);
					handleTrucksFromService(response);
				}

				@Override
				public void onFailure(HttpError error) {

					super.onFailure(error);
					rollBackPage();
				}
				
				@Override
				public void onFinish() {
					
					super.onFinish();
					onRefreshComplete();
				}
			});
		}
	}

	/**
	 * 获取搜索的数据
	 * @param json
	 */
	private void handleGoodsFromService(String json) {

		RawSearchGoods rawSearchGoods = GsonUtil.fromJson(json, RawSearchGoods.class);
		// A status other than "success" shows a toast and rolls the page back, as a network
		// failure does.
		if (!rawSearchGoods.getStatus().equals("success")) {

			AndroidUtils.toast(this, "获取数据失败");
			rollBackPage();

		} else if (CollectionUtils.isEmpty(rawSearchGoods.getData().getGoodsSources())) {
			
			// An empty first page clears the list and shows the goods no-data view. An empty later
			// page only shows a toast, and page keeps its raised value, so the next pull asks for
			// the page after it.
			if (page == 0) {
				
				ll_goods_no_data.setVisibility(View.VISIBLE);
				ll_truck_no_data.setVisibility(View.GONE);
				goodsList.clear();
				adapter.notifyDataSetChanged();
			} else {

				AndroidUtils.toastShort(this, "没有更多货源数据了");
			}
		} else {
			// Page 0 replaces the old results and hides the no-data view; later pages are
			// appended.
			if(page < 1){
				goodsList.clear();
				ll_goods_no_data.setVisibility(View.GONE);
			}
			goodsList.addAll(rawSearchGoods.getData().getGoodsSources());
			adapter.notifyDataSetChanged();
		}
	}
	
	private void handleTrucksFromService(String json) {

		RawSearchTruck  rawSearchTrucks = GsonUtil.fromJson(json, RawSearchTruck.class);
		
		if (!rawSearchTrucks.getStatus().equals("success")) {

			AndroidUtils.toast(this, "获取数据失败");
			rollBackPage();

		} else if (CollectionUtils.isEmpty(rawSearchTrucks.getData().getTruckSourceses())) {
			
			// Same rules as the goods handler, applied to the truck no-data view and truck list.
			if (page == 0) {
				
				ll_goods_no_data.setVisibility(View.GONE);
				ll_truck_no_data.setVisibility(View.VISIBLE);
				trucksList.clear();
				adapter.notifyDataSetChanged();
			} else {

				AndroidUtils.toastShort(this, "没有更多车源数据了");
			}
		} else {
			if(page < 1){
				trucksList.clear();
				ll_truck_no_data.setVisibility(View.GONE);
			}
			trucksList.addAll(rawSearchTrucks.getData().getTruckSourceses());
			adapter.notifyDataSetChanged();
		}
	}
	
	private void rollBackPage(){
		
		// The guard keeps the counter from going below 0, so a failed first-page load stays at
		// page 0.
		if (page > 0) {
			page--;
		}
	}
	
	private void onRefreshComplete(){
		
		loading.setVisibility(View.GONE);
		pullToRefreshListView.onRefreshComplete();
	}
	
	
	
}
