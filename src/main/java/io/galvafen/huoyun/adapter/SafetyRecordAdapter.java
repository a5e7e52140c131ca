/*
 * Binds insurance policy records to rows, turning each record's status code into a button label
 * and a policy-number line. The timestamp is parsed and re-formatted through DateUtil as a date.
 */
package io.galvafen.huoyun.adapter;

import android.content.Context;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.CommonAdapter;
import io.galvafen.huoyun.base.ViewHolder;
import io.galvafen.huoyun.entity.SafetyPolicy;
import io.galvafen.huoyun.util.common.DateUtil;

import java.util.List;

public class SafetyRecordAdapter extends CommonAdapter<SafetyPolicy> {

    public SafetyRecordAdapter(Context context, List<SafetyPolicy> dataList) {
        super(context, dataList, R.layout.safety_record_item);
    }

    @Override
    public void convert(ViewHolder holder, SafetyPolicy model, int position) {
        // Status "1" labels the button as paying the premium, and every other status labels it as
        // viewing policy details.
        holder.setText(R.id.tv_safety_type, model.getInsurance_name())
                .setText(R.id.tv_safety_people, model.getRecognizee_name())
                .setText(R.id.tv_time, DateUtil.formatDate(DateUtil.parseDateTime(model.getTimestamp())))
                .setText(R.id.tv_pay, "1".equals(model.getStatus()) ? "支付保费":"查看保单详情");
        // "1" means no policy number until payment, "2" means the number is being generated, and
        // "3" shows the real long number. Anything else, null included, clears the text so a
        // reused row shows nothing old.
        if ("1".equals(model.getStatus())) {
            holder.setText(R.id.tv_safety_number, "待支付后产生保单号");
        } else if ("2".equals(model.getStatus())) {
            holder.setText(R.id.tv_safety_number, "保单号生成中");
        } else if ("3".equals(model.getStatus())) {
            holder.setText(R.id.tv_safety_number, model.getPolicyno_long());
        } else {
            holder.setText(R.id.tv_safety_number, "");
        }

    }
}
