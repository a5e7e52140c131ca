/*
 * Lets the user rebind their mobile number by entering an ID card number and the new phone. On
 * load it calls AuthModule.modifyUserPhone with "-1" for ID, mobile and code, and any reply status
 * but "success" raises a dialog whose buttons both close the screen. The ID field is typed through
 * a popup keypad from SelectPopupWindowUtil rather than the soft keyboard: touch or focus opens
 * it, onItemSelect edits the text, and the back key closes it before closing the screen.
 * Submitting checks the ID length and the phone, sends them with code "-1", and on success opens
 * VerificationCodeActivity for a result; result code 8 from it finishes this screen.
 */
package io.galvafen.huoyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.constant.StringConstant;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.LogUtils;
import io.galvafen.huoyun.util.common.SelectPopupWindowUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.TruckNumberInputKeyboardUtil;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

/**
 * 更换绑定手机号
 */
public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnTouchListener, SelectPopupWindowUtil.OnItemSelectListener {

    private TextView txvTitle;
    private EditText etxCardNum;
    private EditText etxPhone;
    private Button btnNext;
    /**
     * Trimmed input captured by requestNextSubmit; the success callback reads these fields later
     * to fill the bundle for VerificationCodeActivity, so they are set before the request goes
     * out.
     */
    private String sCardNum;
    private String sPhone;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_modify_phone);
    }

    @Override
    protected void initView() {
        txvTitle = (TextView) findViewById(R.id.header_center);
        etxCardNum = (EditText) findViewById(R.id.etx_card_num);
        etxPhone = (EditText) findViewById(R.id.etx_phone);
        btnNext = (Button) findViewById(R.id.btn_next);

        txvTitle.setText("更换手机号码");
        // The ID field gets its characters from the popup keypad opened in onTouch and
        // onFocusChange, and hideInputType is applied to it here at setup.
        TruckNumberInputKeyboardUtil.hideInputType(this, etxCardNum);
    }

    @Override
    protected void initListener() {
        btnNext.setOnClickListener(this);
        etxCardNum.setOnFocusChangeListener(this);
        etxCardNum.setOnTouchListener(this);
        etxCardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 18 is the longest ID length requestNextSubmit accepts and the cap onItemSelect
                // keeps, so reaching it closes the keypad; this also fires on the setText done in
                // onItemSelect.
                if (s.length() >= 18) {
                    SelectPopupWindowUtil.hidePopupWindow();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {
        // Sends "-1" for ID, mobile and code; only the reply status is used, to decide whether the
        // user may stay on this screen.
        getDataFromService("-1", "-1", "-1");

    }

    private void getDataFromService(String idCard, String mobile, String code) {
        AuthModule.modifyUserPhone(idCard, mobile, code, new KDHandler() {

            @Override
            public void onStart() {
                UIHelper.showLoading(context, "正在获取数据");
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, response);
                RawStatus rawStatus = GsonUtil.fromJson(response, RawStatus.class);
                // Any status other than "success" blocks rebinding; both dialog buttons finish
                // this screen, and confirm first starts RealNameActivity.
                if (!rawStatus.getStatus().equals("success")) {
                    new SweetAlertDialog(context).setTitleText("提示").setConfirmText("个人认证").setCancelText("取消")
                    .showCancelButton(true).setContentText("您还没通过个人认证，不能重新绑定手机").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            finish();
                        }
                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            Intent intent = new Intent(context, RealNameActivity.class);
                            context.startActivity(intent);
                            sweetAlertDialog.dismiss();
                            finish();
                        }
                    }).show();
                }
            }

            @Override
            public void onFinish() {
                UIHelper.hideLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                requestNextSubmit();

                break;

        }
    }

    /**
     * 修改手机号
     */
    public void requestNextSubmit() {
        sCardNum = etxCardNum.getText().toString().trim();
        sPhone = etxPhone.getText().toString().trim();
        // Checks run in order and stop at the first failure: empty ID, then an ID length other
        // than 15 or 18 (a 17-character ID gets the format message), then an empty phone; the
        // phone's form is not checked here.
        if (StringUtils.isEmpty(sCardNum)) {
            KuaiDanUtil.showAlertDialog(context, "提示", "身份证号码不能为空");
        } else if (!(sCardNum.length() == 15 || sCardNum.length() == 18)) {
            KuaiDanUtil.showAlertDialog(context, "提示", "身份证号码格式不对");
        } else if (StringUtils.isEmpty(sPhone)) {
            KuaiDanUtil.showAlertDialog(context, "提示", "手机号码不能为空");
        } else {
            // Same endpoint as initData, now with the typed ID and phone and "-1" as the code.
            AuthModule.modifyUserPhone(sCardNum, sPhone, "-1", new KDHandler() {

                @Override
                public void onStart() {
                    UIHelper.showLoading(context, "正在提交数据...");
                }

                @Override
                public void onSuccess(String response) {
                    RawStatus rawStatus = GsonUtil.fromJson(response, RawStatus.class);
                    // On success the mobile, ID and type "modify" travel in the bundle under
                    // request code 8, and onActivityResult finishes this screen when result code 8
                    // comes back; otherwise the server's message is shown.
                    if (rawStatus.getStatus().equals("success")) {
                        Intent intent = new Intent(context, VerificationCodeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("mobile", sPhone);
                        bundle.putString("id_card", sCardNum);
                        bundle.putString("type", "modify");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 8);
                    } else {
                        KuaiDanUtil.showAlertDialog(context, "提示", rawStatus.getMessage());
                    }
                }

                @Override
                public void onFinish() {
                    UIHelper.hideLoading();
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        // An open keypad popup takes the back press first, so one press closes it and a second
        // leaves the screen.
        if (SelectPopupWindowUtil.getPopupWindow() != null && SelectPopupWindowUtil.getPopupWindow().isShowing()) {
            SelectPopupWindowUtil.hidePopupWindow();
        } else {
            finish();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.etx_card_num:
                if (hasFocus) {
                    etxCardNum.requestFocus();
                    // The cursor goes to the end because onItemSelect only appends or deletes at
                    // the end.
                    etxCardNum.setSelection(etxCardNum.getText().length());
                    // Opens the popup keypad of INPUT_CAR_NUMBER keys under the ID field and
                    // routes key presses to onItemSelect; onTouch runs the same steps.
                    SelectPopupWindowUtil.showPopupWindow(context, v, StringConstant.INPUT_CAR_NUMBER, 3);
                    SelectPopupWindowUtil.setOnItemSelectListener(this, false);
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stays false for the ID field, so the touch still reaches the EditText's own handling
        // after the keypad opens.
        boolean isTouch = false;
        switch (v.getId()) {
            case R.id.etx_card_num:
                etxCardNum.requestFocus();
                etxCardNum.setSelection(etxCardNum.getText().length());
                SelectPopupWindowUtil.showPopupWindow(context, v, StringConstant.INPUT_CAR_NUMBER, 3);
                SelectPopupWindowUtil.setOnItemSelectListener(this, false);
                // If the input method is active, the soft keyboard is hidden so only the popup
                // keypad is shown for this field.
                InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
                boolean isActive = manager.isActive();
                if (isActive) {
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etxCardNum.getWindowToken(), 0); // 强制隐藏键盘
                }

                break;
            default:
                isTouch = super.onTouchEvent(event);
                break;
        }
        return isTouch;
    }

    @Override
    public void onItemSelect(AdapterView<?> parent, View view, final int position, long id) {
        StringBuilder sb = new StringBuilder(etxCardNum.getText().toString());
        // The last key of INPUT_CAR_NUMBER works as backspace: it drops the final character and
        // does nothing on an empty field. Any other key appends its text while the field holds
        // fewer than 18 characters, so at 18 further keys are ignored.
        if (position == StringConstant.INPUT_CAR_NUMBER.length - 1) {
            if (sb.length() > 0) {
                sb = sb.deleteCharAt(sb.length() - 1);
            }
        } else {
            if (sb.length() < 18) {
                sb.append(StringConstant.INPUT_CAR_NUMBER[position]);
            }
        }
        // Rewriting the whole text fires onTextChanged, which closes the keypad once 18 characters
        // are reached; the cursor is then put back at the end.
        etxCardNum.setText(sb.toString());
        etxCardNum.setSelection(sb.length());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishes on result code 8, whatever the request code was.
        if (resultCode == 8 && resultCode == 8) {
            finish();
        }
    }
}
