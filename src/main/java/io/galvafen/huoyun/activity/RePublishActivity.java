/*
 * Builds the 已发布 pager screen. getFragmentList creates the page fragments by reflection and keeps
 * each one in two parallel lists: once as a PageFragment for the adapter and once as a
 * RePublishListener. initData fills the pager and tab strip from that list and opens the page
 * named by the "type" extra. The 重发 header button then forwards onSent to the listener of the page
 * that is showing. Users whose type is "1" get a single page and a hidden tab strip.
 */
package io.galvafen.huoyun.activity;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.MainPageAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.fragment.GoodsRePublishFragment;
import io.galvafen.huoyun.fragment.TruckRePublishFragment;
import io.galvafen.huoyun.interfacers.RePublishListener;
import io.galvafen.huoyun.util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已发布列表界面
 */
public class RePublishActivity extends BaseActivity {
    public static final String TAG = RePublishActivity.class.getName();
    private List<PageFragment> pagerFragmentList = new ArrayList<PageFragment>();
    /**
     * Entry i here is the same object as entry i of pagerFragmentList, because getFragmentList
     * adds both in the same loop pass. This lets the click handler look up both with one index.
     */
    private List<RePublishListener> rePublishListenerList = new ArrayList<>();
    private PagerSlidingTabStrip tabPager;
    private ViewPager viewPager;
    private MainPageAdapter pageAdapter;
    private Button header_right;
    private TextView header_center;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_re_publish);
    }

    @Override
    protected void initView() {
        header_right = (Button) findViewById(R.id.header_right);
        header_center = (TextView) findViewById(R.id.header_center);
        header_right.setText("重发");
        header_center.setText("已发布");
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabPager = (PagerSlidingTabStrip) findViewById(R.id.tabPager);

    }

    @Override
    protected void initListener() {
        header_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches pages by title rather than by index, comparing each page's title with
                // the title of the current page. Every fragment whose title equals the visible one
                // receives onSent, so two pages with the same title would both fire.
                for (int i = 0; i < pagerFragmentList.size(); i++) {
                    if (rePublishListenerList.get(i) != null) {
                        if (pagerFragmentList.get(viewPager.getCurrentItem()).getTitle().equals(pagerFragmentList.get(i).getTitle())) {
                            rePublishListenerList.get(i).onSent();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        String type = getIntent().getStringExtra("type");
        getFragmentList();
        pageAdapter = new MainPageAdapter(getSupportFragmentManager(), pagerFragmentList);
        viewPager.setAdapter(pageAdapter);
        tabPager.setViewPager(viewPager);
        // Type "1" users get only one fragment from getFragmentList, so the tab strip is hidden
        // for them.
        if (BaseApplication.getInstance().getUserInfo().getType().equals("1")) {
            tabPager.setVisibility(View.GONE);
        }
        // A missing or empty type, or "goods", opens page 0, and any other value opens page 1.
        // ViewPager clamps an index past the last page, so with the single-page list index 1 still
        // lands on page 0.
        if (StringUtils.isEmpty(type)) {
            viewPager.setCurrentItem(0);
        } else if (type.equals("goods")) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
    }


    @SuppressWarnings({"unchecked", "rawtypes"})
    private void getFragmentList() {
        Class[] fragments = null;
        if (BaseApplication.getInstance().getUserInfo().getType().equals("1")) {
            // 司机
            fragments = new Class[]{
                    TruckRePublishFragment.class};
        } else {
            // 企业
            fragments = new Class[]{
                    GoodsRePublishFragment.class,
                    TruckRePublishFragment.class};
        }
        // newInstance needs a public no-argument constructor. An exception is logged and that
        // class is left out, so the pager then has fewer pages.
        for (int i = 0; i < fragments.length; i++) {
            try {
                pagerFragmentList.add((PageFragment) fragments[i].newInstance());
                rePublishListenerList.add((RePublishListener) pagerFragmentList.get(i));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

}
