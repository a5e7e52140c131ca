/*
 * Final step of registration, reached with a user role in the launching intent. The screen
 * collects an optional referrer code and requires the service-agreement checkbox before calling
 * SmsModule.userRegister. A parseable reply stores the returned user info and marks the login as
 * saved, then opens MainActivity and closes this screen. The agreement link opens
 * ServiceAgreement, and back returns explicitly to UserTypeActivity.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.SmsModule;
import io.galvafen.huoyun.object.RawLoginData;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

/**
 * 推荐人
 *
 */
public class ReferralActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ReferralActivity.class.getName();
    private Button btn_back, btn_now;
    private EditText et_reference;
    private String role, reference;
    private CheckBox checkbox;
    private TextView header_center, tv_agree;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_referral);
    }

    @Override
    protected void initView() {
        // role comes from the "role" extra of the launching intent; if it is empty, registration
        // is refused in onClick.
        role = getIntent().getExtras().getString("role");
        btn_back = (Button) findViewById(R.id.back_btn);
        btn_now = (Button) findViewById(R.id.btn_now);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        header_center = (TextView) findViewById(R.id.header_center);
        et_reference = (EditText) findViewById(R.id.et_reference);
        header_center.setText("推荐人");
        tv_agree = (TextView) findViewById(R.id.tv_agree);
    }

    @Override
    protected void initListener() {
        btn_back.setOnClickListener(this);
        btn_now.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // One Intent is created up front and reused by whichever branch navigates.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.btn_now://立即注册
                // The referrer is optional; an empty field is sent as an empty string.
                reference = String.valueOf(et_reference.getText());
                // Role is checked before the agreement checkbox, so a missing role is reported
                // first even when the box is unchecked.
                if (!StringUtils.isEmpty(role)) {
                    if (checkbox.isChecked()) {
                        requestRegister();
                    } else {
                        Toast.makeText(context, "您未选择同意《快单货运服务协议》", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "您未选择注册用户类型", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_agree://快单货运服务协议
                intent.setClass(context, ServiceAgreement.class);
                startActivity(intent);
                break;
            case R.id.back_btn:
                // Back starts UserTypeActivity anew and finishes this screen, so the user picks a
                // role again instead of returning to whatever screen lay underneath.
                intent.setClass(context, UserTypeActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    private void requestRegister() {
        // Only onSuccess and onFailure are overridden; there is no progress dialog for this
        // request.
        SmsModule.userRegister(role, reference, new KDHandler() {
            @Override
            public void onSuccess(String response) {
                vertifyRegister(response);
            }

            @Override
            public void onFailure(HttpError error) {
                super.onFailure(error);
                KuaiDanUtil.showSimpleAlertDialog(context, error.getMessage());
            }
        });
    }

    /**
     * 判断注册后返回的信息
     *
     * @param json
     */
    private void vertifyRegister(String json) {
        RawLoginData rawLoginData = GsonUtil.fromJson(json, RawLoginData.class);
        // Only a reply that fails to parse counts as failure here; any parsed reply is treated as
        // a registered user.
        if (rawLoginData == null) {
            UIHelper.toastMessage(context, "注册失败");
        } else {
            BaseApplication.setUserInfo(rawLoginData.getData().getUserInfo());
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            startActivity(intent);
            // Marks the login as saved so later launches treat the user as logged in, then this
            // screen is closed.
            AndroidUtils.saveLoginData(BaseApplication.getInstance(), true);
            finish();
        }
    }
}
