/*
 * Lists a user's own truck and goods source entries in a ListView, one inflated custom_item row
 * per element, with a delete button whose visibility is shared by all rows. getView reuses a
 * tagged ViewHolder, ties the delete button to the row's position and hands the element to
 * refreshData. refreshData picks the labels by runtime type and records ids for later clicks. The
 * holder's own onClick then opens the detail, match or incoming-call screen with those ids.
 * openLeftDelete and closeLeftDelete flip the shared flag and redraw every row.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.CallAskGoodsActivity;
import io.galvafen.huoyun.activity.GoodsTruckDetailActivity;
import io.galvafen.huoyun.activity.GoodsTruckMatchActivity;
import io.galvafen.huoyun.entity.GoodsSources;
import io.galvafen.huoyun.entity.TruckSources;
import io.galvafen.huoyun.util.common.StringUtils;

import java.util.List;

/**
 * T is left open, but refreshData only fills rows whose element is a TruckSources or GoodsSources;
 * any other element type leaves the recycled row's previous texts and ids in place.
 */
public class CustomSourceAdapter<T> extends BaseAdapter {
    private List<T> dataList;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Shared by all rows and read in refreshData on every bind, so a change only shows once the
     * list redraws, which openLeftDelete and closeLeftDelete force.
     */
    private boolean isOpen = false;
    /**
     * Called from a row's delete button click with that row's position; it needs to be set through
     * setOnDeleteListener before delete mode is opened and a delete button can be tapped.
     */
    private OnDeleteListener mOnDeleteListener;

    public CustomSourceAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    public void setOnDeleteListener(OnDeleteListener mOnDeleteListener) {
        this.mOnDeleteListener = mOnDeleteListener;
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
        // A recycled view without a tag was not built here, so it is replaced by a fresh inflation
        // rather than cast; otherwise the cached holder spares repeated findViewById lookups.
        if (convertView == null || convertView.getTag() == null) {
            // Inflated with no parent, so the layout attributes on the XML root are not applied at
            // inflation time.
            convertView = layoutInflater.inflate(R.layout.custom_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind because a recycled row may now stand for another
        // position; the final position captured here is what onDelete receives, e.g. tapping
        // delete on the third row reports 2.
        viewHolder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDeleteListener.onDelete(position);
            }
        });
        // Binding runs on every getView call, so texts, badge, stored ids and delete visibility
        // all follow the element now at this position.
        viewHolder.refreshData(dataList.get(position));
        return convertView;
    }


    public void openLeftDelete() {
        isOpen = true;
        // notifyDataSetInvalidated makes the list rebuild its rows, so each getView call reruns
        // refreshData and applies the new isOpen to every visible row.
        notifyDataSetInvalidated();
    }

    public void closeLeftDelete() {
        isOpen = false;
        notifyDataSetInvalidated();
    }


    /**
     * One per row view, kept in its tag. It caches the row's views and, as click listener for the
     * three tappable areas, keeps the ids and flags of the element last bound so onClick can build
     * intents without looking the element up again.
     */
    private class ViewHolder implements View.OnClickListener {
        TextView statusText;
        TextView goregionText, toregionText;
        TextView matchnumText;
        TextView match_text;
        TextView follownum;
        TextView infotext;
        TextView imUnread;          //未读的数量
        RelativeLayout relativeLayout, relativeLayoutmatch, relativeLayoutfollow;
        TextView tvFollow; //跟进
        LinearLayout llDelete;
        /**
         * Filled by refreshTruckSources or refreshGoodsSources and read only by onClick when one
         * of the row's areas is tapped.
         */
        String goodsId;
        String truckId;
        String goodstruckId;
        String match;
        String custome;
        Bundle bundle;
        ViewHolder(View parent) {
            initViewHolder(parent);
        }

        /**
         * Looks up every view once per inflated row; custom_item needs all of these ids, since the
         * three layouts get listeners straight away.
         */
        public void initViewHolder(View parent) {
            this.statusText = (TextView) parent.findViewById(R.id.status_text);
            this.goregionText = (TextView) parent.findViewById(R.id.go_city_address);
            this.toregionText = (TextView) parent.findViewById(R.id.to_city_address);
            this.matchnumText = (TextView) parent.findViewById(R.id.match_car_num);
            this.match_text = (TextView) parent.findViewById(R.id.match_text);
            this.follownum = (TextView) parent.findViewById(R.id.follow_num);
            this.infotext = (TextView) parent.findViewById(R.id.info_text);
            this.imUnread = (TextView) parent.findViewById(R.id.im_unread);
            this.llDelete = (LinearLayout) parent.findViewById(R.id.ll_delete);
            relativeLayout = (RelativeLayout) parent.findViewById(R.id.rl_go);
            relativeLayoutmatch = (RelativeLayout) parent.findViewById(R.id.rl_match);
            relativeLayoutfollow = (RelativeLayout) parent.findViewById(R.id.rl_follow);
            tvFollow = (TextView) parent.findViewById(R.id.tv_follow);
            // The holder itself handles these three clicks and tells them apart by view id in
            // onClick.
            relativeLayout.setOnClickListener(this);
            relativeLayoutmatch.setOnClickListener(this);
            relativeLayoutfollow.setOnClickListener(this);
        }

        public void refreshData(T obj) {
            // Runs before the type checks so every row, whatever its element, follows the shared
            // delete-mode flag.
            if (isOpen) {
                llDelete.setVisibility(View.VISIBLE);
            } else {
                llDelete.setVisibility(View.GONE);
            }

            if (obj instanceof TruckSources) {
                refreshTruckSources((TruckSources) obj);
            }
            if (obj instanceof GoodsSources) {
                refreshGoodsSources((GoodsSources) obj);
            }
        }

        private void refreshTruckSources(TruckSources truckSources) {
            statusText.setText("求货");
            goregionText.setText(truckSources.getGo_region());
            toregionText.setText(truckSources.getTo_region());
            matchnumText.setText(truckSources.getRecord_num());
            infotext.setText(truckSources.getDescriptions());
            tvFollow.setText("来电问车");
            // An unread count of exactly "0" hides the badge; any other value, such as "3", shows
            // the badge with that text. The string compare needs a non-null count.
            if (truckSources.getUnread_num().equals("0")) {
                imUnread.setVisibility(View.GONE);
            } else {
                imUnread.setVisibility(View.VISIBLE);
                imUnread.setText(truckSources.getUnread_num());
            }
            match_text.setText("已匹配货源");
            follownum.setText(truckSources.getCall_attention_num());
            truckId = truckSources.getId();
            // Cleared so that onClick's follow branch, which tests goodsId first, falls through to
            // the truck call type for this row.
            goodsId = null;
            goodstruckId = truckSources.getId();
            // match tells GoodsTruckMatchActivity which side is being matched, "false" for a truck
            // source here and "true" for a goods source; custome carries the source kind to the
            // detail screen.
            match = "false";
            custome = "truckSources";
        }

        private void refreshGoodsSources(GoodsSources goodsSources) {
            statusText.setText("求车");
            goregionText.setText(goodsSources.getGo_region());
            toregionText.setText(goodsSources.getTo_region());
            matchnumText.setText(goodsSources.getRecord_num());
            if (goodsSources.getUnread_num().equals("0")) {
                imUnread.setVisibility(View.GONE);
            } else {
                imUnread.setVisibility(View.VISIBLE);
                imUnread.setText(goodsSources.getUnread_num());
            }
            infotext.setText(goodsSources.getDescriptions());
            match_text.setText("已匹配车源");
            tvFollow.setText("来电问货");
            follownum.setText(goodsSources.getCall_attention_num());
            // goodsId and goodstruckId both take the goods id; a non-empty goodsId makes the
            // follow click use the goods call type.
            goodsId = goodsSources.getId();
            goodstruckId = goodsSources.getId();
            match = "true";
            custome = "goodsSources";
        }


        @Override
        public void onClick(View view) {
            // Each branch builds an explicit intent from the ids stored by the last refresh;
            // operate is fixed to "custom" for every detail launch from this list.
            switch (view.getId()) {
                case R.id.rl_go:
                    Intent intent = new Intent();
                    intent.setClass(context, GoodsTruckDetailActivity.class);
                    bundle = new Bundle();
                    bundle.putString("goodsId", goodsId);
                    bundle.putString("truckId", truckId);
                    bundle.putString("custome", custome);
                    bundle.putString("operate", "custom");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    break;
                case R.id.rl_match:
                    Intent matchIntent = new Intent();
                    matchIntent.setClass(context, GoodsTruckMatchActivity.class);
                    matchIntent.putExtra("match", match);
                    matchIntent.putExtra("goodstruckId", goodstruckId);
                    context.startActivity(matchIntent);
                    break;
                case R.id.rl_follow:
                    Intent callAskGoodsIntent = new Intent();
                    callAskGoodsIntent.setClass(context, CallAskGoodsActivity.class);
                    // goodsId is tested first, so a goods row takes the goods call type even if
                    // truckId still holds an id from a truck row this holder showed before; when
                    // both are empty the activity starts with no type or id extras.
                    if (!StringUtils.isEmpty(goodsId)) {
                        callAskGoodsIntent.putExtra("type", "goods_incoming_calls");
                        callAskGoodsIntent.putExtra("id", goodsId);
                    } else if (!StringUtils.isEmpty(truckId)) {
                        callAskGoodsIntent.putExtra("type", "car_incoming_calls");
                        callAskGoodsIntent.putExtra("id", truckId);
                    }
                    context.startActivity(callAskGoodsIntent);
            }
        }
    }

    /**
     * Receives the position of the row whose delete button was tapped; the adapter removes nothing
     * itself, so changing dataList and refreshing are left to the listener.
     */
    public interface OnDeleteListener {
        void onDelete(int pos);
    }

}
