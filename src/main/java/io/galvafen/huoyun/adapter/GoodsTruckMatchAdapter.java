/*
 * Lists the sources matched to one goods or truck source, one match_goods_truck_detail row per
 * element, and opens the detail screen for a tapped match. getView reuses a tagged ViewHolder and
 * passes the element to refreshData. refreshData fills the route, description and status label by
 * runtime type and stores a pair of ids, the tapped match's own and the one fixed at construction.
 * onClick sends both ids through the hosting fragment, so the result comes back to that fragment.
 */
package io.galvafen.huoyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.GoodsTruckDetailActivity;
import io.galvafen.huoyun.entity.MatchGoodsSources;
import io.galvafen.huoyun.entity.MatchTruckSources;

import java.util.List;

/**
 * 查看货货，货车界面的匹配货源，匹配车源
 */
public class GoodsTruckMatchAdapter<T> extends BaseAdapter {
    private List<T> dataList;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Id of the source whose matches are listed; it fills whichever of goodsId or truckId the
     * row's own id does not.
     */
    private String goods_truck_id;//每个货源或车源的id
    /**
     * Used to start the detail screen for a result, so the reply goes to this fragment's
     * onActivityResult rather than the activity's.
     */
    private Fragment fragment;

    public GoodsTruckMatchAdapter(Context context,Fragment fragment, List<T> dataList, String goods_truck_id) {
        this.context = context;
        this.fragment = fragment;
        this.dataList = dataList;
        this.layoutInflater = LayoutInflater.from(context);
        this.goods_truck_id = goods_truck_id;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled view without a holder tag is inflated anew instead of cast; there is no
        // per-position listener here, so binding is just refreshData.
        if (convertView == null || convertView.getTag() == null) {
            convertView = layoutInflater.inflate(R.layout.match_goods_truck_detail, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.refreshData(dataList.get(position));


        return convertView;
    }


    /**
     * Caches the row's views and, as listener for the row's clickable area, keeps the ids last
     * bound so onClick needs no lookup of the element.
     */
    private class ViewHolder implements View.OnClickListener {
        TextView statusText;
        TextView goregionText, toregionText;
        TextView goodstruckdetailText;
        private String goodsId;
        private String truckId;
        String custome;
        Bundle bundle;
        RelativeLayout item;
        ViewHolder(View parent) {
            initViewHolder(parent);
        }

        public void initViewHolder(View parent) {
            this.goregionText = (TextView) parent.findViewById(R.id.go_city_address);
            this.toregionText = (TextView) parent.findViewById(R.id.to_city_address);
            this.goodstruckdetailText = (TextView) parent.findViewById(R.id.info_text);
            this.statusText = (TextView) parent.findViewById(R.id.status_text);
            item = (RelativeLayout) parent.findViewById(R.id.rl_go);
            item.setOnClickListener(this);
        }

        public void refreshData(T obj) {
            // Only MatchTruckSources and MatchGoodsSources are filled; any other element type
            // leaves the recycled row's texts and ids as they were.
            if (obj instanceof MatchTruckSources) {
                refreshMatchTruckSources((MatchTruckSources) obj);
            }
            if (obj instanceof MatchGoodsSources) {
                refreshMatchGoodsSources((MatchGoodsSources) obj);
            }
        }

        private void refreshMatchTruckSources(MatchTruckSources matchTruckSources) {
            goregionText.setText(matchTruckSources.getGo_region());
            toregionText.setText(matchTruckSources.getTo_region());
            goodstruckdetailText.setText(matchTruckSources.getDescriptions());
            // Status "1" shows the green seeking label, and "2" and "3" both show the red departed
            // label. Any other status leaves the label and background from the row's previous
            // bind.
            if (matchTruckSources.getStatus().equals("1")) {
                statusText.setText("求货");
                statusText.setBackgroundResource(R.drawable.icon_circle_green);
            } else if (matchTruckSources.getStatus().equals("2")) {
                statusText.setText("已走");
                statusText.setBackgroundResource(R.drawable.icon_circle_red);
            } else if (matchTruckSources.getStatus().equals("3")) {
                statusText.setText("已走");
                statusText.setBackgroundResource(R.drawable.icon_circle_red);
            }
            // A truck match pairs its own id as truckId with the fixed id as goodsId.
            // refreshMatchGoodsSources does the mirror, so the detail screen gets one id from each
            // side.
            truckId = matchTruckSources.getId();
            goodsId = goods_truck_id;
            //唯一标示--表示是 货源还是车源详情点击进入--货源custome=goodsSources；车源custome=truckSources
            custome="truckSources";
        }

        private void refreshMatchGoodsSources(MatchGoodsSources matchGoodsSources) {
            goregionText.setText(matchGoodsSources.getGo_region());
            toregionText.setText(matchGoodsSources.getTo_region());
            goodstruckdetailText.setText(matchGoodsSources.getDescriptions());
            if (matchGoodsSources.getStatus().equals("1")) {
                statusText.setText("求车");
                statusText.setBackgroundResource(R.drawable.icon_circle_green);
            } else if (matchGoodsSources.getStatus().equals("2")) {
                statusText.setText("已走");
                statusText.setBackgroundResource(R.drawable.icon_circle_red);
            } else if (matchGoodsSources.getStatus().equals("3")) {
                statusText.setText("已走");
                statusText.setBackgroundResource(R.drawable.icon_circle_red);
            }
            goodsId = matchGoodsSources.getId();
            truckId = goods_truck_id;
            //唯一标示--表示是 货源还是车源详情点击进入--货源custome=goodsSources；车源custome=truckSources
            custome="goodsSources";

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_go:
                    Intent intent = new Intent();
                    intent.setClass(context, GoodsTruckDetailActivity.class);
                    bundle = new Bundle();
                    bundle.putString("goodsId", goodsId);
                    bundle.putString("truckId", truckId);
                    bundle.putString("custome", custome);
                    // operate is fixed to "match" for launches from this list, and request code 8
                    // is what the fragment gets back with the result.
                    bundle.putString("operate", "match");
                    intent.putExtras(bundle);
                    fragment.startActivityForResult(intent,8);
                    break;
            }
        }
    }
}
