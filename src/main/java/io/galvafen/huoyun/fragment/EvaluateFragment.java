/*
 * Loads the evaluations of the caller taken from the host CallUserDetailActivity, requesting type
 * "3", and lists them. Each success builds a new adapter on the list the server returned. The
 * loading view is hidden when the request finishes, whether or not it succeeded. Data is fetched
 * once in initData; onResume does not reload it.
 */
package io.galvafen.huoyun.fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.CallUserDetailActivity;
import io.galvafen.huoyun.adapter.EvaluateAdapter;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.entity.CallAskData;
import io.galvafen.huoyun.entity.Evaluate;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.EvaluationModule;
import io.galvafen.huoyun.object.RawEvaluate;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class EvaluateFragment extends PageFragment {
    public static final String TAG = EvaluateFragment.class.getName();
    /**
     * Set in initView from getActivity() and used for the failure toast and the adapter.
     */
    private Context context;
    private EvaluateAdapter adapter;
    private List<Evaluate> dataList = new ArrayList<>();
    private View loading;
    private ListView lv_evaluate;
    private CallAskData mCallAskData;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_evaluate_list;
    }

    @Override
    protected void initView() {
        context = getActivity();
        loading = getView().findViewById(R.id.view_loading);
        lv_evaluate = (ListView) getView().findViewById(R.id.lv_evaluate_list);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // The cast requires the host to be CallUserDetailActivity. The caller id from its data is
        // used as the user id whose evaluations are loaded.
        mCallAskData = ((CallUserDetailActivity) getActivity()).getData();
        // The same module call that FavorableCommentFragment makes with type "1", sent here with
        // "3".
        getDataFromService(mCallAskData.getCaller_id(), "3");
    }

    /**
     * 描述:取评价数据
     *
     * @param user_id
     * @param type
     */
    private void getDataFromService(String user_id, String type) {
        EvaluationModule.getEvaluationByUserId(user_id, type, new KDHandler() {

            @Override
            public void onFinish() {
                // Hiding the loading view in onFinish means it disappears on failure too, leaving
                // an empty list.
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String response) {
                handleDataFromService(response);
            }
        });
    }

    /**
     * 描述:业务处理
     *
     * @param json
     */
    private void handleDataFromService(String json) {
        Log.e("TAG", json);
        RawEvaluate rawEvaluate = GsonUtil.fromJson(json, RawEvaluate.class);
        if (!rawEvaluate.getStatus().equals("success")) {
            AndroidUtils.toast(context, "获取数据失败");
        } else {
            // dataList is replaced by the server's list, so a new adapter is set on it instead of
            // notifying the old one.
            dataList = rawEvaluate.getEvaluateDate().getEvalutions();
            adapter = new EvaluateAdapter(context, dataList);
            lv_evaluate.setAdapter(adapter);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getTitle() {
        return "评价";
    }
}
