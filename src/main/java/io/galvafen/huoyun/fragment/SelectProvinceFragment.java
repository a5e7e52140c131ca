/*
 * Fills a grid with 25 generated strings through TestSelectAdapter. initData builds the list and
 * the adapter, and setData keeps nothing it receives, so the grid shows only the generated
 * entries.
 */
package io.galvafen.huoyun.fragment;

import android.widget.GridView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.TestSelectAdapter;
import io.galvafen.huoyun.base.PageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省份的fragment
 * 模拟数据实现
 */
public class SelectProvinceFragment extends PageFragment {

    public static final String TAG = SelectProvinceFragment.class.getName();
    private TestSelectAdapter mAdapter;
    private GridView gvSelectDistrict;
    private List<String> data;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.select_popupwindow;
    }

    @Override
    protected void initView() {
        gvSelectDistrict = (GridView) getView().findViewById(R.id.gv_select_grid);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // A new list is built on each initData call, so nothing is carried over from an earlier
        // call.
        data = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            // Concatenation, not addition: i = 0 gives "12340" and i = 24 gives "123424".
            data.add("1234"+i);
        }
        mAdapter = new TestSelectAdapter(context, data);
        gvSelectDistrict.setAdapter(mAdapter);
    }

    public void setData(List<String> data) {
    }

    @Override
    public String getTitle() {
        return "选择省份";
    }
}
