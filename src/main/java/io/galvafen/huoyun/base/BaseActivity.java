/*
 * Common base for the app's activities: it fixes the startup order, registers each activity for
 * app-wide tracking and warns when there is no network. onCreate hides the title bar, adds the
 * activity to AppManager and to BaseApplication's list, makes the AQuery helper, calls the four
 * subclass hooks in a fixed order and finally checks connectivity; onDestroy undoes both
 * registrations. Any layout set through setContentView gets its back_btn, if present, wired to
 * finish().
 */
package io.galvafen.huoyun.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidquery.AQuery;
import com.umeng.analytics.MobclickAgent;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.util.AppManager;
import io.galvafen.huoyun.util.common.NetworkUtils;

public abstract class BaseActivity extends FragmentActivity {

    public AQuery aq;

    String filePath = Environment.getExternalStorageDirectory() + "/kuaidan";

    private static final String TAG = BaseActivity.class.getName();

    protected Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added, so this precedes the
        // subclass hooks.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getInstance().addActivity(this);
        ((BaseApplication) getApplication()).addInstance(this);
        aq = new AQuery(this);
        // Subclasses receive these hooks in this order on every creation, so later hooks can use
        // what earlier ones set up.
        beforeInitView();

        initView();
        initListener();

        initData();

        checkNetwork();

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);


        Button back_btn = (Button) findViewById(R.id.back_btn);

        // Layouts without a back_btn id are left untouched.
        if (back_btn != null) {
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

    }

    protected abstract void beforeInitView();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking; these onResume and onPause calls must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ((BaseApplication) getApplication()).removeInstance(this);
        AppManager.getInstance().finishActivity(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    public void checkNetwork() {

        // Only an error dialog is shown; creation carries on whether or not a network is
        // available.
        if (!NetworkUtils.isNetworkAvailable(context)) {


            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("网络错误")
                    .setContentText("网络连接失败,请检查网络连接")
                    .setConfirmText("确定")
            .show();
        }

    }

}
