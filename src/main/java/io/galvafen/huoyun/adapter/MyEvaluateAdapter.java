/*
 * Shows the user's own evaluations in evaluate_item rows through CommonAdapter, one Evaluate per
 * row.
 */
package io.galvafen.huoyun.adapter;

import android.content.Context;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.CommonAdapter;
import io.galvafen.huoyun.base.ViewHolder;
import io.galvafen.huoyun.entity.Evaluate;
import io.galvafen.huoyun.util.common.DateUtil;

import java.util.List;

public class MyEvaluateAdapter extends CommonAdapter<Evaluate> {

    public MyEvaluateAdapter(Context context, List<Evaluate> datas) {
        super(context, datas, R.layout.evaluate_item);
    }

    @Override
    public void convert(ViewHolder holder, Evaluate model, int position) {
        // Each row shows the contract number, the id name and the type as its content; the update
        // timestamp is parsed and re-formatted by DateUtil before display.
        holder.setText(R.id.tv_contract_number, model.getContract_number())
                .setText(R.id.tv_evaluate_name, model.getId_name())
                .setText(R.id.tv_evaluate_content, model.getType())
                .setText(R.id.tv_evaluate_tiem, DateUtil.formatDate(DateUtil.parseDate(model.getTimestamp_update())));

    }
}
