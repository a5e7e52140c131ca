/*
 * Lists public-square goods sources in goods_square_item rows, each with route, description,
 * loading time, a match-count box and a click that opens the goods detail screen. convert fills
 * every row from its GoodsSources and attaches a fresh click listener bound to that model.
 */
package io.galvafen.huoyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.GoodsTruckDetailActivity;
import io.galvafen.huoyun.base.CommonAdapter;
import io.galvafen.huoyun.base.ViewHolder;
import io.galvafen.huoyun.entity.GoodsSources;
import io.galvafen.huoyun.util.common.DateUtil;

import java.util.List;

/**
 * 广场货源
 */
public class GoodsDetailSquareAdapter extends CommonAdapter<GoodsSources> {


    private Context context;


    public GoodsDetailSquareAdapter(Context context, List<GoodsSources> dataList) {
        super(context, dataList, R.layout.goods_square_item);
        this.context=context;
    }

    @Override
    public void convert(ViewHolder holder, final GoodsSources model, int position) {

        // The go time is parsed as a date-time, formatted as a short day and followed by the "起"
        // suffix.
        holder.setText(R.id.go_city_address,model.getGo_region())
                .setText(R.id.to_city_address,model.getTo_region())
                .setText(R.id.truck_detail,model.getDescriptions())
                .setText(R.id.loading_time, DateUtil.formatDaySimple(DateUtil.parseDateTime(model.getGo_time()))+"起");

        RelativeLayout rl_matching_num=(RelativeLayout) holder.getView(R.id.rl_matching_num);
        // A record count of "0" hides the matching box; any other value, such as "4", shows the
        // box with that number.
        if (model.getRecord_num().equals("0")){
            rl_matching_num.setVisibility(View.GONE);
        }else {
            rl_matching_num.setVisibility(View.VISIBLE);
            holder.setText(R.id.matching_num,model.getRecord_num());
        }

        RelativeLayout rlDetail=(RelativeLayout) holder.getView(R.id.goods_square_item);
        // A new listener on every bind captures the current model, so a recycled row opens the
        // source it now shows. The extras give the goods id with the goodsSources kind and mark
        // the launch as from the square, with no truck id.
        rlDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, GoodsTruckDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("goodsId",model.getId());
                bundle.putString("square","square");
                bundle.putString("custome", "goodsSources");
                bundle.putString("operate", "square");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }
}
