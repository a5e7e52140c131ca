package io.galvafen.huoyun.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.GoodsTruckMatchAdapter;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.entity.MatchGoodsSources;
import io.galvafen.huoyun.entity.MatchTruckSources;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.GoodsModule;
import io.galvafen.huoyun.module.TruckModule;
import io.galvafen.huoyun.object.RawMatchGoodsSources;
import io.galvafen.huoyun.object.RawMatchTruckSources;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.CollectionUtils;
import io.galvafen.huoyun.util.common.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists unread matches for one goods or truck id. When param_match_from is "true" it shows truck
 * matches from TruckModule, otherwise goods matches from GoodsModule.
 */
public class UnReadGoodsMatchFragment extends PageFragment {

	private static final String TAG = UnReadGoodsMatchFragment.class.getName();

	private ListView listView;
	private View loading;
	private PullToRefreshListView pullToRefreshListView;
	private GoodsTruckMatchAdapter<MatchTruckSources> truckMatchAdapter;
	private GoodsTruckMatchAdapter<MatchGoodsSources> goodsMatchAdapter;
	private List<MatchTruckSources> matchtruckList = new ArrayList<MatchTruckSources>();
	private List<MatchGoodsSources> matchgoodsList = new ArrayList<MatchGoodsSources>();
	private LinearLayout ll_goods_no_data, ll_truck_no_data;
	protected int page = 0;
	private String goods_truck_id, type, match_from, num;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_un_read_goods_match;
	}

	@Override
	protected void initView() {
		// Both arguments are read unchecked, so the creating code must set these exact keys,
		// spelled as here.
		match_from = getArguments().getString("param_match_from");
		goods_truck_id = getArguments().getString(
				"param_goods_trcuk_id");
		loading = getView().findViewById(R.id.view_loading);
		ll_goods_no_data = (LinearLayout) getView().findViewById(
				R.id.ll_goods_no_data);
		ll_truck_no_data = (LinearLayout) getView().findViewById(
				R.id.ll_truck_no_data);
		pullToRefreshListView = (PullToRefreshListView) getView()
				.findViewById(R.id.pull_to_refresh_view);
		listView = pullToRefreshListView.getRefreshableView();
	}

	@Override
	protected void initListener() {
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page = 0;
						getDataFromService(page);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getDataFromService(page + 1);
					}
				});
	}

	@Override
	protected void initData() {
		Log.e("goods_truck_id", goods_truck_id);
		// Only the adapter for this mode is created and the other stays null. Every later branch
		// must therefore test match_from the same way.
		if (match_from.equals("true")) {
			truckMatchAdapter = new GoodsTruckMatchAdapter<MatchTruckSources>(
					getActivity(), this, matchtruckList, goods_truck_id);
			listView.setAdapter(truckMatchAdapter);
		} else {
			goodsMatchAdapter = new GoodsTruckMatchAdapter<MatchGoodsSources>(
					getActivity(), this, matchgoodsList, goods_truck_id);
			listView.setAdapter(goodsMatchAdapter);
		}
		getDataFromService(page);
	}

	private void getDataFromService(final int page) {
		// Every request, in both modes and on every page, sends type "5".
		type = "5";
		if (match_from.equals("true")) {
			TruckModule.getMatchTruckSource(page, goods_truck_id, type,
					new KDHandler() {

						@Override
						public void onSuccess(String response) {
							UnReadGoodsMatchFragment.this.page = page;
							handleDataFromService(response);
						}

						@Override
						public void onFinish() {
							// Runs after success and after failure, hiding the loading view and
							// ending the pull-to-refresh.
							super.onFinish();
							onRefreshComplete();
						}

					});
		} else {
			GoodsModule.getMatchGoodsSource(page, goods_truck_id, type,
					new KDHandler() {

						@Override
						public void onSuccess(String response) {
							UnReadGoodsMatchFragment.this.page = page;
							handleDataFromService(response);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							onRefreshComplete();
						}

					});
		}
	}

	private void handleDataFromService(String json) {
		Log.e("handleDataFromService", json);
		if (match_from.equals("true")) {
			Log.e(TAG, "run1");
			RawMatchTruckSources rawMatchTruckSources = GsonUtil.fromJson(
					json, RawMatchTruckSources.class);

			if (!rawMatchTruckSources.getStatus().equals("success")) {
				AndroidUtils.toast(activity, "获取数据失败");
				if (page > 0) {
					page--;
				}
			} else {
				// An empty first page clears the list, shows the truck no-data view and hides the
				// goods one. An empty later page falls through and appends nothing, keeping the
				// rows already loaded.
				if (rawMatchTruckSources.getData().getMatchTruckSources() == null
						|| CollectionUtils.isEmpty(rawMatchTruckSources
								.getData().getMatchTruckSources())) {
					if (page == 0) {
						matchtruckList.clear();
						truckMatchAdapter.notifyDataSetChanged();
						ll_truck_no_data.setVisibility(View.VISIBLE);
						ll_goods_no_data.setVisibility(View.GONE);
						return;
					}
				}

				// Page never goes below 0 here, so this clears only on the first page.
				if (page < 1) {
					matchtruckList.clear();
					ll_truck_no_data.setVisibility(View.GONE);
				}

				matchtruckList.addAll(rawMatchTruckSources.getData()
						.getMatchTruckSources());
				truckMatchAdapter.notifyDataSetChanged();
			}
		} else {
			Log.e(TAG, "run2");
			RawMatchGoodsSources rawMatchGoodsSources = GsonUtil.fromJson(json,
					RawMatchGoodsSources.class);

			if (!rawMatchGoodsSources.getStatus().equals("success")) {
				AndroidUtils.toast(activity, "获取数据失败");
				if (page > 0) {
					page--;
				}
			} else {

				// Same rules as the truck branch, but showing the goods no-data view instead.
				if (rawMatchGoodsSources.getData().getMatchGoodsSourceses() == null
						|| CollectionUtils.isEmpty(rawMatchGoodsSources
								.getData().getMatchGoodsSourceses())) {
					Log.e(TAG, "run3");
					if (page == 0) {
						Log.e(TAG, "run4");
						matchgoodsList.clear();
						goodsMatchAdapter.notifyDataSetChanged();
						ll_truck_no_data.setVisibility(View.GONE);
						ll_goods_no_data.setVisibility(View.VISIBLE);
						return;
					}
				}
				Log.e(TAG, "run5");

				if (page < 1) {
					matchgoodsList.clear();
					ll_goods_no_data.setVisibility(View.GONE);
				}

				matchgoodsList.addAll(rawMatchGoodsSources.getData()
						.getMatchGoodsSourceses());
				goodsMatchAdapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public String getTitle() {
		return "未读";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result for request code 8 reloads from the first page, whatever its result code.
		if (requestCode == 8) {
			Log.e(TAG, "run:onActivityResult");
			page = 0;
			getDataFromService(page);
		}
	}

	/**
	 * The action after refresh complete
	 */
	private void onRefreshComplete() {
		loading.setVisibility(View.GONE);
		pullToRefreshListView.onRefreshComplete();
	}

	/**
	 * Lets other code reload this list from the first page.
	 */
	public void refreshData() {
		page = 0;
		getDataFromService(page);
	}
}
