/*
 * Confirmation screen that PayActivity opens after a successful payment, showing the transaction
 * number and amount passed in its intent. Its confirm button returns result 8, which PayActivity
 * uses to finish itself and pass 8 on to its own caller.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;

public class PaySuccess extends BaseActivity implements View.OnClickListener {
    private TextView header_center;
    private Button btn_check;
    private String cupsQid;
    private Double pay = 0.0;
    private TextView tv_cupsQid;
    private TextView tv_pay;
    private Button btn_back;
    private String contractId;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_pay_success);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        cupsQid = intent.getStringExtra("cupsQid");
        // Read as a double because PayActivity puts commission + premium as a double; 0 is shown
        // if the extra is absent.
        pay = intent.getDoubleExtra("pay", 0);
        contractId = intent.getStringExtra("contractId");

        btn_back = (Button) findViewById(R.id.back_btn);
        // The header's back button is hidden, so btn_check is the on-screen way out.
        btn_back.setVisibility(View.GONE);
        btn_check = (Button) findViewById(R.id.btn_check);
        header_center = (TextView) findViewById(R.id.header_center);
        header_center.setText("支付成功");

        tv_cupsQid = (TextView) findViewById(R.id.tv_cupsQid);
        tv_pay = (TextView) findViewById(R.id.tv_pay);

    }

    @Override
    protected void initListener() {
        btn_check.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_cupsQid.setText("交易流水号："+cupsQid);
        tv_pay.setText("支付金额:" + pay + "元");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_check:{
                // Result 8 paired with request code 8 tells PayActivity to close as well.
                setResult(8);
                finish();
            }
            break;
            default:
                break;
        }
    }
}
