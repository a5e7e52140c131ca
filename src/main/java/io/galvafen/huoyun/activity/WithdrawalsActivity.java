/*
 * Withdraws an amount from the wallet to the user's bank card. initData puts the balance string
 * passed under WALLET_AMOUNT_YUAN into the input hint, then fetches the bank card through
 * BankModule, stores it in bankCard and shows its account number. Both clickable views share one
 * listener that dispatches by view id. The card number opens AddBankActivity or a real-name
 * prompt, and the cash button checks the amount against the passed balance before calling
 * WalletModule.getCash. On success a dialog sets result 8 and finishes, and the wallet screen uses
 * that result to refetch.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.bean.BankCard;
import io.galvafen.huoyun.constant.ConfigConstant;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.BankModule;
import io.galvafen.huoyun.module.WalletModule;
import io.galvafen.huoyun.object.RawBankCard;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.event.OnSingleClickListener;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

public class WithdrawalsActivity extends BaseActivity {

    public static final String TAG = WithdrawalsActivity.class.getName();

    public static final String WALLET_AMOUNT_YUAN = "wallet_amount_yuan";

    /**
     * One instance serves both the card label and the cash button.
     */
    private MySingleClickListener mySingleClickListener = new MySingleClickListener();

    private TextView header_center;
    private Button btn_get_cash;

    private TextView tv_bank_card_num;
    private EditText et_amount_yuan;
    /**
     * This stays null until the bank-card response succeeds with data, and it is passed as-is to
     * AddBankActivity.
     */
    private BankCard bankCard;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_withdrawals);
    }

    @Override
    protected void initView() {
        header_center = (TextView) findViewById(R.id.header_center);
        btn_get_cash = (Button) findViewById(R.id.btn_get_cash);
        tv_bank_card_num = (TextView) findViewById(R.id.tv_bank_card_num);
        et_amount_yuan = (EditText) findViewById(R.id.et_amount_yuan);
    }

    @Override
    protected void initListener() {
        btn_get_cash.setOnClickListener(mySingleClickListener);
        tv_bank_card_num.setOnClickListener(mySingleClickListener);

        // 金额最多两位小数, 以 "." 开头时补 "0", 不允许以多个 "0" 开头
        et_amount_yuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // If more than two digits follow the dot, the text is cut at the dot's index
                    // plus 3. For example, "12.345" has its dot at 2 and a length of 6, and 6-1-2
                    // = 3 > 2, so it becomes "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        et_amount_yuan.setText(s);
                        et_amount_yuan.setSelection(s.length());
                    }
                }
                // A field holding only "." becomes "0.", with the cursor moved to the end.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_amount_yuan.setText(s);
                    et_amount_yuan.setSelection(s.length());
                }
                // For "05", substring(1,2) is "5", not ".", so the field is reset to "0". "0.5" is
                // kept. Each setText fires this watcher again with the new text, which then passes
                // these checks unchanged.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_amount_yuan.setText(s.subSequence(0, 1));
                        et_amount_yuan.setSelection(1);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {

        header_center.setText("钱包提现");
        // getStringExtra returns null if the caller sent no balance, and the hint then shows
        // "null".
        et_amount_yuan.setHint("当前钱包余额 " + getIntent().getStringExtra(WALLET_AMOUNT_YUAN) + " 元");

        // The loading dialog is hidden in onFinish of the same request.
        UIHelper.showLoading(context, "正在加载数据...");
        BankModule.bankcard(ConfigConstant.HOST, new KDHandler() {
            @Override
            public void onSuccess(String response) {
                Log.e(TAG, response);
                verSuccess(response);
            }

            @Override
            public void onFailure(HttpError error) {
                super.onFailure(error);
                Log.e(TAG, error.getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                UIHelper.hideLoading();
            }
        });
    }

    private void verSuccess(String response) {

        RawBankCard rawBankCard = GsonUtil.fromJson(response, RawBankCard.class);
        // The card and label are updated only for a success status with non-null data; otherwise
        // the label keeps its layout text.
        if (rawBankCard.getStatus().equals("success")) {
            bankCard = rawBankCard.getData();
            if (bankCard != null) {
                tv_bank_card_num.setText(bankCard.getAccount());
            }

        }
    }

    private void getCash() {
        if (StringUtils.isEmpty(et_amount_yuan.getText().toString())) {

            KuaiDanUtil.showSimpleAlertDialog(context, "请输入提现金额");

        } else {

            try {
                // Both strings are parsed as doubles, and the check uses ">", so withdrawing
                // exactly the balance is allowed: "100" against "100.00" gives 100.0 > 100.0,
                // which is false, and the request proceeds. Any parse exception, including a
                // missing balance extra, shows the invalid-amount alert instead.
                if (Double.valueOf(et_amount_yuan.getText().toString()) > Double.valueOf(getIntent().getStringExtra(WALLET_AMOUNT_YUAN))) {

                    KuaiDanUtil.showSimpleAlertDialog(context, "余额不足");

                    return;
                }
            } catch (Exception e) {

                KuaiDanUtil.showSimpleAlertDialog(context, "请输入正确的提现金额");

                return;
            }

            // The card number sent is whatever the label currently displays, and the amount is
            // sent as the typed string.
            WalletModule.getCash(ConfigConstant.HOST, tv_bank_card_num.getText().toString(), et_amount_yuan.getText().toString(), new KDHandler() {

                @Override
                public void onStart() {
                    UIHelper.showLoading(context, "正在提交数据...");
                }

                @Override
                public void onSuccess(String response) {
                    Log.e(TAG, response);
                    RawStatus rawStatus = GsonUtil.fromJson(response, RawStatus.class);
                    // Only a success status closes the screen; otherwise the server's message is
                    // shown and the user stays here.
                    if (rawStatus.getStatus().equals("success")) {
                        showSuccessSweetAlterDialog();
                    } else {
                        KuaiDanUtil.showSimpleAlertDialog(context, rawStatus.getMessage());
                    }
                }

                @Override
                public void onFinish() {
                    UIHelper.hideLoading();
                }
            });
        }
    }

    private void showSuccessSweetAlterDialog() {
        new SweetAlertDialog(context)
                .setTitleText("提现成功")
                .setContentText("提现成功，预计3个工作日到账")
                .setConfirmText("返回钱包")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // Result 8 is what makes WalletActivity refetch its balance.
                        setResult(8);
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // AddBankActivity is the only activity started for a result here, and a returned code of 8
        // reruns initData, which refetches the card and resets the header and hint. The request
        // code is not checked.
        if (resultCode == 8) {
            initData();
        }
    }

    private void checkUserInfo() {
        // Only the value "2" opens AddBankActivity; any other value shows a prompt that leads to
        // RealNameActivity.
        if (BaseApplication.getUserInfo().getApprove_status_1().equals("2")) {
            Intent intent = new Intent(context, AddBankActivity.class);
            intent.putExtra("bank_card", bankCard);
            startActivityForResult(intent, 8);
        } else {
            new SweetAlertDialog(context)
                    .setTitleText("提示")
                    .setConfirmText("实名认证")
                    .setCancelText("取消")
                    .showCancelButton(true)
                    .setContentText("请实名认证后再完善银行卡信息")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            Intent intent = new Intent(context, RealNameActivity.class);
                            // This is started without a result, so returning from the real-name
                            // screen does not refresh this one.
                            context.startActivity(intent);
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    private class MySingleClickListener extends OnSingleClickListener {
        @Override
        public void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.tv_bank_card_num:
                    checkUserInfo();
                    break;
                case R.id.btn_get_cash:
                    getCash();
                    break;
            }
        }
    }
}
