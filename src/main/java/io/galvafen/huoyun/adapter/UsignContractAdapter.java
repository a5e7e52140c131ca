/*
 * Binds Contract records to rows of a contract list and turns each row's buttons into actions.
 * Each row view keeps a ViewHolder that is both its view cache and the listener for its buttons.
 * refreshData fills the texts, stores the contract id and the other party's mobile, and picks
 * which buttons show and what they say. onClick then chooses an action from the tapped button's id
 * and, for the single button, from its current label, so the labels set in refreshData act as the
 * row's state: dialing the other party, signing in ContractDeatilActivity, or creating or editing
 * in WriteContractActivity.
 */
package io.galvafen.huoyun.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.ContractDeatilActivity;
import io.galvafen.huoyun.activity.WriteContractActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.entity.Contract;

import java.util.List;

public class UsignContractAdapter extends BaseAdapter {

    private List<Contract> dataList;
    private LayoutInflater layoutInflater;

    private Context context;


    public UsignContractAdapter(Context context, List<Contract> dataList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;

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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled view is reused only if it has a holder tag; otherwise the item layout is
        // inflated and a holder attached once.
        if (view != null && view.getTag() != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = layoutInflater.inflate(R.layout.unsign_contract_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        viewHolder.refreshData(dataList.get(i));
        return view;
    }

    /**
     * Registered once, at inflation, as the listener of all three buttons; because it reads its
     * own fields at click time, a click always acts on the contract from the latest refreshData.
     */
    private class ViewHolder implements View.OnClickListener {
        TextView tv_direction;
        TextView other_username;
        TextView go_city_address;
        TextView to_city_address;
        TextView tv_description;
        LinearLayout ll_operation;
        Button edit_contract;
        Button btn_remind;
        Button btn_remind_sign;
        /**
         * Set by refreshData and read by onClick; both change when the view is recycled for
         * another row.
         */
        String contractId;
        String user_mobile;

        ViewHolder(View view) {
            initViewHolder(view);
        }


        private void initViewHolder(View view) {
            tv_direction = (TextView) view.findViewById(R.id.tv_direction);
            other_username = (TextView) view.findViewById(R.id.other_username);
            go_city_address = (TextView) view.findViewById(R.id.go_city_address);
            to_city_address = (TextView) view.findViewById(R.id.to_city_address);
            tv_description = (TextView) view.findViewById(R.id.tv_description);
            ll_operation = (LinearLayout) view.findViewById(R.id.ll_operation);
            edit_contract = (Button) view.findViewById(R.id.edit_contract);
            btn_remind = (Button) view.findViewById(R.id.btn_one);
            btn_remind_sign = (Button) view.findViewById(R.id.btn_remind_sign);
            btn_remind.setOnClickListener(this);
            edit_contract.setOnClickListener(this);
            btn_remind_sign.setOnClickListener(this);
        }


        private void refreshData(Contract contract) {
            go_city_address.setText(contract.getGoDescription());
            to_city_address.setText(contract.getToDescription());
            tv_description.setText(contract.getDescription());
            contractId = contract.getId();
            user_mobile = contract.getUserMobile();

            // Direction "发出" shows the other party with the "发给：" prefix, any other value with
            // "来自："; the direction text itself is shown unchanged, and getDirection must not
            // return null since equals is called on it.
            if (contract.getDirection().equals("发出")) {

                other_username.setText("发给：" + contract.getUserName());

                tv_direction.setText(contract.getDirection());

            } else {
                tv_direction.setText(contract.getDirection());
                other_username.setText("来自：" + contract.getUserName());
            }

            // For logged-in user type "2", the contract's party and hasContract flags choose the
            // buttons: only party "1" with hasContract "1" shows the ll_operation pair (edit and
            // remind-to-sign) and hides the single button; every other case hides the pair and
            // shows the single button.
            if (BaseApplication.getInstance().getUserInfo().getType().equals("2")) {
                // Party "1" without a contract gets the order-request label; any other party gets
                // the sign label when hasContract is "1" and the remind-to-issue label otherwise.
                if (contract.getData().getParty().equals("1")) {
                    if (contract.getData().getHasContract().equals("1")) {
                        ll_operation.setVisibility(View.VISIBLE);
                        btn_remind.setVisibility(View.GONE);
                        edit_contract.setText("修改合同");
                        btn_remind_sign.setText("催对方签单");
                    } else {
                        btn_remind.setVisibility(View.VISIBLE);
                        ll_operation.setVisibility(View.GONE);
                        btn_remind.setText("处理定货请求");
                    }
                } else {
                    if (contract.getData().getHasContract().equals("1")) {
                        btn_remind.setVisibility(View.VISIBLE);
                        ll_operation.setVisibility(View.GONE);
                        btn_remind.setText("签合同");
                    } else {
                        btn_remind.setVisibility(View.VISIBLE);
                        ll_operation.setVisibility(View.GONE);
                        btn_remind.setText("催对方开单");
                    }
                }
            } else {
                // For every other user type only the direction matters: a received contract ("收到")
                // gets the sign label, anything else the remind-to-issue label.
                if (contract.getDirection().equals("收到")) {
                    btn_remind.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_remind.setText("签合同");
                } else {
                    btn_remind.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_remind.setText("催对方开单");
                }
            }

        }

        @Override
        public void onClick(View v) {
            // One dial intent serves both call actions; ACTION_DIAL only fills in the dialer with
            // tel:<mobile> and leaves placing the call to the user.
            Intent phoneIntent = new Intent(
                    "android.intent.action.DIAL", Uri.parse("tel:" + user_mobile));
            switch (v.getId()) {
                case R.id.btn_one:
                    // The label text picks the action, so these strings must match those set in
                    // refreshData exactly; a label matching none of them does nothing.
                    if (btn_remind.getText().equals("催对方开单")) {
                        context.startActivity(phoneIntent);
                    } else if (btn_remind.getText().equals("签合同")) {
                        // Signing is started for result with request code 8, which requires the
                        // adapter's context to be an Activity or the cast fails.
                        Intent intent = new Intent();
                        intent.setClass(context, ContractDeatilActivity.class);
                        intent.putExtra("contractId", contractId);
                        intent.putExtra("action", "sign");
                        ((Activity) context).startActivityForResult(intent, 8);
                    } else if (btn_remind.getText().equals("处理定货请求")) {
                        // An order request opens the contract writer in create mode with the
                        // new-contract title, tagging operate with the label text.
                        Intent intent = new Intent();
                        intent.setClass(context, WriteContractActivity.class);
                        intent.putExtra("contractId", contractId);
                        intent.putExtra("action", "create");
                        intent.putExtra("title", "写合同");
                        intent.putExtra("operate", "处理定货请求");
                        context.startActivity(intent);
                    }
                    break;
                case R.id.edit_contract:
                    // Editing sends only the title and contract id, with no action extra, unlike
                    // the other launches.
                    Intent intent=new Intent();
                    Bundle  bundle=new Bundle();
                    bundle.putString("title","修改合同");
                    Log.e("contractId",contractId);
                    bundle.putString("contractId",contractId);
                    intent.putExtras(bundle);
                    intent.setClass(context,WriteContractActivity.class);
                    context.startActivity(intent);
                    break;
                case R.id.btn_remind_sign:
                    // The remind-to-sign button in the pair always dials the other party.
                    context.startActivity(phoneIntent);
                    break;


            }
        }
    }
}
