/*
 * Lists goods sources in goods_write_contract_item rows for writing a contract, each showing a
 * fixed status label, the route and the description.
 */
package io.galvafen.huoyun.adapter;

import android.content.Context;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.CommonAdapter;
import io.galvafen.huoyun.base.ViewHolder;
import io.galvafen.huoyun.entity.GoodsSources;

import java.util.List;

/**
 * 货车写合同
 */
public class GoodsListWriteContractAdapter extends CommonAdapter<GoodsSources> {
    public GoodsListWriteContractAdapter(Context context, List<GoodsSources> data) {
        super(context, data,R.layout.goods_write_contract_item);

    }

    @Override
    public void convert(ViewHolder holder, GoodsSources model, int position) {
        // The status label is the same constant for every row rather than read from the model.
        holder.setText(R.id.status_text,"求车")
                .setText(R.id.go_city_address,model.getGo_region())
                .setText(R.id.to_city_address,model.getTo_region())
                .setText(R.id.info_text,model.getDescriptions());
    }

}
