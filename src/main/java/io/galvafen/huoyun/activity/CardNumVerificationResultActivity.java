/*
 * Takes the name and card number passed by the entry screen and submits them once through
 * AuthModule.verificationCardNum. A loading indicator shows from onStart until onFinish. On
 * success it fills the result fields from the server's idcard_info, not from the typed values. A
 * passes value of "1" shows 一致 in green, and any other value shows 不一致 in red. A non-success
 * status shows the server message in a dialog instead.
 */
package io.galvafen.huoyun.activity;

import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.object.RawIDCardNum;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.LogUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

/**
 * 验证结果
 */
public class CardNumVerificationResultActivity extends BaseActivity {
    private TextView txvTitle;
    private TextView txvResult;
    private TextView txvName;
    private TextView txvSex;
    private TextView txvBirthday;
    private TextView txvCardNum;
    private TextView txvAddress;

    private String name;
    private String cardNum;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_card_num_verification_result);
    }

    @Override
    protected void initView() {
        txvTitle = (TextView) findViewById(R.id.header_center);
        txvResult = (TextView) findViewById(R.id.txv_result);
        txvName = (TextView) findViewById(R.id.txv_name);
        txvSex = (TextView) findViewById(R.id.txv_sex);
        txvBirthday = (TextView) findViewById(R.id.txv_birthday);
        txvCardNum = (TextView) findViewById(R.id.txv_card_num);
        txvAddress = (TextView) findViewById(R.id.txv_address);
        txvTitle.setText("验证结果");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // These extra keys must match the ones put by
        // CardNumVerificationActivity.verificationCardNum.
        name = getIntent().getStringExtra("name");
        cardNum = getIntent().getStringExtra("card_num");

        verificationCardNumFormServer(name, cardNum);
    }

    private void verificationCardNumFormServer(String name, String cardNum) {
        AuthModule.verificationCardNum(name,
                cardNum, new KDHandler() {
                    @Override
                    public void onStart() {
                        UIHelper.showLoading(context, "正在提交数据...");
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtils.e("TAG", response);
                        RawIDCardNum raw = GsonUtil.fromJson(
                                response,
                                RawIDCardNum.class);

                        if (raw.getStatus().equals("success")) {
                            // Only the exact string "1" counts as a match; any other value, for
                            // example "0", is shown as a mismatch.
                            if (raw.getData().getIdcard_info().getPasses()
                                    .equals
                                            ("1")) {
                                txvResult.setTextColor(getResources()
                                        .getColor(R.color.color_main_green));
                                txvResult.setText("一致");
                            } else {
                                txvResult.setTextColor(getResources().getColor
                                        (R.color.red));
                                txvResult.setText("不一致");
                            }

                            txvName.setText(
                                    raw.getData()
                                            .getIdcard_info()
                                            .getName());
                            txvCardNum.setText(
                                    raw.getData()
                                            .getIdcard_info()
                                            .getNum());
                            // The birth value is cut at 0–4, 4–6 and 6–8, so 20010315 is displayed
                            // as 2001-03-15.
                            String birth = raw.getData()
                                    .getIdcard_info()
                                    .getBirth();
                            // yyyyMMdd -> yyyy-MM-dd
                            txvBirthday.setText(
                                    birth.substring(0, 4) + "-" +
                                            birth.substring(4, 6)
                                            + "-" +
                                            birth.substring(6, 8));
                            txvSex.setText(
                                    raw.getData()
                                            .getIdcard_info()
                                            .getSex());
                        } else {
                            // On a non-success status the result fields keep their layout
                            // defaults, and only the dialog reports the message.
                            KuaiDanUtil.showAlertDialog(context, "提示", raw.getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after the response has been handled, so the loading indicator
                        // opened in onStart is always paired with this call.
                        UIHelper.hideLoading();
                    }
                });
    }

    /**
     * 根据身份证号解析地区、出生日期和性别位
     */
    private void cardNumResolve(String pCardNum) {
        if (pCardNum.length() == 15) {// 15位身份证
            String birthday = pCardNum.substring(6, 12); // 数字是年月日
            String sex = pCardNum.substring(14);// 性别位

            LogUtils.e("TAG", pCardNum.substring(0, 6) + "----" + birthday
                    + "----" + sex);

        } else if (pCardNum.length() == 18) {// 18位身份证
            String birthday = pCardNum.substring(6, 14);

            String sex = pCardNum.substring(16, 17);

            LogUtils.e("TAG", pCardNum.substring(0, 6) + "----" + birthday
                    + "----" + sex);
        }
    }
}
