/*
 * Reads which rating button is checked and which tag boxes are ticked, then posts them with the
 * Intent's contract id through ContractModule.evaluateSubmit. initView finds the views and
 * initListener wires the button, while initData loads nothing, so the form starts as the layout
 * defines it. The handler shows a loading dialog in onStart and hides it in onFinish. A success
 * reply closes the screen with its result; any other reply shows the server's message and leaves
 * the form as filled for another try.
 */
package io.galvafen.huoyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.ContractModule;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

import java.util.HashSet;

/**
 * "我要评价": rates the other side of the contract in the "contractId" extra as good or bad, with
 * the ticked tags. A successful submit returns result 8.
 */
public class EvaluateActivity extends BaseActivity {

    private TextView header_center;
    private RadioGroup rg_reputation;
    private LinearLayout ll_tags;
    private Button btn_submit;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_evaluate);
    }

    @Override
    protected void initView() {
        header_center = (TextView) findViewById(R.id.header_center);
        rg_reputation = (RadioGroup) findViewById(R.id.rg_reputation);
        ll_tags = (LinearLayout) findViewById(R.id.ll_tags);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        header_center.setText("我要评价");
    }

    @Override
    protected void initListener() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void submit() {
        // Every child of ll_tags is a tag box; the ticked labels are sent as the tag set.
        HashSet<String> type = new HashSet<String>();
        // type is a HashSet, so two ticked boxes with the same text send one label, and with none
        // ticked an empty set is sent.
        for (int i = 0; i < ll_tags.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) ll_tags.getChildAt(i);
            if (checkBox.isChecked()) {
                type.add(checkBox.getText().toString());
            }
        }
        // "1" good and "2" bad, the codes the evaluation lists are filtered by.
        String reputation = rg_reputation.getCheckedRadioButtonId() == R.id.rb_good ? "1" : "2";
        // The contract id is read from the Intent on each tap rather than stored in a field.
        ContractModule.evaluateSubmit(reputation, type, getIntent().getStringExtra("contractId"), new KDHandler() {
            @Override
            public void onStart() {
                UIHelper.showLoading(context, "正在提交数据...");
            }

            @Override
            public void onSuccess(String response) {
                RawStatus status = GsonUtil.fromJson(response, RawStatus.class);
                // Only the exact status "success" counts, so any other value keeps the screen
                // open.
                if (status.getStatus().equals("success")) {
                    UIHelper.toastMessage(context, "评价成功");
                    // The result is set before finish so that it travels back to the caller as the
                    // activity closes.
                    setResult(8);
                    finish();
                } else {
                    KuaiDanUtil.showSimpleAlertDialog(context, status.getMessage());
                }
            }

            @Override
            public void onFinish() {
                UIHelper.hideLoading();
            }
        });
    }
}
