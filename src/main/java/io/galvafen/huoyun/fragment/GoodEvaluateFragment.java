/*
 * Shows the logged-in user's good evaluations with a percentage header above the list. initView
 * binds the header, list and loading views, and initData then requests evaluations for the user's
 * id with type "1". The success callback parses the response, computes the percentage and attaches
 * a new adapter. The finish callback hides the loading view. The views must be bound before
 * initData runs, because both callbacks use them.
 */
package io.galvafen.huoyun.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.MyEvaluateAdapter;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.entity.Evaluate;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.EvaluationModule;
import io.galvafen.huoyun.object.RawEvaluate;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 好评
 */
public class GoodEvaluateFragment extends PageFragment {

    public static final String TAG = GoodEvaluateFragment.class.getName();
    private TextView mGoodEvaluate;
    private ListView mEvaluate;
    private View mLoadingView;
    private List<Evaluate> mDataList=new ArrayList<>();
    private MyEvaluateAdapter mMyEvaluateAdapter;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_evaluate_list;
    }

    @Override
    protected void initView() {
        mGoodEvaluate = (TextView) getView().findViewById(R.id.txv_good_evaluate);
        mGoodEvaluate.setVisibility(View.VISIBLE);
        mLoadingView=getView().findViewById(R.id.view_loading);
        mEvaluate = (ListView)getView().findViewById(R.id.lv_evaluate_list);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The type string is fixed, so this fragment only ever requests that one evaluation type.
        getDataFromService(BaseApplication.getUserInfo().getId(),"1");
    }

    /**
     * @param user_id 用户id
     * @param mType 评价类型
     */
    private void getDataFromService(String user_id, String mType) {
        Log.d(TAG, user_id+" : "+mType);
        EvaluationModule.getEvaluationByUserId(user_id,mType,new KDHandler(){
            @Override
            public void onSuccess(String response) {
                handleDataFromService(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The view is hidden here rather than in onSuccess, so hiding it does not depend
                // on the response being handled.
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    private void handleDataFromService(String json) {
        Log.e(TAG, json);
        RawEvaluate rawEvaluate = GsonUtil.fromJson(json, RawEvaluate.class);
        if (!rawEvaluate.getStatus().equals("success")) {
            AndroidUtils.toast(context,"获取数据失败");
        } else {
            // Both counts are parsed from strings with Double.valueOf, so a non-numeric value
            // throws NumberFormatException.
            double mGoodNums=Double.valueOf(rawEvaluate.getEvaluateDate().getGood_evalutions_number());
            double mAllNums=Double.valueOf(rawEvaluate.getEvaluateDate().getAll_evalutions_number());
            double mProportion;
            // A zero total would give 0.0/0.0 = NaN, and the header would read "NaN%". Example: 2
            // good of 3 gives 66.67, which "%.0f" rounds to "67%".
            if (mAllNums==0){
                mProportion=0;
            }else {
                mProportion=mGoodNums/mAllNums*100;
            }
            mGoodEvaluate.setText("好评度:"+String.format("%.0f",mProportion)+"%");
            mDataList = rawEvaluate.getEvaluateDate().getEvalutions();
            // Each successful response replaces both the list and the adapter rather than updating
            // the existing ones.
            mMyEvaluateAdapter=new MyEvaluateAdapter(context,mDataList);
            mEvaluate.setAdapter(mMyEvaluateAdapter);
        }
    }


    @Override
    public String getTitle() {
        // The title is a constant and does not reflect the number of evaluations loaded.
        return "获得好评(0)";
    }
}
