/*
 * Collects the insurance part of a Safety order: the insured amount, typed in units of ten
 * thousand yuan; an insurance type picked from a dialog, which also fills in its rate; and the
 * insured person. The premium is recomputed as the amount or type changes, as amount × 10000 ×
 * rate / 1000. The Safety arrives in the "safety" extra. With type "change" the header button
 * writes the edits back as result 8. Otherwise the next button asks the server whether insurance
 * is enabled and, if so, hands the Safety to SafetyGoodsDetailActivity, closing this screen when
 * that chain reports 100.
 */
package io.galvafen.huoyun.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.constant.StringConstant;
import io.galvafen.huoyun.entity.Safety;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;
import io.galvafen.huoyun.view.InnerScrollView;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class SafetyDetailActivity extends BaseActivity implements View.OnClickListener {
    private Button btnNext;
    private TextView mTitle;
    private TextView tvRates;
    private TextView tvSafetyType;
    private EditText etSafetyPrice;
    private InnerScrollView innerscrollview;
    private ScrollView scrollview;
    private RelativeLayout rlSafetyType;
    private EditText etSafetyPeople;
    /**
     * Index into StringConstant.SAFETY_TYPE of the chosen type, which check() uses to pick the
     * minimum amount; it stays 0 until a type is picked or matched in initData.
     */
    private int safetyType = 0;
    private Button btnRight;
    private LinearLayout llNext;
    private Safety mSafety;
    private String type;
    private TextView tvDeductible;
    private TextView tvSafetyPrice;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_safety_detail);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.header_center);
        mTitle.setText("保险信息");
        tvSafetyType = (TextView) findViewById(R.id.tv_safety_type);
        etSafetyPrice = (EditText) findViewById(R.id.et_safety_price);
        tvRates = (TextView) findViewById(R.id.tv_rates);
        etSafetyPeople = (EditText) findViewById(R.id.et_safety_people);
        rlSafetyType = (RelativeLayout) findViewById(R.id.rl_safety_type);
        btnNext = (Button) findViewById(R.id.btn_next);
        tvDeductible = (TextView) findViewById(R.id.tv_deductible);
        tvSafetyPrice = (TextView) findViewById(R.id.tv_safety_price);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        innerscrollview = (InnerScrollView) findViewById(R.id.inner_scrollview);
        innerscrollview.setParentScrollView(scrollview);
        llNext = (LinearLayout) findViewById(R.id.ll_next);
        btnRight = (Button) findViewById(R.id.header_right);
    }

    @Override
    protected void initListener() {
        btnNext.setOnClickListener(this);
        rlSafetyType.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        // The watcher both normalises the typed amount and refreshes the premium; each setText
        // inside it fires onTextChanged again with the corrected text, so the premium ends up
        // computed from the final value.
        etSafetyPrice.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CharSequence temp = s;
                // at most four decimal places
                if (temp.toString().contains(".")) {
                    // Counts the characters after the dot: "1.23456" has 5, so it is cut to
                    // indexOf(".") + 5 characters, giving "1.2345".
                    if (temp.length() - 1 - temp.toString().indexOf(".") > 4) {
                        s = temp.toString().subSequence(0, temp.toString().indexOf(".") + 5);
                        etSafetyPrice.setText(s);
                        etSafetyPrice.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", which parses as 0 in the premium step.
                if (temp.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etSafetyPrice.setText(s);
                    etSafetyPrice.setSelection(s.length());
                }
                // A leading zero may only be followed by a dot: "05" is cut back to "0", while
                // "0.5" goes on to the premium.
                if (temp.toString().startsWith("0") && temp.toString().trim().length() > 1) {
                    if (!temp.toString().substring(1, 2).equals(".")) {
                        etSafetyPrice.setText(s.subSequence(0, 1));
                        etSafetyPrice.setSelection(1);

                    } else if (!StringUtils.isEmpty(s.toString())) {
                        // Premium in yuan, with the rate read back from tvRates: amount 1.5 (15000
                        // yuan) at rate 0.3 gives 1.5 × 10000 × 0.3 / 1000 = 4.50.
                        double safetyPrice = Float.valueOf(s.toString());
                        double rates = Float.valueOf(tvRates.getText().toString());
                        double price = safetyPrice * 10000 * (rates / 1000);
                        tvSafetyPrice.setText(String.format("%.2f", price));
                    } else {
                        tvSafetyPrice.setText("");
                    }

                } else {
                    if (!StringUtils.isEmpty(s.toString())) {
                        double safetyPrice = Float.valueOf(s.toString());
                        double rates = Float.valueOf(tvRates.getText().toString());
                        double price = safetyPrice * 10000 * (rates / 1000);
                        tvSafetyPrice.setText(String.format("%.2f", price));
                    } else {
                        // An empty field clears the premium instead of showing 0.00.
                        tvSafetyPrice.setText("");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        // Both save() and next() write into this object, so the extra has to be present in either
        // mode.
        mSafety = (Safety) getIntent().getSerializableExtra("safety");
        type = getIntent().getStringExtra("type");
        if ("change".equals(type)) {
            llNext.setVisibility(View.GONE);
            btnRight.setText("完成");
            tvSafetyPrice.setText(mSafety.getSafetyPrice());
            // Recovers the type index by matching the stored type name; if no name matches,
            // safetyType stays 0 and the 0.3 minimum applies.
            for (int i = 0; i < StringConstant.SAFETY_TYPE.length; i++) {
                if (mSafety.getSafetyType().equals(StringConstant.SAFETY_TYPE[i])) {
                    safetyType = i;
                    break;
                }
            }
            tvSafetyType.setText(mSafety.getSafetyType());
            // The rate has to be filled in before the amount, because setting etSafetyPrice fires
            // the watcher, which parses tvRates and replaces the stored premium shown above with a
            // recomputed one.
            tvRates.setText(mSafety.getRates());
            // The stored price is in yuan and is shown back in ten-thousands, so "15000.00" shows
            // as "1.5".
            etSafetyPrice.setText(new BigDecimal(mSafety.getPrice()).movePointLeft(4).stripTrailingZeros().toPlainString());
            etSafetyPeople.setText(mSafety.getSafetyPeople());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_right://保存
                save();
                break;
            case R.id.btn_next://下一步
                checkFeatures();
                break;
            case R.id.rl_safety_type:
                createSafetyTypeAlert();
                break;
        }
    }

    private void checkFeatures() {
        // If the status is success and data.insurance is "1", the flow continues to next(). Any
        // other insurance value shows the server's insurance_message, and a non-success status
        // shows its message. The response is parsed twice: by Gson for the status and by
        // JSONObject for the data. A missing key only prints the stack trace and leaves the screen
        // as it is.
        AuthModule.featuresWitch(new KDHandler() {

            @Override
            public void onSuccess(String response) {
                Log.e("TAG", response);
                RawStatus rawStatus = GsonUtil.fromJson(response, RawStatus.class);
                if (rawStatus.getStatus().equals("success")) {
                    JSONObject data;
                    try {
                        data = new JSONObject(response).getJSONObject("data");
                        String insurance = data.getString("insurance");
                        if ("1".equals(insurance)) {
                            next();
                        } else {
                            String insurance_message = data.getString("insurance_message");
                            KuaiDanUtil.showAlertDialog(context, "提示", insurance_message);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    KuaiDanUtil.showSimpleAlertDialog(context, rawStatus.getMessage());
                }
            }

        });
    }

    /**
     * Edit mode: copies the fields into mSafety and returns it with result code 8, closing the
     * screen; nothing happens when check() fails.
     */
    private void save() {
        if (check()) {
            double rates = Float.valueOf(tvRates.getText().toString());
            mSafety.setSafetyType(tvSafetyType.getText().toString());
            // The rate is kept to two decimals and padded with seven zeros, so 0.3 is stored as
            // "0.300000000".
            mSafety.setRates(String.format("%.2f", rates) + "0000000");
            double price = Double.valueOf(etSafetyPrice.getText().toString());
            // The amount is stored in yuan, so 1.5 becomes "15000.00", which initData turns back
            // into "1.5".
            mSafety.setPrice(String.format("%.2f", price * 10000));
            // The premium is stored as the text shown, not recomputed here.
            mSafety.setSafetyPrice(tvSafetyPrice.getText().toString());
            mSafety.setSafetyPeople(etSafetyPeople.getText().toString());
            Intent intent = new Intent();
            intent.putExtra("safety", mSafety);
            setResult(8, intent);
            finish();
        }
    }

    /**
     * Makes the same copy as save() but forwards with request code 8 instead of finishing, so this
     * screen stays under the goods step.
     */
    private void next() {
        if (check()) {
            double rates = Float.valueOf(tvRates.getText().toString());
            mSafety.setSafetyType(tvSafetyType.getText().toString());
            mSafety.setRates(String.format("%.2f", rates) + "0000000");
            double price = Double.valueOf(etSafetyPrice.getText().toString());
            mSafety.setPrice(String.format("%.2f", price * 10000));
            mSafety.setSafetyPrice(tvSafetyPrice.getText().toString());
            mSafety.setSafetyPeople(etSafetyPeople.getText().toString());
            Intent intent = new Intent(context, SafetyGoodsDetailActivity.class);
            intent.putExtra("safety", mSafety);
            startActivityForResult(intent, 8);
        }
    }


    /**
     * Returns true only when the amount is non-empty, parses, lies within bounds for the chosen
     * type and the insured person is filled in; each failure shows its own alert and returns
     * false.
     */
    private boolean check() {
        if (StringUtils.isEmpty(etSafetyPrice.getText().toString().trim())) {
            KuaiDanUtil.showSimpleAlertDialog(context, "保险金额不能为空");
        } else {
            try {
                double price = Double.valueOf(etSafetyPrice.getText().toString().trim());
                // Types at index 2 and 3 need at least 0.5 (5000 yuan) and every other type at
                // least 0.3, while any amount above 500 is rejected; an amount of 0.4 passes for
                // index 0 but fails for index 2.
                if (safetyType == 2 || safetyType == 3) {
                    if (price < 0.5) {
                        KuaiDanUtil.showAlertDialog(context, "保险金额不正确", "单笔保险金额不能小于5千元");
                        return false;
                    }
                } else if (price < 0.3) {
                    KuaiDanUtil.showAlertDialog(context, "保险金额不正确", "单笔保险金额不能小于3千元");
                    return false;
                }
                if (price > 500) {
                    KuaiDanUtil.showAlertDialog(context, "保险金额不正确", "单笔保险金额不能超过500万元");
                    return false;
                }

            } catch (Exception e) {
                // Text that Double.valueOf rejects ends up here and gets a generic message.
                e.printStackTrace();
                KuaiDanUtil.showSimpleAlertDialog(context, "保险金额不正确");
                return false;
            }
            if (StringUtils.isEmpty(etSafetyPeople.getText().toString().trim())) {
                KuaiDanUtil.showSimpleAlertDialog(context, "被保险人不能为空");
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * A pick sets the index, the label and the rate from the same position in the parallel
     * SAFETY_TYPE and SAFETY_RATES arrays. The premium is then recomputed here, because changing
     * the rate does not fire the amount watcher.
     */
    private void createSafetyTypeAlert() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("险种")
                .setItems(StringConstant.SAFETY_TYPE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        safetyType = which;
                        tvSafetyType.setText(StringConstant.SAFETY_TYPE[which]);
                        tvRates.setText(StringConstant.SAFETY_RATES[which]);
                        if (!StringUtils.isEmpty(etSafetyPrice.getText().toString())) {
                            float safetyPrice = Float.valueOf(etSafetyPrice.getText().toString());
                            float rates = Float.valueOf(tvRates.getText().toString());
                            float price = safetyPrice * 10000 * (rates / 1000);
                            tvSafetyPrice.setText(String.format("%.2f", price));
                        } else {
                            tvSafetyPrice.setText("");
                        }
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 100 from the goods step means the chain has finished, so this step closes too;
        // any other result leaves it open for edits.
        if (requestCode == 8 && resultCode == 100) {
            finish();
        }
    }
}
