package io.galvafen.huoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpClient;

import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.constant.ConfigConstant;
import io.galvafen.huoyun.db.greendb.Region;
import io.galvafen.huoyun.entity.UserInfo;
import io.galvafen.huoyun.http.core.KDHttpClient;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.module.SmsModule;
import io.galvafen.huoyun.module.TruckModule;
import io.galvafen.huoyun.object.RawLoginData;
import io.galvafen.huoyun.object.RawMyInfo;
import io.galvafen.huoyun.object.RawProvinces;
import io.galvafen.huoyun.stub.BackendServer;
import io.galvafen.huoyun.stub.Store;
import io.galvafen.huoyun.util.AppConfig;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the tests that run the app against its replacement backend. Each test gets a fresh backend on the
 * port of the first one, since ConfigConstant.HOST follows the "url" setting once per process; the app's
 * process-wide statics are cleared after each test, as a new process would have them. The steps the job tests
 * share follow: screens, dialogs, lists, pickers, module calls and users.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static BackendServer server;
    protected Store store;

    @Before
    public void startBackend() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = BackendServer.start(server == null ? 0 : server.getPort());
        store = server.store();
        AppConfig.putString("url", server.baseUrl());
        assertEquals(server.baseUrl(), ConfigConstant.HOST);
    }

    @After
    public void clearProcessState() throws Exception {
        // Region queries still running would post to the handler cleared below.
        awaitRegionQueries();
        // HTTP calls still running end against this test's backend, not the next one's.
        Field client = KDHttpClient.class.getDeclaredField("mAsyncHttpClient");
        client.setAccessible(true);
        if (client.get(null) != null) {
            ExecutorService calls = ((AsyncHttpClient) client.get(null)).getThreadPool();
            calls.shutdown();
            calls.awaitTermination(10, TimeUnit.SECONDS);
        }
        for (Class<?> c : new Class<?>[] {BaseApplication.class, KDHttpClient.class,
                io.galvafen.huoyun.util.AppManager.class, io.galvafen.huoyun.util.common.UIHelper.class,
                io.galvafen.huoyun.db.greendb.DBUtils.class, io.galvafen.huoyun.db.DBHelper.class,
                io.galvafen.huoyun.util.common.SelectPopupWindowUtil.class,
                io.galvafen.huoyun.util.common.TruckNumberInputKeyboardUtil.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && !f.getType().isPrimitive() && !f.getName().equals("baseApplication")) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /**
     * Waits for the region queries still running on DBUtils' threads: each posts to the handler of the city
     * picker made last, whichever picker started it.
     */
    protected static void awaitRegionQueries() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().startsWith(io.galvafen.huoyun.db.greendb.DBUtils.class.getName())) {
                    t.join(5000);
                    break;
                }
            }
        }
        idle();
    }

    /** Runs the main looper until the condition holds, as the app's HTTP answers arrive (10 s at most). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that {@code from} asked for last, after checking it is the expected one. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Waits until {@code from} starts another screen (once its answer has arrived), then starts it. */
    protected static <T extends Activity> T nextAfterAnswer(final Activity from, Class<T> screen) throws Exception {
        waitFor(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, screen);
    }

    /** Hands the finished child's result back to the screen that started it for a result, as Android does. */
    protected static void returnResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Taps a view the user can see: it and every parent are VISIBLE. */
    /** The broadcast JPush sends when the user opens a push; returns the intent of the screen the app starts. */
    protected static Intent openPush(String extra) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory(RuntimeEnvironment.getApplication().getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void click(View v) {
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            assertEquals(p + " is not shown", View.VISIBLE, ((View) p).getVisibility());
        }
        assertTrue(v.performClick());
        idle();
    }

    protected static void click(View root, int id) {
        click(root.findViewById(id));
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ---------------------------------------------------------------- dialogs (SweetAlertDialog)

    /** The text of a view of the dialog on screen (e.g. SweetAlertDialog's title_text); null when none shows. */
    protected static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(id)).getText().toString();
    }

    protected static String dialogTitle() {
        return dialogText(cn.pedant.SweetAlert.R.id.title_text);
    }

    protected static String dialogContent() {
        return dialogText(cn.pedant.SweetAlert.R.id.content_text);
    }

    /** Presses a button of the dialog on top. */
    protected static void pressDialog(int button) {
        click(ShadowDialog.getLatestDialog().findViewById(button));
    }

    /** Presses the confirm button of the SweetAlertDialog on top. */
    protected static void confirm() {
        pressDialog(cn.pedant.SweetAlert.R.id.confirm_button);
    }

    /** Chooses an item of the AlertDialog list shown last. */
    protected static void chooseItem(int which) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        idle();
    }

    // ---------------------------------------------------------------- fragments

    /** The fragment of that type in the screen, nested ones included. */
    protected static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        T f = find(a.getSupportFragmentManager(), type);
        assertNotNull(type.getSimpleName() + " is not shown", f);
        return f;
    }

    /** The fragment of that type under fm, nested ones included; null if none. */
    protected static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments() == null ? new ArrayList<Fragment>() : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f == null || !f.isAdded() ? null : find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The fragment of a page of the screen's ViewPager (R.id.viewPager). */
    protected static Fragment page(FragmentActivity a, int index) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    // ---------------------------------------------------------------- lists

    /** The first ListView in a screen, fragment or view (inside a PullToRefreshListView too). */
    protected static ListView list(Object screen) {
        return firstList(screen instanceof Fragment ? ((Fragment) screen).getView()
                : screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen);
    }

    private static ListView firstList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = firstList(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** The texts of each row of that list, as its adapter draws them (header and footer rows left out). */
    protected static List<String> rows(Object screen) {
        ListView list = list(screen);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount(); i++) {
            StringBuilder sb = new StringBuilder();
            texts(row(list, i), sb);
            rows.add(sb.toString());
        }
        return rows;
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The view of the list's index-th item (after any header rows). */
    protected static View row(Object screen, int index) {
        ListView list = list(screen);
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    protected static String rowText(Object screen, int index, int id) {
        return text(row(screen, index), id);
    }

    /** Taps the row of the list's index-th item. */
    protected static void clickRow(Object screen, int index) {
        ListView list = list(screen);
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    /** What a PullToRefreshListView does when the user pulls it down (or up past its end) and lets go. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static void pull(View pullToRefresh, boolean down) throws Exception {
        PullToRefreshBase list = (PullToRefreshBase) pullToRefresh;
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) f.get(list);
        list.setRefreshing(false);
        if (down) {
            listener.onPullDownToRefresh(list);
        } else {
            listener.onPullUpToRefresh(list);
        }
        idle();
    }

    // ---------------------------------------------------------------- pickers

    /** waitFor with the clock running, as it does while a user looks at the screen. */
    protected static void looking(String what, Callable<Boolean> condition) throws Exception {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    protected static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", p);
        return p;
    }

    /** Clicks the grid cell showing label (a region's name or id) in a popup of the app's pickers. */
    protected static void pick(PopupWindow w, String label) {
        AdapterView<?> grid = (AdapterView<?>) w.getContentView().findViewById(R.id.gv_select_grid);
        int p = position(grid, label);
        assertTrue(label + " not offered", p >= 0);
        grid.performItemClick(null, p, p);
        idle();
    }

    private static int position(AdapterView<?> list, String label) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Region ? label.equals(((Region) item).getName()) || label.equals(((Region) item).getId())
                    : label.equals(String.valueOf(item))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Picks the regions (names or ids) in turn in the SelectCityPopupWindow shown last, the clock running as the
     * user looks: a province with one city (all in the seed) shows that city's districts by itself. The window
     * then reloads its provinces; that query ends before the next picker opens.
     */
    protected static void pickCity(String... regions) throws Exception {
        for (String region : regions) {
            final PopupWindow w = popup();
            looking("the region " + region, () -> position((AdapterView<?>) w.getContentView()
                    .findViewById(R.id.gv_select_grid), region) >= 0);
            pick(w, region);
        }
        awaitRegionQueries();
    }

    /** Taps a row that opens SelectCityPopupWindow and picks the place by typing its name into the window's search. */
    protected static void pickCity(Activity a, int row, String name) throws Exception {
        assertTrue(a.findViewById(row).performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        View v = popup.getContentView();
        ((EditText) v.findViewById(R.id.et_search)).setText(name);
        final ListView results = (ListView) v.findViewById(R.id.lv_search_result);
        waitFor("places named " + name, () -> results.getAdapter().getCount() > 0);
        clickRow(results, 0);
    }

    /** Taps the region (name or id) in a screen's region list (SelectCityActivity, SelectSingleCityActivity) once loaded. */
    protected static void pickRegion(Activity a, int listId, final String region) throws Exception {
        final AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
        looking(region, () -> position(list, region) >= 0);
        int p = position(list, region);
        list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
        idle();
    }

    /** Sets the device's last known GPS fix, as the app's location calls read it; returns the LocationManager. */
    protected static LocationManager gpsFix(double latitude, double longitude) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        return lm;
    }

    // ---------------------------------------------------------------- module calls and users

    protected interface Call {
        void send(KDHandler h) throws Exception;
    }

    /** Runs one of the app's module calls and waits for its answer: the body, or "failure: message". */
    protected static String answer(Call c) throws Exception {
        final String[] answer = new String[1];
        c.send(new KDHandler() {
            @Override
            public void onSuccess(String response) {
                answer[0] = response;
            }

            @Override
            public void onFailure(HttpError error) {
                answer[0] = "failure: " + error.getMessage();
            }
        });
        waitFor("the answer", () -> answer[0] != null);
        return answer[0];
    }

    /** Runs one of the app's module calls and returns its answer, which must be a success. */
    protected static String call(Call c) throws Exception {
        String answer = answer(c);
        assertTrue(answer, answer.contains("\"success\""));
        return answer;
    }

    /** The app's user as the server now holds it (GetUserInfo). */
    protected static void refreshUser() throws Exception {
        BaseApplication.setUserInfo(GsonUtil.fromJson(call(h -> AuthModule.getUserInfo(h)), RawMyInfo.class)
                .getData().getUserInfo());
    }

    /** The list of review tab i (0 good, 1 bad), once loaded. */
    protected static ListView reviews(final FragmentActivity a, final int i) throws Exception {
        waitFor("review tab " + i, () -> page(a, i).getView() != null
                && ((ListView) page(a, i).getView().findViewById(R.id.lv_evaluate_list)).getAdapter() != null);
        return (ListView) page(a, i).getView().findViewById(R.id.lv_evaluate_list);
    }

    /** The publish provinces MainActivity loads at start. */
    protected static void loadProvinces() throws Exception {
        BaseApplication.setUserPublishProvinces(GsonUtil.fromJson(call(h -> AuthModule.getUserPublishProvinces(h)),
                RawProvinces.class).getProvincesData().getProvinces());
    }

    /**
     * Signs in as the app does after the SMS check (VerificationCodeActivity, ReferralActivity): the code the
     * backend sent, the token, the user and the login flag; a new mobile registers with the role ("1" driver,
     * "2" shipper). Returns the backend's user.
     */
    protected JsonObject signIn(String mobile, String role) throws Exception {
        return signIn(mobile, role, "");
    }

    /** signIn for a new account that names its referrer, as ReferralActivity registers it. */
    protected JsonObject signIn(final String mobile, String role, String referrer) throws Exception {
        answer(h -> SmsModule.requestSmsCode(mobile, -1, h));
        String answer = answer(h -> SmsModule.requestSmsCode(mobile, Integer.decode(store.smsCode(mobile)), h));
        RawLoginData login = GsonUtil.fromJson(answer, RawLoginData.class);
        AppConfig.putString("login_data", answer);
        BaseApplication.setToken(login.getData().getToken());
        if (login.getData().getUserInfo() == null || login.getData().getUserInfo().getId() == null) {
            login = GsonUtil.fromJson(answer(h -> SmsModule.userRegister(role, referrer, h)), RawLoginData.class);
        }
        BaseApplication.setUserInfo(login.getData().getUserInfo());
        AndroidUtils.saveLoginData(RuntimeEnvironment.getApplication(), true);
        return store.userByMobile(mobile);
    }

    /**
     * A signed-in user with a complete profile (the app's own profile call) and an approved personal
     * certification, as the main screen holds it: the user and the publish provinces.
     */
    protected JsonObject verifiedUser(String mobile, String role, String name) throws Exception {
        JsonObject u = signIn(mobile, role);
        call(h -> AuthModule.uploadUserInfo(name, "某某物流", "440106", "天河路1号", "", h));
        store.setApproval(u.get("id").getAsString(), 1, true, null);
        BaseApplication.setUserInfo(GsonUtil.fromJson(store.userByMobile(mobile).toString(), UserInfo.class));
        loadProvinces();
        return store.userByMobile(mobile);
    }

    /**
     * A driver whose profile is complete, made through the app's own calls as CompleteTruckInfoActivity makes
     * them: 9.6 m 高栏车 with the route 长沙芙蓉区 → 广州天河区. The app's user is refreshed.
     */
    protected JsonObject completeDriver(String mobile, String name, String plate) throws Exception {
        JsonObject me = signIn(mobile, "1");
        call(h -> AuthModule.uploadUserInfo(name, "1", "", "湖南长沙岳麓区", "", h));
        call(h -> AuthModule.driverInfoSubmit(plate, "", h));
        call(h -> TruckModule.postTruckInfo("高栏车", "9.6", "2.3", "", "", "18", "", new ArrayList<String>(), h));
        call(h -> TruckModule.postLines(RuntimeEnvironment.getApplication(), "[{\"go\":\"430102\",\"to\":\"440106\"}]", h));
        refreshUser();
        return me;
    }
}
