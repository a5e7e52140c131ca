package io.galvafen.huoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import io.galvafen.huoyun.activity.GoodsPublishActivity;
import io.galvafen.huoyun.activity.MainActivity;
import io.galvafen.huoyun.activity.SelectCityActivity;
import io.galvafen.huoyun.activity.TruckPublishActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.db.greendb.Region;
import io.galvafen.huoyun.entity.UserInfo;
import io.galvafen.huoyun.fragment.CustomCarFragment;
import io.galvafen.huoyun.fragment.GoodsPublishScatteredFragment;
import io.galvafen.huoyun.fragment.GoodsPublishWholeFragment;
import io.galvafen.huoyun.fragment.GoodsSquareFragment;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.module.TruckModule;
import io.galvafen.huoyun.object.RawLoginData;
import io.galvafen.huoyun.util.AppConfig;
import io.galvafen.huoyun.util.common.GsonUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs J18-J24: publish goods and truck sources, re-publish, history, my sources and their matches, who phoned. */
public class PublishJobsTest extends AppTestCase {

    /** J18: the shipper publishes a whole-truck and a scattered goods source from the main screen's publish popup. */
    @Test
    public void shipperPublishesGoodsFromThePublishPopup() throws Exception {
        String me = shipper("13900000181");
        MainActivity main = main();
        GoodsPublishActivity a = fromPopup(main, R.id.goods_publish, GoodsPublishActivity.class);
        View whole = page(a, 0).getView();
        assertEquals("广东广州天河区", text(whole, R.id.tv_go_city));
        click(a, R.id.header_right);
        assertEquals("请选择卸货城市！", sweet().getTitleText());
        assertTrue(store.goodsOf(me).isEmpty());
        sweet().dismiss();

        click(whole, R.id.select_to_city);
        pickCity("310000", "310104");
        assertEquals("上海上海徐汇区", text(whole, R.id.tv_to_city));
        click(whole, R.id.btn_select);
        pickItem(1);                                   // 重货
        click(whole, R.id.select_truck_type);
        pickItem(0);                                   // 高栏车
        click(whole, R.id.btn_select_length);
        pickItem(12);                                  // 9.6
        type(whole, R.id.truck_quantity, "2");
        type(whole, R.id.et_carTon, "30");
        click(whole, R.id.rl_mouth);
        chooseItem(1);                                 // 下月, day 1
        click(whole, R.id.rl_day);
        chooseItem(14);                                // 15日
        click(whole, R.id.rl_morningOrAfternoon);
        chooseItem(0);                                 // 上午
        click(whole, R.id.select_message_save_time);
        chooseItem(2);                                 // 3 days
        click(a, R.id.header_right);
        waitFor("the published dialog", () -> "发布成功".equals(sweetTitle()));
        JsonObject g = store.goodsOf(me).get(0);
        assertEquals("440106", g.get("go").getAsString());
        assertEquals("310104", g.get("to").getAsString());
        assertEquals("1", g.get("type").getAsString());
        assertEquals("重货", g.get("goods_type").getAsString());
        assertEquals("高栏车", g.get("truck_type").getAsString());
        assertEquals("9.6", g.get("length").getAsString());
        assertEquals("30", g.get("load").getAsString());
        assertEquals("2", g.get("quantity").getAsString());
        assertEquals("3", g.get("expiry").getAsString());
        assertEquals(nextMonth(15) + " 0" + AppConfig.MORNING + ":00:00", g.get("go_time").getAsString());
        click(sweet().findViewById(cn.pedant.SweetAlert.R.id.cancel_button));   // 继续发布

        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        idle();
        View scattered = page(a, 1).getView();
        click(scattered, R.id.select_to_city);
        pickCity("110000", "110105");
        click(scattered, R.id.btn_select_goods_type);
        pickItem(2);                                   // 百货
        type(scattered, R.id.et_carCube, "12");
        click(scattered, R.id.rl_morningOrAfternoon);
        chooseItem(2);                                 // 晚上
        click(a, R.id.header_right);
        waitFor("the second publish", () -> store.goodsOf(me).size() == 2);
        g = store.goodsOf(me).get(1);
        assertEquals("2", g.get("type").getAsString());
        assertEquals("110105", g.get("to").getAsString());
        assertEquals("百货", g.get("goods_type").getAsString());
        assertEquals("12", g.get("volume").getAsString());
        assertEquals(today() + " " + AppConfig.NIGHT + ":00:00", g.get("go_time").getAsString());
        waitFor("the published dialog", () -> "发布成功".equals(sweetTitle()));
        click(sweet().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));  // 查看匹配车源
        assertTrue(a.isFinishing());

        click(main, R.id.ll_custome);
        waitFor("my goods", () -> rows(fragment(main, CustomCarFragment.class)).size() == 2);
        assertTrue(rows(fragment(main, CustomCarFragment.class)).get(0).contains("北京朝阳区"));
        click(main, R.id.ll_squre);
        pullDown(fragment(main, GoodsSquareFragment.class));
        waitFor("the goods square", () -> rows(fragment(main, GoodsSquareFragment.class)).toString().contains("上海徐汇区"));
    }

    /** J19: a driver offers his empty truck (whole) and the room left on it (scattered), both booked ahead. */
    @Test
    public void driverPublishesTruckCapacity() throws Exception {
        String me = driver("13900000191");
        MainActivity main = main();
        TruckPublishActivity a = fromPopup(main, R.id.whole_truck_publish, TruckPublishActivity.class);
        assertEquals("空车", text(a, R.id.header_center));
        View f = tab(a, 1, "预约配货");
        waitFor("the driver's truck", () -> text(f, R.id.tv_truck_detail_driver).equals("粤A12345，9.6米高栏车"));
        click(f, R.id.select_go_city);
        pickCity("440000", "440106");
        click(f, R.id.select_to_city);
        destinations(a, "310000", "310100", "120000", "120100");
        assertEquals("上海,天津", text(f, R.id.tv_to_city));
        click(f, R.id.rl_morningOrAfternoon);
        chooseItem(1);                                 // 下午
        click(a, R.id.header_right);
        waitFor("the truck source", () -> store.truckSourcesOf(me).size() == 1);
        JsonObject t = store.truckSourcesOf(me).get(0);
        assertEquals("1", t.get("type").getAsString());
        assertEquals("440106", t.get("go").getAsString());
        assertEquals("[\"310100\",\"120100\"]", sorted(t.get("to").toString()));
        assertEquals(store.userByMobile("13900000191").get("car_id").getAsString(), t.get("truck_id").getAsString());
        assertEquals("9.6", t.get("length").getAsString());
        assertEquals("5", t.get("expiry").getAsString());
        assertEquals(today() + " " + AppConfig.NOON + ":00:00", t.get("go_time").getAsString());

        waitFor("the published dialog", () -> "发布成功".equals(sweetTitle()));
        click(sweet().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        a = fromPopup(main, R.id.scattered_truck_publish, TruckPublishActivity.class);
        assertEquals("求配货", text(a, R.id.header_center));
        View g = tab(a, 1, "预约配货");
        click(g, R.id.select_go_city);
        pickCity("440000", "440103");
        click(g, R.id.select_to_city);
        destinations(a, "110000", "110100");
        type(g, R.id.truck_load, "4");
        click(a, R.id.header_right);
        waitFor("the second truck source", () -> store.truckSourcesOf(me).size() == 2);
        t = store.truckSourcesOf(me).get(1);
        assertEquals("2", t.get("type").getAsString());
        assertEquals("440103", t.get("go").getAsString());
        assertEquals("[\"110100\"]", t.get("to").toString());
        assertEquals("4", t.get("load").getAsString());
    }

    /** J20: a shipper offers trucks he has (车源), on both tabs of the truck publish screen. */
    @Test
    public void shipperPublishesTruckSources() throws Exception {
        String me = shipper("13900000201");
        MainActivity main = main();
        TruckPublishActivity a = fromPopup(main, R.id.car_publish, TruckPublishActivity.class);
        assertEquals("车源", text(a, R.id.header_center));
        View f = tab(a, 0, "空车配货");
        click(f, R.id.select_to_city);
        destinations(a, "320000", "320100");
        click(f, R.id.select_truck_type);
        pickItem(6);                                   // 冷藏车
        type(f, R.id.et_truck_length, "7.6");
        type(f, R.id.et_truck_num, "3");
        click(a, R.id.header_right);
        assertEquals("请输入货车载重！", sweetTitle());
        assertTrue(store.truckSourcesOf(me).isEmpty());
        sweet().dismiss();
        type(f, R.id.truck_load, "10");
        click(a, R.id.header_right);
        waitFor("the truck source", () -> store.truckSourcesOf(me).size() == 1);
        JsonObject t = store.truckSourcesOf(me).get(0);
        assertEquals("1", t.get("type").getAsString());
        assertEquals("440106", t.get("go").getAsString());
        assertEquals("[\"320100\"]", t.get("to").toString());
        assertEquals("冷藏车", t.get("truck_type").getAsString());
        assertEquals("7.6", t.get("length").getAsString());
        assertEquals("3", t.get("quantity").getAsString());
        assertEquals("10", t.get("load").getAsString());
        assertEquals("1", t.get("expiry").getAsString());

        waitFor("the published dialog", () -> "发布成功".equals(sweetTitle()));
        click(sweet().findViewById(cn.pedant.SweetAlert.R.id.cancel_button));
        View g = tab(a, 1, "车上有货，求配货");
        click(g, R.id.select_to_city);
        destinations(a, "330000", "330100");
        click(g, R.id.select_truck_type);
        pickItem(1);                                   // 低栏车
        type(g, R.id.truck_volume, "20");
        click(a, R.id.header_right);
        waitFor("the second truck source", () -> store.truckSourcesOf(me).size() == 2);
        t = store.truckSourcesOf(me).get(1);
        assertEquals("2", t.get("type").getAsString());
        assertEquals("[\"330100\"]", t.get("to").toString());
        assertEquals("低栏车", t.get("truck_type").getAsString());
        assertEquals("20", t.get("volume").getAsString());
    }

    // ---------------------------------------------------------------- steps

    /** Signs in a shipper whose company profile is complete (region 广州天河区); returns the user id. */
    private String shipper(String mobile) throws Exception {
        JsonObject u = signIn(mobile, "2");
        call(h -> AuthModule.uploadUserInfo("张发货", "顺达物流", "440106", "天河路1号", "", h));
        refreshUser();
        return u.get("id").getAsString();
    }

    /** Signs in a driver with a complete profile and truck (粤A12345, 9.6 m 高栏车); returns the user id. */
    private String driver(String mobile) throws Exception {
        JsonObject u = signIn(mobile, "1");
        call(h -> AuthModule.uploadUserInfo("李司机", "1", "", "", "", h));
        call(h -> AuthModule.driverInfoSubmit("粤A12345", "", h));
        call(h -> TruckModule.postTruckInfo("高栏车", "9.6", "2.3", "2.5", "50", "18", "", new ArrayList<String>(), h));
        refreshUser();
        return u.get("id").getAsString();
    }

    /** Shows a tab of a publish screen, checking its title. */
    private static View tab(FragmentActivity a, int index, String title) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        pager.setCurrentItem(index);
        idle();
        assertEquals(title, pager.getAdapter().getPageTitle(index));
        return page(a, index).getView();
    }

    /** In SelectCityActivity, started for a result from host: (province, city) pairs, then 提交. */
    private static void destinations(Activity host, String... ids) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), asked.intent.getComponent().getClassName());
        SelectCityActivity s = start(SelectCityActivity.class, asked.intent);
        for (int i = 0; i < ids.length; i += 2) {
            itemWith((AdapterView<?>) s.findViewById(R.id.lv_region), ids[i]);
            itemWith((AdapterView<?>) s.findViewById(R.id.gv_city), ids[i + 1]);
        }
        click(s, R.id.header_right);
        assertTrue(s.isFinishing());
        shadowOf(host).receiveResult(asked.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        idle();
    }

    /** Clicks the row of the region with this id once the list shows it. */
    private static void itemWith(final AdapterView<?> list, final String id) throws Exception {
        final int[] at = {-1};
        waitFor("region " + id, () -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (((Region) list.getAdapter().getItem(i)).getId().equals(id)) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        list.performItemClick(null, at[0], at[0]);
        idle();
    }

    private static String sorted(String jsonArray) {
        String[] parts = jsonArray.substring(1, jsonArray.length() - 1).split(",");
        java.util.Arrays.sort(parts, java.util.Collections.reverseOrder());
        return "[" + String.join(",", parts) + "]";
    }

    private void refreshUser() throws Exception {
        String json = call(h -> AuthModule.getUserInfo(h));
        UserInfo info = GsonUtil.fromJson(json, RawLoginData.class).getData().getUserInfo();
        BaseApplication.setUserInfo(info);
    }

    private interface Call {
        void send(KDHandler h) throws Exception;
    }

    /** Sends one request through the app's module and returns the answer's body. */
    private static String call(Call c) throws Exception {
        final String[] answer = new String[1];
        c.send(new KDHandler() {
            @Override
            public void onSuccess(String response) {
                answer[0] = response;
            }
        });
        waitFor("the answer", () -> answer[0] != null);
        return answer[0];
    }

    private MainActivity main() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitFor("the publish provinces", () -> !AppConfig.getString("user_publish_provinces").isEmpty());
        return main;
    }

    private static <T extends Activity> T fromPopup(MainActivity main, int button, Class<T> screen) {
        click(main, R.id.ll_publish);
        click(popup().getContentView(), button);
        return next(main, screen);
    }

    private static Fragment page(FragmentActivity a, int index) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        T f = find(a.getSupportFragmentManager(), type);
        assertNotNull(type.getSimpleName(), f);
        return f;
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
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

    private static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", p);
        return p;
    }

    /**
     * In SelectCityPopupWindow: province, city, then district (the city itself stands first in that list); a
     * province's only city is chosen by the window itself.
     */
    private static void pickCity(String... ids) throws Exception {
        final AdapterView<?> grid = (AdapterView<?>) popup().getContentView().findViewById(R.id.gv_select_grid);
        for (final String id : ids) {
            final int[] at = {-1};
            waitFor("region " + id, () -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                    if (((Region) grid.getAdapter().getItem(i)).getId().equals(id)) {
                        at[0] = i;
                    }
                }
                return at[0] >= 0;
            });
            grid.performItemClick(null, at[0], at[0]);
            idle();
        }
    }

    /** In SelectPopupWindowUtil's grid. */
    private static void pickItem(int position) {
        AdapterView<?> grid = (AdapterView<?>) popup().getContentView().findViewById(R.id.gv_select_grid);
        grid.performItemClick(null, position, position);
        idle();
    }

    /** In the date lists (DateUtil.selectDate) shown as an AlertDialog. */
    private static void chooseItem(int which) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        idle();
    }

    private static SweetAlertDialog sweet() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof SweetAlertDialog ? (SweetAlertDialog) d : null;
    }

    private static String sweetTitle() {
        return sweet() == null ? "" : sweet().getTitleText();
    }

    private static void click(View v) {
        assertTrue(v.performClick());
        idle();
    }

    private static void click(View root, int id) {
        click(root.findViewById(id));
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The user pulls the fragment's list down: what the list does when such a pull is released. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void pullDown(Fragment f) throws Exception {
        PullToRefreshBase list = (PullToRefreshBase) f.getView().findViewById(R.id.pull_to_refresh_view);
        java.lang.reflect.Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) listener.get(list)).onPullDownToRefresh(list);
        idle();
    }

    /** The texts of each row of the lists in a fragment, as the adapters draw them. */
    private static List<String> rows(Fragment f) {
        List<String> rows = new ArrayList<String>();
        collectRows(f.getView(), rows);
        return rows;
    }

    private static void collectRows(View v, List<String> rows) {
        if (v instanceof ListView) {
            ListView list = (ListView) v;
            Adapter adapter = list.getAdapter();
            for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
                StringBuilder sb = new StringBuilder();
                texts(adapter.getView(i, null, list), sb);
                rows.add(sb.toString());
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectRows(((ViewGroup) v).getChildAt(i), rows);
            }
        }
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private static String today() {
        return String.format("%tF", Calendar.getInstance());
    }

    private static String nextMonth(int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        return String.format("%tF", c);
    }
}
