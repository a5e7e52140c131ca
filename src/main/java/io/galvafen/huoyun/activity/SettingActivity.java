/*
 * Settings screen that shows the app's version and sends taps on its rows to the about screen, a
 * manual update check through the Umeng update agent, a confirmed logout, or a URL-change screen.
 * Every row shares one click handler that switches on the tapped view's id. Logout goes through a
 * warning dialog. Its confirm step clears the saved login flag and the stored token and user info,
 * finishes the main screen and this one, and opens the phone-number entry screen.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.util.AppConfig;
import io.galvafen.huoyun.util.common.AndroidUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_aboutus;
    private RelativeLayout rl_update;
    private RelativeLayout rl_logout;
    private RelativeLayout rl_change_url;
    private TextView header_center;
    private TextView tv_version;
    /**
     * Keys handed to AppConfig.clearString when logout is confirmed, so the next login starts
     * without the old token or user info.
     */
    private static final String TOKEN = "token";
    private static final String USERINFO = "userinfo";

    public static final String TAG = SettingActivity.class.getName();

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initView() {
        header_center = (TextView) findViewById(R.id.header_center);

        rl_aboutus = (RelativeLayout) findViewById(R.id.rl_aboutus);
        rl_update = (RelativeLayout) findViewById(R.id.rl_update);
        rl_logout = (RelativeLayout) findViewById(R.id.rl_logout);
        tv_version = (TextView) findViewById(R.id.tv_version);
        rl_change_url = (RelativeLayout) findViewById(R.id.rl_change_url);
        // The label is "V" followed by the package versionName, e.g. a versionName of 1.2.0 shows
        // as V1.2.0. getVersionName returns null when the package lookup throws.
        tv_version.setText("V"+getVersionName());
        // 默认都看不见 需要再说
        rl_change_url.setVisibility(View.GONE);

    }

    @Override
    protected void initListener() {
        // The header title is set here in initListener rather than in initView, next to the row
        // listeners.
        header_center.setText("设置");
        rl_aboutus.setOnClickListener(this);
        rl_update.setOnClickListener(this);
        rl_logout.setOnClickListener(this);
        // rl_change_url gets a listener although initView hides it, so its case in onClick only
        // runs if the row is made visible again.
        rl_change_url.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    private void logOut() {

        // The cancel button only dismisses. All logout work happens in the confirm listener, so
        // backing out leaves the stored login data untouched.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("提示")
                .setContentText("切换账号后,需要重新验证登陆，您确认需要切换账号？")
                .setCancelText("取消").setConfirmText("确定")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                Intent intent = new Intent(context, InputPhoneNumberActivity.class);
                // Marks the stored login state as logged out before the phone-number screen is
                // started.
                AndroidUtils.saveLoginData(context, false);
                startActivity(intent);
                // MainActivity.instance is a static reference that can be null when the main
                // screen is not alive. When it is set, it is finished so the user cannot navigate
                // back into a logged-in main screen.
                if (MainActivity.instance != null)
                    MainActivity.instance.finish();
                // 重新初始化token
                AppConfig.clearString(TOKEN);
                AppConfig.clearString(USERINFO);
                // This settings screen is finished last, after the stored token and user info are
                // cleared.
                finish();
            }
        }).show();
    }

    /**
     * Reads versionName from the PackageInfo of this app's own package, requested with flags 0.
     * Any exception, such as the package not being found, is swallowed and null is returned.
     */
    private String getVersionName() {
        // 获取packagemanager的实例
        String version = null;
        try {

            PackageManager packageManager = getPackageManager();
            // getPackageName()是当前应用的包名
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (Exception e) {

        }
        return version;
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped row. An id with no case does nothing.
        switch (v.getId()) {
            case R.id.rl_aboutus:
                Intent aboutusIntent = new Intent();
                aboutusIntent.setClass(this, AboutActivity.class);
                startActivity(aboutusIntent);
                break;

            case R.id.rl_update:
                UmengUpdateAgent.setUpdateOnlyWifi(false); // 非Wi-Fi网络下也检测更新
                // With auto popup on, the agent may show its own dialog as well as calling the
                // listener below.
                UmengUpdateAgent.setUpdateAutoPopup(true);
                // A new listener is set on each tap, before update(this) starts the check.
                // onUpdateReturned maps the result: Yes shows the update dialog with the response,
                // No, NoneWifi and Timeout each show a short toast, and any other status is
                // ignored.
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        switch (updateStatus) {

                            case UpdateStatus.Yes: // has update
                                UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                                break;

                            case UpdateStatus.No: // has no update
                                Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();

                                break;

                            case UpdateStatus.NoneWifi: // none wifi
                                Toast.makeText(context, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                                break;

                            case UpdateStatus.Timeout: // time out
                                Toast.makeText(context, "超时", Toast.LENGTH_SHORT).show();
                                break;

                            default:
                        }
                    }
                });
                // 检测更新
                UmengUpdateAgent.update(this);
                break;

            case R.id.rl_logout:
                logOut();
                break;
            case R.id.rl_change_url:
                // Opens the URL-change screen. It is reachable only while rl_change_url is
                // visible.
                Intent intent = new Intent(context, ChangeUrlActivity.class);
                startActivity(intent);
                break;
        }

    }

}
