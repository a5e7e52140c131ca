/*
 * Menu screen that opens the truck publishing flow in one of four modes, or the republish screen,
 * and then closes itself. initListener routes every button and the close text to onClick. onClick
 * builds one Intent per click carrying "driver" = true and, for TruckPublishActivity, a "type" of
 * "whole" or "scattered" and a "time" of "now" or "reservation". Finishing right after
 * startActivity removes this menu from the back stack, so pressing back on the target screen does
 * not return here.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;

public class AgentPublishActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvClose;
    private Button btnWholeNowPublish;// 整车现在发车
    private Button btnWholeReservationPublish;// 整车预约发车
    private Button btnScatteredNowPublish;// 零担现在发车
    private Button btnScatteredReservationPublish;// 零担预约发车
    private Button btnRePublishTruck;// 重新发布历史车源

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_agent_publish);
    }

    @Override
    protected void initView() {
        tvClose = (TextView) findViewById(R.id.tv_close);
        btnWholeNowPublish = (Button) findViewById(R.id.btn_whole_now_publish);
        btnWholeReservationPublish = (Button) findViewById(R.id.btn_whole_reservation_publish);
        btnScatteredNowPublish = (Button) findViewById(R.id.btn_scattered_now_publish);
        btnScatteredReservationPublish = (Button) findViewById(R.id.btn_scattered_reservation_publish);
        btnRePublishTruck = (Button) findViewById(R.id.btn_re_publish_truck);
    }

    @Override
    protected void initListener() {
        tvClose.setOnClickListener(this);
        btnWholeNowPublish.setOnClickListener(this);
        btnWholeReservationPublish.setOnClickListener(this);
        btnScatteredNowPublish.setOnClickListener(this);
        btnScatteredReservationPublish.setOnClickListener(this);
        btnRePublishTruck.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // The intent and its driver extra are created on every click, including close, but only
        // the publish and republish cases start it.
        Intent intent = new Intent();
        intent.putExtra("driver", true);

        switch (v.getId()) {
            case R.id.tv_close:
                finish();
                break;
            case R.id.btn_whole_now_publish:
                // 整车现在
                intent.setClass(context, TruckPublishActivity.class);
                // Example: the whole/now button sends type=whole and time=now; the other three
                // publish buttons differ only in these two strings.
                intent.putExtra("type", "whole");
                intent.putExtra("time", "now");
                startActivity(intent);
                finish();
                break;
            case R.id.btn_whole_reservation_publish:
                // 整车预约
                intent.setClass(context, TruckPublishActivity.class);
                intent.putExtra("type", "whole");
                intent.putExtra("time", "reservation");
                startActivity(intent);
                finish();
                break;
            case R.id.btn_scattered_now_publish:
                // 零担现在
                intent.setClass(context, TruckPublishActivity.class);
                intent.putExtra("type", "scattered");
                intent.putExtra("time", "now");
                startActivity(intent);
                finish();
                break;
            case R.id.btn_scattered_reservation_publish:
                // 零担预约
                intent.setClass(context, TruckPublishActivity.class);
                intent.putExtra("type", "scattered");
                intent.putExtra("time", "reservation");
                startActivity(intent);
                finish();
                break;
            case R.id.btn_re_publish_truck:
                // 重新发布车源
                intent.setClass(context, RePublishActivity.class);
                // RePublishActivity receives only the driver extra, with no type or time.
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }

    }
}
