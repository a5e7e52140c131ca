package io.galvafen.huoyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.galvafen.huoyun.util.common.AndroidUtils;

/**
 * The launcher: a logged-in user goes to MainActivity as an "old" user, as after an SMS login;
 * anyone else to the phone-number login.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        if (AndroidUtils.isLogin(this)) {
            intent.setClass(this, MainActivity.class);
            intent.putExtra("user_type", "old");
        } else {
            intent.setClass(this, InputPhoneNumberActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
