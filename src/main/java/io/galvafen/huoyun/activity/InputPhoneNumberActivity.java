/*
 * Login entry screen: it checks the typed phone number, asks the SMS module for a code and opens
 * the verification screen when the server accepts the number. The next button drives the flow: a
 * length check, then a network check, then requestSMSCode, whose handler shows a progress dialog
 * for the duration of the request and passes the response to verPhoneNum. The verification screen
 * is started for a result, and this screen closes itself when result code 8 comes back. A URL
 * panel, hidden in initView, lets a value be picked from StringConstant.SELECT_URL or typed, and
 * then stored in AppConfig under "url".
 */
package io.galvafen.huoyun.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.constant.StringConstant;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.SmsModule;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.AppConfig;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.LogUtils;
import io.galvafen.huoyun.util.common.NetworkUtils;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

public class InputPhoneNumberActivity extends BaseActivity implements View.OnClickListener{
    private ProgressDialog progressDialog;
    private Button next_btn;
    private EditText input_phone_num;
    private String mobile;

    private Button btnSelect;
    private EditText etUrl;
    private Button btnChangeUrl;
    private LinearLayout llChangeUrl;

    /**
     * Log tag built from the fully qualified class name.
     */
    private static final String TAG = InputPhoneNumberActivity.class.getName();


    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_input_phone_number);
    }

    @Override
    protected void initView() {
        LogUtils.e(TAG, "initview input number activity");
        next_btn = (Button) findViewById(R.id.next_btn);
        input_phone_num = (EditText) findViewById(R.id.input_phone_num);
        etUrl = (EditText) findViewById(R.id.et_url);
        btnChangeUrl = (Button) findViewById(R.id.btn_change);
        llChangeUrl = (LinearLayout) findViewById(R.id.ll_change_url);
        btnSelect = (Button) findViewById(R.id.btn_select);
        // A single dialog is created here and reused for every request; the handler's start and
        // finish callbacks show and dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在发送验证码......");
        llChangeUrl.setVisibility(View.GONE);
    }


    @Override
    protected void initListener() {
        next_btn.setOnClickListener(this);
        btnChangeUrl.setOnClickListener(this);
        btnSelect.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_select:
                selectURL();
                break;

            case R.id.btn_change:
                // A value that is empty after trimming is ignored without any message; otherwise
                // the trimmed text replaces the stored "url".
                if (!StringUtils.isEmpty(etUrl.getText().toString().trim())) {
                    AppConfig.putString("url", etUrl.getText().toString().trim());
                    UIHelper.toastMessage(context, "保存成功");
                }
                break;

            case R.id.next_btn:
                // Only the length is checked, so any 11 characters pass here, and an empty field
                // gets the length message.
                if (input_phone_num.getText().length() != 11) {
                    KuaiDanUtil.showSimpleAlertDialog(context, "手机号码必须11位!");
                } else if (input_phone_num.getText().toString().equals("")) {
                    KuaiDanUtil.showSimpleAlertDialog(context, "手机号码不能为空!");
                } else {
                    // Without a network connection, no request is sent and an error dialog is
                    // shown instead.
                    if (NetworkUtils.isNetworkAvailable(context))
                        requestSMSCode();
                    else {
                        SweetAlertDialog pDialog = null;
                        pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
                        pDialog
                                .setTitleText("网络错误")
                                .setContentText("网络连接失败,请检查网络连接")
                                .setConfirmText("确定")
                                .show();
                    }
                }
                break;

            default:
                break;
        }
    }

    private void selectURL() {
        new AlertDialog.Builder(context).setTitle("选择URL")
                .setItems(StringConstant.SELECT_URL, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking an item only fills the text field; nothing is saved until the
                        // change button is pressed.
                        etUrl.setText(StringConstant.SELECT_URL[which]);
                    }
                }).create().show();
    }

    private void requestSMSCode() {
        // The number is stored in a field so that verPhoneNum can pass it on to the verification
        // screen.
        mobile = String.valueOf(input_phone_num.getText());
        SmsModule.requestSmsCode(mobile, -1, new KDHandler() {
            @Override
            public void onSuccess(String json) {
                verPhoneNum(json);
            }

            @Override
            public void onFailure(HttpError error) {
                super.onFailure(error);
                // Transport failures show the error's message as a toast, and the field keeps its
                // text for another attempt.
                UIHelper.toastMessage(context, error.getMessage());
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

    /**
     * The button is enabled first and stays enabled on a non-success status. A rejected number
     * leaves it enabled with the server's message shown, so the number can be corrected.
     */
    private void verPhoneNum(String json) {
        next_btn.setEnabled(true);
        RawStatus rawStatus = GsonUtil.fromJson(json, RawStatus.class);
        if (!rawStatus.getStatus().equals("success")) {
            UIHelper.toastMessage(context, rawStatus.getMessage());
        } else {
            // The verification screen receives the number and a "login" type; it is started with
            // request code 8.
            Intent mIntent = new Intent();
            mIntent.setClass(this, VerificationCodeActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("mobile", mobile);
            mBundle.putString("type", "login");
            mIntent.putExtras(mBundle);
            startActivityForResult(mIntent, 8);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code: the verification screen must set
        // result code 8 for this screen to close, and any other result leaves it open.
        if (resultCode == 8) {
            finish();
        }
    }
}
