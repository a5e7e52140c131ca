/*
 * Shows the detail of one goods listing or one truck listing, fetched by id from the server, and
 * offers the follow-up actions on it: reporting, following, calling the publisher, writing a
 * contract, notifying the other side to issue an order and marking the listing as booked. Intent
 * extras read in initView decide which request getDataFromService sends and which of the two
 * handlers parses the reply. The handlers fill the views and copy ids, regions and publisher
 * details into fields. Those fields are the state that onClick later passes to other screens and
 * to the order, focus and status requests, so they only hold listing data after a successful
 * response. Calling the publisher first checks the cached user profile and approval, and refreshes
 * them from the server before choosing between dialing and prompting.
 */
package io.galvafen.huoyun.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.base.GoodSTruckUserInfo;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.module.GoodsModule;
import io.galvafen.huoyun.module.OrderModule;
import io.galvafen.huoyun.module.TruckModule;
import io.galvafen.huoyun.object.RawFocus;
import io.galvafen.huoyun.object.RawGoodsTruckDetail;
import io.galvafen.huoyun.object.RawMyInfo;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.object.RawTruckGoodsDetail;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.DateUtil;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.LogUtils;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;
import io.galvafen.huoyun.util.kuaidan.MakeCall;

/**
 * initData uses progressDialog and header_center, which are created in initView, so initView must
 * run before initData.
 */
public class GoodsTruckDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag for the LogUtils calls in this screen.
     */
    private static final String TAG = GoodsTruckDetailActivity.class.getName();

    private Button header_right, btn_webview;
    private ProgressDialog progressDialog;
    /**
     * Some of these labels also act as mode flags: onClick compares the texts of
     * tv_order_goods_truck, tv_match and tv_contract to choose what a tap does, so changing a
     * label string here or in the handlers changes behaviour.
     */
    private TextView header_center, status_text, goCityAddress, toCityAddress,
            tv_description, expiry, go_time,
            tv_order_goods_truck, method, publish_name, company_name,
            approve1_text, approve2_text, tv_distance, tv_tips, tv_tips_title,
            tv_match, tv_contract;
    private RelativeLayout publish_detail;
    /**
     * ll_match, ll_unsqure and ll_squre are alternative action bars; the response handlers make
     * one of them visible depending on operate and square.
     */
    private LinearLayout sign_contract, ll_unsqure, order_goods_truck, ll_match, ll_distance,
            ll_tips, ll_focus, ll_contract, ll_squre1,
            ll_call_phone1, ll_squre, ll_call_phone2;
    private ImageView image_match;

    /**
     * custome, operate and square come from intent extras and steer both the request choice and
     * the button setup. The publisher fields are filled only when the listing belongs to another
     * user, and are forwarded to PublisherInfoActivity and WriteContractActivity.
     */
    private String custome, operate, goodsId, truckId, goRegionId, toRegionId, square, publishPhone,
            jpush, errorText, publisherName, publishCompany, publishCarNumber, publisherAddress, userId,
            publisherDescription, approve_status1, approve_status2, be_evaluation_count;

    /**
     * Payload for OrderModule.sendOrderRequest in showOrderDialog. The goods handlers fill it from
     * the response or with fixed values; the truck handler sets only the streets, number and
     * description_1.
     */
    private String go_street, to_street, description_1, gotime, type, agency_fee,
            volume, load, number, quantity, settings_sub_id, premium, length, total;

    /**
     * user_id_1 holds the publisher's id and user_id_2 the logged-in user's id, both set by the
     * response handlers. carsourceId is chosen when the order request is sent, and t_method and
     * a_method are fixed texts set by the goods handlers.
     */
    private String t_method, a_method, carsourceId, user_id_1, user_id_2, settings_sub_id_1, settings_sub_id_2;

    @Override
    protected void beforeInitView() {
        // The layout has to be set here, before initView looks up views with findViewById.
        setContentView(R.layout.activity_goods_detail);
    }

    @Override
    protected void initView() {
        header_right = (Button) findViewById(R.id.header_right);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_tips_title = (TextView) findViewById(R.id.tv_tips_title);
        sign_contract = (LinearLayout) findViewById(R.id.sign_contract);
        header_center = (TextView) findViewById(R.id.header_center);
        publish_detail = (RelativeLayout) findViewById(R.id.publish_detail);
        ll_distance = (LinearLayout) findViewById(R.id.ll_distance);
        ll_match = (LinearLayout) findViewById(R.id.ll_match);
        order_goods_truck = (LinearLayout) findViewById(R.id.order_goods_truck);
        tv_order_goods_truck = (TextView) findViewById(R.id.tv_order_goods_truck);
        tv_match = (TextView) findViewById(R.id.tv_match);
        tv_contract = (TextView) findViewById(R.id.tv_contract);
        image_match = (ImageView) findViewById(R.id.image_match);
        ll_focus = (LinearLayout) findViewById(R.id.ll_focus);
        ll_contract = (LinearLayout) findViewById(R.id.ll_contract);
        btn_webview = (Button) findViewById(R.id.btn_webview);
        ll_tips = (LinearLayout) findViewById(R.id.ll_tips);
        ll_squre1 = (LinearLayout) findViewById(R.id.ll_squre1);
        ll_call_phone1 = (LinearLayout) findViewById(R.id.ll_call_phone1);
        ll_call_phone2 = (LinearLayout) findViewById(R.id.ll_call_phone2);

        // Any of these extras may be absent. square and custome are checked with
        // StringUtils.isEmpty before use, but operate is compared directly in several places, so a
        // caller that sets custome must also set operate.
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");
        truckId = intent.getStringExtra("truckId");
        jpush = intent.getStringExtra("jpush");
        custome = intent.getStringExtra("custome");
        square = intent.getStringExtra("square");
        operate = intent.getStringExtra("operate");

        // goodsSources gives the goods title; any other non-empty value gives the truck title and
        // hides sign_contract. With custome empty the title keeps the layout's text.
        if (!StringUtils.isEmpty(custome)) {
            if (custome.equals("goodsSources")) {
                header_center.setText("货源详情");
            } else {
                header_center.setText("车源详情");
                sign_contract.setVisibility(View.GONE);

            }
        }


        status_text = (TextView) findViewById(R.id.status_text);
        goCityAddress = (TextView) findViewById(R.id.go_city_address);
        toCityAddress = (TextView) findViewById(R.id.to_city_address);
        tv_description = (TextView) findViewById(R.id.tv_description);
        method = (TextView) findViewById(R.id.method);
        expiry = (TextView) findViewById(R.id.overdue_time);
        go_time = (TextView) findViewById(R.id.go_time);
        publish_name = (TextView) findViewById(R.id.publish_name);
        company_name = (TextView) findViewById(R.id.company_name);
        approve1_text = (TextView) findViewById(R.id.approve1_text);
        approve2_text = (TextView) findViewById(R.id.approve2_text);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        ll_unsqure = (LinearLayout) findViewById(R.id.ll_unsqure);
        ll_squre = (LinearLayout) findViewById(R.id.ll_squre);

        // One dialog is reused for every load. getDataFromService shows it and the handlers or
        // onFinish dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载数据");
    }

    @Override
    protected void initListener() {
        // Every click except btn_webview goes through onClick, which dispatches on the view id.
        header_right.setOnClickListener(this);
        publish_detail.setOnClickListener(this);
        sign_contract.setOnClickListener(this);
        order_goods_truck.setOnClickListener(this);
        ll_focus.setOnClickListener(this);
        ll_contract.setOnClickListener(this);
        ll_squre1.setOnClickListener(this);
        ll_call_phone1.setOnClickListener(this);
        ll_call_phone2.setOnClickListener(this);
        // Opens WebViewActivity without extras, so that screen gets nothing from this listing.
        btn_webview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, WebViewActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The request is asynchronous, so the tip text below is set before any data arrives.
        getDataFromService();
        // Only the truck title chosen in initView triggers the dispatch tip; goods listings keep
        // the layout's tip text.
        if (header_center.getText().equals("车源详情")) {
            tv_tips_title.setText("放心开单调车");
            tv_tips.setText("电话谈妥后，请通过快单写合同给对方，对方签单并支付中介费（定货押金）后再给装货电话，对方爽约也能赚中介费（定货押金)");
        }
    }

    /**
     * Chooses the request from the extras. A non-empty square wins: it fetches the goods listing
     * with truck id "-1" and the reply goes to handleDataFromService. Otherwise goodsSources
     * fetches the goods listing, paired with truckId when operate is match and with "-1"
     * otherwise, and truckSources fetches the truck listing, paired with goodsId when matching and
     * with "-1" otherwise. Every custome path ends in handleDataCustomeFromService. When both
     * extras are empty no request is sent.
     */
    private void getDataFromService() {
        // Shown at once. The custome callbacks show it again in onStart and dismiss it in
        // onFinish. The square callback has no onFinish, so its dismissal only happens inside
        // handleDataFromService.
        progressDialog.show();
        if (!StringUtils.isEmpty(square)) {
            // "-1" is passed as the truck id, the same value call() substitutes for an empty id.
            GoodsModule.getGoodsTruckDetail(goodsId, "-1", new KDHandler() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.e(TAG, response + "--------");
                    handleDataFromService(response);
                }
            });
        } else if (!StringUtils.isEmpty(custome)) {
            if (custome.equals("goodsSources")) {
                if (operate.equals("match")) {
                    // Match mode pairs the goods listing with the truck it was matched to.
                    GoodsModule.getGoodsTruckDetail(goodsId, truckId, new KDHandler() {
                        @Override
                        public void onSuccess(String response) {
                            LogUtils.e(TAG, response + "--------");
                            handleDataCustomeFromService(response);
                        }

                        @Override
                        public void onStart() {
                            // super is called first so the base handler's own start handling still
                            // runs before the dialog is shown.
                            super.onStart();
                            progressDialog.show();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            progressDialog.dismiss();
                        }
                    });
                } else {
                    // Outside match mode no truck is paired, so "-1" is sent in its place.
                    GoodsModule.getGoodsTruckDetail(goodsId, "-1", new KDHandler() {
                        @Override
                        public void onSuccess(String response) {
                            handleDataCustomeFromService(response);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            progressDialog.show();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            progressDialog.dismiss();
                        }
                    });
                }

            } else if (custome.equals("truckSources")) {
                if (operate.equals("match")) {
                    LogUtils.e(TAG, operate);
                    // getTruckGoodsDetail also takes the goods id first and the truck id second;
                    // here both come from the extras.
                    GoodsModule.getTruckGoodsDetail(goodsId, truckId, new KDHandler() {
                        @Override
                        public void onSuccess(String response) {
                            handleDataCustomeFromService(response);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            progressDialog.show();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            progressDialog.dismiss();
                        }
                    });
                } else {
                    // Without a match the goods id is "-1" and only the truck id from the extras
                    // identifies the listing.
                    GoodsModule.getTruckGoodsDetail("-1", truckId, new KDHandler() {
                        @Override
                        public void onSuccess(String response) {
                            handleDataCustomeFromService(response);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            progressDialog.show();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        }
    }

    /**
     * Fills the screen for the custome paths. The action bar is set up from operate before
     * parsing, so those buttons appear even when the reply is not a success. The reply is then
     * parsed into the truck or goods model that matches custome, and values are copied into fields
     * for later clicks. A custome value other than truckSources or goodsSources changes nothing.
     */
    private void handleDataCustomeFromService(String json) {
        // Dismissed here as well as in onFinish, so the dialog closes as soon as the reply is
        // handled.
        progressDialog.dismiss();
        LogUtils.e(TAG, json);
        //匹配的车源进来
        if (custome.equals("truckSources")) {
            // match and jpush show ll_match with the follow and write-contract labels. search
            // shows the same bar but hides the follow button. Any other operate shows ll_unsqure
            // instead.
            if (operate.equals("match")) {
                ll_match.setVisibility(View.VISIBLE);
                tv_match.setText("关注该车");
                tv_contract.setText("写合同");
            } else if (operate.equals("search")) {
                ll_match.setVisibility(View.VISIBLE);
                tv_match.setText("关注该车");
                ll_focus.setVisibility(View.GONE);
                tv_contract.setText("写合同");
            } else if (operate.equals("jpush")) {
                ll_match.setVisibility(View.VISIBLE);
                tv_match.setText("关注该车");
                tv_contract.setText("写合同");

            } else {
                ll_unsqure.setVisibility(View.VISIBLE);
            }

            // Any status other than success only shows a toast, and the views keep their layout
            // content.
            final RawTruckGoodsDetail rawTruckGoodsDetail = GsonUtil.fromJson(json, RawTruckGoodsDetail.class);
            if (!rawTruckGoodsDetail.getStatus().equals("success")) {
                AndroidUtils.toast(context, "获取数据失败");
            } else {
                // The report button is hidden when the publisher's id equals the cached user's id,
                // so users cannot report their own listing.
                if (rawTruckGoodsDetail.getData().getUserInfo().getId().equals(BaseApplication.getUserInfo().getId())) {
                    header_right.setVisibility(View.GONE);
                }
                // These two ids are sent as the parties of a later order request and user_id_1 is
                // passed to PublisherInfoActivity.
                user_id_1 = rawTruckGoodsDetail.getData().getUserInfo().getId();
                user_id_2 = BaseApplication.getUserInfo().getId();
                //给service传递一些数据
                goRegionId = rawTruckGoodsDetail.getData().getTruckGoodsDetail().getGo_region();
                toRegionId = rawTruckGoodsDetail.getData().getTruckGoodsDetail().getTo_region();
                // truckId is replaced by the id in the response, so later reports, contracts and
                // status updates use the server's id.
                truckId = rawTruckGoodsDetail.getData().getTruckGoodsDetail().getId();
                go_street = rawTruckGoodsDetail.getData().getTruckGoodsDetail().getGo_street();
                to_street = rawTruckGoodsDetail.getData().getTruckGoodsDetail().getTo_street();
                // In the truck path number is the publisher's id card number from the user info;
                // the goods paths take it from the goods detail. onClick passes it to
                // WriteContractActivity as otherId.
                number = rawTruckGoodsDetail.getData().getUserInfo().getA_id_card();

                description_1 = "";

                // Status "1" shows the seeking label on a green circle; "2" and "3" both show the
                // departed label on a red circle. Any other value leaves the layout's default.
                if (rawTruckGoodsDetail.getData().getTruckGoodsDetail().getStatus().equals("1")) {
                    status_text.setText("求货");
                    status_text.setBackgroundResource(R.drawable.icon_circle_green);
                } else if (rawTruckGoodsDetail.getData().getTruckGoodsDetail().getStatus().equals("2")) {
                    status_text.setText("已走");
                    status_text.setBackgroundResource(R.drawable.icon_circle_red);

                } else if (rawTruckGoodsDetail.getData().getTruckGoodsDetail().getStatus().equals("3")) {
                    status_text.setText("已走");
                    status_text.setBackgroundResource(R.drawable.icon_circle_red);
                }
                // Truck listings carry no distance, so both the distance row and its text are
                // hidden.
                ll_distance.setVisibility(View.GONE);
                goCityAddress.setText(rawTruckGoodsDetail.getData().getTruckGoodsDetail().getGo_region());
                toCityAddress.setText(rawTruckGoodsDetail.getData().getTruckGoodsDetail().getTo_region());
                tv_description.setText(rawTruckGoodsDetail.getData().getTruckGoodsDetail().getDescriptions());
                tv_distance.setVisibility(View.GONE);

                // Types "1" and "3" give the same empty-truck label and "2" the partly-loaded
                // label; other values leave the text unchanged.
                if (rawTruckGoodsDetail.getData().getTruckGoodsDetail().getType().equals("3")) {
                    method.setText("空车配货");
                } else if (rawTruckGoodsDetail.getData().getTruckGoodsDetail().getType().equals("2")) {
                    method.setText("车上有货，求配货");
                } else if (rawTruckGoodsDetail.getData().getTruckGoodsDetail().getType().equals("1")) {
                    method.setText("空车配货");
                }

                // Setting this label makes the booking button in onClick open the truck booking
                // dialog; the goods paths never set it, so they get the goods dialog.
                tv_order_goods_truck.setText("已定货");
                // The expiry view shows the listing's hits value.
                expiry.setText(rawTruckGoodsDetail.getData().getTruckGoodsDetail().getHits());
                // go_time is parsed twice: once for the formatted day and once for the day period,
                // joined by a space.
                go_time.setText(DateUtil.formatDaySimple(DateUtil.parseDateTime(rawTruckGoodsDetail.getData().getTruckGoodsDetail().getGo_time()))
                        + " " + KuaiDanUtil.formatDayPeriod(DateUtil.parseDateTime(rawTruckGoodsDetail.getData().getTruckGoodsDetail().getGo_time())));

                // Publisher details are filled only when the listing's user_id differs from the
                // logged-in user's id. Otherwise the publisher row and the tips are hidden, and
                // the publisher fields stay unset.
                if (rawTruckGoodsDetail.getData().getUserInfo() != null) {
                    if (!rawTruckGoodsDetail.getData().getTruckGoodsDetail().getUser_id().equals(BaseApplication.getInstance().getUserInfo().getId())) {

                        publishPhone = rawTruckGoodsDetail.getData().getUserInfo().getMobile();
                        publisherName = rawTruckGoodsDetail.getData().getUserInfo().getId_name();
                        publishCompany = rawTruckGoodsDetail.getData().getUserInfo().getCompany_name();
                        publisherAddress = rawTruckGoodsDetail.getData().getUserInfo().getAddress();
                        userId = rawTruckGoodsDetail.getData().getUserInfo().getId();

                        publish_name.setText(rawTruckGoodsDetail.getData().getUserInfo().getId_name());
                        company_name.setText(rawTruckGoodsDetail.getData().getUserInfo().getbCarNumber());
                        publishCarNumber = rawTruckGoodsDetail.getData().getUserInfo().getbCarNumber();
                        approve_status1 = rawTruckGoodsDetail.getData().getUserInfo().getApprove_status_1();
                        approve_status2 = rawTruckGoodsDetail.getData().getUserInfo().getApprove_status_2();
                        if (StringUtils.isEmpty(company_name.getText().toString())) {
                            company_name.setText(rawTruckGoodsDetail.getData().getUserInfo().getCompany_name());

                        }
                        // Approval badges use the same user info that the fields above were read
                        // from.
                        setApproveStatus(rawTruckGoodsDetail.getData().getUserInfo());


                    } else {
                        publish_detail.setVisibility(View.GONE);
                        ll_tips.setVisibility(View.GONE);
                    }
                } else {
                    publish_detail.setVisibility(View.GONE);
                    ll_tips.setVisibility(View.GONE);
                }
            }
            //匹配的货源进来
        } else if (custome.equals("goodsSources")) {
            // The goods bar mirrors the truck one: match and jpush set the follow-goods and notify
            // labels, search hides the follow button without relabelling it, and any other operate
            // shows ll_unsqure.
            if (operate.equals("match")) {
                ll_match.setVisibility(View.VISIBLE);
                tv_match.setText("关注该货");
                tv_contract.setText("通知开单");
            } else if (operate.equals("search")) {
                ll_match.setVisibility(View.VISIBLE);
                ll_focus.setVisibility(View.GONE);
                tv_contract.setText("通知开单");
            } else if (operate.equals("jpush")) {
                ll_match.setVisibility(View.VISIBLE);
                tv_match.setText("关注该货");
                tv_contract.setText("通知开单");
            } else {
                ll_unsqure.setVisibility(View.VISIBLE);
            }

            // Parsed into RawGoodsTruckDetail. As in the truck branch, a non-success status only
            // shows a toast.
            final RawGoodsTruckDetail rawGoodsTruckDetail = GsonUtil.fromJson(json, RawGoodsTruckDetail.class);
            if (!rawGoodsTruckDetail.getStatus().equals("success")) {
                AndroidUtils.toast(context, "获取数据失败");
            } else {
                if (rawGoodsTruckDetail.getData().getUserInfo().getId().equals(BaseApplication.getUserInfo().getId())) {
                    header_right.setVisibility(View.GONE);
                }
                user_id_1 = rawGoodsTruckDetail.getData().getUserInfo().getId();
                user_id_2 = BaseApplication.getUserInfo().getId();

                //传一些数据给service

                if (rawGoodsTruckDetail.getData().getGoodsTruckDetail().getGo_county_id().equals("0")) {
                    goRegionId = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getGo_city_id();
                } else {
                    goRegionId = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getGo_county_id();
                }
                if (rawGoodsTruckDetail.getData().getGoodsTruckDetail().getTo_county_id().equals("0")) {
                    toRegionId = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getTo_city_id();
                } else {
                    toRegionId = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getTo_county_id();
                }
                // In the goods paths the id card number comes from the goods detail rather than
                // from the user info.
                number = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getA_id_card();
                go_street = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getGo_street();
                to_street = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getTo_street();
                // goodsId is replaced by the server's id for later order, focus and status
                // requests.
                goodsId = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getId();

                // Goods status "1" shows the seeking-truck label; "2" and "3" share the departed
                // label.
                if (rawGoodsTruckDetail.getData().getGoodsTruckDetail().getStatus().equals("1")) {
                    status_text.setText("求车");
                    status_text.setBackgroundResource(R.drawable.icon_circle_green);
                } else if (rawGoodsTruckDetail.getData().getGoodsTruckDetail().getStatus().equals("2")) {
                    status_text.setText("已走");
                    status_text.setBackgroundResource(R.drawable.icon_circle_red);
                } else if (rawGoodsTruckDetail.getData().getGoodsTruckDetail().getStatus().equals("3")) {
                    status_text.setText("已走");
                    status_text.setBackgroundResource(R.drawable.icon_circle_red);

                }

                // description_1 and the other text payload fields below are fixed here, not read
                // from the response.
                description_1 = " ";
                gotime = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getGo_time();
                volume = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getVolume();
                load = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getLoad();

                settings_sub_id = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getSettings_sub_id();

                description_1 = " ";
                total = " ";
                volume = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getVolume();
                load = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getLoad();
                settings_sub_id = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getSettings_sub_id();
                // The freight and fee methods are fixed texts, and total, premium and agency_fee
                // are a single space when the order request is sent.
                t_method = "货到付运费";
                premium = " ";
                agency_fee = " ";
                a_method = "手机支付中介费";

                goCityAddress.setText(rawGoodsTruckDetail.getData().getGoodsTruckDetail().getGo_region());
                toCityAddress.setText(rawGoodsTruckDetail.getData().getGoodsTruckDetail().getTo_region());
                tv_description.setText(rawGoodsTruckDetail.getData().getGoodsTruckDetail().getDescriptions());
                // Distance and duration are joined into one label; for example, distance "120" and
                // duration "2" give "120公里 (约2小时)".
                tv_distance.setText(rawGoodsTruckDetail.getData().getGoodsTruckDetail().getDistance() + "公里 (约" + rawGoodsTruckDetail.getData().getGoodsTruckDetail().getDuration() + "小时)");

                // Type "3" means either whole or shared truck, "2" shared only and "1" whole
                // truck; other values leave the text unchanged.
                if (rawGoodsTruckDetail.getData().getGoodsTruckDetail().getType().equals("3")) {
                    method.setText("包车或拼车走");
                } else if (rawGoodsTruckDetail.getData().getGoodsTruckDetail().getType().equals("2")) {
                    method.setText("拼车走");
                } else if (rawGoodsTruckDetail.getData().getGoodsTruckDetail().getType().equals("1")) {
                    method.setText("包车走");
                }

                // Same presentation as the truck branch: hits go into the expiry view and go_time
                // is split into day and period.
                expiry.setText(rawGoodsTruckDetail.getData().getGoodsTruckDetail().getHits());
                go_time.setText(DateUtil.formatDaySimple(
                        DateUtil.parseDateTime(rawGoodsTruckDetail.getData().getGoodsTruckDetail().getGo_time()))
                        + " " + KuaiDanUtil.formatDayPeriod(
                        DateUtil.parseDateTime(rawGoodsTruckDetail.getData().getGoodsTruckDetail().getGo_time())));

                // Same ownership rule as the truck branch, but company_name always shows the
                // company name and no car number is stored.
                if (rawGoodsTruckDetail.getData().getUserInfo() != null) {
                    if (!rawGoodsTruckDetail.getData().getGoodsTruckDetail().getUser_id().equals(BaseApplication.getInstance().getUserInfo().getId())) {

                        publish_name.setText(rawGoodsTruckDetail.getData().getUserInfo().getId_name());
                        company_name.setText(rawGoodsTruckDetail.getData().getUserInfo().getCompany_name());
                        setApproveStatus(rawGoodsTruckDetail.getData().getUserInfo());
                        publishPhone = rawGoodsTruckDetail.getData().getUserInfo().getMobile();
                        publisherName = rawGoodsTruckDetail.getData().getUserInfo().getId_name();
                        publishCompany = rawGoodsTruckDetail.getData().getUserInfo().getCompany_name();
                        publisherAddress = rawGoodsTruckDetail.getData().getUserInfo().getAddress();
                        userId = rawGoodsTruckDetail.getData().getUserInfo().getId();
                        approve_status1 = rawGoodsTruckDetail.getData().getUserInfo().getApprove_status_1();
                        approve_status2 = rawGoodsTruckDetail.getData().getUserInfo().getApprove_status_2();
                    } else {
                        publish_detail.setVisibility(View.GONE);
                        ll_tips.setVisibility(View.GONE);
                    }
                } else {
                    publish_detail.setVisibility(View.GONE);
                    ll_tips.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Handles the square path only. It fills the same goods fields as the goods branch of
     * handleDataCustomeFromService and also stores be_evaluation_count and publisherDescription.
     * It shows ll_squre for another user's listing when square is exactly "square", and ll_unsqure
     * for one's own listing or when the user info is missing.
     */
    private void handleDataFromService(String json) {
        // This is the only place the square path dismisses the dialog, so it stays open if the
        // request never succeeds.
        progressDialog.dismiss();
        RawGoodsTruckDetail rawGoodsTruckDetail = GsonUtil.fromJson(json, RawGoodsTruckDetail.class);
        if (!rawGoodsTruckDetail.getStatus().equals("success")) {
            AndroidUtils.toast(context, "获取数据失败");

        } else {
            // 判断这个发布是不是当前用户，如果是当前用户，隐藏举报按钮
            if (rawGoodsTruckDetail.getData().getUserInfo().getId().equals(BaseApplication.getUserInfo().getId())) {
                header_right.setVisibility(View.GONE);
            }
            user_id_1 = rawGoodsTruckDetail.getData().getUserInfo().getId();
            user_id_2 = BaseApplication.getUserInfo().getId();

            // Only this path stores the evaluation count; for custome listings
            // PublisherInfoActivity receives it unset.
            be_evaluation_count = rawGoodsTruckDetail.getData().getUserInfo().getBe_evaluation_count();

            //传一些数据给service
            if (rawGoodsTruckDetail.getData().getGoodsTruckDetail().getGo_county_id().equals("0")) {
                goRegionId = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getGo_city_id();
            } else {
                goRegionId = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getGo_county_id();
            }
            if (rawGoodsTruckDetail.getData().getGoodsTruckDetail().getTo_county_id().equals("0")) {
                toRegionId = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getTo_city_id();
            } else {
                toRegionId = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getTo_county_id();
            }

            // The server's goods id replaces the extra, so later requests use the id from the
            // response.
            goodsId = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getId();

            go_street = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getGo_street();
            to_street = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getTo_street();

            // The order payload is filled exactly as in the goods branch of
            // handleDataCustomeFromService, with the same fixed texts and single-space values.
            description_1 = " ";
            gotime = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getGo_time();
            volume = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getVolume();
            load = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getLoad();
            number = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getA_id_card();
            settings_sub_id = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getSettings_sub_id();

            description_1 = " ";
            total = " ";
            volume = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getVolume();
            load = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getLoad();
            settings_sub_id = rawGoodsTruckDetail.getData().getGoodsTruckDetail().getSettings_sub_id();
            t_method = "货到付运费";
            premium = " ";
            agency_fee = " ";
            a_method = "手机支付中介费";

            goCityAddress.setText(rawGoodsTruckDetail.getData().getGoodsTruckDetail().getGo_region());
            toCityAddress.setText(rawGoodsTruckDetail.getData().getGoodsTruckDetail().getTo_region());
            tv_description.setText(rawGoodsTruckDetail.getData().getGoodsTruckDetail().getDescriptions());

            // Same type labels as the goods branch of the custome handler.
            if (rawGoodsTruckDetail.getData().getGoodsTruckDetail().getType().equals("3")) {
                method.setText("包车或拼车走");
            } else if (rawGoodsTruckDetail.getData().getGoodsTruckDetail().getType().equals("2")) {
                method.setText("拼车走");
            } else if (rawGoodsTruckDetail.getData().getGoodsTruckDetail().getType().equals("1")) {
                method.setText("包车走");
            }

            // Same status mapping: "1" seeking a truck on green, "2" and "3" departed on red.
            if (rawGoodsTruckDetail.getData().getGoodsTruckDetail().getStatus().equals("1")) {
                status_text.setText("求车");
                status_text.setBackgroundResource(R.drawable.icon_circle_green);
            } else if (rawGoodsTruckDetail.getData().getGoodsTruckDetail().getStatus().equals("2")) {
                status_text.setText("已走");
                status_text.setBackgroundResource(R.drawable.icon_circle_red);
            } else if (rawGoodsTruckDetail.getData().getGoodsTruckDetail().getStatus().equals("3")) {
                status_text.setText("已走");
                status_text.setBackgroundResource(R.drawable.icon_circle_red);
            }

            expiry.setText(rawGoodsTruckDetail.getData().getGoodsTruckDetail().getHits());
            go_time.setText(DateUtil.formatDaySimple(DateUtil.parseDateTime(rawGoodsTruckDetail.getData().getGoodsTruckDetail().getGo_time()))
                    + " " + KuaiDanUtil.formatDayPeriod(DateUtil.parseDateTime(rawGoodsTruckDetail.getData().getGoodsTruckDetail().getGo_time())));

            // Unlike the truck branch, the distance row stays visible here.
            tv_distance.setText(rawGoodsTruckDetail.getData().getGoodsTruckDetail().getDistance() + "公里 (约" + rawGoodsTruckDetail.getData().getGoodsTruckDetail().getDuration() + "小时)");
            // Another user's listing fills the publisher fields and may offer the square order
            // panel; an own listing hides the publisher row and tips and shows ll_unsqure instead.
            if (rawGoodsTruckDetail.getData().getUserInfo() != null) {
                if (!rawGoodsTruckDetail.getData().getGoodsTruckDetail().getUser_id().equals(BaseApplication.getInstance().getUserInfo().getId())) {
                    publish_name.setText(rawGoodsTruckDetail.getData().getUserInfo().getId_name());
                    company_name.setText(rawGoodsTruckDetail.getData().getUserInfo().getCompany_name());
                    setApproveStatus(rawGoodsTruckDetail.getData().getUserInfo());

                    publishPhone = rawGoodsTruckDetail.getData().getUserInfo().getMobile();
                    publisherName = rawGoodsTruckDetail.getData().getUserInfo().getId_name();
                    publishCompany = rawGoodsTruckDetail.getData().getUserInfo().getCompany_name();
                    publisherAddress = rawGoodsTruckDetail.getData().getUserInfo().getAddress();
                    publisherDescription = rawGoodsTruckDetail.getData().getUserInfo().getDescription();
                    approve_status1 = rawGoodsTruckDetail.getData().getUserInfo().getApprove_status_1();
                    approve_status2 = rawGoodsTruckDetail.getData().getUserInfo().getApprove_status_2();
                    userId = rawGoodsTruckDetail.getData().getUserInfo().getId();


                    // square is known to be non-empty on this path, but only the exact value
                    // "square" reveals the order panel.
                    if (square.equals("square")) {
                        ll_squre.setVisibility(View.VISIBLE);
                    }
                } else {
                    publish_detail.setVisibility(View.GONE);
                    ll_unsqure.setVisibility(View.VISIBLE);
                    ll_tips.setVisibility(View.GONE);
                }
            } else {
                publish_detail.setVisibility(View.GONE);
                ll_unsqure.setVisibility(View.VISIBLE);
                ll_tips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps each of the two approval codes to its badge. Only "2" shows the approved suffix; "0",
     * "1" and "3" hide the badge; any other code leaves the badge as the layout defines it.
     */
    private void setApproveStatus(GoodSTruckUserInfo userInfo) {

        if (userInfo.getApprove_status_1().equals("1")) {
            approve1_text.setVisibility(View.GONE);
        } else if (userInfo.getApprove_status_1().equals("2")) {
            approve1_text.setText("（已认证）");
        } else if (userInfo.getApprove_status_1().equals("3")) {
            approve1_text.setVisibility(View.GONE);
        } else if (userInfo.getApprove_status_1().equals("0")) {
            approve1_text.setVisibility(View.GONE);
        }

        // The second badge follows the same rule, independently of the first.
        if (userInfo.getApprove_status_2().equals("1")) {
            approve2_text.setVisibility(View.GONE);
        } else if (userInfo.getApprove_status_2().equals("2")) {
            approve2_text.setText("（已认证）");
        } else if (userInfo.getApprove_status_2().equals("3")) {
            approve2_text.setVisibility(View.GONE);
        } else if (userInfo.getApprove_status_2().equals("0")) {
            approve2_text.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation before telling the other party to issue an order. Cancel turns the
     * same dialog into a notice and sends nothing; confirm sends an "urge" order request built
     * from the fields the response handler filled.
     */
    private void showOrderDialog() {
        // The HTML strings are parsed and then turned back into plain Strings with String.valueOf,
        // which drops the spans, so the dialog gets only the text and not the font colour.
        String strTitle = "<p><font color=\"#FF0000\">已谈妥，通知对方开单</p>";
        String strHtml = "<p>温馨提醒：</p><p>1、平台提供退单、放空、退押金等担保</p><p>2、进入【我→未签合同】，可签单支付</p>";
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(String.valueOf(Html.fromHtml(strTitle)))
                .setContentText(String.valueOf(Html.fromHtml(strHtml)))
                .setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The cancel path reuses the open dialog: it changes the texts, removes
                        // both listeners and switches to the error style.
                        sDialog.setTitleText("取消成功")
                                .setContentText("你已经放弃发送定货请求")
                                .setConfirmText("确定")
                                .showCancelButton(false)
                                .setCancelClickListener(null)
                                .setConfirmClickListener(null)
                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);

                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // In the square path no truck listing is involved, so carsourceId is "-1".
                        // Otherwise it is the truck id from the extras or from the response.
                        if (!StringUtils.isEmpty(square)) {
                            carsourceId = "-1";
                            String action = "urge";
                            OrderModule.sendOrderRequest(action, carsourceId, user_id_1, user_id_2, goRegionId, toRegionId, goodsId, go_street, to_street, total,
                                    gotime, volume, load, settings_sub_id, t_method, premium, agency_fee, a_method, description_1, new KDHandler() {
                                        @Override
                                        public void onSuccess(String response) {
                                            LogUtils.e("sendOrderRequest", response);
                                        }

                                        @Override
                                        public void onFailure(HttpError error) {
                                            super.onFailure(error);
                                            // A failure message is stored in errorText, which is
                                            // the text the success dialog below displays.
                                            errorText = error.getMessage();
                                        }
                                    });
                        } else {
                            carsourceId = truckId;
                            String action = "urge";
                            OrderModule.sendOrderRequest(action, carsourceId, user_id_1, user_id_2, goRegionId, toRegionId, goodsId, go_street, to_street, total,
                                    gotime, volume, load, settings_sub_id, t_method, premium, agency_fee, a_method, description_1, new KDHandler() {
                                        @Override
                                        public void onSuccess(String response) {
                                        }

                                        @Override
                                        public void onFailure(HttpError error) {
                                            super.onFailure(error);
                                            errorText = error.getMessage();
                                        }
                                    });
                        }
                        // The dialog is switched to the success style in the same tap, and both
                        // listeners are cleared on it.
                        sDialog.setTitleText("发送成功")
                                .setContentText(errorText)
                                .setConfirmText("确定")
                                .showCancelButton(false)
                                .setCancelClickListener(null)
                                .setConfirmClickListener(null)
                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

                    }
                })
                .show();
    }

    @Override
    public void onClick(View v) {
        // Several branches read labels or fields set by the response handlers, so taps made before
        // data arrives use the intent extras or null values.
        switch (v.getId()) {
            //用户发起举报
            case R.id.header_right:
                // Reports the goods listing when custome is goodsSources and the truck listing
                // otherwise, which includes the square path where custome may be empty.
                Intent intent = new Intent(context, FalseInfoActivity.class);
                if (custome.equals("goodsSources")) {
                    intent.putExtra("goodsId", goodsId);

                } else {
                    intent.putExtra("truckId", truckId);
                }
                startActivity(intent);
                break;
            case R.id.sign_contract:
                // Passes both ids, both region ids and the displayed city texts to
                // ContractObjectActivity; the city texts are read from the views, so they are
                // empty until a response has been shown.
                Intent intent2 = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("goodsId", goodsId);
                bundle.putString("truckId", truckId);
                bundle.putString("goRegionId", goRegionId);
                bundle.putString("toRegionId", toRegionId);
                bundle.putString("goCityAddress", goCityAddress.getText().toString());
                bundle.putString("toCityAddress", toCityAddress.getText().toString());
                intent2.putExtras(bundle);
                intent2.setClass(context, ContractObjectActivity.class);
                startActivity(intent2);
                break;
            case R.id.order_goods_truck:
                // The label "已定货" is set only by the truck branch, so it selects the truck
                // booking; any other label leads to the goods booking.
                if (tv_order_goods_truck.getText().equals("已定货")) {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("你的车确认定好货了吗")
                            .setContentText("一旦确认，改货源的信息状态由 “交易中”变为“已定货”,并且不再匹配推送货源信息")
                            .setCancelText("取消")
                            .showCancelButton(true)
                            .setConfirmText("确认已定货")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // The status update is only started here; the dialog closes at
                                    // once and verOderSuccess reports the result later.
                                    truckOrderUpdate();
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    // 货源的
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("你的货确认定好车了吗")
                            .setContentText("一旦确认，改车源的信息状态由 “交易中”变为“已定车”,并且不再匹配推送车源信息")
                            .setCancelText("取消")
                            .showCancelButton(true)
                            .setConfirmText("确认已定车")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Marks the goods listing as booked through goodsOrderUpdate,
                                    // using the goodsId set by the response.
                                    goodsOrderUpdate();
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .show();
                }
                break;
            case R.id.ll_call_phone1:
                // Dialing is allowed only with a complete profile and approval; otherwise the
                // profile is refreshed, and handleDataFromServer either dials or prompts.
                if (!checkUserInfo()) {
                    getUserInfo();

                } else {
                    call();
                }
                break;
            case R.id.ll_squre1:
                // The square order panel uses the same notify dialog as the notify contract
                // button.
                showOrderDialog();
                break;
            case R.id.ll_focus:
                // The label "取消关注" means the listing is followed now, so "0" is sent to unfollow;
                // any other label sends "1" to follow.
                if (tv_match.getText().equals("取消关注")) {
                    focusGoodsTruck("0");
                } else {
                    focusGoodsTruck("1");
                }
                break;
            case R.id.ll_call_phone2:
                // The second call button follows the same gate as the first.
                if (!checkUserInfo()) {
                    getUserInfo();

                } else {
                    call();
                }
                break;
            case R.id.ll_contract:
                // The contract button's label, set by the response handler, chooses between
                // writing a contract and notifying the other side.
                if (tv_contract.getText().equals("写合同")) {
                    Intent intent3 = new Intent();
                    intent3.setClass(context, WriteContractActivity.class);
                    intent3.putExtra("title", "写合同");
                    // In search mode the goods id is left out of the contract screen's extras.
                    if (!operate.equals("search")) {
                        intent3.putExtra("goodsId", goodsId);
                    }
                    intent3.putExtra("otherPhone", publishPhone);
                    intent3.putExtra("truckId", truckId);

                    intent3.putExtra("operate", operate);
                    intent3.putExtra("otherName", publisherName);
                    // otherId carries the id card number stored in number, which comes from the
                    // user info for trucks and from the goods detail for goods.
                    intent3.putExtra("otherId", number);
                    intent3.putExtra("publisherName", publisherName);
                    intent3.putExtra("companyName", company_name.getText().toString());
                    intent3.putExtra("userId", userId);
                    intent3.putExtra("action", "create");
                    intent3.putExtra("settings_sub_id", settings_sub_id);
                    // Logs the three values the contract form shows for the other party.
                    LogUtils.e(TAG, "publisherName: " + publisherName + " otherId: " + number + " companyName: " + company_name.getText().toString());
                    startActivity(intent3);
                } else if (tv_contract.getText().equals("通知开单")) {
                    showOrderDialog();
                }
                break;
            case R.id.publish_detail:
                // Forwards the stored publisher fields. Values not set on the current path, such
                // as publisherDescription outside the square path, are sent as null.
                Intent intent1 = new Intent();
                Bundle bundle2 = new Bundle();
                bundle2.putString("publisherName", publisherName);
                bundle2.putString("type", custome);
                bundle2.putString("publishCompany", publishCompany);
                bundle2.putString("publishCarNumber", publishCarNumber);
                bundle2.putString("publisherAddress", publisherAddress);
                bundle2.putString("publisherDescription", publisherDescription);
                bundle2.putString("be_evaluation_count", be_evaluation_count);
                bundle2.putString("user_id_1", user_id_1);
                bundle2.putString("approve_status1", approve_status1);
                bundle2.putString("approve_status2", approve_status2);
                intent1.setClass(context, PublisherInfoActivity.class);
                intent1.putExtras(bundle2);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Marks the truck listing as booked through TruckModule; only a successful reply is reported
     * through verOderSuccess.
     */
    private void truckOrderUpdate() {
        TruckModule.updateTruckStatus(truckId, new KDHandler() {
            @Override
            public void onSuccess(String response) {
                verOderSuccess(response);

            }
        });
    }

    /**
     * Goods counterpart of truckOrderUpdate, keyed by goodsId.
     */
    private void goodsOrderUpdate() {
        GoodsModule.updateGoodsStatus(goodsId, new KDHandler() {
            @Override
            public void onSuccess(String response) {
                verOderSuccess(response);
            }
        });
    }

    /**
     * Only a "success" status gives a toast; any other status leaves the screen unchanged without
     * a message.
     */
    private void verOderSuccess(String json) {
        RawStatus rawStatus = GsonUtil.fromJson(json, RawStatus.class);
        if (rawStatus.getStatus().equals("success")) {
            UIHelper.toastMessage(context, "操作成功");
        }
    }

    /**
     * Sends both ids with the follow flag, so the server receives whichever ids the screen holds,
     * including "-1" if call() replaced an empty one.
     */
    private void focusGoodsTruck(String is_attention) {
        OrderModule.foucusGoodsTruck(is_attention, goodsId, truckId, new KDHandler() {
            @Override
            public void onSuccess(String response) {
                verFocus(response);
            }
        });
    }

    /**
     * Reacts to three exact message texts: a failure toast, a followed state with the unfollow
     * icon and label, or an unfollowed state with the follow icon. Any other message changes
     * nothing.
     */
    private void verFocus(String json) {
        RawFocus rawFocus = GsonUtil.fromJson(json, RawFocus.class);
        if (rawFocus.getData().getMessage().equals("mark failed")) {
            UIHelper.toastMessage(context, "关注失败");
        } else if (rawFocus.getData().getMessage().equals("marked as attentioned")) {
            UIHelper.toastMessage(context, "关注成功");
            image_match.setBackgroundResource(R.drawable.icon_unfollow);
            tv_match.setText("取消关注");
        } else if (rawFocus.getData().getMessage().equals("marked as unattentioned")) {
            UIHelper.toastMessage(context, "取消关注");
            image_match.setBackgroundResource(R.drawable.icon_follow);
            // After unfollowing, the label becomes "关注该货" whichever kind of listing is shown, and
            // the next tap in onClick then sends "1".
            tv_match.setText("关注该货");
        }
    }

    /**
     * Empty ids are replaced with "-1" in the fields themselves, so later reports, focus and
     * contract actions in this screen also see "-1".
     */
    private void call() {// 有些地方的goodsId为空
        if (StringUtils.isEmpty(truckId)) {
            truckId = "-1";
        }
        if (StringUtils.isEmpty(goodsId)) {
            goodsId = "-1";
        }

        // MakeCall.makeCall gets the ids before the dialer opens.
        MakeCall.makeCall(goodsId, truckId);
        // ACTION_DIAL only opens the dialer with publishPhone filled in; the user still has to
        // place the call, so no call permission is involved.
        startActivity(new Intent("android.intent.action.DIAL", Uri
                .parse("tel:" + publishPhone)));

    }

    /**
     * Passes only when the profile matches the user type and approval status 1 is "2". Type "1" is
     * checked with the driver rules and every other type with the agent rules.
     */
    private boolean checkUserInfo() {
        boolean isInfo = true;
        if (BaseApplication.getUserInfo().getType().equals("1")) {
            if (!checkDriverUserInfo() || !checkAprrove()) {
                isInfo = false;
            }
        } else {
            if (!checkAgentUserInfo() || !checkAprrove()) {
                isInfo = false;
            }
        }
        return isInfo;
    }

    /**
     * Refreshes the cached user from the server before deciding again; only a successful reply
     * reaches handleDataFromServer.
     */
    public void getUserInfo() {
        AuthModule.getUserInfo(new KDHandler() {
            @Override
            public void onSuccess(String response) {
                handleDataFromServer(response);
                LogUtils.e("userInfo", response);
            }
        });
    }

    /**
     * Decides what a call button does once fresh user data has arrived: dial when all checks pass,
     * otherwise show one prompt.
     */
    private void handleDataFromServer(String json) {
        RawMyInfo rawMyInfo = GsonUtil.fromJson(json, RawMyInfo.class);
        // The fresh user info replaces the cached copy, so every check below and elsewhere in the
        // app reads the new data.
        BaseApplication.setUserInfo(rawMyInfo.getData().getUserInfo());
        if (checkUserInfo()) {
            call();
        } else {
            // The profile is checked before approval, and the returns ensure that at most one
            // prompt is shown: for example, a driver with no car number gets the complete-profile
            // prompt even if also unapproved.
            if (BaseApplication.getUserInfo().getType().equals("1")) {
                if (!checkDriverUserInfo()) {
                    goCompleteInfo();
                    return;
                }
            } else {
                if (!checkAgentUserInfo()) {
                    goCompleteInfo();
                    return;
                }
            }

            // Reached only with a complete profile, so the real-name prompt appears only when
            // approval is the missing part.
            if (!checkAprrove()) {
                goRealName();

            }
        }
    }

    /**
     * 判断货主用户信息是否完善
     */
    private Boolean checkAgentUserInfo() {
        // Each of the three profile values must be non-empty; a single empty one fails the check.
        if (BaseApplication.getUserInfo().getId_name().equals("")
                || BaseApplication.getUserInfo().getB_company_name().equals("")
                || BaseApplication.getUserInfo().getAddress().equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断司机用户信息是否完善
     */
    private Boolean checkDriverUserInfo() {
        // The driver check needs the name, car number and car length to be non-empty.
        if (BaseApplication.getUserInfo().getId_name().equals("")
                || BaseApplication.getUserInfo().getCar_number().equals("")
                || BaseApplication.getUserInfo().getCar_length().equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only approval status "2" counts, the same code that shows the approved badge in
     * setApproveStatus.
     */
    private Boolean checkAprrove() {
        if (BaseApplication.getUserInfo().getApprove_status_1().equals("2")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Prompt that sends the user to the profile form that matches their type.
     */
    private void goCompleteInfo() {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText("提示").setCancelText("取消").setConfirmText("完善资料")
                .showCancelButton(true).setContentText("请完善资料后查看").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                Intent intent = new Intent();
                // Type "1" users go to the truck profile form and every other type to the company
                // form, matching the split in checkUserInfo.
                if (BaseApplication.getUserInfo().getType().equals("1")) {
                    intent.setClass(context, CompleteTruckInfoActivity.class);

                } else {
                    intent.setClass(context, CompleteCompanyInfoActivity.class);

                }
                context.startActivity(intent);
                sweetAlertDialog.dismiss();
            }
        }).show();
    }

    /**
     * Prompt used when the profile is complete but approval status 1 is not "2"; confirming opens
     * RealNameActivity.
     */
    private void goRealName() {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText("提示").setCancelText("取消").setConfirmText("马上认证")
                .showCancelButton(true).setContentText("请实名认证后再查看").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                Intent intent = new Intent();
                intent.setClass(context, RealNameActivity.class);
                context.startActivity(intent);
                sweetAlertDialog.dismiss();
            }
        }).show();
    }
}
