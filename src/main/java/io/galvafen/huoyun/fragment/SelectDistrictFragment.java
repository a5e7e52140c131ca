package io.galvafen.huoyun.fragment;

import android.widget.GridView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.TestSelectAdapter;
import io.galvafen.huoyun.base.PageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择区/县的fragment
 */
public class SelectDistrictFragment extends PageFragment {

    public static final String TAG = SelectDistrictFragment.class.getName();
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
        if (data == null) {
            data = new ArrayList<>();
        }
        // The adapter starts with the list supplied through setData, or an empty one.
        mAdapter = new TestSelectAdapter(context, data);
        gvSelectDistrict.setAdapter(mAdapter);
    }

    /**
     * Stores the list; if the grid already exists, it is given a new adapter over this list.
     */
    public void setData(List<String> data) {
        this.data = data;
        if (gvSelectDistrict != null) {
            mAdapter = new TestSelectAdapter(context, data);
            gvSelectDistrict.setAdapter(mAdapter);
        }
    }

    @Override
    public String getTitle() {
        return "选择区/县";
    }
}
