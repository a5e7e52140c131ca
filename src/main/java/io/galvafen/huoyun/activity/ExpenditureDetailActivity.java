/*
 * Shows one wallet transaction in full, decoding the JSON that ExpenditureActivity put in the
 * intent. The object is parsed in beforeInitView, the views are looked up in initView, and
 * initData fills them, colouring and signing the amount by the transaction's flow.
 */
package io.galvafen.huoyun.activity;

import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.bean.WalletTransaction;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.StringUtils;

/**
 * 明细详情
 */
public class ExpenditureDetailActivity extends BaseActivity {
    private static final String TAG = ExpenditureDetailActivity.class.getName();
    //头部信息
    private TextView header_center;

    private TextView tv_expenditure_price;
    private TextView tv_expenditure_type;
    private TextView tv_expenditure_time;
    private TextView tv_expenditure_wallet_price;
    private TextView tv_expenditure;
    private TextView tv_remarks;

    private WalletTransaction walletTransaction;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_expenditure_detail);

        // Parsing right after the layout is set means walletTransaction is ready before initData
        // reads it.
        getDataFromIntent();
    }

    private void getDataFromIntent() {
        String jsonString = getIntent().getStringExtra(ExpenditureActivity.INTENT_WALLET_TRANSACTION);
        walletTransaction = GsonUtil.fromJson(jsonString, WalletTransaction.class);
    }

    @Override
    protected void initView() {
        header_center = (TextView) findViewById(R.id.header_center);

        tv_expenditure_price = (TextView) findViewById(R.id.tv_expenditure_price);
        tv_expenditure_type = (TextView) findViewById(R.id.tv_expenditure_type);
        tv_expenditure_time = (TextView) findViewById(R.id.tv_expenditure_time);
        tv_expenditure_wallet_price = (TextView) findViewById(R.id.tv_expenditure_wallet_price);
        tv_expenditure = (TextView) findViewById(R.id.tv_expenditure);
        tv_remarks = (TextView) findViewById(R.id.tv_remarks);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        header_center.setText("明细详情");
        tv_expenditure_type.setText(walletTransaction.getTitle());
        tv_expenditure_time.setText(walletTransaction.getCreated_at());
        tv_expenditure_wallet_price.setText(walletTransaction.getBalance_yuan());
        tv_expenditure.setText(walletTransaction.getNumber());

        // A flow of "income" shows a red "+amount" and "expenditure" a green "-amount"; for
        // example, income with amount_yuan "50.00" shows "+50.00" in red. These comparisons are
        // case-sensitive, and any other flow leaves the price view as laid out.
        if (walletTransaction.getFlow().equals("income")) {
            tv_expenditure_price.setTextColor(context.getResources().getColor(R.color.red));
            tv_expenditure_price.setText("+" + walletTransaction.getAmount_yuan());
        } else if (walletTransaction.getFlow().equals("expenditure")) {
            tv_expenditure_price.setTextColor(context.getResources().getColor(R.color.btn_green));
            tv_expenditure_price.setText("-" + walletTransaction.getAmount_yuan());
        }
        tv_remarks.setText(walletTransaction.getMemo());
    }

    /**
     * Maps a flow to a sign: null or empty gives "+", "income" in any letter case gives "+", and
     * anything else gives "-". For example, "INCOME" yields "+" and "expenditure" yields "-".
     */
    private String getFlow(String flow) {
        String result = "-";
        if (StringUtils.isEmpty(flow)) {
            return "+";
        }
        if ((StringUtils.equalsIgnoreCase(flow, "income"))) {
            result = "+";
        }
        return result;
    }
}
