/*
 * Shows wallet transactions in wallet_expenditure_item rows, with the amount colored and signed by
 * the direction of the money flow.
 */
package io.galvafen.huoyun.adapter;

import android.content.Context;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.CommonAdapter;
import io.galvafen.huoyun.base.ViewHolder;
import io.galvafen.huoyun.bean.WalletTransaction;

import java.util.List;

/**
 * Function：钱包收支
 */
public class ExpenditureAdapter extends CommonAdapter<WalletTransaction> {
    /**
     * Kept for the resource lookups of the amount colors in convert.
     */
    private Context context;
    public ExpenditureAdapter(Context context, List<WalletTransaction> data) {
        super(context, data, R.layout.wallet_expenditure_item);
        this.context=context;
    }

    @Override
    public void convert(ViewHolder holder, WalletTransaction model, int position) {
        // A status_id of "0" shows the title alone; any other status appends the in-processing
        // suffix. The compare needs a non-null status.
        holder.setText(R.id.tv_expenditure_name,model.getTitle()+(model.getStatus_id().equals("0")?"":"(正在处理)"))
                .setText(R.id.tv_expenditure_time,model.getCreated_at());
        TextView tv_expenditure_price=(TextView) holder.getView(R.id.tv_expenditure_price);
        // Only "income" and "expenditure" are handled: income is red with a "+" prefix, so "12.50"
        // shows as "+12.50", and expenditure is green and shown as given. Any other flow leaves
        // the recycled row's previous color and text.
        if (model.getFlow().equals("income")){
            tv_expenditure_price.setTextColor(context.getResources().getColor(R.color.red));
            tv_expenditure_price.setText("+"+model.getAmount_yuan());
        }else if (model.getFlow().equals("expenditure")){
            tv_expenditure_price.setTextColor(context.getResources().getColor(R.color.btn_green));
            tv_expenditure_price.setText(model.getAmount_yuan());
        }
    }
}
