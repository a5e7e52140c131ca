/*
 * Feeds a list of UrgeData rows into a list view, showing each row's name, ID card number and
 * mobile. The route details (truck, goods, region ids and city addresses) are fixed when the
 * adapter is built and shared by every row, while the contract and user ids come from each row
 * itself. Tapping a row opens WriteContractActivity in create mode with the shared route details
 * plus that row's ids.
 */
package io.galvafen.huoyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.WriteContractActivity;
import io.galvafen.huoyun.entity.UrgeData;

import java.util.List;

public class UrgeUserAdapter extends BaseAdapter {


    private List<UrgeData> dataList;

    private Context context;

    private LayoutInflater layoutInflater;
    private String userId;
    private String contractId;
    /**
     * goodsId, truckId, the two region ids and the two city addresses are copied into the click
     * bundle of every row, whichever row is tapped.
     */
    private String truckId, goodsId, goRegionId, toRegionId, goCityAddress, toCityAddress, phonenum;

    public UrgeUserAdapter(Context context, List<UrgeData> dataList, String userId, String truckId, String goRegionId, String toRegionId, String goCityAddress, String toCityAddress, String goodsId, String phonenum, String contractId) {
        this.context = context;
        this.dataList = dataList;
        this.userId = userId;
        this.truckId = truckId;
        this.goRegionId = goRegionId;
        this.toRegionId = toRegionId;
        this.goCityAddress = goCityAddress;
        this.toCityAddress = toCityAddress;
        this.goodsId = goodsId;
        this.phonenum = phonenum;
        this.contractId = contractId;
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
        // The row position doubles as the item id, so ids shift whenever the list contents change.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled view is reused only if it carries a holder tag; otherwise a fresh item layout
        // is inflated and its holder attached, so the findViewById lookups run once per row view.
        if (view != null && view.getTag() != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // With a null parent the layout_* attributes on the item layout's root are not
            // applied.
            view = layoutInflater.inflate(R.layout.contract_objec_titem, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        viewHolder.refreshData(dataList.get(i));
        return view;
    }

    private class ViewHolder {

        /**
         * These per-row ids are overwritten by each refreshData and shadow the adapter's
         * contractId and userId, so the click bundle sends the bound row's values, not the
         * adapter's.
         */
        String contractId;
        String userId;
        String carsource_id;
        TextView name;
        TextView phone_num;
        RelativeLayout item;

        ViewHolder(View view) {
            initViewHolder(view);
        }

        public void initViewHolder(View view) {
            item = (RelativeLayout) view.findViewById(R.id.item);
            name = (TextView) view.findViewById(R.id.name);
            phone_num = (TextView) view.findViewById(R.id.phone_num);
        }

        public void refreshData(UrgeData data) {

            // Shown as the name followed by the ID card in parentheses, e.g. a name and card 12345
            // give "name(12345)".
            name.setText(data.getIdName()+"("+data.getIdCard()+")");
            phone_num.setText(data.getMobile());
            contractId = data.getContractId();
            carsource_id = data.getCar_id();
            userId = data.getId();
            // A new listener replaces the previous one each time the view is rebound; it reads the
            // holder fields at click time, so it always acts on the row bound last.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("contractId",contractId);
                    bundle.putString("goodsId",goodsId);
                    bundle.putString("truckId",truckId);
                    bundle.putString("goRegionId",goRegionId);
                    bundle.putString("toRegionId",toRegionId);
                    bundle.putString("goCityAddress",goCityAddress);
                    bundle.putString("toCityAddress",toCityAddress);
                    bundle.putString("userId", userId);
                    bundle.putString("title", "写合同");
                    // These markers tell WriteContractActivity that this is the urge flow and that
                    // a new contract is being created.
                    bundle.putString("operate", "urge");
                    bundle.putString("action", "create");
                    intent.setClass(context, WriteContractActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }

    }
}
