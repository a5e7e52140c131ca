/*
 * Shows truck-source or goods-source items in one shared row layout, for a ListView or similar
 * widget. getView reuses a row when it carries a ViewHolder in its tag; otherwise it inflates a
 * new row and tags it. refreshData picks the binding by the item's runtime type. An item of any
 * other type leaves the views showing whatever the recycled row last held.
 */
package io.galvafen.huoyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.entity.GoodsSources;
import io.galvafen.huoyun.entity.TruckSources;

import java.util.List;

/**
 * T is unbounded; only TruckSources and GoodsSources instances get their fields drawn.
 */
public class AccumulatePublishAdapter<T> extends BaseAdapter {

    private Context context;

    private List<T> dataList;

    private LayoutInflater layoutInflater;

    /**
     * The list is held by reference, so getCount and getView always read its current contents.
     */
    public AccumulatePublishAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row without a tag is treated like a missing row and re-inflated.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // With a null parent, the layout_* attributes on the item root are not applied.
            convertView = layoutInflater.inflate(R.layout.activity_accumulate_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder.refreshData(dataList.get(position));
        return convertView;
    }

    private class ViewHolder {


        TextView go_city_address;

        TextView to_city_address;

        TextView tv_status;

        TextView tv_detail;

        TextView tv_read;

        TextView text_time;

        public ViewHolder(View view) {
            initViewHolder(view);
        }

        public void initViewHolder(View view) {

            go_city_address = (TextView) view.findViewById(R.id.go_city_address);
            to_city_address = (TextView) view.findViewById(R.id.to_city_address);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_detail = (TextView) view.findViewById(R.id.tv_detail);
            tv_read = (TextView) view.findViewById(R.id.tv_read);
            text_time = (TextView) view.findViewById(R.id.text_time);

        }

        /**
         * The two checks are independent. An object that is neither type updates nothing.
         */
        public void refreshData(T t) {

            if (t instanceof TruckSources) {
                refreshTruckSources((TruckSources) t);
            }

            if (t instanceof GoodsSources) {
                refreshGoodsSources((GoodsSources) t);
            }

        }
        private void refreshTruckSources(TruckSources truckSouces){
            go_city_address.setText(truckSouces.getGo_region());

            to_city_address.setText(truckSouces.getTo_region());

            // Only "1", "2" and "3" are handled. Any other status, for example "4", keeps the text
            // and colour of the recycled row.
            if (truckSouces.getStatus().equals("1")){
                tv_status.setText("交易中");
                tv_status.setTextColor(context.getResources().getColor(R.color.color_main_green));
            }else if (truckSouces.getStatus().equals("2")){
                tv_status.setText("已定货");
                tv_status.setTextColor(context.getResources().getColor(R.color.red));
            }else if (truckSouces.getStatus().equals("3")){
                tv_status.setText("已过期");
                tv_status.setTextColor(context.getResources().getColor(R.color.red));
            }

            tv_detail.setText(truckSouces.getDescriptions());

            // A hit count of 12 gives "已阅读12次".
            tv_read.setText("已阅读" + truckSouces.getHits() + "次");

            text_time.setText(truckSouces.getTimestampUpdate());
        }

        private void refreshGoodsSources(GoodsSources goodsSources){
            go_city_address.setText(goodsSources.getGo_region());

            to_city_address.setText(goodsSources.getTo_region());

            if (goodsSources.getStatus().equals("1")){
                tv_status.setText("交易中");
                tv_status.setTextColor(context.getResources().getColor(R.color.color_main_green));
            }else if (goodsSources.getStatus().equals("2")){
                // Status "2" reads "已定车" here, while truck sources show "已定货".
                tv_status.setText("已定车");
                tv_status.setTextColor(context.getResources().getColor(R.color.red));
            }else if (goodsSources.getStatus().equals("3")){
                tv_status.setText("已过期");
                tv_status.setTextColor(context.getResources().getColor(R.color.red));
            }

            tv_detail.setText(goodsSources.getDescriptions());

            // This label has a colon; the truck-source label does not.
            tv_read.setText("已阅读：" + goodsSources.getHits() + "次");

            text_time.setText(goodsSources.getTimestampUpdate());

        }
    }


}
