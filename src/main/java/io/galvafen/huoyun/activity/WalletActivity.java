/*
 * Shows the wallet's balance, agency fee, deposit, reward and refund, plus a transaction list, all
 * taken from one WalletModule.getWalletBalance response. initData fetches once.
 * handleDataFromServer fills the text views, builds a new ExpenditureAdapter over the returned
 * transactions and keeps the balance string in balanceYuan. The withdraw button passes balanceYuan
 * to WithdrawalsActivity as an extra and starts it with request code 8. A returned result code of
 * 8 triggers a fresh fetch, so the screen shows the balance after the withdrawal.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.ExpenditureAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.constant.ConfigConstant;
import io.galvafen.huoyun.entity.Expenditure;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.WalletModule;
import io.galvafen.huoyun.object.RawWalletTransaction;
import io.galvafen.huoyun.util.common.GsonUtil;

import java.util.List;

public class WalletActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = WalletActivity.class.getName();

    private TextView header_center;
    private TextView header_right;
    private TextView tv_wallet_balance;
    private TextView tv_wallet_intermediary_fees;
    private TextView tv_wallet_deposit;
    private TextView tv_wallet_bonus;
    private TextView tv_wallet_refund;
    private ListView lv_wallet_expenditure_list;
    private Button btn_wallet_withdrawals;

    private ExpenditureAdapter adapter;
    private List<Expenditure> data;

    /**
     * This stays null until a success response arrives, and whatever it holds is what
     * WithdrawalsActivity receives as its balance.
     */
    private String balanceYuan;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_wallet);
    }

    @Override
    protected void initView() {
        header_center = (TextView) findViewById(R.id.header_center);
        header_right = (TextView) findViewById(R.id.header_right);
        tv_wallet_balance = (TextView) findViewById(R.id.tv_wallet_balance);
        tv_wallet_intermediary_fees = (TextView) findViewById(R.id.tv_wallet_intermediary_fees);
        tv_wallet_deposit = (TextView) findViewById(R.id.tv_wallet_deposit);
        tv_wallet_bonus = (TextView) findViewById(R.id.tv_wallet_bonus);
        tv_wallet_refund = (TextView) findViewById(R.id.tv_wallet_refund);
        lv_wallet_expenditure_list = (ListView) findViewById(R.id.lv_wallet_expenditure_list);
        btn_wallet_withdrawals = (Button) findViewById(R.id.btn_wallet_withdrawals);

        header_center.setText("钱包");
        header_right.setText("收支明细");
    }

    @Override
    protected void initListener() {
        btn_wallet_withdrawals.setOnClickListener(this);
        header_right.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The fetch runs once here, not on resume; later refreshes come only through
        // onActivityResult.
        getDataFromServer();
    }

    private void getDataFromServer() {
        Log.e(TAG, "getDataFromServer");

        WalletModule.getWalletBalance(ConfigConstant.HOST, new KDHandler(){
            @Override
            public void onSuccess(String response) {
                handleDataFromServer(response);
            }
        });
    }

    private void handleDataFromServer(String response) {
        Log.e(TAG, response);

        RawWalletTransaction rawWalletTransaction = GsonUtil.fromJson(response, RawWalletTransaction.class);

        // On a non-success status nothing is shown and no alert appears, so the views keep their
        // previous values.
        if (rawWalletTransaction.getStatus().equals("success")) {
            // Amounts are displayed exactly as the server sends them, with no parsing. For
            // example, a balance of "12.50" appears as ￥12.50元.
            tv_wallet_balance.setText("￥" + rawWalletTransaction.getData().getWallet().getBalance_yuan() + "元");
            tv_wallet_intermediary_fees.setText(rawWalletTransaction.getData().getWallet().getAgency_fee() + "元");
            tv_wallet_deposit.setText(rawWalletTransaction.getData().getWallet().getDeposit() + "元");
            tv_wallet_bonus.setText(rawWalletTransaction.getData().getWallet().getReward() + "元");
            tv_wallet_refund.setText(rawWalletTransaction.getData().getWallet().getRefund() + "元");

            // The adapter is rebuilt on every successful load, so a refresh replaces the whole
            // transaction list.
            adapter = new ExpenditureAdapter(context, rawWalletTransaction.getData().getTransactions());
            lv_wallet_expenditure_list.setAdapter(adapter);

            balanceYuan = rawWalletTransaction.getData().getWallet().getBalance_yuan();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_right:
                Intent intent = new Intent(context, ExpenditureActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_wallet_withdrawals:
                Intent intentWithdrawals = new Intent(context, WithdrawalsActivity.class);
                intentWithdrawals.putExtra(WithdrawalsActivity.WALLET_AMOUNT_YUAN, balanceYuan);
                // Request code 8 pairs with the setResult(8) in WithdrawalsActivity's success
                // dialog.
                startActivityForResult(intentWithdrawals, 8);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked. A plain Back press returns RESULT_CANCELED (0), so it
        // causes no refetch.
        if (resultCode == 8) {
            getDataFromServer();
        }
    }
}
