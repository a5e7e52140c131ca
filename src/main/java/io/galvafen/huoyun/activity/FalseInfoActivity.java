/*
 * Reports a goods or truck listing as false information. The listing id comes from the intent, and
 * the user ticks any of four reason checkboxes. The confirm button joins the checked labels with
 * "|" and sends them through GoodsModule or TruckModule. A loading indicator is shown while the
 * request runs and hidden in onFinish, and handleDataFromService shows the server's result in a
 * dialog.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.GoodsModule;
import io.galvafen.huoyun.module.TruckModule;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.LogUtils;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

/**
 * 虚假信息类
 */
public class FalseInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView header_center;//标题
    private Button btn_confirm;//确定按钮

    private CheckBox cb_one, cb_two, cb_three, cb_four;//类型

    public static final String TAG = FalseInfoActivity.class.getName();
    /**
     * Read from the intent in initView; when both are present, goodsId decides which module
     * receives the report.
     */
    private String goodsId, truckId;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_false_info);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");
        truckId = intent.getStringExtra("truckId");
        LogUtils.e(TAG, "goodsId:" + goodsId + "truckId:" + truckId);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        header_center = (TextView) findViewById(R.id.header_center);

        cb_one = (CheckBox) findViewById(R.id.cb_one);
        cb_two = (CheckBox) findViewById(R.id.cb_two);
        cb_three = (CheckBox) findViewById(R.id.cb_three);
        cb_four = (CheckBox) findViewById(R.id.cb_four);

    }

    @Override
    protected void initListener() {
        btn_confirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // post queues the title update on the UI thread's message queue, so it is applied after
        // the current pass instead of immediately.
        header_center.post(new Runnable() {
            @Override
            public void run() {
                header_center.setText("虚假信息举报");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                //提交虚假信息
                getDataFromService();
                break;
        }
    }

    /**
     * 提交举报信息
     */
    private void getDataFromService() {
        // Each checked label gets a leading "|", so the result is empty exactly when no box is
        // checked, which the empty check below relies on.
        StringBuilder sb = new StringBuilder();

        if (cb_one.isChecked()) {
            sb.append("|");
            sb.append(cb_one.getText());
        }
        if (cb_two.isChecked()) {
            sb.append("|");
            sb.append(cb_two.getText());
        }
        if (cb_three.isChecked()) {
            sb.append("|");
            sb.append(cb_three.getText());
        }
        if (cb_four.isChecked()) {
            sb.append("|");
            sb.append(cb_four.getText());
        }

        // For example, with boxes one and three checked this is "|A|C", where A and C are their
        // labels; substring(1) below strips the leading "|" and sends "A|C".
        String content = sb.toString();

        if (StringUtils.isEmpty(content)) {
            AndroidUtils.toastShort(this, "请选择投诉原因");
        } else {
            UIHelper.showLoading(this, "提交中");

            // Goods takes precedence; the truck report is sent only when goodsId is null or empty.
            if (!StringUtils.isEmpty(goodsId)) {
                GoodsModule.falseInfo(goodsId, content.substring(1), new KDHandler() {
                    @Override
                    public void onSuccess(String response) {
                        handleDataFromService(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Hiding the indicator in onFinish clears it when the request ends, not
                        // only on success.
                        UIHelper.hideLoading();
                    }
                });
            } else if (!StringUtils.isEmpty(truckId)) {
                TruckModule.falseInfo(truckId, content.substring(1), new KDHandler() {
                    @Override
                    public void onSuccess(String response) {
                        handleDataFromService(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        UIHelper.hideLoading();
                    }
                });
            }
        }
    }

    /**
     * 处理服务器返回的数据
     */
    private void handleDataFromService(String json) {
        LogUtils.e("TAG", json + "---------");
        RawStatus falseInfoStatus = GsonUtil.fromJson(json, RawStatus.class);
        // Any other status shows the server's own message instead.
        if (falseInfoStatus.getStatus().equals("success")) {
            KuaiDanUtil.showSimpleAlertDialog(context, "提交成功");
        } else {
            KuaiDanUtil.showSimpleAlertDialog(context, falseInfoStatus.getMessage());
        }
    }
}
