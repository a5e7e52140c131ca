/*
 * Detail screen for one special line, a route passed in the intent as the serializable extra
 * "special_line". initData fills in the status icon, the two cities, up to two price rows, the
 * validity and publish time, and the publisher's company, name, verification marks, address and
 * description. It also keeps the publisher's mobile number. The call button dials that number only
 * when the signed-in user's approve_status_1 is "2"; otherwise a dialog offers to open the
 * real-name screen.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.base.GoodSTruckUserInfo;
import io.galvafen.huoyun.entity.SpecialLine;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialDetailActivity extends BaseActivity {

    private TextView tvTitle;
    private TextView tvGoodsPrice1;
    private TextView tvGoodsPrice2;
    private TextView tvGoodsType1;
    private TextView tvGoodsType2;
    private Button btnCall;
    private ImageView ivStatus;
    private TextView tvGoCityAddress;
    private TextView tvToCityAddress;
    private TextView tvFailTime;
    private TextView tvPublishTime;
    private TextView tvCompanyName;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvDescription;
    private TextView tvCompanyStatus;
    private TextView tvNameStatus;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_special_detail);
    }

    private SpecialLine mSpecialLine;
    /**
     * Set at the end of initData. It is read when the call button is tapped to build the tel: URI.
     */
    private String mobile;

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.header_center);
        tvGoodsPrice1 = (TextView) findViewById(R.id.tv_goods_price1);
        tvGoodsPrice2 = (TextView) findViewById(R.id.tv_goods_price2);
        tvGoodsType1 = (TextView) findViewById(R.id.tv_goods_type1);
        tvGoodsType2 = (TextView) findViewById(R.id.tv_goods_type2);
        btnCall = (Button) findViewById(R.id.btn_call);
        ivStatus = (ImageView) findViewById(R.id.iv_status);
        tvGoCityAddress = (TextView) findViewById(R.id.go_city_address);
        tvToCityAddress = (TextView) findViewById(R.id.to_city_address);
        tvFailTime = (TextView) findViewById(R.id.tv_fail_time);
        tvPublishTime = (TextView) findViewById(R.id.tv_publish_time);
        tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
        tvCompanyStatus = (TextView) findViewById(R.id.tv_company_status);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvNameStatus = (TextView) findViewById(R.id.tv_name_status);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvDescription = (TextView) findViewById(R.id.tv_description);

        tvTitle.setText("专线详情");
    }

    @Override
    protected void initListener() {
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkUserInfo shows the real-name dialog itself when it returns false, so
                // nothing else happens here in that case.
                boolean isPass = checkUserInfo();
                if (isPass) {
                    // ACTION_DIAL opens the dialer with the number filled in; the user still
                    // places the call there.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The launching intent must carry this extra, because the next line dereferences it.
        mSpecialLine = (SpecialLine) getIntent().getSerializableExtra("special_line");
        GoodSTruckUserInfo userInfo = mSpecialLine.getUser_info();

        // Status "1" shows the want-car icon. Any other value, including null, shows the failed
        // icon.
        ivStatus.setImageResource("1".equals(mSpecialLine.getStatus()) ? R.drawable.icon_special_want_car : R.drawable.icon_special_fail);

        tvGoCityAddress.setText(mSpecialLine.getGo_region());
        tvToCityAddress.setText(mSpecialLine.getTo_region());

        // Each entry holds one cargo kind's label under goods_type and its price with unit under
        // goods_price.
        List<Map<String, String>> info = new ArrayList<>();

        // A price of "0" means the cargo kind is not offered. Any other value, including null,
        // adds a row.
        if (!"0".equals(mSpecialLine.getHeavyCargo())) {
            Map<String, String> map = new HashMap<>();
            map.put("goods_type", "重货：");
            map.put("goods_price", mSpecialLine.getHeavyCargo() + "元/吨");
            info.add(map);
        }

        if (!"0".equals(mSpecialLine.getBulkyCargo())) {
            Map<String, String> map = new HashMap<>();
            map.put("goods_type", "泡货：");
            map.put("goods_price", mSpecialLine.getBulkyCargo() + "元/方");
            info.add(map);
        }

        if (!"0".equals(mSpecialLine.getMeasurementCargo())) {
            Map<String, String> map = new HashMap<>();
            map.put("goods_type", "重泡：");
            map.put("goods_price", mSpecialLine.getMeasurementCargo() + "元/方");
            info.add(map);
        }

        // Only two slots exist, so the first two rows are shown and a third is dropped. For
        // example, heavy "0", bulky "120" and measurement "80" put the bulky row "120元/方" in slot
        // one and the measurement row in slot two. Slots with no row keep whatever the layout
        // holds.
        for (int i = 0; i < info.size(); i++) {
            if (i == 0) {
                tvGoodsType1.setText(info.get(i).get("goods_type"));
                // The price is passed with the digit pattern "[0-9]" and red to
                // AndroidUtils.highlightText.
                tvGoodsPrice1.setText(AndroidUtils.highlightText(info.get(i).get("goods_price"), "[0-9]", Color.RED));
            } else if (i == 1) {
                tvGoodsType2.setText(info.get(i).get("goods_type"));
                tvGoodsPrice2.setText(AndroidUtils.highlightText(info.get(i).get("goods_price"), "[0-9]", Color.RED));
            }

        }


        tvFailTime.setText(mSpecialLine.getValidity());
        // The raw timestamp string is parsed first and then formatted as a day with hour.
        tvPublishTime.setText(DateUtil.formatDaywithHour(DateUtil.parseDateTime(mSpecialLine.getTimestamp())));

        tvCompanyName.setText(userInfo.getCompany_name());
        // Each verification label appears only when its approve status is "2". Otherwise the field
        // is set to empty text.
        tvCompanyStatus.setText("2".equals(userInfo.getApprove_status_2()) ? "（已验证）" : "");
        tvName.setText(userInfo.getId_name());
        tvNameStatus.setText("2".equals(userInfo.getApprove_status_1()) ? "（已验证）" : "");
        tvAddress.setText(userInfo.getAddress());
        tvDescription.setText(userInfo.getDescription());

        mobile = userInfo.getMobile();

    }

    /**
     * Checks the signed-in user from BaseApplication, not the publisher shown on screen. Any value
     * other than "2" fails.
     */
    private boolean checkUserInfo() {
        //判断是否已实名认证
        if (!"2".equals(BaseApplication.getUserInfo().getApprove_status_1())) {
            goRealName();
            return false;
        }
        return true;
    }

    /**
     * 跳转实名认证界面
     */
    private void goRealName() {
        // The confirm button opens RealNameActivity and then dismisses the dialog. This screen
        // stays open underneath, so the user returns to it afterwards.
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("提示")
                .setCancelText("取消")
                .setConfirmText("马上认证")
                .showCancelButton(true)
                .setContentText("请实名认证后再拨号")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        Intent intent = new Intent();
                        intent.setClass(context, RealNameActivity.class);
                        context.startActivity(intent);
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();
    }
}
