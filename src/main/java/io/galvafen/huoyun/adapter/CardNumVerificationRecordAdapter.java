/*
 * Binds ID-card check records into rows showing the name, card number, date and a result label.
 * The result is coloured green for a match and red for anything else.
 */
package io.galvafen.huoyun.adapter;

import android.content.Context;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.CommonAdapter;
import io.galvafen.huoyun.base.ViewHolder;
import io.galvafen.huoyun.entity.CardNumVerificationRecord;
import io.galvafen.huoyun.util.common.DateUtil;

import java.util.List;

public class CardNumVerificationRecordAdapter extends CommonAdapter<CardNumVerificationRecord> {

    private Context mContext;

    public CardNumVerificationRecordAdapter(Context context, List<CardNumVerificationRecord> datas) {
        super(context, datas, R.layout.verification_record_item);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder holder, final CardNumVerificationRecord model, int position) {
        holder.setText(R.id.txv_name, model.getName())
                .setText(R.id.txv_car_num, model.getNum())
                .setText(R.id.txv_time, DateUtil.formatDate(DateUtil.parseDateTime(model.getTimestamp())));
        TextView tvxResult = (TextView) holder.getView(R.id.txv_result);
        // Only "1" counts as a match. Any other value, including an unexpected one, shows "不一致" in
        // red. Both branches set text and colour, so a recycled row never keeps a stale result.
        if (model.getPasses().equals("1")) {
            tvxResult.setText("一致");
            tvxResult.setTextColor(mContext.getResources().getColor(R.color.color_main_green));
        } else {
            tvxResult.setText("不一致");
            tvxResult.setTextColor(mContext.getResources().getColor(R.color.red));
        }
    }


}
