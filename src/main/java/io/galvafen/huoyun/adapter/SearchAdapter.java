/*
 * Shows mixed search results where each element may be a TruckSources or a GoodsSources. getView
 * reuses a tagged ViewHolder and calls refreshData, which dispatches on the element's runtime
 * type. The type-specific method fills the shared text views and stores the record id and two tag
 * strings in the holder. Tapping the ll_go area reads those stored fields back to open
 * GoodsTruckDetailActivity.
 */
package io.galvafen.huoyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.GoodsTruckDetailActivity;
import io.galvafen.huoyun.entity.GoodsSources;
import io.galvafen.huoyun.entity.TruckSources;

import java.util.List;

/**
 * 搜索结果的适配器
 *
 * @param <T> 泛型
 */
public class SearchAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> dataList;
    private LayoutInflater layoutInflater;

    public SearchAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view != null && view.getTag() != null) {
            // The tag holds the inner holder class, which belongs to this adapter instance, hence
            // the qualified cast.
            viewHolder = (SearchAdapter<T>.ViewHolder) view.getTag();
        } else {
            view = layoutInflater.inflate(R.layout.search_result_list_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        viewHolder.refreshData(dataList.get(i));
        return view;

    }

    private class ViewHolder implements View.OnClickListener {
        TextView go_city_address, to_city_address, description, tv_status, publish_name;
        LinearLayout ll_go;
        /**
         * These are filled on each refresh and read when ll_go is tapped. Each id is written only
         * by its own refresh method: goodsId only by refreshGoods and truckId only by
         * refreshTruck.
         */
        String goodsId, truckId, search, custome;
        Bundle bundle;

        ViewHolder(View item) {
            initViewHolder(item);
        }

        public void initViewHolder(View item) {
            go_city_address = (TextView) item.findViewById(R.id.go_city_address);
            to_city_address = (TextView) item.findViewById(R.id.to_city_address);
            description = (TextView) item.findViewById(R.id.description);
            tv_status = (TextView) item.findViewById(R.id.tv_status);
            publish_name = (TextView) item.findViewById(R.id.publish_name);
            ll_go = (LinearLayout) item.findViewById(R.id.ll_go);
            // The click listener is attached once per inflated view. Because the holder itself is
            // the listener, a tap uses whatever the latest refresh stored.
            ll_go.setOnClickListener(this);
        }

        public void refreshData(final T t) {
            // The two checks are independent. An element of neither type leaves the row's views as
            // they were.
            if (t instanceof TruckSources) {
                refreshTruck((TruckSources) t);
            }
            if (t instanceof GoodsSources) {
                refreshGoods((GoodsSources) t);
            }
        }

        private void refreshTruck(TruckSources t) {
            go_city_address.setText(t.getGo_region());
            to_city_address.setText(t.getTo_region());
            description.setText(t.getDescriptions());
            publish_name.setText(t.getUserName());
            truckId = t.getId();
            custome = "truckSources";
            search = "truck";
            // For a truck, "1" shows seeking goods in green, "2" shows booked in red, "3" shows
            // expired in red, and any other value is treated like "1". A null status throws,
            // because equals is called on it.
            if (t.getStatus().equals("1")) {
                tv_status.setText("求货中");
                tv_status.setTextColor(context.getResources().getColor(R.color.color_main_green));
            } else if (t.getStatus().equals("2")) {
                tv_status.setText("已定货");
                tv_status.setTextColor(context.getResources().getColor(R.color.red));
            } else if (t.getStatus().equals("3")) {
                tv_status.setText("过期");
                tv_status.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                tv_status.setText("求货中");
                tv_status.setTextColor(context.getResources().getColor(R.color.color_main_green));
            }

        }

        private void refreshGoods(final GoodsSources t) {
            go_city_address.setText(t.getGo_region());
            to_city_address.setText(t.getTo_region());
            description.setText(t.getDescriptions());
            publish_name.setText(t.getUserName());

            goodsId = t.getId();
            search = "goods";
            custome = "goodsSources";
            // The goods mapping mirrors the truck one with seeking-truck wording: "1" or unknown
            // is green, and "2" or "3" is red.
            if (t.getStatus().equals("1")) {
                tv_status.setText("求车中");
                tv_status.setTextColor(context.getResources().getColor(R.color.color_main_green));
            } else if (t.getStatus().equals("2")) {
                tv_status.setText("已定车");
                tv_status.setTextColor(context.getResources().getColor(R.color.red));
            } else if (t.getStatus().equals("3")) {
                tv_status.setText("过期");
                tv_status.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                tv_status.setText("求车中");
                tv_status.setTextColor(context.getResources().getColor(R.color.color_main_green));
            }
        }

        @Override
        public void onClick(View v) {
            goGoodsDetail();

        }

        /**
         * A new Bundle is built on every tap. It carries both ids, the custome and search tags set
         * by the last refresh, and operate set to "search".
         */
        private void goGoodsDetail() {
            Intent intent = new Intent();
            intent.setClass(context, GoodsTruckDetailActivity.class);
            bundle = new Bundle();
            bundle.putString("goodsId", goodsId);
            bundle.putString("truckId", truckId);
            bundle.putString("custome", custome);
            bundle.putString("search", search);
            bundle.putString("operate", "search");
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

}
