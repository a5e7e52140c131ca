/*
 * Loads evaluations of type "2" for the user from BaseApplication.getUserInfo() and lists them. It
 * also shows a good-rating percentage computed from counts in the same reply. initData starts the
 * request through EvaluationModule, onSuccess passes the JSON to handleDataFromService, and
 * onFinish hides the loading view. Each successful reply swaps in a new list and builds a new
 * adapter instead of updating an existing one.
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

public class BadEvaluateFragment extends PageFragment {

    public static final String TAG = BadEvaluateFragment.class.getName();

    private ListView mEvaluate;
    private View mLoadingView;

    private MyEvaluateAdapter mMyEvaluateAdapter;
    private TextView mGoodEvaluate;

    private List<Evaluate> mDataList = new ArrayList<Evaluate>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_evaluate_list;
    }

    @Override
    protected void initView() {
        mGoodEvaluate = (TextView) getView().findViewById(R.id.txv_good_evaluate);
        // This fragment shows the percentage label by making it visible.
        mGoodEvaluate.setVisibility(View.VISIBLE);
        mLoadingView = getView().findViewById(R.id.view_loading);
        mEvaluate = (ListView) getView().findViewById(R.id.lv_evaluate_list);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        getDataFromService(BaseApplication.getUserInfo().getId(), "2");// "2"差评
    }

    private void getDataFromService(String user_id, String type) {
        Log.d(TAG, user_id + " : " + type);
        EvaluationModule.getEvaluationByUserId(user_id, type, new KDHandler(){
            @Override
            public void onSuccess(String response) {
                handleDataFromService(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mLoadingView.setVisibility(View.GONE);
            }

        });

    }

    /**
     * 处理返回的数据
     * @param json
     */
    private void handleDataFromService(String json) {
        Log.e(TAG, json);
        RawEvaluate rawEvaluate = GsonUtil.fromJson(json, RawEvaluate.class);
        if (!rawEvaluate.getStatus().equals("success")) {
            AndroidUtils.toast(context, "获取数据失败");
        } else {
            double good_evalutions_number = Double.valueOf(rawEvaluate.getEvaluateDate().getGood_evalutions_number());
            double all_evalutions_number = Double.valueOf(rawEvaluate.getEvaluateDate().getAll_evalutions_number());
            // A total of 0 gives 0 instead of dividing by zero. For example, 2 good out of 3 total
            // gives 66.67, which "%.0f" rounds to "67".
            double mGoodPercent = all_evalutions_number == 0 ? 0 : good_evalutions_number / all_evalutions_number * 100;
            mGoodEvaluate.setText("好评度:" + String.format("%.0f", mGoodPercent) + "%");
            // The field is pointed at the reply's list, and a new adapter is set on the ListView
            // for it.
            mDataList = rawEvaluate.getEvaluateDate().getEvalutions();
            mMyEvaluateAdapter = new MyEvaluateAdapter(context,mDataList);
            mEvaluate.setAdapter(mMyEvaluateAdapter);
        }
    }

    @Override
    public String getTitle() {
        // Fixed title. Nothing in this fragment updates the count in it after data loads.
        return "获得差评(0)";
    }
}
