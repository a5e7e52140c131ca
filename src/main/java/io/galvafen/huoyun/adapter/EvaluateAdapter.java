/*
 * Binds each Evaluate to an evaluate_list_item row through the shared CommonAdapter, which calls
 * convert for every position with a ready holder.
 */
package io.galvafen.huoyun.adapter;

import android.content.Context;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.CommonAdapter;
import io.galvafen.huoyun.base.ViewHolder;
import io.galvafen.huoyun.entity.Evaluate;
import io.galvafen.huoyun.util.common.DateUtil;
import io.galvafen.huoyun.util.common.StringUtils;

import java.util.List;

public class EvaluateAdapter extends CommonAdapter<Evaluate>{
    public EvaluateAdapter(Context context, List<Evaluate> listDatas) {
        super(context, listDatas,R.layout.evaluate_list_item);
    }

    @Override
    public void convert(ViewHolder holder, Evaluate model, int position) {
            // The company name is shown when present, otherwise the id name; the update timestamp
            // is parsed and re-formatted by DateUtil, and the type text is shown as is.
            holder.setText(R.id.tv_name, StringUtils.isEmpty(model.getB_company_name())?model.getId_name():model.getB_company_name())
                    .setText(R.id.tv_time, DateUtil.formatDate(DateUtil.parseDate(model.getTimestamp_update())))
                    .setText(R.id.tv_type,model.getType());
    }
}
