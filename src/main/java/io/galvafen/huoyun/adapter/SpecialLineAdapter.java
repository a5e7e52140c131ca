/*
 * Binds special-line entries to rows. Each row shows a status icon, up to two cargo price lines
 * taken from three possible prices, the route, the validity text and the publish time. When the
 * adapter type is "my", a bottom bar with republish and delete buttons is made visible. Both
 * buttons report the tapped view and row position to the listener registered through
 * setOnItemViewClickListener.
 */
package io.galvafen.huoyun.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.CommonAdapter;
import io.galvafen.huoyun.base.ViewHolder;
import io.galvafen.huoyun.entity.SpecialLine;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc:专线列表的适配器
 */
public class SpecialLineAdapter extends CommonAdapter<SpecialLine> {
    /**
     * Fixed at construction, so every row shares it. Only "my" turns the bottom bar visible.
     */
    private String mType;

    /**
     * Must be set before either button can be tapped, because the click handlers call it with no
     * null check.
     */
    private OnItemViewClickListener mListener;

    public SpecialLineAdapter(Context context, List<SpecialLine> data, String type) {
        super(context, data, R.layout.special_item);
        mType = type;
    }

    @Override
    public void convert(ViewHolder holder, SpecialLine model, final int position) {

        // Status "1" shows the wanting-a-truck icon. Any other value, null included, shows the
        // fail icon.
        holder.setImageResource(R.id.iv_status, "1".equals(model.getStatus()) ? R.drawable.icon_special_want_car : R.drawable.icon_special_fail);

        List<Map<String, String>> info = new ArrayList<>();
        // Each cargo price counts unless its string is exactly "0". Entries are added in the order
        // heavy, bulky, measurement.
        if (!"0".equals(model.getHeavyCargo())) {
            Map<String, String> map = new HashMap<>();
            map.put("goods_type", "重货：");
            map.put("goods_price", model.getHeavyCargo() + "元/吨");
            info.add(map);
        }
        if (!"0".equals(model.getBulkyCargo())) {
            Map<String, String> map = new HashMap<>();
            map.put("goods_type", "泡货：");
            map.put("goods_price", model.getBulkyCargo() + "元/方");
            info.add(map);
        }
        if (!"0".equals(model.getMeasurementCargo())) {
            Map<String, String> map = new HashMap<>();
            map.put("goods_type", "重泡：");
            map.put("goods_price", model.getMeasurementCargo() + "元/方");
            info.add(map);
        }
        // Both slots are blanked first so a reused row does not keep prices when this entry has
        // fewer of them.
        holder.setText(R.id.tv_goods_type1, "").setText(R.id.tv_goods_price1, "");
        holder.setText(R.id.tv_goods_type2, "").setText(R.id.tv_goods_price2, "");
        // Only the first two collected prices are shown. Heavy "120", bulky "0" and measurement
        // "80" fill slot one with 重货 120元/吨 and slot two with 重泡 80元/方. The digits are highlighted
        // red by matching each against [0-9].
        for (int i = 0; i < info.size(); i++) {
            if (i == 0) {
                holder.setText(R.id.tv_goods_type1, info.get(i).get("goods_type"));
                holder.setText(R.id.tv_goods_price1, AndroidUtils.highlightText(info.get(i).get("goods_price"), "[0-9]", Color.RED));
            } else if (i == 1) {
                holder.setText(R.id.tv_goods_type2, info.get(i).get("goods_type"));
                holder.setText(R.id.tv_goods_price2, AndroidUtils.highlightText(info.get(i).get("goods_price"), "[0-9]", Color.RED));
            }
        }

        holder.setText(R.id.go_city_address, model.getGo_region())
                .setText(R.id.to_city_address, model.getTo_region())
                .setText(R.id.tv_fail_time, model.getValidity())
                .setText(R.id.tv_publish_time, DateUtil.formatDaywithHour(DateUtil.parseDateTime(model.getTimestamp())));

        LinearLayout llBottom = (LinearLayout) holder.getView(R.id.ll_bottom);
        // The bar is only ever made visible here. For other types the visibility stays as the
        // layout declares it.
        if ("my".equals(mType)) {
            llBottom.setVisibility(View.VISIBLE);
        }
        Button btnRePublish = (Button) holder.getView(R.id.btn_re_publish);
        // Both buttons are rebound on every convert so the captured position matches the current
        // row. They share one callback, so the listener tells them apart by the view passed in.
        Button btnDelete = (Button) holder.getView(R.id.btn_delete);
        //删除专线找车
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onViewClick(v, position);
            }
        });
        //重新发布专线找车
        btnRePublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onViewClick(v, position);
            }
        });
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        mListener = listener;
    }

    /**
     * Receives the tapped button and the position of its row.
     */
    public interface OnItemViewClickListener {
        void onViewClick(View view,int position);
    }
}
