/*
 * Shows a list of signed contracts, one row per Contract, and turns each row's taps into calls,
 * screens or server requests. getView inflates a row or reuses one, then the row's ViewHolder
 * copies fields from the contract into its own fields in refreshData and calls stateNumber.
 * stateNumber uses the numeric state, the fund type and the admin state to set the status texts,
 * the button labels and which buttons are visible. A single listener, onClick, then chooses an
 * action by reading the tapped button's current label, so the labels set during binding decide
 * what a tap does. Confirm dialogs call ContractModule and then ask the live
 * SingedContractActivity, found through AppManager, to refresh.
 */
package io.galvafen.huoyun.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.ContractDeatilActivity;
import io.galvafen.huoyun.activity.EmptyAppealActivity;
import io.galvafen.huoyun.activity.EvaluateActivity;
import io.galvafen.huoyun.activity.PayActivity;
import io.galvafen.huoyun.activity.SingedContractActivity;
import io.galvafen.huoyun.activity.SingleBackActivity;
import io.galvafen.huoyun.entity.Contract;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.ContractModule;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.AppManager;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.UIHelper;

import java.util.List;

/**
 * Row adapter over the list given to the constructor. The reference is stored as is, so later
 * edits to that list show up once the host calls notifyDataSetChanged. The context must be an
 * Activity for the pay path, because onClick casts it to Activity there.
 */
public class SingedContractAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, show toasts, loading indicators and dialogs, and start activities from
     * row taps.
     */
    private Context context;
    private List<Contract> dataList;
    private LayoutInflater layoutInflater;
    public static final String TAG = SingedContractAdapter.class.getName();

    public SingedContractAdapter(Context context, List<Contract> dataList) {
        this.context = context;
        // The inflater is created once here and reused for every row that needs inflating.
        this.layoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // The row count is the list size at call time, so the list must not be null.
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids move when items are inserted or removed above a
        // row.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A recycled view is reused only if it carries a holder tag. A view with no tag is
        // replaced by a freshly inflated row.
        ViewHolder viewHolder = null;
        if (convertView == null || convertView.getTag() == null) {
            // With a null parent the root's layout_ attributes in the row layout are not applied,
            // which is standard LayoutInflater behaviour.
            convertView = layoutInflater.inflate(R.layout.singed_contract_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // refreshData runs on every call, reused row or not, so all per-contract fields and texts
        // are rewritten from the contract at this position.
        viewHolder.refreshData(dataList.get(i));
        return convertView;
    }


    /**
     * Caches the row's child views, holds the values of the contract last bound to the row, and
     * serves as the click listener for all five clickable views. A click therefore acts on
     * whatever contract this holder was last bound to.
     */
    private class ViewHolder implements View.OnClickListener {
        TextView go_city_address;
        TextView to_city_address;
        TextView description;
        TextView tv_status;
        TextView tv_one;
        TextView tv_two;
        LinearLayout ll_detail;
        Button btn_one;
        Button btn_two;
        Button btn_three;
        Button btn_four;
        LinearLayout ll_operation;

        ViewHolder(View convertView) {
            initViewHolder(convertView);
        }

        /**
         * Looks up each child by id once per inflated row, so getView does no view lookups for
         * reused rows.
         */
        private void initViewHolder(View convertView) {
            ll_operation = (LinearLayout) convertView.findViewById(R.id.ll_operation);
            go_city_address = (TextView) convertView.findViewById(R.id.go_city_address);
            to_city_address = (TextView) convertView.findViewById(R.id.to_city_address);
            description = (TextView) convertView.findViewById(R.id.description);
            tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            tv_one = (TextView) convertView.findViewById(R.id.tv_one);
            tv_two = (TextView) convertView.findViewById(R.id.tv_two);
            btn_one = (Button) convertView.findViewById(R.id.btn_one);
            btn_two = (Button) convertView.findViewById(R.id.btn_two);
            btn_three = (Button) convertView.findViewById(R.id.btn_three);
            btn_four = (Button) convertView.findViewById(R.id.btn_four);
            ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
            // All four buttons and the detail area share one listener. onClick tells them apart by
            // view id and then by label text.
            btn_one.setOnClickListener(this);
            btn_two.setOnClickListener(this);
            btn_three.setOnClickListener(this);
            btn_four.setOnClickListener(this);
            ll_detail.setOnClickListener(this);

        }

        /**
         * Numeric copy of the contract's fund type string. "0" and "1" pick different button sets
         * in states 7 and 8 and a different pay action in onClick.
         */
        int fundType;
        String agenceFee;
        String user_mobile;
        String payType;
        String contractId;
        /**
         * Secondary state that the showStatusNWithNumber helpers use to choose tv_two's text in
         * the evaluation, refund and empty-run states.
         */
        int adminStateNumber;
        int stateNumber;
        String party;
        /**
         * When this is 1, stateNumber overrides the status texts and the btn_one label after its
         * switch.
         */
        int unionPayStatus;
        /**
         * userType, otherUserType and party are passed unchanged to the evaluate screen. party is
         * also compared with "1" in stateNumber.
         */
        String otherUserType;
        String userType;
        String contractType;

        /**
         * 绑定数据
         */
        private void refreshData(Contract contract) {
            // Route texts and the description are written straight from the contract on every
            // bind.
            go_city_address.setText(contract.getGoDescription());
            to_city_address.setText(contract.getToDescription());
            description.setText(contract.getDescription());
            // The fee label prefix depends on the fund type string, for example fund type "1" with
            // agency fee "200" shows "中介费：￥200". A fund type other than "0", "1" or "2" leaves
            // tv_one with the text from the row's previous binding.
            if (contract.getData().getFundType().equals("0")) {
                tv_one.setText("定货押金：￥" + contract.getAgencyFee());
            } else if (contract.getData().getFundType().equals("1")) {
                tv_one.setText("中介费：￥" + contract.getAgencyFee());
            } else if (contract.getData().getFundType().equals("2")) {
                tv_one.setText("线下支付：￥" + contract.getAgencyFee());
            }
            // fundType, agencyFee and the other fields are stored on the holder because onClick
            // reads them later, when the contract object is no longer at hand.
            fundType = Integer.parseInt(contract.getData().getFundType());
            agenceFee = contract.getAgencyFee();
            // Only adminStateNumber is guarded. When parsing fails, the field is reset to 0, which
            // no admin status text matches.
            try {
                adminStateNumber = Integer.parseInt(contract.getData().getAdminStateNumber());
            } catch (Exception e) {
                adminStateNumber = 0;
                Log.e(TAG, "");
            }
            contractId = contract.getId();
            user_mobile = contract.getUserMobile();
            payType = contract.getaMethod();
            // stateNumber and unionPayStatus are parsed from strings and drive the switch and the
            // override in stateNumber.
            stateNumber = Integer.parseInt(contract.getData().getStateNumber());
            unionPayStatus = Integer.parseInt(contract.getData().getUnionPayStatus());
            party = contract.getData().getParty();
            otherUserType = contract.getData().getOtherUserType();
            userType = contract.getData().getUserType();
            // This must run after every field above is assigned, because stateNumber and its
            // helpers read fundType, adminStateNumber, unionPayStatus and party from the holder
            // rather than from the contract.
            stateNumber(stateNumber);
        }

        /**
         * Maps the state code to row content. Most cases set tv_status and tv_two, then either
         * show btn_one with one label and hide ll_operation, or hide btn_one and show the
         * three-button row through a showAllButton variant. Codes in the same case group, such as
         * 9, 17, 25 and 45, produce the same row. The chosen labels also act as keys in onClick,
         * so any label change here must match the string comparisons there.
         */
        private void stateNumber(int stateNumber) {
            switch (stateNumber) {
                case 5:
                    tv_status.setText("");
                    tv_two.setText("待对方支付");
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("联系对方");
                    break;
                case 6:
                    tv_status.setText("");
                    tv_two.setText("待我支付");
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("马上支付");
                    break;
                case 7:
                    tv_status.setText("货未装车");
                    tv_two.setText("对方已支付，快单担保中");
                    // In state 7, fund type 0 shows the three-button row with contact, complain
                    // and load-confirm actions, and fund type 1 shows only the contact button.
                    // Fund type 2 matches neither branch and changes no button.
                    if (fundType == 0) {
                        showAllButton2();
                        btn_one.setVisibility(View.GONE);
                    } else if (fundType == 1) {
                        btn_one.setVisibility(View.VISIBLE);
                        ll_operation.setVisibility(View.GONE);
                        btn_one.setText("联系对方");
                    }
                    break;
                case 8:
                    tv_status.setText("车未装货");
                    tv_two.setText("我已支付，快单担保中");
                    // In state 8, btn_one is hidden. Fund type 0 shows the row whose fourth button
                    // dials the other party, and fund type 1 shows the row whose fourth button
                    // confirms loading.
                    btn_one.setVisibility(View.GONE);
                    if (fundType == 0) {
                        showAllButton1();
                    } else if (fundType == 1) {
                        showAllButton();
                    }
                    break;
                case 9:
                case 17:
                case 25:
                case 45:
                    tv_status.setText("货已装车");
                    tv_two.setText("对方已支付，快单担保中");
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("我要评价");
                    break;
                case 10:
                case 18:
                case 26:
                case 46:
                    tv_status.setText("车已装货");
                    tv_two.setText("我已支付，快单担保中");
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("我要评价");
                    break;
                case 11:
                case 19:
                case 27:
                case 47:
                    tv_status.setText("我已评价");
                    // Here tv_two comes from adminStateNumber through showStatus1WithNumber. An
                    // admin state outside 1–4 leaves tv_two's earlier text in place.
                    showStatus1WithNumber();
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("联系对方");
                    break;
                case 12:
                case 20:
                case 28:
                case 48:
                    tv_status.setText("对方已评价");
                    showStatus1WithNumber();
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("我要评价");
                    break;
                case 13:
                case 21:
                case 29:
                case 49:
                    tv_status.setText("双方已评价");
                    showStatus1WithNumber();
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("联系对方");
                    break;
                case 14:
                case 22:
                case 30:
                case 50:
                    tv_status.setText("对方已评价");
                    // Same as the 11–13 group, but it uses showStatus2WithNumber, whose
                    // admin-state-4 text says the deposit went back to the other side.
                    showStatus2WithNumber();
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("我要评价");
                    break;
                case 15:
                case 23:
                case 31:
                case 51:
                    tv_status.setText("我已评价");
                    showStatus2WithNumber();
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("联系对方");
                    break;
                case 16:
                case 24:
                case 32:
                case 52:
                    tv_status.setText("双方已评价");
                    showStatus2WithNumber();
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("联系对方");
                    break;
                case 33:
                    tv_status.setText("退单处理中");
                    tv_two.setText("对方已支付，快单担保中");
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("联系客服");
                    break;
                case 34:
                    tv_status.setText("退单已处理");
                    // tv_two is set only for admin states 11 or 12. Other values keep the previous
                    // text.
                    showStatus3WithNumber();
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("联系客服");
                    break;
                case 35:
                    tv_status.setText("退单已拒绝");
                    showStatus3WithNumber();
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("联系客服");
                    break;
                case 36:
                    tv_status.setText("退单处理中");
                    tv_two.setText("我已支付，快单担保中");
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("联系客服");
                    break;
                case 37:
                    tv_status.setText("退单已处理");
                    showStatus4WithNumber();
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("联系客服");
                    break;
                case 38:
                    tv_status.setText("退单已拒绝");
                    tv_two.setText("我已支付，快单担保中");
                    btn_one.setVisibility(View.GONE);
                    // A rejected refund appeal brings back the appeal and load-confirm row from
                    // state 8 with fund type 1.
                    showAllButton();
                    break;
                case 39:
                    tv_status.setText("放空处理中");
                    tv_two.setText("我已支付，快单担保中");
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("联系客服");
                    break;
                case 40:
                    tv_status.setText("放空已处理");
                    showStatus5WithNumber();
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("联系客服");
                    break;
                case 41:
                    tv_status.setText("放空已拒绝");
                    tv_two.setText("对方已支付，快单担保中");
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("联系对方");
                    break;
                case 42:
                    tv_status.setText("放空处理中");
                    tv_two.setText("我已支付，快单担保中");
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("联系客服");
                    break;
                case 43:
                    tv_status.setText("放空已处理中");
                    showStatus6WithNumber();
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("联系客服");
                    break;
                case 44:
                    tv_status.setText("放空已拒绝");
                    tv_two.setText("我已支付，快单担保中");
                    btn_one.setVisibility(View.GONE);
                    showAllButton();
                    break;
                case 53:
                    tv_status.setText("司机爽约处理中");
                    tv_two.setText("对方已支付，快单担保中");
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("联系客服");
                    break;
                case 54:
                    tv_status.setText("司机爽约已处理");
                    tv_two.setText("快单已转定货押金给你");
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("联系客服");
                    break;
                case 55:
                    tv_status.setText("司机爽约已拒绝");
                    tv_two.setText("对方已支付，快单担保中");
                    btn_one.setVisibility(View.GONE);
                    // A rejected no-show complaint brings back the same three-button row as state
                    // 7 with fund type 0, so the complaint can be raised again.
                    showAllButton2();
                    break;
                case 56:
                    tv_status.setText("司机爽约处理中");
                    tv_two.setText("我已支付，快单担保中");
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("联系客服");
                    break;
                case 57:
                    tv_status.setText("司机爽约已处理");
                    tv_two.setText("快单已转定货押金给对方");
                    btn_one.setVisibility(View.VISIBLE);
                    ll_operation.setVisibility(View.GONE);
                    btn_one.setText("联系客服");
                    break;
                case 58:
                    tv_status.setText("司机爽约已拒绝");
                    tv_two.setText("我已支付，快单担保中");
                    btn_one.setVisibility(View.GONE);
                    showAllButton1();
                    break;
                // An unlisted state code changes none of the views here, so the row keeps the
                // texts and visibilities from whatever contract it last showed.
                default:
                    break;
            }

            // Applied after the switch, so it wins over any case. For example, state 6 with
            // unionPayStatus 1 shows "已支付，处理中..." and labels btn_one "联系客服", so a tap dials
            // support instead of opening the pay screen. Visibility stays as the case left it.
            if (unionPayStatus == 1) {
                tv_status.setText("已支付，处理中...");
                // party "1" selects the text saying the other side paid. Any other value selects
                // the text saying this user paid.
                if (party.equals("1")) {
                    tv_two.setText("对方已付，快单确认中，下拉刷新查看最新状态");
                } else {
                    tv_two.setText("我已付，快单确认中，下拉刷新查看最新状态");
                }
                btn_one.setText("联系客服");
            }
        }

        /**
         * Each showAllButton variant only shows ll_operation and relabels buttons two to four.
         * btn_one is handled by the caller. In this variant the labels map in onClick to the
         * refund appeal screen, the empty-run appeal screen and a load confirmation dialog.
         */
        private void showAllButton() {
            ll_operation.setVisibility(View.VISIBLE);
            btn_two.setText("退单申诉");
            btn_three.setText("放空申诉");
            btn_four.setText("装货确定");
        }

        /**
         * Differs from showAllButton only in the fourth label, "通知已装货". onClick handles that label
         * by dialing the other party, not by sending a request.
         */
        private void showAllButton1() {
            ll_operation.setVisibility(View.VISIBLE);
            btn_two.setText("退单申诉");
            btn_three.setText("放空申诉");
            btn_four.setText("通知已装货");
        }

        /**
         * Labels map in onClick to dialing the other party, a no-show complaint dialog and a
         * loading confirmation dialog. Both the loading dialogs use sureLoad.
         */
        private void showAllButton2() {
            ll_operation.setVisibility(View.VISIBLE);
            btn_two.setText("联系对方");
            btn_three.setText("投诉司机爽约");
            btn_four.setText("装车确认");
        }

        /**
         * Admin states 1 and 2 give the guarded text, 3 the fee-transferred text and 4 the
         * deposit-returned text. Other values leave tv_two as it was.
         */
        private void showStatus1WithNumber() {
            switch (adminStateNumber) {
                case 1:
                case 2:
                    tv_two.setText("对方已支付，快单担保中");
                    tv_two.setText("对方已支付，快单担保中");
                    break;
                case 3:
                    tv_two.setText("快单已转中介费给你");
                    break;
                case 4:
                    tv_two.setText("快单已退押金");
                    break;
                default:
                    break;
            }

        }

        /**
         * Differs from showStatus1WithNumber only in the text for admin state 4.
         */
        private void showStatus2WithNumber() {
            switch (adminStateNumber) {
                case 1:
                case 2:
                    tv_two.setText("对方已支付，快单担保中");
                    tv_two.setText("对方已支付，快单担保中");
                    break;
                case 3:
                    tv_two.setText("快单已转中介费给你");
                    break;
                case 4:
                    tv_two.setText("快单已退订货押金给对方");
                    break;
                default:
                    break;
            }

        }

        /**
         * showStatus3 to showStatus6 each react to exactly two admin state values and otherwise
         * leave tv_two unchanged.
         */
        private void showStatus3WithNumber() {
            switch (adminStateNumber) {
                case 11:
                    tv_two.setText("快单已退中介费给对方");
                    break;
                case 12:
                    tv_two.setText("快单已退定货押金给对方");
                    break;
                default:
                    break;
            }

        }

        private void showStatus4WithNumber() {
            switch (adminStateNumber) {
                case 15:
                    tv_two.setText("快单已退中介费给你");
                    break;
                case 16:
                    tv_two.setText("快单已退定货押金给你");
                    break;
                default:
                    break;
            }

        }

        private void showStatus5WithNumber() {
            switch (adminStateNumber) {
                case 19:
                    tv_two.setText("快单已退中介费给对方");
                    break;
                case 20:
                    tv_two.setText("快单已退定货押金给对方");
                    break;
                default:
                    break;
            }

        }

        private void showStatus6WithNumber() {
            switch (adminStateNumber) {
                case 23:
                    tv_two.setText("快单已退中介费给你");
                    break;
                case 24:
                    tv_two.setText("快单已退定货押金给对你");
                    break;
                default:
                    break;
            }

        }

        /**
         * Sends this row's contractId through ContractModule. The handler shows a loading
         * indicator in onStart and hides it in onFinish. onSuccess parses the reply into
         * RawStatus, shows a toast for success or failure, and then refreshes the list in both
         * cases.
         */
        private void sureLoad() {
            ContractModule.sureLoad(contractId, new KDHandler() {
                @Override
                public void onStart() {
                    UIHelper.showLoading(context, "确认中...");
                }

                @Override
                public void onSuccess(String result) {
                    RawStatus status = GsonUtil.fromJson(result, RawStatus.class);
                    // Any status string other than "success" is reported as a failure.
                    if (!status.getStatus().equals("success")) {
                        UIHelper.toastMessage(context, "确认失败,重新确认");
                    } else {
                        UIHelper.toastMessage(context, "确认成功");
                    }
                    refreshList();
                }

                @Override
                public void onFinish() {
                    UIHelper.hideLoading();
                }
            });
        }

        /**
         * Same request-and-refresh pattern as sureLoad, but with no loading indicator, so nothing
         * is shown while the request is pending.
         */
        private void complainDriver() {
            ContractModule.complainDriver(contractId, new KDHandler() {
                @Override
                public void onSuccess(String result) {
                    RawStatus status = GsonUtil.fromJson(result, RawStatus.class);
                    if (!status.getStatus().equals("success")) {
                        UIHelper.toastMessage(context, "投诉失败！");
                    } else {
                        UIHelper.toastMessage(context, "投诉成功");
                    }
                    refreshList();
                }
            });
        }

        /**
         * Fetches the running SingedContractActivity from AppManager instead of using the
         * adapter's context. If none is registered, nothing is refreshed.
         */
        private void refreshList() {
            SingedContractActivity signedContractActivity = (SingedContractActivity) AppManager.getInstance().getActivity(SingedContractActivity.class);
            if (signedContractActivity != null) {
                signedContractActivity.refresh();
            }
        }

        @Override
        public void onClick(View view) {
            // One Intent is built up by the branches that open screens. The dial branches create
            // their own Intent instead.
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.btn_one:
                    // Actions depend on exact label text, so a label that matches no branch does
                    // nothing when tapped.
                    if (btn_one.getText().toString().equals("我要评价")) {
                        intent.putExtra("contractId", contractId);
                        intent.putExtra("userType", userType);
                        intent.putExtra("otherUserType", otherUserType);
                        intent.putExtra("party", party);
                        intent.setClass(context, EvaluateActivity.class);
                        // The evaluate screen opens only when the context is a
                        // SingedContractActivity, so that it can receive the result under request
                        // code 8. In any other context the tap does nothing.
                        if (context instanceof SingedContractActivity) {
                            ((SingedContractActivity) context).startActivityForResult(intent, 8);
                        }
                    } else if (btn_one.getText().toString().equals("联系客服")) {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call. This branch uses the fixed number in the code, while the
                        // contact branches use the contract's user mobile.
                        Intent phoneIntent = new Intent("android.intent.action.DIAL",
                                Uri.parse("tel:" + "4000000000"));
                        context.startActivity(phoneIntent);
                    } else if (btn_one.getText().toString().equals("马上支付")) {
                        intent.putExtra("payType", payType);
                        intent.putExtra("agenceFee", agenceFee);
                        intent.putExtra("payType", String.valueOf(fundType));
                        // Fund type 1 sends the broker-fee action and fund type 0 the guarantee
                        // action. Fund type 2 sends no action extra.
                        if (fundType == 1) {
                            intent.putExtra("action", "user_pay_broker_fee_and_premium");
                        } else if (fundType == 0) {
                            intent.putExtra("action", "user_pay_guarantee_fee_and_premium");
                        }
                        intent.putExtra("contractId", contractId);
                        // The context is cast to Activity here to start the pay screen for a
                        // result with request code 8.
                        intent.setClass(context, PayActivity.class);
                        ((Activity) context).startActivityForResult(intent, 8);
                    } else if (btn_one.getText().toString().equals("联系对方")) {
                        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + user_mobile));
                        context.startActivity(phoneIntent);
                    }
                    break;
                case R.id.ll_detail:
                    // The detail screen receives the "singed" contract type together with the
                    // contract id.
                    contractType = "singed";
                    intent.putExtra("contractId", contractId);
                    intent.putExtra("contractType", contractType);
                    intent.setClass(context, ContractDeatilActivity.class);
                    context.startActivity(intent);
                    break;
                case R.id.btn_two:
                    // The refund appeal screen gets the contract id and type "2". The empty-run
                    // appeal below gets type "3".
                    if (btn_two.getText().toString().equals("退单申诉")) {
                        intent.setClass(context, SingleBackActivity.class);
                        intent.putExtra("contractId", contractId);
                        intent.putExtra("type", "2");
                        context.startActivity(intent);
                    } else if (btn_two.getText().toString().equals("联系对方")) {
                        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + user_mobile));
                        context.startActivity(phoneIntent);
                    }
                    break;
                case R.id.btn_three:
                    if (btn_three.getText().toString().equals("放空申诉")) {
                        intent.setClass(context, EmptyAppealActivity.class);
                        intent.putExtra("contractId", contractId);
                        intent.putExtra("type", "3");
                        context.startActivity(intent);
                    } else if (btn_three.getText().toString().equals("投诉司机爽约")) {
                        // Cancel only closes the dialog. Confirm sends the no-show complaint for
                        // this row's contract.
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText("提示").setContentText("司机爽约不去拉货了吗？投诉核实成功，定货押金不予退还，将由快单转给你").setCancelText("取消").setConfirmText("确定").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // complainDriver() returns once the request is started. The
                                // list is refreshed when the response arrives, and the refresh
                                // is skipped if no SingedContractActivity is registered with
                                // AppManager.
                                complainDriver();
                                sweetAlertDialog.dismiss();

                            }
                        });
                        sweetAlertDialog.show();
                    }
                    break;
                case R.id.btn_four:
                    // This label leads to a phone call to the other party. No server request is
                    // made.
                    if (btn_four.getText().toString().equals("通知已装货")) {
                        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + user_mobile));
                        context.startActivity(phoneIntent);
                    } else if (btn_four.getText().toString().equals("装货确定")) {
                        // Confirming sends sureLoad. Choosing "未装货" only dismisses the dialog.
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText("提示").setContentText("你的车确认已装货吗？一旦确认，通过快单担保的中介费，将转给对方").setCancelText("未装货").setConfirmText("确定已装货").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // sureLoad() is asynchronous, so the list is refreshed once the
                                // confirmation result arrives.
                                sureLoad();
                                sweetAlertDialog.dismiss();
                            }
                        });
                        sweetAlertDialog.show();
                    } else if (btn_four.getText().toString().equals("装车确认")) {
                        // Uses the same sureLoad request as the "装货确定" dialog. Only the wording
                        // differs, since this path appears on rows with fund type 0 and talks
                        // about the deposit going back to the other side.
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText("提示").setContentText("你的货确认已装车吗？一旦确认，通过快单担保的定货押金，将退还给对方").setCancelText("未装车").setConfirmText("确定已装车").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sureLoad();
                                sweetAlertDialog.dismiss();
                            }
                        });
                        sweetAlertDialog.show();
                    }
                    break;
                default:
                    break;
            }

        }
    }
}
