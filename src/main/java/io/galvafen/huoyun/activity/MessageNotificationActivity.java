/*
 * Shows a paged list of server notifications with pull-to-refresh, and when started from a JPush
 * notification, routes to a screen chosen by the notification's type. The page field and dataList
 * are shared by the refresh listeners, getDataFromServer, handleDataFromServer and onResume.
 * Pull-down and onResume load page 0, which replaces the list, while pull-up asks for the next
 * page and appends it. When a request adds nothing, onFinish rolls page back so the same page is
 * tried again. jump reads the JPush extras JSON, tells MainActivity by broadcast, and starts the
 * matching activity or returns to MainActivity.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.adapter.NotificationAdapter;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.entity.Notifications;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.SmsModule;
import io.galvafen.huoyun.object.RawJump;
import io.galvafen.huoyun.object.RawNotification;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.CollectionUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.LogUtils;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知
 */
public class MessageNotificationActivity extends BaseActivity {
    private static final String TAG = MessageNotificationActivity.class.getName();

    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    public static boolean isForeground = false;

    private TextView header_center;

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    /**
     * The adapter holds this same list, so it is only changed in place (clear, addAll) and never
     * reassigned.
     */
    private List<Notifications> dataList = new ArrayList<Notifications>();
    private NotificationAdapter adapter;

    /**
     * Zero-based page index; 0 is the first page and clears the list when it arrives.
     */
    private int page;

    private View loading;

    private String custome ;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_message_notification);
    }

    @Override
    protected void initView() {
        header_center = (TextView) findViewById(R.id.header_center);
        header_center.setText("消息通知");
        loading = findViewById(R.id.view_loading);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_view);
        listView = pullToRefreshListView.getRefreshableView();

    }

    @Override
    protected void initListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 0 makes handleDataFromServer clear the list before adding the
                // fresh first page.
                page = 0;
                getDataFromServer(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is incremented before the request and is rolled back if the page comes
                // back empty or fails.
                page++;
                getDataFromServer(page);
            }
        });

    }

    /**
     * The parameter page hides the field; sizeBefore records the list size so onFinish can tell
     * whether this request added anything.
     */
    private void getDataFromServer(final int page) {
        final int sizeBefore = dataList.size();
        SmsModule.getNotifications(page, new KDHandler() {

            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "response:" + response);
                handleDataFromServer(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Rolls back only if this request added nothing and no newer request has changed
                // page. For example, page 2 returns empty, the size is unchanged, and page goes
                // back to 1, so the next pull-up asks for 2 again. If a pull-down set page to 0
                // meanwhile, the check fails and 0 is kept.
                if (page > 0 && dataList.size() == sizeBefore && MessageNotificationActivity.this.page == page) {
                    MessageNotificationActivity.this.page--;
                }
                // Runs after every request, so the first-load spinner is hidden and the pull
                // indicator stops whatever the result.
                onRefreshComplete();
            }
        });
    }

    /**
     * Reads the page field, not the request's page: a value below 1 clears the list first, so page
     * 0 replaces the list and pages 1 and up append.
     */
    private void handleDataFromServer(String json) {
        RawNotification rawNotification = GsonUtil.fromJson(json, RawNotification.class);
        if (!rawNotification.getStatus().equals("success")) {
            UIHelper.toastMessage(context, "获取数据失败");
        } else {
            // An empty page leaves dataList unchanged, which is what lets onFinish undo the page
            // increment.
            if (CollectionUtils.isEmpty(rawNotification.getData().getNotifications())) {
                AndroidUtils.toastShort(context, "没有更多数据了哦");
            } else {
                if (page < 1) {
                    dataList.clear();
                }
                dataList.addAll(rawNotification.getData().getNotifications());
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void initData() {
        // The adapter is created here on dataList; handleDataFromServer calls it, so this has to
        // run before the first response arrives.
        adapter = new NotificationAdapter(context, dataList);
        listView.setAdapter(adapter);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // JPushInterface.EXTRA_EXTRA holds the custom extras JSON of the notification that
                // opened this screen; jump only runs when it is present.
                String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                if (extra != null) {
                    jump(extra);
                    LogUtils.e("extra", extra);
                }
            }
        }
    }

    private void jump(String json) {
        Intent intent = new Intent();

        // 收到信息后跳转相应的页面
        String unread ="unread";
        // The "unread" broadcast is sent each time jump runs, before the JSON is checked.
        Intent inunread = new Intent("io.galvafen.huoyun.activity.MainActivity");
        inunread.putExtra("broadcast",unread);
        sendBroadcast(inunread);
        // Empty extras or "{}" count as carrying no target, so the else branch returns to
        // MainActivity.
        if (!StringUtils.isEmpty(json) && !json.equals("{}")) {

            RawJump rawJump = GsonUtil.fromJson(json, RawJump.class);
            // The jump flag is compared as the string "true"; any other value opens nothing and
            // keeps this screen.
            if (rawJump.getJump().equals("true")) {
                if (rawJump.getData().getType().equals("car")) {
                    // 车源
                    custome = "truckSources";
                    intent.setClass(context, GoodsTruckDetailActivity.class);
                    intent.putExtra("custome", custome);
                    intent.putExtra("operate", "jpush");
                    intent.putExtra("goodsId", rawJump.getData().getIds().getGoodsId());
                    intent.putExtra("truckId", rawJump.getData().getIds().getCarId());
                    startActivity(intent);
                } else if (rawJump.getData().getType().equals("good")) {
                    // 货源
                    custome = "goodsSources";
                    intent.setClass(context, GoodsTruckDetailActivity.class);
                    intent.putExtra("custome", custome);
                    intent.putExtra("operate", "jpush");
                    intent.putExtra("goodsId", rawJump.getData().getIds().getGoodsId());
                    intent.putExtra("truckId", rawJump.getData().getIds().getCarId());
                    startActivity(intent);
                } else if (rawJump.getData().getType().equals("write")) {
                    intent.setClass(context, WriteContractActivity.class);
                    intent.putExtra("title", "写合同");
                    intent.putExtra("operate", "处理定货请求");
                    intent.putExtra("action", "create");
                    intent.putExtra("contractId", rawJump.getData().getIds().getContractId());
                    startActivity(intent);
                } else if (rawJump.getData().getType().equals("agree")) {
                    intent.setClass(context, ContractDeatilActivity.class);
                    intent.putExtra("contractId", rawJump.getData().getIds().getContractId());
                    intent.putExtra("operate", "jpush");
                    intent.putExtra("action", "sign");
                    // Request code 8 pairs with onActivityResult, which opens
                    // SingedContractActivity when this activity returns result 8.
                    startActivityForResult(intent, 8);
                } else if (rawJump.getData().getType().equals("signed")) {
                    intent.setClass(context, SingedContractActivity.class);
                    startActivity(intent);
                } else if (rawJump.getData().getType().equals("submit")
                        || rawJump.getData().getType().equals("refund")) {
                    // 这两种类型不跳转
                } else if (rawJump.getData().getType().equals("individual_success")) {
                    intent.setClass(context, RealNameActivity.class);
                    startActivity(intent);
                } else if (rawJump.getData().getType().equals("individual_failure")) {
                    intent.setClass(context, RealNameActivity.class);
                    startActivity(intent);
                } else if (rawJump.getData().getType().equals("car_company_success")) {
                    intent.setClass(context, RealNameActivity.class);
                    // The two company results add match=true, while the individual results open
                    // RealNameActivity without it.
                    intent.putExtra("match", true);
                    startActivity(intent);
                } else if (rawJump.getData().getType().equals("car_company_failure")) {
                    intent.setClass(context, RealNameActivity.class);
                    intent.putExtra("match", true);
                    startActivity(intent);
                } else if (rawJump.getData().getType().equals("wallet")) {
                    intent.setClass(context,WalletActivity.class);
                    startActivity(intent);
                } else if (rawJump.getData().getType().equals("car_incoming_calls")) {
                    intent.setClass(context,CallAskGoodsActivity.class);
                    intent.putExtra("type", "car_incoming_calls");
                    startActivity(intent);
                } else if (rawJump.getData().getType().equals("goods_incoming_calls")) {
                    intent.setClass(context,CallAskGoodsActivity.class);
                    intent.putExtra("type", "goods_incoming_calls");
                    startActivity(intent);
                } else if (rawJump.getData().getType().equals("special_line")) {
                    intent.setClass(context, SubscriptionSpecialActivity.class);
                    startActivity(intent);
                }
            }
        } else {
            // With no live MainActivity it is started; otherwise it gets a "notification"
            // broadcast. Either way this screen closes.
            if (MainActivity.instance == null) {
                intent.setClass(context, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                String broadcast ="notification";
                Intent in = new Intent("io.galvafen.huoyun.activity.MainActivity");
                in.putExtra("broadcast",broadcast);
                sendBroadcast(in);
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume requests page 0, which refills the list.
        page = 0;
        getDataFromServer(page);
    }

    private void onRefreshComplete() {
        // The loading view is hidden after the first request ends and stays gone for later
        // refreshes.
        loading.setVisibility(View.GONE);
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 8 with result 8, from the "agree" jump, goes on to the signed contract list
        // and closes this screen.
        if (requestCode == 8 && resultCode == 8) {
            Intent intent = new Intent();
            intent.setClass(context,SingedContractActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
