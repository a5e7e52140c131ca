/*
 * Collects a name and ID card number, asks the server whether ID verification is enabled, and then
 * checks the input locally before opening the result screen. A remaining-count is read from
 * AppConfig under "card_total" when the view is built. It is decremented and written back each
 * time the result screen is launched. The card field does not use the system keyboard. Focusing or
 * touching it opens a key grid from SelectPopupWindowUtil, and onItemSelect edits the text one key
 * at a time, up to 18 characters. The back key closes that grid first and only then finishes the
 * activity.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.constant.StringConstant;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.AppConfig;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.LogUtils;
import io.galvafen.huoyun.util.common.SelectPopupWindowUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.TruckNumberInputKeyboardUtil;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份验证
 */
public class CardNumVerificationActivity extends BaseActivity implements
        View.OnClickListener, View.OnTouchListener,
        View.OnFocusChangeListener, SelectPopupWindowUtil.OnItemSelectListener {
    private Button btnVerification;
    private Button btnVerificationRecord;
    private EditText etxName;
    private EditText etxCardNum;
    private TextView tvNum;
    private TextView txvTitle;
    /**
     * Remaining verification count shown in tvNum; the same value is persisted under "card_total"
     * after every launch of the result screen.
     */
    private int total;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_card_num_verification);
    }

    @Override
    protected void initView() {
        total = AppConfig.getInt("card_total");
        etxName = (EditText) findViewById(R.id.etx_name);
        etxCardNum = (EditText) findViewById(R.id.etx_card_num);
        btnVerification = (Button) findViewById(R.id.btn_verification);
        btnVerificationRecord = (Button) findViewById(R.id.header_right);
        tvNum = (TextView) findViewById(R.id.tv_num);
        // highlightText with the pattern [0-9] colours only the digits red, so with total 5 the
        // label reads 剩余5次 with the 5 in red.
        tvNum.setText(AndroidUtils.highlightText("剩余" + total + "次", "[0-9]",
                getResources().getColor(R.color.red)));
        txvTitle = (TextView) findViewById(R.id.header_center);
        txvTitle.setText("身份验证");
        btnVerificationRecord.setText("验证记录");
        // Keeps the system keyboard from opening for the card field, so digits come only from the
        // popup key grid.
        TruckNumberInputKeyboardUtil.hideInputType(this,
                etxCardNum);
    }

    @Override
    protected void initListener() {
        btnVerification.setOnClickListener(this);
        btnVerificationRecord.setOnClickListener(this);
        etxCardNum.setOnFocusChangeListener(this);
        etxCardNum.setOnTouchListener(this);
        etxCardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i,
                                          int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1,
                                      int i2) {
                // 18 is the most characters onItemSelect will allow, so once that length is
                // reached the key grid is closed.
                if (charSequence.length() >= 18) {
                    // 隐藏软键盘
                    SelectPopupWindowUtil.hidePopupWindow();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View multipleFilterView) {
        switch (multipleFilterView.getId()) {
            case R.id.btn_verification:
                // The button does not validate directly; validation runs only after the server
                // feature check below allows it.
                checkFeatures();
                break;
            case R.id.header_right:
                Intent intent = new Intent(context,
                        CardNumVerificationRecordActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Asks AuthModule.featuresWitch whether ID verification is available. On status "success" it
     * reads data.idcard: "1" continues to verificationCardNum, and any other value shows
     * data.idcard_message in a dialog. A non-success status shows the response message instead.
     */
    private void checkFeatures() {
        AuthModule.featuresWitch(new KDHandler() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e("TAG", response);
                RawStatus raw = GsonUtil.fromJson(response, RawStatus.class);
                if (raw.getStatus().equals("success")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject
                                .getJSONObject("data");
                        String idcard = data.getString("idcard");
                        if ("1".equals(idcard)) {
                            verificationCardNum();
                        } else {
                            String idcard_message = data.getString
                                    ("idcard_message");
                            KuaiDanUtil.showAlertDialog(context, "提示", idcard_message);
                        }
                    } catch (JSONException e) {
                        // A missing data, idcard or idcard_message field ends here with only a
                        // printed stack trace, so the tap shows nothing to the user.
                        e.printStackTrace();
                    }
                } else {
                    KuaiDanUtil.showSimpleAlertDialog(context, raw.getMessage());
                }
            }
        });
    }

    /**
     * Checks in order and stops at the first failure: empty name, empty card number, then a length
     * other than 15 or 18. For example, a 17-character entry passes the first two checks and fails
     * the length check. Only input that passes all three is sent to the result activity, which
     * makes the actual server request.
     */
    private void verificationCardNum() {
        String name = etxName.getText().toString().trim();
        String cardNum = etxCardNum.getText().toString().trim();

        if (StringUtils.isEmpty(name)) {
            KuaiDanUtil.showSimpleAlertDialog(context, "姓名不能为空");
        } else if (StringUtils.isEmpty(cardNum)) {
            KuaiDanUtil.showSimpleAlertDialog(context, "身份证不能为空");
        } else if (cardNum.length() != 15 && cardNum.length() != 18) {
            KuaiDanUtil.showSimpleAlertDialog(context, "身份证格式不正确");
        } else {
            Intent intent = new Intent();
            intent.setClass(context,
                    CardNumVerificationResultActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("card_num", cardNum);
            startActivity(intent);
            // The count drops when the result screen is launched, before any server answer, and is
            // clamped so a total of 0 stays 0. It is then saved and the label redrawn.
            total -= 1;
            if (total < 0) {
                total = 0;
            }
            AppConfig.putInt("card_total", total);
            tvNum.setText(AndroidUtils.highlightText("剩余" + total + "次", "[0-9]",
                    getResources().getColor(R.color.red)));
        }
    }

    @Override
    public void onBackPressed() {
        // The popup is reached through a static accessor and may not exist yet, so it is
        // null-checked before isShowing.
        if (SelectPopupWindowUtil.getPopupWindow()
                != null
                && SelectPopupWindowUtil.getPopupWindow()
                .isShowing()) {
            SelectPopupWindowUtil.hidePopupWindow();
        } else {
            finish();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The id check restricts the key grid to the card number field.
        if (view.getId() == R.id.etx_card_num) {
            if (hasFocus) {
                // Moving the cursor to the end makes keys from the grid append after the existing
                // text.
                etxCardNum.requestFocus();
                etxCardNum
                        .setSelection(etxCardNum.getText().length());
                SelectPopupWindowUtil.showPopupWindow(context,
                        view,
                        StringConstant.INPUT_CAR_NUMBER,
                        3);
                // Routes key presses from the grid back to onItemSelect in this activity.
                SelectPopupWindowUtil
                        .setOnItemSelectListener(this, false);
            }
        }
    }

    /**
     * Each touch on the card field focuses it, puts the cursor at the end, opens the key grid and
     * hides the system keyboard. It returns false so the EditText still gets its normal touch
     * handling. Touches on any other view are passed to the activity's own onTouchEvent.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean isOpen = false;
        if (view.getId() == R.id.etx_card_num) {
            etxCardNum.requestFocus();
            etxCardNum
                    .setSelection(etxCardNum.getText().length());
            SelectPopupWindowUtil.showPopupWindow(context,
                    view,
                    StringConstant.INPUT_CAR_NUMBER,
                    3);
            SelectPopupWindowUtil.setOnItemSelectListener(this, false);


            InputMethodManager imm = (InputMethodManager) getSystemService
                    (INPUT_METHOD_SERVICE);
            // isActive() without a view argument is used here as the sign that the soft keyboard
            // may be open.
            if (imm.isActive()) {
                isOpen = true;//软键盘处于打开状态
            }

            if (isOpen) {
                // 隐藏软键盘
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getSystemService(
                                INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(
                        etxCardNum.getWindowToken(), 0);
            }
            return false;
        } else {
            return super.onTouchEvent(motionEvent);
        }
    }

    /**
     * Rebuilds the card text from the tapped key index. The last entry of INPUT_CAR_NUMBER acts as
     * delete and removes the final character if there is one. Any other key appends its string
     * only while the text is shorter than 18. So appending to an 18-character entry is ignored,
     * and delete on empty text leaves it empty.
     */
    @Override
    public void onItemSelect(AdapterView<?> adapterView, View view, int i,
                             long l) {
        StringBuilder builder = new StringBuilder(etxCardNum.getText().toString());
        if (i == StringConstant.INPUT_CAR_NUMBER.length - 1) {
            if (builder.length() > 0) {
                builder = builder.deleteCharAt(builder.length() - 1);
            }

        } else {
            if (builder.length() < 18) {
                builder.append(StringConstant.INPUT_CAR_NUMBER[i]);
            }
        }
        etxCardNum.setText(builder.toString());
        // Replacing the text would otherwise lose the end position, so the cursor is put back
        // after the last character for the next append.
        etxCardNum.setSelection(builder.length());
    }
}
