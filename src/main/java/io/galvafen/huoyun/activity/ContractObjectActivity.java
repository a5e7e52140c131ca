/*
 * Lets the user choose the other party of a contract for the goods named by the goodsId extra,
 * either from a list of users who requested it or by entering a phone number. initView reads the
 * route, goods and contract extras. initData and onResume load the request list through
 * ContractModule.urgeObjectList into dataList, which backs a UrgeUserAdapter built with those
 * extras. The submit button checks the typed number through ContractModule.verInputNumber; when
 * the server accepts it, vertify opens WriteContractActivity in create mode with the other party's
 * details and closes this screen.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.UrgeUserAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.entity.UrgeData;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.ContractModule;
import io.galvafen.huoyun.object.RawContractPhone;
import io.galvafen.huoyun.object.RawUrgeData;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.LogUtils;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择合同对象
 *
 */
public class ContractObjectActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;                  //查询列表
    private UrgeUserAdapter adapter;            //列表Adapter
    private TextView tv_count;                  //请求人数
    private Button btn_submit;
    /**
     * Same list object handed to the adapter; handleDataFromService refreshes it in place.
     */
    private List<UrgeData> dataList = new ArrayList<UrgeData>();
    private EditText et_phonenum;           //电话号码
    private String goodsId;
    private String truckId;
    private String goRegionId;              //取货地ID
    private String toRegionId;              //送货地ID
    private String goCityAddress;
    private String toCityAddress;
    private String phonenum;   //手机号码
    private String contractId;          //合同ID
    /**
     * Null until vertify succeeds; the adapter receives whatever value it holds when initData
     * builds it, so the later assignment does not reach the adapter.
     */
    private String userId;


    private TextView header_center;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_contract_object);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");
        truckId = intent.getStringExtra("truckId");
        goRegionId = intent.getStringExtra("goRegionId");
        toRegionId = intent.getStringExtra("toRegionId");
        goCityAddress = intent.getStringExtra("goCityAddress");
        toCityAddress = intent.getStringExtra("toCityAddress");
        phonenum = intent.getStringExtra("phonenum");
        contractId = intent.getStringExtra("contractId");

        btn_submit = (Button) findViewById(R.id.btn_submit);
        header_center = (TextView) findViewById(R.id.header_center);
        listView = (ListView) findViewById(R.id.other_side_list);
        tv_count = (TextView) findViewById(R.id.tv_count);
        et_phonenum = (EditText) findViewById(R.id.et_phonenum);
    }

    @Override
    protected void initListener() {
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        header_center.setText("选择合同对象");
        /**
         * 默认请求列表，等待查询
         */
        getDataFromServer();
        // The request above is issued before the adapter exists; handleDataFromService calls
        // adapter.notifyDataSetChanged, so this assignment must be done before a response is
        // handled.
        adapter = new UrgeUserAdapter(context, dataList, userId,truckId,goRegionId, toRegionId, goCityAddress, toCityAddress, goodsId, phonenum,contractId);
        listView.setAdapter(adapter);
    }

    /**
     * 验证手机号码
     */
    private void vertifyPhoneNum() {

        phonenum = et_phonenum.getText().toString();
        // An empty number only shows a toast; no request is sent.
        if (StringUtils.isEmpty(phonenum)) {
            UIHelper.toastMessage(context, "手机号码为空");
        } else {
            ContractModule.verInputNumber(goodsId, phonenum, new KDHandler() {

                @Override
                public void onSuccess(String response) {
                    Log.d("verInputNumber", response);
                    vertify(response);

                }

                @Override
                public void onFailure(HttpError error) {
                    super.onFailure(error);
                    KuaiDanUtil.showSimpleAlertDialog(context,error.getMessage());
                }
            });
        }
    }

    private void vertify(String json) {
        RawContractPhone rawContractPhone = GsonUtil.fromJson(json, RawContractPhone.class);
        // Any status other than "success" shows a toast and stays on this screen.
        if (!rawContractPhone.getStatus().equals("success")) {
            AndroidUtils.toast(context, "获取数据失败");

            return;
        } else {
            //验证成功，跳转到写合同界面
            LogUtils.e("TAG", json);
            // The server reply supplies the contract id and user id, replacing any contractId
            // extra.
            contractId = rawContractPhone.getData().getContract_id();
            userId = rawContractPhone.getData().getUser_id();


            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("contractId", contractId);
            bundle.putString("otherPhone", rawContractPhone.getData().getMobile());
            bundle.putString("otherName", rawContractPhone.getData().getIdName());
            bundle.putString("otherId", rawContractPhone.getData().getaIdCard());
            bundle.putString("goodsId", goodsId);
            bundle.putString("userId", userId);
            bundle.putString("carNumber", rawContractPhone.getData().getCarNumber());
            bundle.putString("companyName", rawContractPhone.getData().getCompanyName());
            bundle.putString("title", "写合同");
            bundle.putString("action", "create");
            bundle.putString("operate", "");
            intent.setClass(context, WriteContractActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing here means going back from WriteContractActivity does not return to this
            // screen.
            finish();
        }
    }

    /**
     * 读取系统默认的查询用户列表数据
     */
    private void getDataFromServer() {
        // Only onSuccess is overridden; failures get only the KDHandler default handling.
        ContractModule.urgeObjectList(goodsId, new KDHandler() {

            @Override
            public void onSuccess(String response) {
                handleDataFromService(response);

            }
        });
    }

    /**
     * 处理返回的数据
     *
     * @param json
     */
    private void handleDataFromService(String json) {
        RawUrgeData rawUrgeData = GsonUtil.fromJson(json, RawUrgeData.class);
        if (!rawUrgeData.getStatus().equals("success")) {
            AndroidUtils.toast(context, "获取数据失败");
            return;
        } else {
            // The count is the number of entries returned; for example, three entries give
            // "有3人请求此车源...".
            tv_count.setText("有" + rawUrgeData.getData().size() + "人请求此车源,如果是签单对象,你无需输入手机号码,可直接点击选择");

            // Clearing and refilling keeps the list object the adapter was given, so
            // notifyDataSetChanged is enough to redraw it.
            dataList.clear();
            dataList.addAll(rawUrgeData.getData());

            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                vertifyPhoneNum();
                break;

            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the request list each time the activity resumes.
        getDataFromServer();

    }


}
