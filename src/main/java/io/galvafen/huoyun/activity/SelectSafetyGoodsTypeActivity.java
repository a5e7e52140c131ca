/*
 * Two-step picker for goods types. The list first shows group names; tapping one replaces the list
 * with that group's child types, taken from parallel name and id arrays. type records which step
 * is showing, so the same click listener either drills down or, at the child step, returns the
 * chosen name and id with result code 8 and closes.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.SafetySelectAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.constant.StringConstant;
import io.galvafen.huoyun.util.common.AndroidUtils;

import java.util.Arrays;
import java.util.List;

public class SelectSafetyGoodsTypeActivity extends BaseActivity {

	private TextView mTitleContent;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView lvSelect;
	private SafetySelectAdapter mAdapter;
	private List<String> data;
	private List<String> dataId;
	/**
	 * Holds GROUP or CHILD; initData sets it to GROUP and the first tap switches it to CHILD.
	 */
	private int type;
	private static final int GROUP = 0;
	private static final int CHILD = 1;

	@Override
	protected void beforeInitView() {
		setContentView(R.layout.activity_select_list);
	}

	@Override
	protected void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_view);
		lvSelect = mPullToRefreshListView.getRefreshableView();
		//不要刷新
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		//设置兰条边框
		lvSelect.setDividerHeight(AndroidUtils.dpToPx(1, context));
		mTitleContent = (TextView) findViewById(R.id.header_center);
		mTitleContent.setText("货物类型选择");
	}

	@Override
	protected void initListener() {
		lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Click positions are one higher than the array indexes they select, so position 1
				// reads index 0.
				switch (type) {
				case GROUP:
					// The same group index picks both the name array and the id array, which must
					// line up entry for entry.
					data = Arrays.asList(StringConstant.SAFETY_GOODS_TYPE_CHILD[position-1]);
					dataId = Arrays.asList(StringConstant.SAFETY_GOODS_TYPE_ID[position-1]);
					mAdapter = new SafetySelectAdapter(context, data);
					lvSelect.setAdapter(mAdapter);
					type = CHILD;
					break;
				case CHILD:
					Intent intent = new Intent();
					intent.putExtra("goods_type", data.get(position-1));
					intent.putExtra("goods_type_id", dataId.get(position-1));
					setResult(8, intent);
					finish();
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void initData() {
		type = GROUP;
		data = Arrays.asList(StringConstant.SAFETY_GOODS_TYPE_GROUP);
		mAdapter = new SafetySelectAdapter(context, data);
		lvSelect.setAdapter(mAdapter);
	}
}
