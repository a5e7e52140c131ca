/*
 * Shows the user's own goods listings in a pull-to-refresh list whose rows can be ticked and sent
 * again. getDataFromServer sends each load, and its handler passes the reply to
 * handleDataFromServer. That method resets or extends dataList and listData according to the
 * shared page counter, and the adapter renders listData. onSent gathers the ids of ticked rows
 * from the adapter and submits them, and verifySubmit reloads page 0 after a successful resend.
 */
package io.galvafen.huoyun.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.RePublishAdapter;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.entity.GoodsSources;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.interfacers.RePublishListener;
import io.galvafen.huoyun.module.GoodsModule;
import io.galvafen.huoyun.object.RawCheckNum;
import io.galvafen.huoyun.object.RawGoodsSource;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 货源重发界面
 */
public class GoodsRePublishFragment extends PageFragment implements
		RePublishListener {

	private PullToRefreshListView pullToRefreshListView;
	private View loading;
	private ListView list;
	private TextView tvNoData;

	@Override
	public String getTitle() {
		return "货源重发";
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_goodsrepublish;
	}

	/**
	 * Zero-based index of the page last requested; handleDataFromServer reads it to choose between
	 * replacing and appending, so it must be set before the request goes out.
	 */
	protected int page = 0;
	private List<GoodsSources> dataList = new ArrayList<GoodsSources>();
	/**
	 * Row maps fed to RePublishAdapter, one per entry with keys goAddress, toAddress, time,
	 * content, id and selected; it grows in step with dataList.
	 */
	private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
	private RePublishAdapter adapter;
	public static final String TAG = GoodsRePublishFragment.class.getName();

	@Override
	protected void initView() {
		this.loading = getView().findViewById(R.id.view_loading);
		pullToRefreshListView = (PullToRefreshListView) getView().findViewById(
				R.id.pull_to_refresh_view);
		list = pullToRefreshListView.getRefreshableView();
		tvNoData = (TextView) getView().findViewById(R.id.tv_no_data);
	}

	@Override
	protected void initListener() {
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						page = 0;
						getDataFromServer(page);
					}

					// page is advanced before the request, and moved back if that page does not load.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉加载更新
						page++;
						getDataFromServer(page);
					}
				});
	}

	@Override
	protected void initData() {
		getDataFromServer(page);
	}

	/**
	 * 服务器请求数据
	 */
	private void getDataFromServer(final int pager) {
		// One-element array so the anonymous handler can record that onSuccess ran; onFinish uses
		// it to tell a reply from a request that produced none.
		final boolean[] answered = {false};
		GoodsModule.getGoodsSource(pager, "0", new KDHandler() {
			@Override
			public void onSuccess(String response) {
				answered[0] = true;
				handleDataFromServer(response);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Rolls page back only for an unanswered later page, and only if no newer pull has
				// moved page on; e.g. pulling up from page 1 sets page to 2, and if page 2 never
				// answers it returns to 1, so the next pull asks for 2 again.
				if (!answered[0] && pager > 0 && page == pager) {
					page--;
				}
				// Runs on both outcomes, so the loading view and the pull indicator are cleared
				// either way.
				onRefreshComplete();
			}

		});
	}

	/**
	 * 处理服务器返回数据
	 * 
	 * @param json
	 */
	private void handleDataFromServer(String json) {
		RawGoodsSource rawGoodsSource = GsonUtil.fromJson(json,
				RawGoodsSource.class);
		// A reply whose status is not "success" keeps the current rows and rolls a later page back
		// here, because onSuccess has already set answered and onFinish will not.
		if (!rawGoodsSource.getStatus().equals("success")) {
			AndroidUtils.toast(activity, "获取数据失败");
			if (page > 0) {
				page--;
			}
		} else {
			Log.d(TAG, page+"---");
			Log.d(TAG,json);
			// Only a page-0 response clears the lists; later pages append. The no-data label is
			// shown when page 0 comes back empty and hidden when it brings entries.
			if (page < 1) {

				this.dataList.clear();

				this.listData.clear();
				tvNoData.setVisibility(rawGoodsSource.getData().getCustomeSourceses().isEmpty()
						? View.VISIBLE : View.GONE);
			}
			// Each entry is appended to both lists in the same order, so adapter position i
			// matches dataList index i.
			this.dataList.addAll(rawGoodsSource.getData()
					.getCustomeSourceses());
			Log.d(TAG, this.dataList.size()+"---");
			for (int i = 0; i < rawGoodsSource.getData().getCustomeSourceses().size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("goAddress", rawGoodsSource.getData()
						.getCustomeSourceses().get(i).getGo_region());
				map.put("toAddress", rawGoodsSource.getData()
						.getCustomeSourceses().get(i).getTo_region());
				map.put("time", rawGoodsSource.getData()
						.getCustomeSourceses().get(i).getGo_time());
				map.put("content", rawGoodsSource.getData()
						.getCustomeSourceses().get(i).getDescriptions());
				map.put("id", rawGoodsSource.getData().getCustomeSourceses().get(i).getId());
				// New rows start with selected set to false; onSent does not read this key but the
				// adapter's state map.
				map.put("selected",false);
				this.listData.add(map);
			}
			// A fresh adapter is built over listData on a page-0 load; later pages reuse it.
			if (page < 1 || this.adapter == null) {
				this.adapter = new RePublishAdapter(getActivity(), this.listData);
				this.list.setAdapter(this.adapter);
			}
			// Needed on appends too, where the existing adapter is kept and only its backing
			// listData has grown.
			adapter.notifyDataSetChanged();
		}
	}

	private void onRefreshComplete() {
		this.loading.setVisibility(View.GONE);
		this.pullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void onSent() {
		if (adapter != null) {
			// Position-keyed map kept by the adapter; a position counts as chosen whenever it has
			// an entry, whatever Boolean it holds.
			HashMap<Integer, Boolean> state = adapter.state;
			// 信息id集合
			HashSet<String> id = new HashSet<>();
			for (int j = 0; j < adapter.getCount(); j++) {
				if (state.get(j) != null) {
					id.add(((HashMap<String, Object>) adapter.getItem(j))
							.get("id").toString());
				}
			}
			// With nothing chosen no request is sent and the user is asked to tick rows.
			if(id.isEmpty()){
				KuaiDanUtil.showSimpleAlertDialog(context, "请勾选需要重发的信息");
			}else{
				GoodsModule.goodsRePublish(id, new KDHandler(){
					@Override
					public void onSuccess(String response) {
						verifySubmit(response);
					}
				});
				
		}}
	}
	private void verifySubmit(String json) {
		RawCheckNum mRawCheckNum = GsonUtil.fromJson(json, RawCheckNum.class);
		Log.d(TAG, "mRawCheckNum.getData().getUpdatedIds():"+mRawCheckNum.getData()+"/////"+mRawCheckNum.getStatus());
		// Success needs both a "success" status and at least one updated id; a successful status
		// with an empty id array still shows the failure dialog.
		if (mRawCheckNum.getStatus().equals("success")&&mRawCheckNum.getData().getUpdatedIds().length>0) {
			
			KuaiDanUtil.showAlertDialog(context, "重发成功", "已群发通知匹配司机，静候佳音");
			// Resets to page 0 before reloading so handleDataFromServer clears the old rows
			// instead of appending duplicates.
			this.page=0;
			getDataFromServer(page);
			}else{
				KuaiDanUtil.showSimpleAlertDialog(context,"重发失败");
			}
	
		
}
}
