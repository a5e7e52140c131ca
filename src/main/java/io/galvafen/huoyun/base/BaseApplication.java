/*
 * Process-wide state for the app: a static singleton, the login token, cached user info and
 * province choices, the tracked activity list and the greenDAO database. onCreate installs a crash
 * handler, starts the map and push SDKs, registers the config, cache and HTTP modules, then puts
 * token, version and platform headers on the shared HTTP client. Token, user info and provinces
 * are read lazily from AppConfig on first access and written back there when set. exit() finishes
 * each tracked activity and kills the process, and the crash handler sends every uncaught
 * exception through it.
 */
package io.galvafen.huoyun.base;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;

import io.galvafen.huoyun.db.greendb.DaoMaster;
import io.galvafen.huoyun.db.greendb.DaoSession;
import io.galvafen.huoyun.entity.Provinces;
import io.galvafen.huoyun.entity.UserInfo;
import io.galvafen.huoyun.http.core.KDHttpClient;
import io.galvafen.huoyun.util.AppConfig;
import io.galvafen.huoyun.util.cache.CacheManager;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class BaseApplication extends Application {

    private static final String TAG = BaseApplication.class.getName();
    private ArrayList<FragmentActivity> activities;


    private static UserInfo mUserInfo;

    private static String mToken;

    private static Provinces mProvinces;

    private static BaseApplication baseApplication;

    private static DaoSession daoSession;
    private static DaoMaster daoMaster;

    public BaseApplication() {

        // Set in the constructor, so getInstance returns this object as soon as the application is
        // constructed.
        baseApplication = this;

    }

    /**
     * Weak keys let entries drop out once their key strings are no longer referenced; onLowMemory
     * empties it entirely.
     */
    private Map<String, Object> memCache = new WeakHashMap<String, Object>();

    public static BaseApplication getInstance() {
        return baseApplication;
    }

    private void registerModule() {
        AppConfig.register(this);
        CacheManager.register(this);
        KDHttpClient.register(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();


        // Any uncaught exception on any thread is printed and then ends in exit(), which kills the
        // process.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler());

        File sdcard = Environment.getExternalStorageDirectory();
        File myappdir = new File(sdcard, "app");

        // Activities call addInstance from their own onCreate, which runs after this, so the list
        // exists by then.
        activities = new ArrayList<FragmentActivity>();
        // 在使用SDK各组间之前初始化context信息，传入ApplicationContext

        SDKInitializer.initialize(this);

        JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);
        // Modules are registered before initLoginToken because it uses KDHttpClient and reads the
        // token through AppConfig.
        registerModule();
        initLoginToken();

        enableStrictMode();


    }

    private void initLoginToken() {

        // The header holds whatever getToken finds now and is replaced whenever setToken receives
        // a non-empty token.
        KDHttpClient.getInstance().addHeader("token", getToken());
        KDHttpClient.getInstance().addHeader("version", AndroidUtils.getVersionName(baseApplication, "io.galvafen.huoyun"));
        KDHttpClient.getInstance().addHeader("from", "android");

    }





    @Override
    public void onTerminate() {
        super.onTerminate();
        onExit();

    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        memCache.clear();
    }

    public void onExit() {


    }

    public void removeInstance(FragmentActivity instance) {

        activities.remove(instance);
    }

    public void addInstance(FragmentActivity instance) {
        activities.add(instance);

    }

    public void exit() {

        try {

            // Errors while finishing are printed, not rethrown, and the finally block kills the
            // process, so the app stops even if finishing fails.
            for (FragmentActivity activity : activities) {

                if (activity != null) {

                    activity.finish();

                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {


            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }

    }


    public static void setToken(String token) {
        // An empty token is rejected with a toast and leaves the cached token, stored value and
        // header unchanged; a valid one is cached, persisted and sent with later requests.
        if (StringUtils.isEmpty(token)) {
            UIHelper.toastMessage(BaseApplication.getInstance(), "token 不能为空");
        } else {
            mToken = token;
            AppConfig.putString("token", token);
            KDHttpClient.getInstance().addHeader("token", token);
        }

    }


    public static String getToken() {


        // The cached token wins; while it is empty, AppConfig is read again on every call.
        if (!StringUtils.isEmpty(BaseApplication.mToken)) {


            return BaseApplication.mToken;
        } else {

            BaseApplication.mToken = AppConfig.getString("token");

            return BaseApplication.mToken;

        }

    }

    public static void setUserInfo(UserInfo userInfo) {

        // A null user info is only logged; the previous value stays both in memory and in storage.
        if (userInfo == null) {

            Log.e(TAG, "userInfo 不能为空");
        } else {

            mUserInfo = userInfo;

            AppConfig.putString("userinfo", GsonUtil.toJson(userInfo));
        }

    }

    public static void setUserPublishProvinces(Provinces provinces) {

        if (provinces == null) {

            Log.e(TAG, "provinces 不能为空");
        } else {

            mProvinces = provinces;

            AppConfig.putString("user_publish_provinces", GsonUtil.toJson(provinces));
        }
    }

    public static Provinces getProvinces() {

        // When no JSON is stored, a new empty Provinces is cached and returned.
        if(mProvinces!= null) {
            return mProvinces;
        }else {

            mProvinces =  new Provinces();

            String json = AppConfig.getString("user_publish_provinces");

            if(!StringUtils.isEmpty(json)) {
                mProvinces =  GsonUtil.fromJson(json, Provinces.class);
            }

            return mProvinces;
        }

    }


    public static UserInfo getUserInfo() {


        if (mUserInfo != null) {

            return mUserInfo;
        } else {
            // Parsed from the JSON saved by setUserInfo; a null result is not kept, so the next
            // call reads AppConfig again.
            String json = AppConfig.getString("userinfo");

            mUserInfo = GsonUtil.fromJson(json, UserInfo.class);
            return mUserInfo;
        }


    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void enableStrictMode() {
    }

    private class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {

            ex.printStackTrace();
            exit();
        }

    }

    /**
     * 取得DaoMaster 因为一个模块只有一个DaoMaster
     */
    public static DaoMaster getDaoMaster(Context context) {
        // region.db is opened through a DevOpenHelper on the first call; later calls ignore the
        // context and return the same DaoMaster.
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context,
                    "region.db", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * 取得DaoSession
     */
    public static DaoSession getDaoSession(Context context) {
        // One session is created lazily from the shared DaoMaster and handed to every caller.
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }



}
