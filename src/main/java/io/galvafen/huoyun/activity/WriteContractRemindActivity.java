/*
 * Drives the "write contract" entry screen: it shows three ticket counts, loads the user's goods
 * sources, and lets the user either look up the other party by phone number or open one of the
 * contract lists. initData fills two counts from the cached user info and starts the goods-source
 * request. handleDataFromServer keeps the parsed result in mGoodsSourceData and takes the third
 * count from the raw JSON. onClick routes taps. The next button goes through vertifyPhoneNum to
 * ContractModule.verInputNumber, and vertify then hands the found user's details to
 * WriteContractActivity and closes this screen.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.entity.GoodsSourceData;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.ContractModule;
import io.galvafen.huoyun.module.GoodsModule;
import io.galvafen.huoyun.object.RawGoodsSource;
import io.galvafen.huoyun.object.RawMyInfo;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteContractRemindActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvClose;
    private EditText etPhoneNum;
    private Button btnNext;
    private LinearLayout llGoodsWriteContract;
    private LinearLayout llRequestWriteContract;
    private LinearLayout llModifyWriteContract;
    private TextView tvGoodsContractCount;
    private TextView tvRequestContractCount;
    private TextView tvModifyContractCount;
    /**
     * Last goods-source payload, read by onClick when the goods row is tapped.
     */
    private GoodsSourceData mGoodsSourceData;

    @Override
    protected void beforeInitView() {
        // initView's findViewById lookups search this layout, so they only find views once it is
        // set.
        setContentView(R.layout.activity_write_contract_remind);
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.header_center);
        tvTitle.setText("写合同");

        tvClose = (TextView) findViewById(R.id.tv_close);
        etPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        btnNext = (Button) findViewById(R.id.btn_next);
        llGoodsWriteContract = (LinearLayout) findViewById(R.id.ll_goods_write_contract);
        llRequestWriteContract = (LinearLayout) findViewById(R.id.ll_request_write_contract);
        llModifyWriteContract = (LinearLayout) findViewById(R.id.ll_modify_contract);
        tvGoodsContractCount = (TextView) findViewById(R.id.tv_goods_contract_count);
        tvRequestContractCount = (TextView) findViewById(R.id.tv_request_contract_count);
        tvModifyContractCount = (TextView) findViewById(R.id.tv_modify_contract_count);
    }

    @Override
    protected void initListener() {
        tvClose.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        llModifyWriteContract.setOnClickListener(this);
        llGoodsWriteContract.setOnClickListener(this);
        llRequestWriteContract.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Starts as an empty object so the goods-row tap in onClick has something to read even
        // before the request succeeds, or if it fails.
        mGoodsSourceData = new GoodsSourceData();



        // The request and modify counts come from the cached user info, not from the server call
        // below; both read the same getter.
        tvRequestContractCount.setText(BaseApplication.getUserInfo().getSign1_count() + "票");
        tvModifyContractCount.setText(BaseApplication.getUserInfo().getSign1_count() + "票");

        // The loading dialog is shown in onStart and hidden in onFinish, so it covers the whole
        // request whether it succeeds or not.
        GoodsModule.getGoodsSource(0, "2", new KDHandler() {
            @Override
            public void onStart() {
                UIHelper.showLoading(context, "正在加载中...");
            }

            @Override
            public void onSuccess(String content) {
                Log.e("TAG", content);
                handleDataFromServer(content);
            }

            @Override
            public void onFinish() {
                UIHelper.hideLoading();
            }
        });
    }

    private void handleDataFromServer(String content) {
        RawGoodsSource rawGoodsSource = GsonUtil.fromJson(content, RawGoodsSource.class);
        // Any status other than "success" only shows a toast and leaves mGoodsSourceData as it
        // was.
        if (!rawGoodsSource.getStatus().equals("success")) {
            AndroidUtils.toast(context, "获取数据失败");
        } else {
            mGoodsSourceData = rawGoodsSource.getData();
            try {
                // The same response is parsed a second time as raw JSON to reach
                // data.totalNumber.publishedNumber. If any of those keys is missing, a
                // JSONException is thrown and only printed, so the goods count text is left
                // unchanged.
                JSONObject jsonObject = new JSONObject(content);
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject totalNumber = data.getJSONObject("totalNumber");
                tvGoodsContractCount.setText(totalNumber.getString("publishedNumber") + "票");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View view) {
        // A single Intent is built per click; only the three row cases use it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.btn_next:
                vertifyPhoneNum();
                break;
            case R.id.tv_close:
                finish();
                break;

            case R.id.ll_goods_write_contract:
                intent.setClass(context, GoodsListWriteContractActivity.class);
                // Passes the list from the last successful load, or from the empty placeholder set
                // in initData.
                intent.putExtra("goods_list", mGoodsSourceData.getCustomeSourceses());
                startActivity(intent);
                break;
            case R.id.ll_request_write_contract:
                // The request row and the modify row both open WaitToSignContractActivity with no
                // extras, so the target screen cannot tell which row was tapped.
                intent.setClass(context, WaitToSignContractActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_modify_contract:
                intent.setClass(context, WaitToSignContractActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void vertifyPhoneNum() {
        String phoneNum = etPhoneNum.getText().toString();
        // When the field is empty, an alert is shown and no request is sent.
        if (StringUtils.isEmpty(phoneNum)) {
            KuaiDanUtil.showSimpleAlertDialog(context, "手机号码为空");
        } else {
            ContractModule.verInputNumber("-1", phoneNum, new KDHandler() {
                @Override
                public void onStart() {
                    UIHelper.showLoading(context, "正在获取数据...");
                }

                @Override
                public void onSuccess(String content) {
                    vertify(content);
                }

                @Override
                public void onFailure(HttpError error) {
                    // The base handler runs first; after that the error message is shown in a
                    // dialog.
                    super.onFailure(error);
                    KuaiDanUtil.showSimpleAlertDialog(context, error.getMessage());
                }

                @Override
                public void onFinish() {
                    UIHelper.hideLoading();
                }
            });
        }
    }

    private void vertify(String content) {
        Log.e("TAG", content);
        RawMyInfo rawMyInfo = GsonUtil.fromJson(content, RawMyInfo.class);
        // On success, the found user's fields become extras, together with fixed title, action and
        // operate values. finish() then removes this screen, so going back from
        // WriteContractActivity skips it.
        if (!rawMyInfo.getStatus().equals("success")) {
            AndroidUtils.toast(context, "获取数据失败");
        } else {
            Log.e("TAG", rawMyInfo.getData().getUserInfo().getMobile() + "---" + rawMyInfo.getData().getUserInfo().getId_name() + "---" + rawMyInfo.getData().getUserInfo().getCar_id());
            Intent intent = new Intent();
            intent.putExtra("otherPhone", rawMyInfo.getData().getUserInfo().getMobile());
            intent.putExtra("otherName", rawMyInfo.getData().getUserInfo().getId_name());
            intent.putExtra("otherId", rawMyInfo.getData().getUserInfo().getA_id_card());
            intent.putExtra("userId", rawMyInfo.getData().getUserInfo().getId());
            intent.putExtra("carNumber", rawMyInfo.getData().getUserInfo().getB_car_number());
            intent.putExtra("companyName", rawMyInfo.getData().getUserInfo().getB_company_name());
            intent.putExtra("title", "写合同");
            intent.putExtra("action", "create");
            intent.putExtra("operate", "search");
            intent.setClass(context, WriteContractActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
