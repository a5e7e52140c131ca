/*
 * Verifies a phone number with an SMS code, then either logs the user in or rebinds the account's
 * mobile, depending on the "type" extra. A 60-second countdown keeps the resend button disabled;
 * resending restarts it by setting tag and calling initView again. A receiver, live between
 * onResume and onPause, reads incoming SMS, pulls out a four-digit code and submits it as if
 * typed. A login response is stored and routed to MainActivity, after the user's provinces are
 * fetched, or to UserTypeActivity. Every path that finishes reports result code 8.
 */
package io.galvafen.huoyun.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.module.SmsModule;
import io.galvafen.huoyun.object.RawLoginData;
import io.galvafen.huoyun.object.RawMyInfo;
import io.galvafen.huoyun.object.RawProvinces;
import io.galvafen.huoyun.util.AppConfig;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

public class VerificationCodeActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_vertify_code;//input vertification code
    private Button vercode_submit;//confirm button
    private String mobile;
    private Button btn_resend_sms;
    private int vertify_code;
    /**
     * True means a countdown may be started. initView clears it once one is scheduled, so a
     * repeated initView call starts no parallel countdown until the running one ends or
     * request2SMSCode sets it again.
     */
    private boolean tag = true;
    /**
     * Seconds left on the resend countdown; reset to 60 when a countdown ends, so the next one
     * starts from 60.
     */
    private int seconds = 60;
    private long mExitTime;
    private TextView headercenter;
    private String sIdCar;
    private String sType;
    private static final String TAG = VerificationCodeActivity.class.getName();
    private TextView code_input_tip;
    private ProgressDialog progressDialog;
    /**
     * Registered in onResume and unregistered in onPause, which needs the same instance both
     * times.
     */
    private MySmsReciever mySmsReciever;
    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_verification_code);

    }

    @Override
    protected void initView() {
        //keep the registered receiver when the view is initialized again
        if(mySmsReciever==null){
            mySmsReciever = new MySmsReciever();
        }
        //get parameter from login or register
        Bundle bundle = getIntent().getExtras();
        // The extras bundle must be present. mobile is shown in the tip and sent with every
        // request, id_card is used only when rebinding, and type picks login or rebinding in
        // submitCode.
        mobile = bundle.getString("mobile");
        sIdCar = bundle.getString("id_card");
        sType = bundle.getString("type");
        et_vertify_code = (EditText) findViewById(R.id.et_vertify_code);
        btn_resend_sms = (Button) findViewById(R.id.btn_resend_sms);//resend button
        vercode_submit = (Button) findViewById(R.id.vercode_submit);
        headercenter = (TextView) findViewById(R.id.header_center);
        code_input_tip = (TextView) findViewById(R.id.code_input_tip);
        //ProgressDialog shows waiting state
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在校验验证码");
        headercenter.setText("验证手机");
        code_input_tip.setText("已发送验证码到"+mobile);
        btn_resend_sms.setEnabled(false);
        if(tag) {
            btn_resend_sms.setText(seconds + "秒后重发");
            // Trace: the label starts at 60. Each tick, one second apart, lowers seconds and
            // reposts itself while seconds is above 1, so the label counts 59 down to 1. The tick
            // that finds 1 resets seconds to 60, sets tag and enables a green resend button, about
            // 60 seconds after the start.
            btn_resend_sms.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (seconds > 1) {
                        seconds--;
                        btn_resend_sms.setText(seconds + "秒后重发");
                        btn_resend_sms.setBackgroundColor(Color.rgb(183,183,183));
                        btn_resend_sms.setTextColor(getResources().getColor(R.color.white));
                        btn_resend_sms.postDelayed(this,1000);
                    }
                    else {
                        tag = true;
                        seconds = 60;
                        btn_resend_sms.setTextColor(Color.parseColor("#ffffff"));
                        btn_resend_sms.setBackgroundColor(Color.rgb(0,122,0));
                        btn_resend_sms.setText("重新发送");
                        btn_resend_sms.setEnabled(true);
                    }
                }
            },1000);
            tag = false;
        }

    }

    @Override
    protected void initListener() {
        vercode_submit.setOnClickListener(this);
        btn_resend_sms.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.btn_resend_sms:
                //resend sms code

                request2SMSCode();
                break;
            case R.id.vercode_submit:
                //code must have 4 characters
                if(et_vertify_code.getText().length()!=4){
                    KuaiDanUtil.showSimpleAlertDialog(context,"验证码必须4位！");
                }else if(et_vertify_code.getText().toString().equals("")){
                    KuaiDanUtil.showSimpleAlertDialog(context,"验证码码不能为空！");
                }else{
                    // The SMS receiver calls submitCode directly too, so typed and auto-read codes
                    // take the same path.
                    submitCode();
                }
                break;
        }
    }

    /**
     * Sends the typed code: a login, or the change of the bound mobile.
     */
    private void submitCode() {
        //login request to server
        if(sType.equals("login"))
            requestSMSCode();
        else//modify
            requestModifyPhone();
    }

    /**
     *手机号重新绑定
     */
    private void requestModifyPhone(){
        // The code is trimmed before the empty check, so a code of only spaces is rejected here
        // and no request is sent.
        String sCode = et_vertify_code.getText().toString().trim();

        if(StringUtils.isEmpty(sCode)){
            KuaiDanUtil.showSimpleAlertDialog(context,"验证码不能为空");
            return;
        }


        AuthModule.modifyUserPhone(sIdCar, mobile, sCode, new KDHandler(){
            @Override
            public void onStart() {
                UIHelper.showLoading(context, "正在提交数据...");

            }
            @Override
            public void onSuccess(String response){
                Log.e(TAG, response);
                RawMyInfo rawMyInfo = GsonUtil.fromJson(response, RawMyInfo.class);
                if(rawMyInfo.getStatus().equals("success")){
                    // On success the user info in BaseApplication is replaced with the server's
                    // copy. The screen closes with result 8 only after the user confirms the
                    // dialog.
                    BaseApplication.setUserInfo(rawMyInfo.getData().getUserInfo());
                    new SweetAlertDialog(context).setTitleText("提示").setConfirmText("确定").setContentText("重新绑定手机成功").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            setResult(8);
                            finish();
                        }
                    }).show();

                }else{
                    // Any status other than "success" shows the server's message and keeps the
                    // screen open for another try.
                    KuaiDanUtil.showAlertDialog(context, "提示", rawMyInfo.getMessage());
                }
            }
            @Override
            public void onFinish() {
                UIHelper.hideLoading();
            }
        });
    }

    /**
     * request sending sms code to mobile
     */
    private void request2SMSCode() {
        this.progressDialog.setMessage("正在发送验证码......");
        this.progressDialog.show();
        // Resending calls the same SmsModule method as verification, with -1 where the submit path
        // passes the typed code.
        SmsModule.requestSmsCode(mobile, -1, new KDHandler() {
            @Override
            public void onSuccess(String response) {
                progressDialog.dismiss();
                KuaiDanUtil.showSimpleAlertDialog(context, "短信验证码发送成功");
                //restart the countdown
                tag = true;
                // tag is set before initView so that initView starts a fresh 60-second countdown.
                // initView also re-reads the extras, finds the views again and builds a new
                // progress dialog.
                initView();
                btn_resend_sms.setEnabled(false);
            }

            @Override
            public void onFailure(HttpError error) {
                super.onFailure(error);
                //display response message text
                KuaiDanUtil.showSimpleAlertDialog(context, error.getMessage());

            }

            @Override
            public void onFinish() {
                super.onFinish();

                //dismiss progress dialog
                progressDialog.dismiss();

            }
        });
    }

    /**
     * ASync Http request to verify sms code
     */
    private void requestSMSCode() {
        //get vertification code
        vertify_code = Integer.parseInt(String.valueOf(et_vertify_code.getText().toString()));

        //request server for vertification and get message
        SmsModule.requestSmsCode(mobile, vertify_code, new KDHandler() {
            @Override
            public void onSuccess(String response) {
                // A successful reply can still carry an error status; verifyCode decides that from
                // the JSON body.
                verifyCode(response);
            }

            @Override
            public void onFailure(HttpError error) {
                super.onFailure(error);
                //display response message text
                KuaiDanUtil.showSimpleAlertDialog(context, error.getMessage());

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

    private void verifyCode(String json) {
        Log.d("TAG", json + "------");
        // An empty body is reported as no data from the server and is not parsed.
        if (StringUtils.isEmpty(json)) {
            KuaiDanUtil.showSimpleAlertDialog(context, "服务器无数据返回");
        } else {
            RawLoginData rawLoginData = GsonUtil.fromJson(json, RawLoginData.class);
            // Only the exact status "error" counts as failure; any other status, including a
            // missing one, is handled as a successful login.
            if ("error".equals(rawLoginData.getStatus())) {
                KuaiDanUtil.showSimpleAlertDialog(context, rawLoginData.getMessage());
            } else {
                // The parsed response is saved back as JSON under "login_data" and its token set
                // before the routing below, so both branches leave with the token in place.
                AppConfig.putString("login_data", GsonUtil.toJson(rawLoginData));
                BaseApplication.setToken(rawLoginData.getData().getToken());
                /**
                 * 登陆成功之后，根据用户信息是否完善跳转到相应页面
                 */
                if(rawLoginData.getData().getUserInfo()!=null&&!StringUtils.isEmpty(rawLoginData.getData().getUserInfo().getId())){
                    //保存完善之后的用户信息
                    BaseApplication.setUserInfo(rawLoginData.getData().getUserInfo());
                    Log.e(TAG, "success not null");
                    // Returning users wait for the provinces request, and this screen stays open
                    // until that request ends.
                    getDataFromServer();

                }else{
                    Intent intent = new Intent();
                    intent.setClass(context, UserTypeActivity.class);
                    startActivity(intent);
                    setResult(8);
                    finish();
                }
            }
        }
    }

    /**
     * get last published provinces from server
     *
     */
    private void getDataFromServer(){
        AuthModule.getUserPublishProvinces(new KDHandler(){

            @Override
            public void onSuccess(String response){

                RawProvinces rawProvinces = GsonUtil.fromJson(response, RawProvinces.class);
                // Provinces are stored only on status "success", but MainActivity opens either
                // way, so a non-success status just leaves the stored provinces unchanged.
                if(rawProvinces.getStatus().equals("success")){
                    BaseApplication.setUserPublishProvinces(rawProvinces.getProvincesData().getProvinces());
                }
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                //老用户
                intent.putExtra("user_type", "old");
                //保存登陆状态为true
                AndroidUtils.saveLoginData(context, true);
                startActivity(intent);
                setResult(8);
                finish();
            }
            @Override
            public void onFailure(HttpError error){
                super.onFailure(error);
                // On failure the screen still closes with result 8 once the alert is confirmed,
                // but MainActivity is not opened and the login flag is not saved.
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText("提示").setContentText(error.getMessage()).setConfirmText("确定").setConfirmClickListener(
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                setResult(8);
                               finish();
                            }
                        }).show();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        //add broadcast defination and register it
        IntentFilter filter=new IntentFilter();
        // Because the receiver is registered here and removed in onPause, codes that arrive while
        // the screen is paused are not filled in.
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(mySmsReciever, filter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mySmsReciever);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private class MySmsReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            //sms received action name
            if(intent.getAction().equalsIgnoreCase("android.provider.Telephony.SMS_RECEIVED")){
                Bundle bundle = intent.getExtras();
                if(bundle!=null){
                    //pdu object array
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    //convert pdus to sms messages
                    SmsMessage[] mges = new SmsMessage[pdus.length];
                    // Each PDU is converted on its own, and each resulting message body is
                    // searched separately below.
                    for (int i = 0; i < pdus.length; i++) {
                        mges[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }
                    for (SmsMessage sms : mges) {
                        //get message body
                        String content = sms.getMessageBody();

                        //the code sits between the full-width colon and comma
                        int start = content.indexOf("：") + 1;
                        int end = content.indexOf("，");
                        // Example: with the full-width colon at index 5 and the full-width comma
                        // at index 10, start is 6 and end is 10, giving four characters. A body
                        // without the colon gives start 0 and is skipped, as is one whose comma
                        // comes before the colon.
                        if (start <= 0 || end < start) {
                            continue;
                        }
                        String vertifyCode = content.substring(start, end);
                        // Only exactly four digits pass, matching the four-character rule of the
                        // submit button, so shorter codes or codes with letters are ignored.
                        if (!vertifyCode.matches("\\d{4}")) {
                            continue;
                        }
                        et_vertify_code.setText(vertifyCode);
                        // Submits at once without the button's length check, since the pattern
                        // above already requires four digits. A second matching message in the
                        // same broadcast submits again.
                        submitCode();

                    }
                }

            }
        }
    }
}
