/*
 * Checks the rules the account features depend on, in two groups that the Enclosed runner runs as
 * separate classes. Plain exercises UrlBuilder as plain Java. OnAndroid runs on AppTestCase.
 * There, DBUtils answers region look-ups as Messages to a main-looper Handler, which collects them
 * in a list that answer() takes in arrival order. KDHandler is checked for which callback each
 * response reaches, and BaseApplication for how it keeps the token.
 */
package io.galvafen.huoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.db.greendb.DBUtils;
import io.galvafen.huoyun.db.greendb.Region;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.http.util.UrlBuilder;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.module.SmsModule;
import io.galvafen.huoyun.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the account jobs rest on: region look-ups, response routing, the token, URL building. */
@RunWith(Enclosed.class)
public class CoreRulesTest {

    /** UrlBuilder needs no Android. */
    public static class Plain {
        @Test
        public void urlBuilderOpensTheQueryOnceAndEncodesValues() {
            // The first append opens the query with '?' and each later one joins with '&'. The
            // value is percent-encoded as UTF-8 with the space sent as '+', the brackets in the
            // key are encoded as well, and a null value still writes the key with an empty value.
            assertEquals("http://h/api/v2/idcard?name=%E5%BC%A0+%E4%B8%89&num=-1&to_region_id%5B%5D=110101&memo=",
                    new UrlBuilder("http://h/api/v2/idcard").append("name", "张 三").append("num", "-1")
                            .append("to_region_id[]", "110101").append("memo", null).build());
            // A base that already holds a query gets '&' rather than a second '?'.
            assertEquals("a?b=1&c=2", new UrlBuilder("a?b=1").append("c", "2").build());
            // A base that ends in '?' gets no extra separator before the first pair.
            assertEquals("a?c=2", new UrlBuilder("a?").append("c", "2").build());
            assertEquals("a/b/c", new UrlBuilder("a").append("b").append("c").toString());
            // A trailing slash on the base is not doubled by the next path segment.
            assertEquals("a/b", new UrlBuilder("a/").append("b").build());
        }
    }

    public static class OnAndroid extends AppTestCase {
        private final List<Message> messages = new ArrayList<Message>();

        private DBUtils regions() {
            // A new Handler is built on each call, and its handleMessage adds to this test's list.
            return DBUtils.getInstance(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // The copy is needed because the Looper recycles the original Message once
                    // handleMessage returns, which would clear its what, obj and data before the
                    // test reads them.
                    messages.add(Message.obtain(msg));
                }
            });
        }

        /**
         * The answers arrive asynchronously, so this waits for one, takes the oldest, and fails if
         * its what is not the one expected.
         */
        private Message answer(int what) throws Exception {
            waitFor("message " + what, () -> !messages.isEmpty());
            Message m = messages.remove(0);
            assertEquals(what, m.what);
            return m;
        }

        @Test
        public void regionsOfJsonTxtAreFoundByNameUnderTheirParentAndByCode() throws Exception {
            DBUtils db = regions();
            // The location fix's province, city and district, each under the one before (MainActivity).
            Region province = db.getRegionByNameAndPId("1", "河北");
            Region city = db.getRegionByNameAndPId(province.getId(), "石家庄");
            Region district = db.getRegionByNameAndPId(city.getId(), "长安区");
            assertEquals("130102", district.getId());
            // Name look-ups are scoped to the parent id, so a city asked for under a different
            // parent gives null.
            assertNull(db.getRegionByNameAndPId("110000", "石家庄"));

            // Given a province code, the children come back as Region objects under what 2, and
            // the test data has a single city there.
            db.initCities("130000");
            List<?> cities = (List<?>) answer(2).obj;
            assertEquals(1, cities.size());
            assertEquals("石家庄", ((Region) cities.get(0)).getName());

            // A partial district name is enough. Each hit comes back under what 4 as a City with
            // its full province, city and district names and its region id.
            db.findCitysByName("长安");
            List<?> found = (List<?>) answer(4).obj;
            assertEquals(1, found.size());
            City c = (City) found.get(0);
            assertEquals("河北|石家庄|长安区|130102", c.getProvince() + "|" + c.getCity() + "|" + c.getDistrict()
                    + "|" + c.getRegionId());

            // The caller's index 7 and message code 9 are echoed back: 9 as what and 7 as "i". The
            // data also carries the joined names under "city", and obj is a City holding the
            // province code.
            db.findCityByRegionId("130102", 7, 9);
            Message m = answer(9);
            assertEquals("河北石家庄长安区", m.getData().getString("city"));
            assertEquals(7, m.getData().getInt("i"));
            assertEquals("130000", ((City) m.obj).getProvinceCode());
        }

        @Test
        public void errorBodiesReachOnFailureAndEmptySuccessBodiesNothing() throws Exception {
            final List<Object> got = new ArrayList<Object>();
            KDHandler h = new KDHandler() {
                @Override
                public void onFailure(HttpError httpError) {
                    got.add(httpError);
                }

                @Override
                public void onSuccess(String responseString) {
                    got.add(responseString);
                }
            };
            // No token: the backend's 401 body becomes the HttpError.
            AuthModule.getUserInfo(h);
            waitFor("the 401", () -> !got.isEmpty());
            HttpError e = (HttpError) got.remove(0);
            assertEquals(401, e.getCode());
            assertEquals("登录已失效，无法登录", e.getMessage());
            assertTrue(e.getResponse().contains("\"status\":\"error\""));
            // A business error comes with HTTP 200 and goes to onSuccess, where the screen reads status.
            SmsModule.requestSmsCode("123", -1, h);
            waitFor("the answer", () -> !got.isEmpty());
            assertTrue(((String) got.remove(0)).contains("手机号码格式不正确"));

            // A failure with no body (the network is down) still reaches onFailure; an empty success nothing.
            h.onFailure(500, null, "", null);
            assertEquals("网络请求失败", ((HttpError) got.remove(0)).getMessage());
            // An empty success body is dropped before onSuccess, so nothing is added.
            h.onSuccess(200, null, "");
            assertTrue(got.isEmpty());
        }

        @Test
        public void anEmptyTokenKeepsTheOldOneAndTheStoredTokenIsReadWhenMemoryIsEmpty() throws Exception {
            // With no token in memory, getToken falls back to the stored value.
            AppConfig.putString("token", "stored");
            assertEquals("stored", BaseApplication.getToken());

            signIn("13890000001", "1");
            String token = BaseApplication.getToken();
            // An empty token is refused with a toast, and both the in-memory and the stored token
            // stay as they were.
            BaseApplication.setToken("");
            assertEquals("token 不能为空", ShadowToast.getTextOfLatestToast());
            assertEquals(token, BaseApplication.getToken());
            assertEquals(token, AppConfig.getString("token"));
            // The kept token still authenticates, as the user info for the signed-in mobile shows.
            assertTrue(answer(h -> AuthModule.getUserInfo(h)).contains("13890000001"));
        }
    }
}
