/*
 * Fetches and lists the evaluations of type "2" for one user. initData takes the user id from the
 * host activity when it is an EvaluateListActivity, then requests the data through
 * EvaluationModule. The success callback parses the JSON and installs a fresh adapter on the list.
 * The finish callback hides the loading view that initView looked up.
 */
package io.galvafen.huoyun.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.EvaluateListActivity;
import io.galvafen.huoyun.adapter.EvaluateAdapter;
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
 * 收到的差评
 *
 */
public class NegativeRatingsFragment extends PageFragment {
    public static final String TAG = NegativeRatingsFragment.class.getName();
    private ListView lv_evaluate;
    /**
     * Hides the inherited context field. It is set from getActivity() in initView and used for the
     * toast and the adapter.
     */
    private Context context;
    private List<Evaluate> dataList = new ArrayList<Evaluate>();
    private EvaluateAdapter adapter;
    private View loading;
    /**
     * Stays null when the host is not an EvaluateListActivity, and the request is still sent with
     * that null id.
     */
    private String user_id_1;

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
        if (getActivity() instanceof EvaluateListActivity) {
            user_id_1 = ((EvaluateListActivity) getActivity()).getUser_id_1();
        }
        getDataFromService(user_id_1, "2");
    }

    private void getDataFromService(String user_id, String type) {
        EvaluationModule.getEvaluationByUserId(user_id, type, new KDHandler() {
            @Override
            public void onSuccess(String response) {
                handleDataFromService(response);
            }

            @Override
            public void onFinish() {
                // The loading view is hidden here rather than in onSuccess, so onSuccess only
                // handles the data.
                super.onFinish();
                loading.setVisibility(View.GONE);
            }
        });
    }

    private void handleDataFromService(String json) {
        // The parsed object and its status must be non-null, because equals is called on the
        // status.
        RawEvaluate rawEvaluate = GsonUtil.fromJson(json, RawEvaluate.class);
        if (!rawEvaluate.getStatus().equals("success")) {
            AndroidUtils.toast(context, "获取数据失败");
        } else {
            // Each success replaces the list reference and builds a new adapter, instead of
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
        return "差评";
    }
}
