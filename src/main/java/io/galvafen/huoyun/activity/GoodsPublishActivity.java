/*
 * Hosts a two-tab pager for publishing goods sources, with one tab for whole-vehicle loads and one
 * for less-than-truckload loads, under a shared publish button in the header. initData builds the
 * fragments, gives them to MainPageAdapter and binds the tab strip to the pager. Pressing the
 * header button gets the fragment at the current page from the adapter and calls that fragment's
 * own requestGoodsSourceSubmit, so the submit logic lives in each fragment.
 */
package io.galvafen.huoyun.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.MainPageAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.fragment.GoodsPublishScatteredFragment;
import io.galvafen.huoyun.fragment.GoodsPublishWholeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布货源界面
 */
public class GoodsPublishActivity extends BaseActivity implements
		View.OnClickListener {
	
	public final static String TAG = GoodsPublishActivity.class.getName();
	
	private Button header_right;
	private TextView header_center;
	private PagerSlidingTabStrip tabPager;
	private MainPageAdapter pageAdapter;
	private ViewPager viewPager;

	@Override
	protected void beforeInitView() {
		setContentView(R.layout.activity_re_publish);
	}

	@Override
	protected void initView() {
		header_right = (Button) findViewById(R.id.header_right);
		header_right.setBackgroundResource(R.drawable.btn_publish_select);
		header_right.setText("发布");
		header_center = (TextView) findViewById(R.id.header_center);
		header_center.setText("货源");
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tabPager = (PagerSlidingTabStrip) findViewById(R.id.tabPager);
	}

	@Override
	protected void initListener() {
		header_right.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		 pageAdapter = new MainPageAdapter(getSupportFragmentManager(),
		 getFragmentList());
		 viewPager.setAdapter(pageAdapter);
		 // The pager gets its adapter first, so the pages already exist when the tab strip is
		 // attached to it.
		 tabPager.setViewPager(viewPager);
	}
	
	/**
	 * The list order sets the tab order, which getCurrentItem indexes into. Index 0 is the
	 * whole-vehicle page and index 1 is the less-than-truckload page.
	 */
	private List<PageFragment> getFragmentList() {
		 List<PageFragment> pagerFragmentList = new ArrayList<PageFragment>();
		 pagerFragmentList.add(new GoodsPublishWholeFragment());
		 pagerFragmentList.add(new GoodsPublishScatteredFragment());
		 return pagerFragmentList;
	}

	@Override
	public void onClick(View v) {
		// Only the header publish button is handled, and any other click falls through to default
		// and does nothing.
		switch (v.getId()) {
		case R.id.header_right:
			submitData();
			break;

		default:
			break;
		}
	}
	
	private void submitData(){
		int index = viewPager.getCurrentItem();
		MainPageAdapter mainPageAdapter = ((MainPageAdapter)viewPager.getAdapter());
		PageFragment thisFragment = (PageFragment) mainPageAdapter.getItem(index);
		// The fragment type, not the page index, picks which submit call runs. A page of any other
		// type is not submitted.
		if(thisFragment instanceof GoodsPublishWholeFragment){//整车发布
			((GoodsPublishWholeFragment) thisFragment).requestGoodsSourceSubmit();
		}else if(thisFragment instanceof GoodsPublishScatteredFragment){ //零担发布
			((GoodsPublishScatteredFragment) thisFragment).requestGoodsSourceSubmit();
		}
	}
}
