/*
 * Lists the user's insurance policies page by page in a pull-to-refresh list and opens a detail
 * screen for a tapped policy. initData creates the shared list and adapter, and every load then
 * goes through getSafetyRecord using the current page. Pulling down resets page to 0 so that the
 * response replaces the list; pulling up moves page forward first so that the response is
 * appended, and the page is stepped back if that load does not succeed.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.SafetyRecordAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.entity.SafetyPolicy;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.SafetyModule;
import io.galvafen.huoyun.object.RawSafetyPolicyList;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.UIHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SafetyRecordActivity extends BaseActivity{
	
	private PullToRefreshListView mPullToRefreshListView;
	private ListView lvSafetyRecord;
	private List<SafetyPolicy> data;
	private SafetyRecordAdapter mSafetyRecordAdapter;
	private TextView tvNoData;
	private TextView mTitle;
	
	/**
	 * Zero-based index of the last requested page; the pull handlers change it before each request
	 * and onFinish may step it back.
	 */
	private int page = 0;
	
	@Override
	protected void beforeInitView() {
		setContentView(R.layout.activity_select_list);
	}

	@Override
	protected void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_view);
		lvSafetyRecord = mPullToRefreshListView.getRefreshableView();
		tvNoData =(TextView) findViewById(R.id.tv_no_data);
		
		mTitle = (TextView) findViewById(R.id.header_center);
		mTitle.setText("投保记录");
	}

	@Override
	protected void initListener() {
		mPullToRefreshListView
        .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                page = 0;
                getSafetyRecord();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            	// The page is advanced before the request, so if the request fails onFinish has to
            	// undo the increment.
            	page += 1;
            	getSafetyRecord();
            }
        });
		
		lvSafetyRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, SafetyRecordDetailActivity.class);
				// List positions here run one ahead of indexes in data, so position - 1 selects
				// the tapped policy.
				intent.putExtra("safety_policy", (Serializable)data.get(position - 1));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		data = new ArrayList<SafetyPolicy>();
		mSafetyRecordAdapter  = new SafetyRecordAdapter(context, data);
		lvSafetyRecord.setAdapter(mSafetyRecordAdapter);
		UIHelper.showLoading(context, "正在获取数据...");
		getSafetyRecord();
	}

	private void getSafetyRecord() {
		SafetyModule.getSafetyRecord(page, new KDHandler(){

			// Each call builds a new handler, so this flag starts false for every request and
			// records only whether that one page was parsed and added.
			private boolean pageLoaded;

			@Override
			public void onSuccess(String data) {
				Log.e("TAG", data);
				try {
					RawSafetyPolicyList rawSafetyPolicy = GsonUtil.fromJson(data, RawSafetyPolicyList.class);

					// 数据清空
					if(page == 0)  {
						// A first-page response replaces the list and decides whether the empty
						// message is shown; later pages only append.
						SafetyRecordActivity.this.data.clear();
						tvNoData.setVisibility(rawSafetyPolicy.getData().getInsurances().isEmpty() ? View.VISIBLE : View.GONE);
					}
					
					SafetyRecordActivity.this.data.addAll(rawSafetyPolicy.getData().getInsurances());
					mSafetyRecordAdapter.notifyDataSetChanged();
					pageLoaded = true;
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure shows the empty message only if nothing has been loaded yet,
					// so rows that are already listed stay visible.
					if (SafetyRecordActivity.this.data.isEmpty()) tvNoData.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFinish() {
				mPullToRefreshListView.onRefreshComplete();
				// If this page did not load, the page is stepped back, so after a failed load of
				// page 2 the next pull-up asks for page 2 again; page 0 is never taken below zero.
				if (!pageLoaded && page > 0) page -= 1;
				UIHelper.hideLoading();
			}
		});
	}
}
