/*
 * Shows the current user's own posts as swipeable pages under a tab strip. getFragmentList picks
 * the page classes from the user type and builds one fragment per class by reflection. initData
 * wraps those fragments in MainPageAdapter, attaches it to the ViewPager and binds the tab strip
 * to that pager. Users of type "1" get the truck page only, with the tab strip hidden.
 */
package io.galvafen.huoyun.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.MainPageAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.fragment.AccumulateGoodsFragment;
import io.galvafen.huoyun.fragment.AccumulateTruckFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布
 *
 */
public class AccumulatePublishActivity extends BaseActivity{
	
	private MainPageAdapter pageAdapter;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabPager;
	private TextView header_center;
	

	@Override
	protected void beforeInitView() {
		setContentView(R.layout.activity_accumulate_publish);
	}

	@Override
	protected void initView() {
		header_center = (TextView) findViewById(R.id.header_center);
		header_center.setText("我的发布");
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// The tab strip is looked up here but only bound to the pager in initData, after the
		// adapter exists.
		tabPager = (PagerSlidingTabStrip) findViewById(R.id.tabPager);
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData() {
		pageAdapter = new MainPageAdapter(getSupportFragmentManager(), getFragmentList());
		viewPager.setAdapter(pageAdapter);
		tabPager.setViewPager(viewPager);
		// A type "1" user has a single page, so the tab strip is hidden.
		if(BaseApplication.getInstance().getUserInfo().getType().equals("1"))tabPager.setVisibility(View.GONE);
	}
	
	private List<PageFragment> getFragmentList() {
		Class<?>[] classes;
		// The type decides the page order: for example, type "1" gives [truck], and any other type
		// gives [goods, truck].
		if(BaseApplication.getInstance().getUserInfo().getType().equals("1")){
			classes = new Class<?>[]{AccumulateTruckFragment.class};
		}else {
			classes = new Class<?>[]{AccumulateGoodsFragment.class,AccumulateTruckFragment.class};
		}
		List<PageFragment> pagerFragmentList = new ArrayList<PageFragment>();
		for (Class<?> clazz : classes) {
			// newInstance needs a public no-argument constructor; a class that fails to build is
			// skipped, so the list can end up with fewer pages than classes.
			try {
				pagerFragmentList.add((PageFragment) clazz.newInstance());
			} catch (Exception ignored) {
			}
		}
		return pagerFragmentList;
	}

}
