/*
 * Shows the company name, address and description from the CallAskData held by the host activity.
 */
package io.galvafen.huoyun.fragment;

import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.CallUserDetailActivity;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.entity.CallAskData;

public class CallUserGoodsDetailFragment extends PageFragment {

    private String TAG = CallUserGoodsDetailFragment.class.getSimpleName();

    private CallAskData mCallAskData;

    private TextView tvCompanyName;
    private TextView tvCompanyAddress;
    private TextView tvCompanyDescription;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_call_user_goods_detail;
    }

    @Override
    protected void initView() {
        tvCompanyName = (TextView) getView().findViewById(R.id.tv_company_name);
        tvCompanyAddress = (TextView) getView().findViewById(R.id.tv_company_address);
        tvCompanyDescription = (TextView) getView().findViewById(R.id.tv_company_description);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The host must be a CallUserDetailActivity, or this cast throws a ClassCastException. Its
        // data is read once here and copied into the three text views.
        mCallAskData = ((CallUserDetailActivity) getActivity()).getData();
        tvCompanyName.setText(mCallAskData.getCompany());
        tvCompanyAddress.setText(mCallAskData.getAddress());
        tvCompanyDescription.setText(mCallAskData.getDescription());
    }

    @Override
    public String getTitle() {
        return "资料";
    }
}
