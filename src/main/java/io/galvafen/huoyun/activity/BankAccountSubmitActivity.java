/*
 * Shows the bank card submission layout, sets its header title in initData and registers this
 * activity as the submit button's click listener. initView must run before initListener and
 * initData, because both use the views it looks up.
 */
package io.galvafen.huoyun.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;

public class BankAccountSubmitActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_submit;
    private TextView header_center;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_bank_account_submit);
    }

    @Override
    protected void initView() {
        btn_submit = (Button) findViewById(R.id.btn_submit);
        header_center = (TextView) findViewById(R.id.header_center);
    }

    @Override
    protected void initListener() {
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        header_center.setText("提交银行卡");
    }

    @Override
    public void onClick(View v) {

    }
}
