/*
 * Loads evaluations for the user id held by a host EvaluateListActivity, requesting type "1", and
 * lists them. The id is read only when the host is that activity, so with any other host user_id_1
 * stays null and is still sent. A success response creates a new adapter on the list returned, and
 * the loading view is hidden when the request finishes. The fetch happens once in initData;
 * onResume does not repeat it.
 */
package io.galvafen.huoyun.fragment;

import android.content.Context;
import android.util.Log;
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

public class FavorableCommentFragment extends PageFragment {
    public static final String TAG = FavorableCommentFragment.class.getName();
    private ListView lv_evaluate;
    private EvaluateAdapter adapter;
    private Context context;
    private List<Evaluate> dataList = new ArrayList<>();
    private View loading;
    private String user_id_1;//评价列表用评价用户的id

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_evaluate_list;
    }

    @Override
    protected void initView() {
        loading = getView().findViewById(R.id.view_loading);
        lv_evaluate = (ListView) getView().findViewById(R.id.lv_evaluate_list);
        context = getActivity();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The instanceof check keeps other hosts from failing on the cast; with them the request
        // goes out with a null id.
        if (getActivity() instanceof EvaluateListActivity) {
            user_id_1 = ((EvaluateListActivity) getActivity()).getUser_id_1();
        }

        getDataFromService(user_id_1, "1");
    }

    /**
     * 描述:取好评数据
     *
     * @param user_id
     * @param type
     */
    private void getDataFromService(String user_id, String type) {
        // Logs the id and type actually sent, which shows when the id is null.
        Log.d(TAG, user_id + " : " + type);
        EvaluationModule.getEvaluationByUserId(user_id, type, new KDHandler() {
            @Override
            public void onSuccess(String response) {
                Log.e(TAG, response + "---");
                handleDataFromService(response);
            }

            @Override
            public void onFinish() {
                // The loading view is hidden after the base onFinish runs, on success and on
                // failure alike.
                super.onFinish();
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 描述:业务处理
     *
     * @param json
     */
    private void handleDataFromService(String json) {
        RawEvaluate rawEvaluate = GsonUtil.fromJson(json, RawEvaluate.class);
        if (!rawEvaluate.getStatus().equals("success")) {
            AndroidUtils.toast(context, "获取数据失败");
        } else {
            // The list reference is replaced by the server's list, and each success sets a fresh
            // adapter on it.
            dataList = rawEvaluate.getEvaluateDate().getEvalutions();
            // Logs the status, the size of the list just stored, and the size read again from the
            // response.
            Log.e(TAG, rawEvaluate.getStatus() + "---" + dataList.size() + "----" + rawEvaluate.getEvaluateDate().getEvalutions().size());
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
        return "好评";
    }
}
