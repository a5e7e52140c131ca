/*
 * Form for publishing a special-line price offer: origin and destination regions, up to three
 * cargo prices, and a validity period with its unit. initData prefills the origin from the
 * logged-in user's region list. The origin and destination pickers update both the displayed text
 * and the region ids on the shared mSpecialLine. publish validates the form in a fixed order,
 * copies the field values into mSpecialLine and sends it, showing a loading dialog around the
 * request. The title-bar button opens the history list of the user's own offers, and
 * onActivityResult applies a city returned by another screen the same way the pickers do.
 */
package io.galvafen.huoyun.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.constant.StringConstant;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.entity.RegionOutter;
import io.galvafen.huoyun.entity.SpecialLine;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.SpecialLineModule;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;
import io.galvafen.huoyun.view.SelectCityPopupWindow;

import java.util.List;

/**
 * 专线发布界面
 */
public class SpecialPublishActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private Button btnTitleRight;
    private TextView tvGoCity;
    private RelativeLayout rlSelectGoCity;
    private TextView tvToCity;
    private RelativeLayout rlSelectToCity;
    private EditText etWeightGoodsPrice;
    private EditText etThrowGoodsPrice;
    private EditText etWeightBubblePrice;
    private TextView tvFailTimeUnit;
    private EditText etFailTime;
    private Button btnPublish;
    private RelativeLayout rlFailTimeUnit;
    /**
     * Current origin. It is prefilled in initData and replaced when a city is picked in the popup
     * or returned to onActivityResult.
     */
    private City mGoCity;
    /**
     * Destination. It is null until the user picks one, and it is passed as the starting selection
     * to the destination popup.
     */
    private City mToCity;
    /**
     * Request object built up across the screen. Region ids are set as cities are chosen; price
     * and validity fields are set only once publish passes validation.
     */
    private SpecialLine mSpecialLine;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_special_publish);
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.header_center);
        btnTitleRight = (Button) findViewById(R.id.header_right);
        tvGoCity = (TextView) findViewById(R.id.tv_go_city);
        rlSelectGoCity = (RelativeLayout) findViewById(R.id.select_go_city);
        tvToCity = (TextView) findViewById(R.id.tv_to_city);
        rlSelectToCity = (RelativeLayout) findViewById(R.id.select_to_city);
        etWeightGoodsPrice = (EditText) findViewById(R.id.et_weight_goods_price);
        etThrowGoodsPrice = (EditText) findViewById(R.id.et_throw_goods_price);
        etWeightBubblePrice = (EditText) findViewById(R.id.et_weight_bubble_price);
        tvFailTimeUnit = (TextView) findViewById(R.id.tv_fail_time_unit);
        etFailTime = (EditText) findViewById(R.id.et_fail_time);
        rlFailTimeUnit = (RelativeLayout) findViewById(R.id.rl_fail_time_unit);
        btnPublish = (Button) findViewById(R.id.btn_publish);
        tvTitle.setText("专线特价");
        btnTitleRight.setText("历史记录");


    }

    @Override
    protected void initListener() {
        rlSelectGoCity.setOnClickListener(this);
        rlSelectToCity.setOnClickListener(this);
        rlFailTimeUnit.setOnClickListener(this);
        btnPublish.setOnClickListener(this);
        btnTitleRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mSpecialLine = new SpecialLine();
        // The user's region list is read in order: entry 0 becomes the province, entry 1 the city
        // and entry 2 the district, and every entry's name is joined into the label. For example,
        // entries A, B, C give the text "ABC" with province A, city B and district C; a fourth
        // entry would appear in the text but set no field.
        List<RegionOutter> goList = BaseApplication.getUserInfo().getRegionInfoTotal();
        mGoCity = new City();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < goList.size(); i++) {
            sb.append(goList.get(i).getRegion().getName());
            if (i == 0) {
                mGoCity.setProvince(goList.get(i).getRegion().getName());
                mGoCity.setProvinceCode(goList.get(i).getRegion().getId());
            } else if (i == 1) {
                mGoCity.setCity(goList.get(i).getRegion().getName());
                mGoCity.setCityCode(goList.get(i).getRegion().getId());
            } else if (i == 2) {
                mGoCity.setDistrict(goList.get(i).getRegion().getName());
                mGoCity.setDistrictCode(goList.get(i).getRegion().getId());
            }
        }
        // The region id comes from the user record itself, not from the list. The same id is set
        // as the offer's origin, so publishing works without opening the origin picker.
        mGoCity.setRegionId(BaseApplication.getUserInfo().getRegion_id());
        tvGoCity.setText(sb.toString());
        mSpecialLine.setGoRegionId(BaseApplication.getUserInfo().getRegion_id());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_right:         //  历史记录
                Intent specialLineRecordIntent = new Intent(context, SpecialLineRecordActivity.class);
                startActivity(specialLineRecordIntent);
                break;

            case R.id.select_go_city:       // 选择始发地
                KuaiDanUtil.hideSysInput(context, rlSelectGoCity);
                // The popup starts from the current origin and is limited by the origin province
                // id from the application's provinces data. Its result replaces mGoCity, the label
                // and the offer's origin id.
                SelectCityPopupWindow goPopupWindow = new SelectCityPopupWindow(context, mGoCity, BaseApplication.getProvinces().getCar_source().getGo_province_id());
                goPopupWindow.setOnFinishListener(new SelectCityPopupWindow.OnFinishListener() {
                    @Override
                    public void onItemSelect(City city) {
                        mGoCity = city;
                        tvGoCity.setText(StringUtils.getCityInfo(city));
                        mSpecialLine.setGoRegionId(mGoCity.getRegionId());
                    }
                });
                goPopupWindow.show(v);
                break;
            case R.id.select_to_city:       // 选择目的地
                KuaiDanUtil.hideSysInput(context, rlSelectToCity);
                // Same flow as the origin picker, but with the destination province id. Until a
                // city is chosen, tvToCity stays empty, which publish rejects.
                SelectCityPopupWindow toPopupWindow = new SelectCityPopupWindow(context, mToCity, BaseApplication.getProvinces().getCar_source().getTo_province_id());
                toPopupWindow.setOnFinishListener(new SelectCityPopupWindow.OnFinishListener() {
                    @Override
                    public void onItemSelect(City city) {
                        Log.e("TAG", city.toString());
                        mToCity = city;
                        tvToCity.setText(StringUtils.getCityInfo(city));
                        mSpecialLine.setToRegionId(mToCity.getRegionId());
                    }
                });
                toPopupWindow.show(v);
                break;
            case R.id.rl_fail_time_unit:    // 有效时间单位选择
                createTimeUnitAlert();
                break;
            case R.id.btn_publish:
                publish();
                break;
        }
    }

    private void publish() {
        // The destination is checked by its displayed text, which only the picker or
        // onActivityResult fills.
        if (StringUtils.isEmpty(tvToCity.getText().toString().trim())) {
            KuaiDanUtil.showAlertDialog(context, "提示", "请选择目的城市");
        } else if ((!StringUtils.isEmpty(etThrowGoodsPrice.getText().toString().trim())
                && !StringUtils.isEmpty(etWeightBubblePrice.getText().toString().trim())
                && !StringUtils.isEmpty(etWeightGoodsPrice.getText().toString().trim()))) {
            // Reached only when all three prices are filled; one or two filled prices pass this
            // check and the next one. For example, heavy and bulky filled with measurement empty
            // passes, but all three filled stops here.
            KuaiDanUtil.showAlertDialog(context, "提示", "重货、泡货和重泡只能3选2、3选1报价");
        } else if (StringUtils.isEmpty(etThrowGoodsPrice.getText().toString().trim())
                && StringUtils.isEmpty(etWeightBubblePrice.getText().toString().trim())
                && StringUtils.isEmpty(etWeightGoodsPrice.getText().toString().trim())) {
            // Reached when no price is filled at all.
            KuaiDanUtil.showAlertDialog(context, "提示", "请在重货、泡货和重泡中选择1~2项报价");
        } else if (StringUtils.isEmpty(etFailTime.getText().toString().trim())) {
            KuaiDanUtil.showAlertDialog(context, "提示", "请填写有效期");
        } else {
            // Any unit text other than exactly "小时" is sent as "days", including whatever the
            // label shows before a unit is chosen.
            mSpecialLine.setValidity_type("小时".equals(tvFailTimeUnit.getText().toString().trim()) ? "hours" : "days");
            mSpecialLine.setValidity(etFailTime.getText().toString().trim());
            // Only the trimmed text is copied, so empty price fields are sent as empty strings.
            mSpecialLine.setMeasurementCargo(etWeightBubblePrice.getText().toString().trim());
            mSpecialLine.setBulkyCargo(etThrowGoodsPrice.getText().toString().trim());
            mSpecialLine.setHeavyCargo(etWeightGoodsPrice.getText().toString().trim());

            // The form is not cleared after a successful publish, so the same values stay on
            // screen and can be sent again.
            SpecialLineModule.publishSpecialLine(mSpecialLine, new KDHandler() {
                @Override
                public void onStart() {
                    UIHelper.showLoading(context);
                }

                @Override
                public void onSuccess(String response) {
                    Log.e("TAG", response);
                    RawStatus rawStatus = GsonUtil.fromJson(response, RawStatus.class);
                    if (rawStatus.getStatus().equals("success")) {
                        KuaiDanUtil.showSimpleAlertDialog(context, "发布成功");
                    } else {
                        // On failure, the server's message is shown as the dialog body.
                        KuaiDanUtil.showAlertDialog(context, "发布失败", rawStatus.getMessage());
                    }
                }

                @Override
                public void onFinish() {
                    UIHelper.hideLoading();
                }

            });
        }
    }

    private void createTimeUnitAlert() {
        new AlertDialog.Builder(context)
                .setTitle("时间单位")                                    //标题
                .setItems(StringConstant.FAIL_TIME_UNIT, new DialogInterface.OnClickListener() { //内容
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen label is written to tvFailTimeUnit, which publish later
                        // compares with "小时" to pick the validity type.
                        tvFailTimeUnit.setText(StringConstant.FAIL_TIME_UNIT[which]);
                    }
                }).create()
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //  选择城市弹出框返回的城市信息
        if (resultCode == 8) {
            StringBuilder sb = new StringBuilder();
            if (requestCode == 1) {
                mGoCity = data.getParcelableExtra("city");
                // Only non-empty parts are joined into the label. For example, province "X", city
                // "" and district null give the label "X".
                if (mGoCity.getProvince() != null && !StringUtils.isEmpty(mGoCity.getProvince())) {
                    sb.append(mGoCity.getProvince());
                }
                if (mGoCity.getCity() != null && !mGoCity.getCity().equals("")) {
                    sb.append(mGoCity.getCity());
                }
                if (mGoCity.getDistrict() != null && !StringUtils.isEmpty(mGoCity.getDistrict())) {
                    sb.append(mGoCity.getDistrict());
                }
                tvGoCity.setText(sb.toString());
                mSpecialLine.setGoRegionId(mGoCity.getRegionId());
            } else if (requestCode == 2) {
                mToCity = data.getParcelableExtra("city");
                if (mToCity.getProvince() != null && !StringUtils.isEmpty(mToCity.getProvince())) {
                    sb.append(mToCity.getProvince());
                }
                if (mToCity.getCity() != null && !mToCity.getCity().equals("")) {
                    sb.append(mToCity.getCity());
                }
                if (mToCity.getDistrict() != null && !StringUtils.isEmpty(mToCity.getDistrict())) {
                    sb.append(mToCity.getDistrict());
                }
                tvToCity.setText(sb.toString());
                mSpecialLine.setToRegionId(mToCity.getRegionId());
            }
        }
    }


}
