/*
 * Shows the goods square, a feed fetched twenty entries at a time into a pull-to-refresh list,
 * with a header line chosen by user type and a title button that opens the reminder screen. Every
 * load goes through getDataFromService. In handleDataFromService, its reset flag decides whether
 * dataList is cleared before new entries are added. The adapter built in initData wraps that same
 * list, so the list is changed in place and never replaced. Pulling down reloads from max_id 0,
 * while pulling up passes the id of the last entry held as max_id.
 */
package io.galvafen.huoyun.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.SearchRemindActivity;
import io.galvafen.huoyun.adapter.GoodsDetailSquareAdapter;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.entity.GoodsSources;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.GoodsModule;
import io.galvafen.huoyun.object.RawSquareGoods;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.CollectionUtils;
import io.galvafen.huoyun.util.common.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 货源广场界面
 */
public class GoodsSquareFragment extends PageFragment implements View.OnClickListener {

	private View loading;
	private LinearLayout title_btn;

	public static final String TAG = GoodsSquareFragment.class.getName();
	private static final String ERROR_EMPTY_DATA = "数据列表为空";

	// 广场对象集合
	private List<GoodsSources> dataList = new ArrayList<GoodsSources>();

	private TextView text_view;

	private GoodsDetailSquareAdapter adapter;
	private PullToRefreshListView pullToRefreshListView;

	// ListView对象
	private ListView lvSquare;
	private ImageView ivLoading;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_square;
	}

	@Override
	protected void initView() {
		title_btn = (LinearLayout) getView().findViewById(R.id.title_btn);
		loading = getView().findViewById(R.id.view_loading);
		text_view = (TextView) getView().findViewById(R.id.text_view);

		pullToRefreshListView = (PullToRefreshListView) getView()
				.findViewById(R.id.pull_to_refresh_view);
		lvSquare = pullToRefreshListView.getRefreshableView();

		ivLoading = (ImageView) getView().findViewById(R.id.iv_loading);
	}

	@Override
	protected void initListener() {
		title_btn.setOnClickListener(this);

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新,重置数据
						getDataFromService(20, 0, 0, true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// With entries held, the last one's id is parsed as an integer and sent as
						// max_id without reset; with none, the pull falls back to a full reload.
						if (dataList.size() > 0) {
							// 上拉追加数据
							GoodsSources good = dataList.get(dataList.size() - 1);
							getDataFromService(20, 0,
									Integer.parseInt(good.getId()), false);
						} else {
							// 重置
							getDataFromService(20, 0, 0, true);
						}
					}
				});

	}

	@Override
	protected void initData() {
		
		
		// 获取货源广场数据
		getDataFromService(20, 0, 0, true);
		
		// 适配器设置对象
		adapter = new GoodsDetailSquareAdapter(getActivity(), dataList);
		lvSquare.setAdapter(adapter);

		// The banner wording depends on the signed-in user's type, type "1" getting the first
		// text.
		if(BaseApplication.getUserInfo().getType().equals("1")){
			text_view.setText("用快单，免搜索，发布车源定制货源");
		}else{
			text_view.setText("用快单，免搜索，发布货源定制车源");
		}

		// Deferred with post, so the background animation is started on a later turn of the UI
		// thread rather than inside initData.
		ivLoading.post(new Runnable() {
			@Override
			public void run() {
				((AnimationDrawable) ivLoading.getBackground()).start();
			}
		});
	}

	/**
	 * 根据给定参数获取 货源广场数据信息
	 * 
	 * @param count
	 * @param qType
	 * @param max_id
	 */
	private void getDataFromService(final int count, final int qType,
			int max_id, final boolean reset) {
		// 服务请求
		GoodsModule.getGoodsSquare(count, qType, max_id, new KDHandler() {
			@Override
			public void onSuccess(String response) {
				Log.e(TAG, "response:" + response);
				handleDataFromService(response, reset);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Called on both outcomes, so the loading view and the pull indicator are cleared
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
	private void handleDataFromService(String json, boolean reset) {
		RawSquareGoods rawSquareGoods = GsonUtil.fromJson(json,
				RawSquareGoods.class);
		// A failed status, or a successful one with no entries, leaves dataList as it was even
		// when reset was requested, so a failed pull-down keeps the old rows.
		if (!rawSquareGoods.getStatus().equals("success")) {
			AndroidUtils.toast(activity, "获取数据失败");
		} else if (CollectionUtils.isEmpty(rawSquareGoods.getGoodsSourceData()
				.getCustomeSourceses())) {
			AndroidUtils.toastShort(activity, "上拉加载已达限额，可下拉刷新");
		} else {
			if (reset) {
				dataList.clear();
			}
			dataList.addAll(rawSquareGoods.getGoodsSourceData()
					.getCustomeSourceses());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 刷新完成，关闭加载
	 */
	private void onRefreshComplete() {
		loading.setVisibility(View.GONE);
		this.pullToRefreshListView.onRefreshComplete();

	}

	@Override
	public String getTitle() {
		return "货源";
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_btn:
			// 提醒功能点击
			intent.setClass(activity, SearchRemindActivity.class);
			// Launched through the host activity with request code 8, so that activity's
			// onActivityResult receives the result.
			getActivity().startActivityForResult(intent, 8);
			break;

		}
	}
}
