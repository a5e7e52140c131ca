/*
 * Daily reminder screen that points the user to publishing. On setup it stores the current hour of
 * day (0 to 23) under "open_time" in AppConfig, hides the header back button, and picks a layout
 * from the user type: type "1" sees the truck reminder block without the publish-goods button, any
 * other type the goods reminder block. Each click leaves the screen: close only finishes, publish
 * goods opens GoodsPublishActivity, publish truck either returns result 1010 to the caller for
 * type "1" or opens TruckPublishActivity, and republish opens RePublishActivity with a "truck" or
 * "goods" type.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.util.AppConfig;

import java.util.Calendar;

/**
 * 用于每日提醒
 */
public class OneDayRemindActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;

    private Button btnPublishGoods;
    private Button btnRePublish;
    private Button btnPublishTruck;
    private Button btnBack;
    private TextView tvClose;

    private LinearLayout llRemindTruck;
    private LinearLayout llRemindGoods;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_one_day_remind);
    }

    @Override
    protected void initView() {
        // 纪录提醒打开的时间点
        AppConfig.putInt("open_time", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        tvTitle = (TextView) findViewById(R.id.header_center);
        tvTitle.setText("每日提醒");
        btnPublishGoods = (Button) findViewById(R.id.btn_publish_goods);
        btnRePublish = (Button) findViewById(R.id.btn_re_publish);
        btnPublishTruck = (Button) findViewById(R.id.btn_publish_truck);
        tvClose = (TextView) findViewById(R.id.tv_close);
        llRemindTruck = (LinearLayout) findViewById(R.id.ll_remind_truck);
        llRemindGoods = (LinearLayout) findViewById(R.id.ll_remind_goods);
        btnBack = (Button) findViewById(R.id.back_btn);
        // With the header back button hidden, the close text and the action buttons are the
        // on-screen ways out.
        btnBack.setVisibility(View.GONE);

        // Type "1" gets the truck block and loses the goods button; every other type, including
        // any unexpected value, gets the goods block.
        if (BaseApplication.getUserInfo().getType().equals("1")) {
            btnPublishGoods.setVisibility(View.GONE);
            llRemindTruck.setVisibility(View.VISIBLE);
        } else {
            llRemindGoods.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        btnPublishGoods.setOnClickListener(this);
        btnRePublish.setOnClickListener(this);
        btnPublishTruck.setOnClickListener(this);
        tvClose.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // One Intent serves all branches; each branch that starts a screen sets its target class
        // first, and the close branch leaves it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_close:
                finish();
                break;
            case R.id.btn_publish_goods:
                intent.setClass(context, GoodsPublishActivity.class);
                startActivity(intent);
                // Finishing right after startActivity leaves the new screen in this one's place,
                // as the other publishing branches do too.
                finish();
                break;
            case R.id.btn_publish_truck:
                if (BaseApplication.getUserInfo().getType().equals("1")) {
                    // For type "1" no screen is started: result code 1010 goes back to whatever
                    // started this screen for a result, delivered when finish runs below.
                    setResult(1010);
                } else {
                    intent.setClass(context, TruckPublishActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.btn_re_publish:
                intent.setClass(context, RePublishActivity.class);
                // The "type" extra is "truck" for user type "1" and "goods" otherwise, following
                // the same check as initView.
                if (BaseApplication.getUserInfo().getType().equals("1")) {
                    intent.putExtra("type", "truck");
                } else {
                    intent.putExtra("type", "goods");
                }
                startActivity(intent);
                finish();
                break;
        }
    }

}
