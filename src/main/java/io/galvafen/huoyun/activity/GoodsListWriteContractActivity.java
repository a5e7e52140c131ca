/*
 * Shows a read-only list of goods sources passed in through the intent extra "goods_list" and lets
 * the user pick one to write a contract for. Pull-to-refresh and the loading view are switched off
 * because the data arrives complete from the caller. Picking a row sends that item's id as
 * "goodsId" to ContractObjectActivity and closes this screen. initView must run before initData,
 * which uses the no-data label that initView looks up.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.GoodsListWriteContractAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.entity.GoodsSources;

import java.util.ArrayList;

public class GoodsListWriteContractActivity extends BaseActivity{

	private PullToRefreshListView mPullToRefreshListView;
	private ArrayList<GoodsSources> mGoodsSources;
	private View mLoadingView;
	private TextView mTitle;
	private TextView tvNoData;
	
	@Override
	protected void beforeInitView() {
		setContentView(R.layout.activity_news);
	}

	@Override
	protected void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_view);
		// Refresh is disabled because this screen never reloads the list.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mLoadingView = (View) findViewById(R.id.view_loading);
		mLoadingView.setVisibility(View.GONE);
		mTitle = (TextView) findViewById(R.id.header_center);
		tvNoData = (TextView) findViewById(R.id.tv_no_data);
		mTitle.setText("选货写合同");
	}

	@Override
	protected void initListener() {
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// the list has a header row, so positions are shifted by one
				GoodsSources goodsSource = mGoodsSources.get(position - 1);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("goodsId", goodsSource.getId());
				intent.putExtras(bundle);
				intent.setClass(context, ContractObjectActivity.class);
				context.startActivity(intent);
				// Finishing removes this picker from the back stack, so leaving the contract
				// screen does not return here.
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		mGoodsSources = (ArrayList<GoodsSources>) getIntent().getSerializableExtra("goods_list");
		// A missing extra and an empty list both show the no-data label, and the adapter is set in
		// either case.
		if(mGoodsSources == null || mGoodsSources.size() <= 0){
			tvNoData.setVisibility(View.VISIBLE);
		}
		mPullToRefreshListView.setAdapter(new GoodsListWriteContractAdapter(context, mGoodsSources));
	}

}
