/*
 * Binds call records into rows showing the name, phone, caller type and call time formatted as
 * hour and minute. The icon in each row opens CallUserDetailActivity with the whole record.
 * Tapping anywhere else on the row opens the phone dialer with the number filled in.
 */
package io.galvafen.huoyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.CallUserDetailActivity;
import io.galvafen.huoyun.base.CommonAdapter;
import io.galvafen.huoyun.base.ViewHolder;
import io.galvafen.huoyun.entity.CallAskData;
import io.galvafen.huoyun.util.common.DateUtil;

import java.util.List;

public class CallAskAdapter extends CommonAdapter<CallAskData> {

    private Context mContext;

    public CallAskAdapter(Context context, List<CallAskData> datas) {
        super(context, datas, R.layout.item_call_ask_goods);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder holder, final CallAskData model, int position) {
        // Type "1" shows "司机"; every other value shows "货主".
        String typeName = model.getType().equals("1") ? "司机" : "货主";
        holder.setText(R.id.tv_name, model.getName())
                .setText(R.id.tv_phone, model.getMobile())
                .setText(R.id.tv_type, typeName)
                .setText(R.id.tv_time, DateUtil.formatHourForMinute(DateUtil.parseDateTime(model.getCall_time())));
        ImageView ivUserInfo = (ImageView) holder.getView(R.id.iv_user_info);
        // The listeners are reset on every bind because rows are reused; each one captures the
        // model of the current position.
        ivUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CallUserDetailActivity.class);
                intent.putExtra("call_ask_data", model);
                mContext.startActivity(intent);
            }
        });

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                mContext.startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + model.getMobile())));
            }
        });

    }


}
