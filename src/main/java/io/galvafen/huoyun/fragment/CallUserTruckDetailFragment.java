/*
 * Fills a truck detail page from the CallAskData held by the host CallUserDetailActivity. It shows
 * the truck number and type, and joins the feature names into one line. It builds a size line from
 * whichever of length, width and height are non-empty. The route lines are shown through an
 * AddRouterAdapter in an InScrollViewListView.
 */
package io.galvafen.huoyun.fragment;

import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.CallUserDetailActivity;
import io.galvafen.huoyun.adapter.AddRouterAdapter;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.entity.CallAskData;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.widget.InScrollViewListView;

public class CallUserTruckDetailFragment extends PageFragment {

    private String TAG = CallUserTruckDetailFragment.class.getSimpleName();

    private CallAskData mCallAskData;

    private TextView tvTruckNum;
    private TextView tvTruckType;
    private TextView tvTruckSize;
    private TextView tvTruckSpecial;
    private InScrollViewListView lvRouterList;

    private AddRouterAdapter mAdapter;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_call_user_truck_detail;
    }

    @Override
    protected void initView() {
        tvTruckNum = (TextView) getView().findViewById(R.id.tv_truck_num);
        tvTruckType = (TextView) getView().findViewById(R.id.tv_truck_type);
        tvTruckSize = (TextView) getView().findViewById(R.id.tv_truck_size);
        tvTruckSpecial = (TextView) getView().findViewById(R.id.tv_truck_special);
        lvRouterList = (InScrollViewListView) getView().findViewById(R.id.lv_router_list);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The host must be a CallUserDetailActivity, or the cast fails. The data and its truck
        // must be non-null for the calls below.
        mCallAskData = ((CallUserDetailActivity) getActivity()).getData();
        tvTruckNum.setText(mCallAskData.getTruck().getNumber());
        tvTruckType.setText(mCallAskData.getTruck().getTypeName());
        StringBuilder truckSpecial = new StringBuilder();
        // A separator goes only between names, so ["A","B","C"] becomes "A，B，C". An empty list
        // gives empty text.
        for (int i = 0; i < mCallAskData.getTruck().getDescriptionNames().size(); i++) {
            truckSpecial.append(mCallAskData.getTruck().getDescriptionNames().get(i));
            if (i < mCallAskData.getTruck().getDescriptionNames().size() - 1) {
                truckSpecial.append("，");
            }
        }
        tvTruckSpecial.setText(truckSpecial.toString());
        StringBuilder truckSize = new StringBuilder();
        // Each non-empty dimension adds a label, the value and a unit. A comma goes before it only
        // when text already precedes it. For example, length "6.8", an empty width and height
        // "2.5" give "长6.8米，高2.5米". If all three are empty, the result is "".
        if (!StringUtils.isEmpty(mCallAskData.getTruck().getLength())) {
            truckSize.append("长");
            truckSize.append(mCallAskData.getTruck().getLength());
            truckSize.append("米");
        }
        if (!StringUtils.isEmpty(mCallAskData.getTruck().getWidth())) {
            if (truckSize.length() > 0) {
                truckSize.append("，");
            }
            truckSize.append("宽");
            truckSize.append(mCallAskData.getTruck().getWidth());
            truckSize.append("米");
        }
        if (!StringUtils.isEmpty(mCallAskData.getTruck().getHeight())) {
            if (truckSize.length() > 0) {
                truckSize.append("，");
            }
            truckSize.append("高");
            truckSize.append(mCallAskData.getTruck().getHeight());
            truckSize.append("米");
        }
        tvTruckSize.setText(truckSize.toString());
        // The route rows come straight from the data's lines list.
        mAdapter = new AddRouterAdapter(context, mCallAskData.getLines());
        lvRouterList.setAdapter(mAdapter);
    }

    @Override
    public String getTitle() {
        return "资料";
    }
}
