/*
 * Loads the user's bound card from the server when the screen opens, fills the four text rows from
 * it and keeps the object in bankCard. The change button opens AddBankActivity with that object
 * for approved users and shows a prompt to anyone else. When a launched screen comes back with
 * result code 8, initData runs again, so the rows are refreshed by a new request rather than from
 * any returned data.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.bean.BankCard;
import io.galvafen.huoyun.constant.ConfigConstant;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.BankModule;
import io.galvafen.huoyun.object.RawBankCard;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

/**
 * Shows the bound bank card and leads to AddBankActivity to add or change it, as
 * WithdrawalsActivity does. The card is reloaded when that returns result 8.
 */
public class MyBankActivity extends BaseActivity {

    private TextView header_center, tv_bank_name, tv_bank_card_num, tv_city, tv_id_name;
    private Button btn_change;
    /**
     * Stays null until a load succeeds with data, so the extra sent to AddBankActivity is null
     * when no card is bound or the load has not finished.
     */
    private BankCard bankCard;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_my_bank);
    }

    @Override
    protected void initView() {
        header_center = (TextView) findViewById(R.id.header_center);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_bank_card_num = (TextView) findViewById(R.id.tv_bank_card_num);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_id_name = (TextView) findViewById(R.id.tv_id_name);
        btn_change = (Button) findViewById(R.id.btn_change);
        header_center.setText("我的银行卡");
    }

    @Override
    protected void initListener() {
        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only approve status "2" may edit the card, as in WithdrawalsActivity.
                if (BaseApplication.getUserInfo().getApprove_status_1().equals("2")) {
                    Intent intent = new Intent(context, AddBankActivity.class);
                    intent.putExtra("bank_card", bankCard);
                    // The request code is 8, but onActivityResult looks only at the result code.
                    startActivityForResult(intent, 8);
                } else {
                    KuaiDanUtil.showSimpleAlertDialog(context, "请实名认证后再完善银行卡信息");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Runs on open and again after each result 8, so every load issues a fresh request and
        // shows the loading dialog.
        BankModule.bankcard(ConfigConstant.HOST, new KDHandler() {
            @Override
            public void onStart() {
                UIHelper.showLoading(context, "正在加载数据...");
            }

            @Override
            public void onSuccess(String response) {
                RawBankCard rawBankCard = GsonUtil.fromJson(response, RawBankCard.class);
                // data is null when no card is bound; the rows then keep their layout text.
                if (rawBankCard.getStatus().equals("success") && rawBankCard.getData() != null) {
                    bankCard = rawBankCard.getData();
                    tv_bank_name.setText(bankCard.getBankname());
                    tv_bank_card_num.setText(bankCard.getAccount());
                    tv_city.setText(bankCard.getAccount_opening_city());
                    tv_id_name.setText(bankCard.getId_name());
                }
            }

            @Override
            public void onFinish() {
                UIHelper.hideLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as backing out of the edit screen, leaves the rows and bankCard
        // as they are.
        if (resultCode == 8) {
            initData();
        }
    }
}
