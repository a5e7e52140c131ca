/*
 * Runs the app's home screen. It has a bottom bar of four tabs whose fragments are created lazily
 * into R.id.content, and a centre publish button that opens a bottom popup of publish choices.
 * Background work keeps badges, counters and the user's location in sync with the server through
 * AuthModule and TruckStoreModule calls, whose KDHandler callbacks write into views, AppConfig or
 * BaseApplication. A broadcast receiver and the location client are set up during initialisation
 * and released in onDestroy. Which tab shows is decided in onResume from targetPage, which the
 * receiver can change between resumes; publishing is gated on a complete profile, with user type
 * "1" on the driver path and any other type on the agent path.
 */
package io.galvafen.huoyun.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.db.greendb.DBUtils;
import io.galvafen.huoyun.db.greendb.Region;
import io.galvafen.huoyun.fragment.MainFindFragment;
import io.galvafen.huoyun.fragment.MainMessageFragment;
import io.galvafen.huoyun.fragment.MainProfileFragment;
import io.galvafen.huoyun.fragment.MainSquareFragment;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.module.TruckStoreModule;
import io.galvafen.huoyun.object.RawProvinces;
import io.galvafen.huoyun.object.RawShowNew;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.object.RawUnread;
import io.galvafen.huoyun.util.AppConfig;
import io.galvafen.huoyun.util.UpdateUserInfo;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.JpushAlias;
import io.galvafen.huoyun.util.common.LogUtils;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Static reference to the most recently created activity, set in beforeInitView so other code
     * can reach the live screen.
     */
    public static MainActivity instance = null;

    private LinearLayout ll_squre, ll_profile, ll_publish;
    private RelativeLayout ll_custome,ll_find;
    private TextView tv_truck,text_new1,text_new2;
    private Button whole_truck_publish;
    private Button scattered_truck_publish;
    private LinearLayout ll_truck_publish_type;
    private LinearLayout ll_goods_publish_type;
    private Button btn_cancel, car_publish, goods_publish, republish;
    private PopupWindow mPopupWindow;
    /**
     * Broadcast action that myReceiver listens for; senders attach a "broadcast" extra to choose
     * what happens.
     */
    public static final String ACTION = "io.galvafen.huoyun.activity.MainActivity";
    public static boolean isForeground = false;
    private static final String TAG = MainActivity.class.getName();
    private String alias;
    /**
     * Tab to select on the next onResume: 0 is square, 1 is message, and -1 means keep the current
     * tab. It starts at 0, so the first resume opens the square tab.
     */
    private int targetPage = 0;

    private BDLocation location;

    /**
     * Latest coordinates as strings, written by MyLocationListener just before submitLocation
     * sends them.
     */
    private String longtitude;
    private String latitude ;

    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Battery_Saving;
    private String tempcoor = "gcj02";
    private LocationClient mLocationClient = null;
    private BDLocationListener myListener = new MyLocationListener();
    private GeofenceClient geofenceClient;

    /**
     * Each tab fragment stays null until its tab is first selected; null means this instance has
     * not added it to the FragmentManager yet.
     */
    private MainSquareFragment mainSquareFragment;
    private MainMessageFragment mainMessageFragment;
    private MainFindFragment mainFindFragment;
    private MainProfileFragment mainProfileFragment;
    private boolean tag;

    @Override
    protected void beforeInitView() {
        // Returning users (user_type "old") may see a reminder screen, but only when the stored
        // open hour falls in a different part of the day than now. Request code 8 is not checked
        // later, because onActivityResult branches on the result code instead.
        setContentView(R.layout.activity_main);
        context = this;
        instance = this;
        String user_type = getIntent().getStringExtra("user_type");
        if ("old".equals(user_type)) {
           int open_time = AppConfig.getInt("open_time");
          boolean  tag = isShowRemind(open_time);
          if(tag){
              Intent intent = new Intent(context, OneDayRemindActivity.class);
              startActivityForResult(intent, 8);
          }
        }
    }

    public static MainActivity getInstance(){
        if(instance == null){
            instance = new MainActivity();
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    protected void initView() {
        ll_squre = (LinearLayout) findViewById(R.id.ll_squre);
        ll_custome = (RelativeLayout) findViewById(R.id.ll_custome);
        ll_publish = (LinearLayout) findViewById(R.id.ll_publish);
        ll_find = (RelativeLayout) findViewById(R.id.ll_find);

        ll_profile = (LinearLayout) findViewById(R.id.ll_profile);
        tv_truck = (TextView) findViewById(R.id.tv_truck);
        text_new1 = (TextView) findViewById(R.id.text_new1);
        text_new2 = (TextView) findViewById(R.id.text_new2);

        LogUtils.e("token", BaseApplication.getToken());

        /***
         * 初始化定位sdk
         */
        mLocationClient = new LocationClient(getApplicationContext());
        // The listener is registered and the options applied before start(), so every fix,
        // including the first, goes through MyLocationListener with the configured options. The
        // client is stopped in onDestroy.
        mLocationClient.registerLocationListener(myListener);
        geofenceClient = new GeofenceClient(getApplicationContext());
        setLocationOption();
        mLocationClient.start();
    }

    @Override
    protected void initListener() {
        ll_squre.setOnClickListener(this);
        ll_custome.setOnClickListener(this);
        ll_publish.setOnClickListener(this);
        ll_find.setOnClickListener(this);
        ll_profile.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //UmengUpdate  app版本更新
            UmengUpdateAgent.setDefault();
            // Starts the Umeng update check for this launch, with checks allowed on any network
            // and update debug output turned on.
            UmengUpdateAgent.update(context);
            UmengUpdateAgent.setUpdateCheckConfig(true);
            UmengUpdateAgent.setUpdateOnlyWifi(false);
            UpdateConfig.setDebug(true);

        //设置极光推送的别名
        alias = BaseApplication.getUserInfo().getId();
        // The push alias is the user id, so pushes can target this account; BaseApplication must
        // already hold user info at this point.
        JpushAlias.setAlias(alias, context);
        LogUtils.e("alias", alias);

        // Clears tab fragments that the FragmentManager may have restored after the activity was
        // recreated. The fields are still null here, so without this setTabSelection would add a
        // second copy on top of a restored one.
        removeFragments();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        // The receiver is registered here and unregistered in onDestroy, so it is active for the
        // whole life of the activity, not just while it is visible.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(myReceiver, intentFilter);
        //从服务器获取公用的数据
        getUnread();

        getShowOffNew();
        getDataFromServer();
        getCardNumReward();

        // Handles a launch from an opened push notification. An empty or "{}" JPush extra payload
        // goes to NewsActivity, and any other payload goes to MessageNotificationActivity; all
        // original extras are forwarded. The extras bundle is only read inside this branch.
        String s = getIntent().getStringExtra("type");
        Bundle b = getIntent().getExtras();
        LogUtils.e("TAG", s + "----------");
        if ("notification_opened".equals(s)) {
            String content = b.getString(JPushInterface.EXTRA_EXTRA);
            Intent intent = new Intent();
            if (StringUtils.isEmpty(content) || content.equals("{}")) {
                intent.setClass(context, NewsActivity.class);
            } else {
                intent.setClass(context, MessageNotificationActivity.class);
            }
            intent.putExtras(b);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }

    }

    /**
     * Fetches the identity-check count. On "success" the response is parsed again as JSON to read
     * data.idcard_info: total is stored as card_total, and reward "1" shows a congratulation
     * dialog. A non-success status or missing JSON keys set card_total to 0, so readers of that
     * key see no checks rather than an older count.
     */
    private void getCardNumReward() {
        AuthModule.getCardNumReward(new KDHandler() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e("getCardNumReward", response);
                RawStatus rawStatus = GsonUtil.fromJson(response, RawStatus.class);
                if (rawStatus.getStatus().equals("success")) {
                    LogUtils.e("getCardNumReward", rawStatus.getStatus());
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        JSONObject idcardInfo = jsonObject.getJSONObject("data")
                                .getJSONObject("idcard_info");
                        String reward = idcardInfo.getString("reward");
                        AppConfig.putInt("card_total", Integer.valueOf(idcardInfo.getString("total")));
                        if ("1".equals(reward)) {
                            KuaiDanUtil.showAlertDialog(context, "恭喜",
                                    "       获奖1次身份查验\n理由：连续3天发布货源");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppConfig.putInt("card_total", 0);
                    }
                } else {
                    AppConfig.putInt("card_total", 0);
                }
            }
        });
    }

    /**
     * Loads the provinces the user has published to and stores them in BaseApplication on success.
     * A failure is only logged unless its message contains the cannot-log-in text. In that case an
     * error dialog appears, and confirming it finishes this activity.
     */
    private void getDataFromServer() {

        AuthModule.getUserPublishProvinces(new KDHandler() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "getUserPublishProvinces: " + response);
                RawProvinces rp = GsonUtil.fromJson(response, RawProvinces.class);
                if (rp.getStatus().equals("success")) {
                    BaseApplication.setUserPublishProvinces(rp.getProvincesData().getProvinces());

                }
            }

            @Override
            public void onFailure(HttpError error) {
                super.onFailure(error);
                LogUtils.e("TAG", error.getCode() + " --- " + error.getMessage()+" -- "+error.getResponse());
                if(!error.getMessage().contains("无法登录"))return;
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("提示")
                    .setContentText(error.getMessage())
                    .setConfirmText("确定")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            finish();
                        }
                    }).show();
            }
        });



    }

    /**
     * 监听器
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * Turns a fix into a region code by walking the local region table: the province is looked
         * up under parent id "1", the city under the province's id, and the district under the
         * city's id. Province and city names lose their last character before matching, so a
         * 3-character name is matched by its first 2. now_address (the three names joined) and
         * now_code (the district id) are stored only when all three regions have names.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            latitude = String.valueOf(location.getLatitude());
            longtitude = String.valueOf(location.getLongitude());
            try {
                String province = location.getProvince().substring(0, location.getProvince().length() - 1);
                Region oneRegion = DBUtils.getInstance(context,null).getRegionByNameAndPId("1", province);
                String city = location.getCity().substring(0, location.getCity().length() - 1);
                Region cityRegion = DBUtils.getInstance(context,null).getRegionByNameAndPId(oneRegion.getId(), city);
                Region areaRegion = DBUtils.getInstance(context,null).getRegionByNameAndPId(cityRegion.getId(), location.getDistrict());
                if (!StringUtils.isEmpty(oneRegion.getName()) && !StringUtils.isEmpty(cityRegion.getName()) &&
                        !StringUtils.isEmpty(areaRegion.getName())) {
                    AppConfig.putString("now_address", oneRegion.getName() + cityRegion.getName() + areaRegion.getName());
                    AppConfig.putString("now_code", areaRegion.getId());
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("Exception","获取定位转换成编码失败");
            }

            submitLocation();
        }
    }

    /**
     * 设置发起定位请求的间隔时间为300000ms=5min
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息

        option.setCoorType("bd09ll");
        //可选，默认gcj02，设置返回的定位结果坐标系
        int span=300000;
        // Each fix at this interval runs onReceiveLocation, which posts the coordinates, so this
        // span also sets how often the server receives the location.
        option.setScanSpan(span);
        mLocationClient.setLocOption(option);

    }

    private void submitLocation() {
        // Sends the strings the listener stored just before the call; the response is only logged.
        AuthModule.postLocation(longtitude, latitude ,new KDHandler() {

            @Override
            public void onSuccess(String response) {
                LogUtils.e(TAG, "response:" + response);
            }
        });
    }

    /**
     * Called at start, on every onResumeFragments and on an "unread" broadcast; the result toggles
     * the text_new1 badge.
     */
    private void getUnread() {
        AuthModule.getUnread(new KDHandler() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e("TAG", response);
                resolveUnreadData(response);
            }

            @Override
            public void onFailure(HttpError error) {
                super.onFailure(error);
            }
        });
    }

    /**
     * Toggles the text_new2 badge. After startup it is refreshed on resume only for user type "2".
     */
    private void getShowOffNew() {
        TruckStoreModule.getShowOffNew(new KDHandler() {
            @Override
            public void onSuccess(String response) {
                resolveNewData(response);
            }
        });
    }

    private void resolveNewData(String response) {
        RawShowNew rs = GsonUtil.fromJson(response, RawShowNew.class);
        // A show value of "1" makes the badge visible; any other value hides it.
        if(rs.getData().getShow().equals("1")){
            text_new2.setVisibility(View.VISIBLE);
            MainFindFragment mainFindFragment = new MainFindFragment();

            Bundle bundle = new Bundle();
            bundle.putString("show", "on");
            mainFindFragment.setArguments(bundle);
        }else{
            text_new2.setVisibility(View.GONE);
        }
    }

    private void resolveUnreadData(String response) {
        RawUnread ru = GsonUtil.fromJson(response, RawUnread.class);

        // An exist value of "1" shows the unread badge; any other value hides it.
        if(ru.getData().getExist().equals("1")){
            text_new1.setVisibility(View.VISIBLE);
        }else{
            text_new1.setVisibility(View.GONE);
        }
    }

    private MyBroadcast myReceiver = new MyBroadcast();

    class MyBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "custome" queues the message tab (1) and "notification" queues the square tab (0).
            // Neither switches the tab right away; the change is applied on the next onResume.
            // "unread" refreshes the badge at once, and other values are ignored.
            if (intent.hasExtra("broadcast")) {
                if (intent.getStringExtra("broadcast").equals("custome")) {
                    targetPage = 1;
                } else if (intent.getStringExtra("broadcast").equals("notification")) {
                    targetPage = 0;
                }


                if (intent.getStringExtra("broadcast").equals("unread")) {
                    getUnread();
                }
            }
        }
    }

    /**
     * First hides every created fragment in its own transaction, then clears all tab highlights
     * and selects one tab. That tab's fragment is created with the tag removeFragments looks for,
     * or shown if it already exists. For example, selecting 2 twice adds MainFindFragment the
     * first time and only shows it the second time. An index outside 0 to 3 leaves every fragment
     * hidden and no tab selected.
     */
    private void setTabSelection(int index) {
        //重置所有tab按钮
        hideFragments();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        ll_squre. setSelected(false);
        ll_custome.setSelected(false);
        ll_find.setSelected(false);
        ll_profile.setSelected(false);


        switch (index) {
            case 0:
                ll_squre.setSelected(true);
                if (mainSquareFragment == null){
                    mainSquareFragment = new MainSquareFragment();
                    transaction.add(R.id.content,mainSquareFragment,"square");
                }else {
                    transaction.show(mainSquareFragment);
                }
                break;
            case 1:
                ll_custome.setSelected(true);
                ll_custome.setClickable(true);
                if (mainMessageFragment == null){
                    mainMessageFragment = new MainMessageFragment();
                    transaction.add(R.id.content,mainMessageFragment,"message");
                }else {
                    transaction.show(mainMessageFragment);
                }
                break;
            case 2:
                ll_find.setSelected(true);
                if (mainFindFragment == null){
                    mainFindFragment = new MainFindFragment();
                    transaction.add(R.id.content,mainFindFragment,"find");
                }else {
                    transaction.show(mainFindFragment);
                }
                break;
            case 3:
                ll_profile.setSelected(true);


                if (mainProfileFragment == null){
                    mainProfileFragment = new MainProfileFragment();
                    transaction.add(R.id.content,mainProfileFragment,"profile");
                }else {
                    transaction.show(mainProfileFragment);
                }

                break;

            default:
                break;
        }
        transaction.commit();
    }
    private void hideFragments() {
        // Exceptions while building or committing the hide transaction are caught and printed, so
        // setTabSelection still goes on to select its tab.
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (mainSquareFragment != null) {
                transaction.hide(mainSquareFragment);
            }
            if(mainMessageFragment != null){
                transaction.hide(mainMessageFragment);
            }
            if (mainFindFragment != null){
                transaction.hide(mainFindFragment);
            }
            if (mainProfileFragment != null) {
                transaction.hide(mainProfileFragment);
            }
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void removeFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The field checks catch fragments this instance added. The tag loop catches fragments the
        // FragmentManager restored that no field points to.
        if(mainSquareFragment!=null){
            transaction.remove(mainSquareFragment);
        }
        if(mainMessageFragment!=null){
            transaction.remove(mainMessageFragment);
        }
        if(mainFindFragment!=null){
            transaction.remove(mainFindFragment);
        }
        if(mainProfileFragment!=null){
            transaction.remove(mainProfileFragment);
        }
        for (String t : new String[]{"square", "message", "find", "profile"}) {
            Fragment f = fm.findFragmentByTag(t);
            if (f != null) {
                transaction.remove(f);
            }
        }
        transaction.commit();
    }

    /**
     * Builds the publish popup once and caches it in mPopupWindow, so later calls return the same
     * window with its listeners already attached. The window is full width, and its height comes
     * from the activity_main_popupwindow dimension. Type "1" users get the truck choices and other
     * users the goods choices; only one of the two groups is made visible.
     */
    private PopupWindow getPopuptWindow() {
        if (mPopupWindow != null) {
            return mPopupWindow;
        } else {
            View vi = LayoutInflater.from(this).inflate(R.layout.publish_popwindow, null);
            int with = (int)AndroidUtils.getDimenResource(this , R.dimen.activity_main_popupwindow);
            mPopupWindow = new PopupWindow(vi, ViewGroup.LayoutParams.MATCH_PARENT, with);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            // Outside touches dismiss the popup only while it has a background drawable, together
            // with the outside-touchable and focusable settings above.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setAnimationStyle(R.style.AnimBottom);
            btn_cancel = (Button) vi.findViewById(R.id.btn_cancel);
            car_publish = (Button) vi.findViewById(R.id.car_publish);
            goods_publish = (Button) vi.findViewById(R.id.goods_publish);
            republish = (Button) vi.findViewById(R.id.republish);
            whole_truck_publish = (Button) vi.findViewById(R.id.whole_truck_publish);
            scattered_truck_publish = (Button) vi.findViewById(R.id.scattered_truck_publish);
            ll_goods_publish_type = (LinearLayout) vi.findViewById(R.id.ll_goods_publish_type);
            ll_truck_publish_type = (LinearLayout) vi.findViewById(R.id.ll_truck_publish_type);
            if(BaseApplication.getInstance().getUserInfo().getType().equals("1")){
                ll_truck_publish_type.setVisibility(View.VISIBLE);
            }else{
                ll_goods_publish_type.setVisibility(View.VISIBLE);
            }

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePopupWindow();
                }
            });
            // Each publish button opens its screen and then dismisses the popup; onResumeFragments
            // also closes the popup whenever this activity comes back.
            car_publish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, TruckPublishActivity.class);
                    startActivity(intent);

                    hidePopupWindow();
                }
            });
            goods_publish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, GoodsPublishActivity.class);
                    startActivity(intent);

                    hidePopupWindow();
                }
            });

            republish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, RePublishActivity.class);
                    startActivity(intent);

                    hidePopupWindow();
                }
            });

            // The whole and scattered buttons both open TruckPublishActivity with driver set to
            // true. They differ only in the "type" extra, "whole" or "scattered".
            whole_truck_publish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, TruckPublishActivity.class);

                    intent.putExtra("driver", true);
                    intent.putExtra("type", "whole");
                    startActivity(intent);

                    hidePopupWindow();


                }
            });

            scattered_truck_publish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, TruckPublishActivity.class);
                    intent.putExtra("driver", true);
                    intent.putExtra("type", "scattered");

                    startActivity(intent);

                    hidePopupWindow();

                }
            });

            return mPopupWindow;
        }
    }

    /**
     * Anchors the popup at the bottom of the window that holds v. hidePopupWindow goes through the
     * same getter, so it builds the popup first if none exists yet.
     */
    private void showPopupWindow(View v) {
        getPopuptWindow().showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private void hidePopupWindow() {
        getPopuptWindow().dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_squre:
                setTabSelection(0);
                break;
            // The popup opens only after the matching profile check passes; a failed check shows
            // the complete-info dialog instead. showPublish reaches this same branch by simulating
            // a click.
            case R.id.ll_publish:
                //判断用户信息是否完善
                if (BaseApplication.getInstance().getUserInfo().getType().equals("1")) {//如果是车主条件
                    if (checkDriverUserInfo()) {
                        showPopupWindow(v);
                    }
                } else {
                    if (checkAgentUserInfo()) {
                        showPopupWindow(v);
                    }
                }
                break;
            case R.id.ll_custome:
                setTabSelection(1);
                break;

            case R.id.ll_find:
                setTabSelection(2);
                break;
            case R.id.ll_profile:

                setTabSelection(3);
                break;

            default:
                break;
        }
    }

    /**
     * Confirming sends type "1" users to CompleteTruckInfoActivity and other users to
     * CompleteCompanyInfoActivity; cancelling only closes the dialog.
     */
    private void goCompleteInfo() {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
            .setTitleText("提示")
            .setCancelText("取消")
            .setConfirmText("完善资料")
            .showCancelButton(true)
            .setContentText("请完善资料后发布")
            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismiss();
                }
            })
            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    Intent intent = new Intent();
                    if (BaseApplication.getUserInfo().getType().equals("1")) {
                        intent.setClass(context, CompleteTruckInfoActivity.class);
                    } else {
                        intent.setClass(context, CompleteCompanyInfoActivity.class);
                    }
                    context.startActivity(intent);
                    sDialog.dismiss();
                }
            }).show();
    }

    /**
     * Agent publishing needs a non-empty real name, company name and address. If any of them is
     * empty, the complete-info dialog is shown and false is returned.
     */
    private boolean checkAgentUserInfo() {
        boolean result = true;
        if ((!BaseApplication.getUserInfo().getId_name().equals(""))
           && (!BaseApplication.getUserInfo().getB_company_name().equals(""))
           && (!BaseApplication.getUserInfo().getAddress().equals(""))) {
            return result;
        }
        result = false;
        goCompleteInfo();

        return result;
    }

    /**
     * Driver publishing needs a non-empty real name, car number and car length. If any of them is
     * empty, the complete-info dialog is shown and false is returned.
     */
    private boolean checkDriverUserInfo() {
        boolean result = true;
        if ((!BaseApplication.getUserInfo().getId_name().equals(""))
           && (!BaseApplication.getUserInfo().getCar_number().equals(""))
           && (!BaseApplication.getUserInfo().getCar_length().equals(""))) {
            return result;
        }
        result = false;
        goCompleteInfo();

        return result;
    }

    /**
     * The back key is handed to AndroidUtils.exitBy2Click, and false is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AndroidUtils.exitBy2Click(context);
        }
        return false;
    }

    /**
     * When a target is pending, tab 1 is selected first and then the target, so the message
     * fragment is always created. On the first resume with targetPage 0, the message fragment is
     * added, then hidden, and the square fragment is added and shown. Resetting to -1 keeps later
     * resumes on whatever tab the user picked. User info is refreshed on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (targetPage >= 0) {
            setTabSelection(1);
            setTabSelection(targetPage);
            targetPage = -1;
        }
        UpdateUserInfo.getUserInfo();

    }

    /**
     * Releases what initView and initData set up: the location client and the broadcast receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.stop();
        unregisterReceiver(myReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * On each resume, after the fragments resume, this refreshes the unread badge, refreshes the
     * new badge for type "2" users, and closes any open publish popup.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        getUnread();
        if(BaseApplication.getUserInfo().getType().equals("2")){
            getShowOffNew();
        }

        if(mPopupWindow!=null){
            mPopupWindow.dismiss();
        }
    }

    /**
     * The switch is on resultCode, not requestCode, so any child screen that returns 1010 reopens
     * the publish popup, but only for type "1" users.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("TAG", "-------" + resultCode);
        switch (resultCode) {
            case 1010:
                //判断是车主还是代理
                if (BaseApplication.getInstance().getUserInfo().getType().equals("1")) {
                    showPublish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The click is posted to run 50 ms later rather than inside this call. performClick goes
     * through onClick with the publish id, so the profile checks still apply.
     */
    public void showPublish() {
        ll_publish.postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_publish.performClick();// 延时打开发布的popupWindow
            }
        }, 50);
    }

    // 上次打开时间与当前时间不在同一时段（0-12、12-18、18-24）时返回true
    public boolean isShowRemind(int open_time) {
        // Hours are grouped as 0-11, 12-17 and 18-23. For example, open_time 10 with the current
        // hour 15 gives true, while 13 with 17 gives false. Any open_time outside 0 to 23 always
        // gives true.
        Calendar c = Calendar.getInstance();
        int current_time = c.get(Calendar.HOUR_OF_DAY);

        if((open_time >= 0 && open_time <12) && (current_time >= 0 && current_time < 12)){
            return false;
        }else  if((open_time >= 12 && open_time <18) && (current_time >= 12 && current_time < 18)){
            return false;
        }else  if((open_time >= 18 && open_time <24) && (current_time >= 18 && current_time < 24)){
            return false;
        }else{
            return true;
        }
    }


}
