package io.galvafen.huoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.constant.ConfigConstant;
import io.galvafen.huoyun.http.core.KDHttpClient;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.SmsModule;
import io.galvafen.huoyun.object.RawLoginData;
import io.galvafen.huoyun.stub.BackendServer;
import io.galvafen.huoyun.stub.Store;
import io.galvafen.huoyun.util.AppConfig;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.GsonUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests that run the app against its replacement backend. Each test gets a fresh backend on the
 * port of the first one, since ConfigConstant.HOST follows the "url" setting once per process; the app's
 * process-wide statics are cleared after each test, as a new process would have them.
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
        // Region queries still running on DBUtils' threads would post to the handler cleared below.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().startsWith(io.galvafen.huoyun.db.greendb.DBUtils.class.getName())) {
                    t.join(5000);
                    break;
                }
            }
        }
        idle();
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

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue(v.performClick());
        idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Signs in as the app does after the SMS check (VerificationCodeActivity, ReferralActivity): the code the
     * backend sent, the token, the user and the login flag; a new mobile registers with the role ("1" driver,
     * "2" shipper). Returns the backend's user.
     */
    protected JsonObject signIn(final String mobile, String role) throws Exception {
        final String[] answer = new String[1];
        SmsModule.requestSmsCode(mobile, -1, handler(answer));
        waitFor("the SMS code", () -> answer[0] != null);
        answer[0] = null;
        SmsModule.requestSmsCode(mobile, Integer.decode(store.smsCode(mobile)), handler(answer));
        waitFor("the login", () -> answer[0] != null);
        RawLoginData login = GsonUtil.fromJson(answer[0], RawLoginData.class);
        AppConfig.putString("login_data", answer[0]);
        BaseApplication.setToken(login.getData().getToken());
        if (login.getData().getUserInfo() == null || login.getData().getUserInfo().getId() == null) {
            answer[0] = null;
            SmsModule.userRegister(role, "", handler(answer));
            waitFor("the registration", () -> answer[0] != null);
            login = GsonUtil.fromJson(answer[0], RawLoginData.class);
        }
        BaseApplication.setUserInfo(login.getData().getUserInfo());
        AndroidUtils.saveLoginData(RuntimeEnvironment.getApplication(), true);
        return store.userByMobile(mobile);
    }

    private static KDHandler handler(final String[] answer) {
        return new KDHandler() {
            @Override
            public void onSuccess(String response) {
                answer[0] = response;
            }
        };
    }
}
