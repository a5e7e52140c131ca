/*
 * Drives the publishing side of the app inside Robolectric. It covers goods and truck sources put
 * out from the main screen's publish popup, re-publishing expired posts, the publication history,
 * one's own sources with their matches, the callers list, and the province limits on the city
 * pickers. Tests set up users through shipper and driver, which sign in and upload a complete
 * profile straight through the app's modules. They seed posts through goods and trucks, which
 * publish as the id kept in the user field. Each test then works the real screens and checks the
 * test store, whose lists hold posts in publishing order, so lastId and get(1) find the newest.
 */
package io.galvafen.huoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import io.galvafen.huoyun.activity.AccumulatePublishActivity;
import io.galvafen.huoyun.activity.CallAskGoodsActivity;
import io.galvafen.huoyun.activity.CallUserDetailActivity;
import io.galvafen.huoyun.activity.GoodsPublishActivity;
import io.galvafen.huoyun.activity.GoodsTruckDetailActivity;
import io.galvafen.huoyun.activity.GoodsTruckMatchActivity;
import io.galvafen.huoyun.activity.MainActivity;
import io.galvafen.huoyun.activity.RePublishActivity;
import io.galvafen.huoyun.activity.SelectCityActivity;
import io.galvafen.huoyun.activity.TruckPublishActivity;
import io.galvafen.huoyun.db.greendb.Region;
import io.galvafen.huoyun.fragment.CustomCarFragment;
import io.galvafen.huoyun.fragment.CustomGoodsFragment;
import io.galvafen.huoyun.fragment.GoodsSquareFragment;
import io.galvafen.huoyun.fragment.MainMessageFragment;
import io.galvafen.huoyun.fragment.MainProfileFragment;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.module.GoodsModule;
import io.galvafen.huoyun.module.TruckModule;
import io.galvafen.huoyun.util.AppConfig;
import io.galvafen.huoyun.view.MyTabStrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Publishing goods and truck sources, re-publish, history, my sources and their matches, who phoned. */
public class PublishJobsTest extends AppTestCase {

    /** The shipper publishes a whole-truck and a scattered goods source from the main screen's publish popup. */
    @Test
    public void shipperPublishesGoodsFromThePublishPopup() throws Exception {
        // The shipper's region 440106 becomes the form's default departure, checked as 广东广州天河区
        // below.
        String me = shipper("13900000181");
        MainActivity main = main();
        GoodsPublishActivity a = fromPopup(main, R.id.goods_publish, GoodsPublishActivity.class);
        View whole = page(a, 0).getView();
        assertEquals("广东广州天河区", text(whole, R.id.tv_go_city));
        // Without a destination the form refuses with a dialog and nothing reaches the store; the
        // dialog is dismissed so later reads see the next one.
        click(a, R.id.header_right);
        assertEquals("请选择卸货城市！", dialogTitle());
        assertTrue(store.goodsOf(me).isEmpty());
        ShadowDialog.getLatestDialog().dismiss();

        click(whole, R.id.select_to_city);
        // Here the picker is driven by region ids, the province and then the district.
        pickCity("310000", "310104");
        assertEquals("上海上海徐汇区", text(whole, R.id.tv_to_city));
        click(whole, R.id.btn_select);
        pick(popup(), "重货");
        click(whole, R.id.select_truck_type);
        pick(popup(), "高栏车");
        click(whole, R.id.btn_select_length);
        pick(popup(), "9.6");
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
        waitFor("the published dialog", () -> "发布成功".equals(dialogTitle()));
        // get(0) is the only goods so far; its type follows the tab, "1" here and "2" for the
        // scattered form below.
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
        // The date is the 15th of next month from nextMonth, and %02d pads the hour, so an hour of
        // 8 would be written 08:00:00.
        assertEquals(String.format("%s %02d:00:00", nextMonth(15), AppConfig.MORNING), g.get("go_time").getAsString());
        pressDialog(cn.pedant.SweetAlert.R.id.cancel_button);   // 继续发布

        View scattered = tab(a, 1, "零担，拼车走");
        click(scattered, R.id.select_to_city);
        pickCity("110000", "110105");
        click(scattered, R.id.btn_select_goods_type);
        pick(popup(), "百货");
        type(scattered, R.id.et_carCube, "12");
        // nextMonthThenToday leaves the day on today, so the go_time below starts with today's
        // date.
        nextMonthThenToday(scattered);
        click(scattered, R.id.rl_morningOrAfternoon);
        chooseItem(2);                                 // 晚上
        click(a, R.id.header_right);
        // The count reaching 2 marks the second publish; its dialog is checked afterwards.
        waitFor("the second publish", () -> store.goodsOf(me).size() == 2);
        g = store.goodsOf(me).get(1);
        assertEquals("2", g.get("type").getAsString());
        assertEquals("110105", g.get("to").getAsString());
        assertEquals("百货", g.get("goods_type").getAsString());
        assertEquals("12", g.get("volume").getAsString());
        assertEquals(String.format("%s %02d:00:00", today(), AppConfig.NIGHT), g.get("go_time").getAsString());
        waitFor("the published dialog", () -> "发布成功".equals(dialogTitle()));
        confirm();  // 查看匹配车源
        // Confirming the dialog leaves the publish screen.
        assertTrue(a.isFinishing());

        click(main, R.id.ll_custome);
        CustomCarFragment mine = fragment(main, CustomCarFragment.class);
        waitFor("my goods", () -> rows(mine).size() == 2);
        // My goods list is newest first, so row 0 is the Beijing goods published second.
        assertTrue(rows(mine).toString(), rows(mine).get(0).contains("北京朝阳区"));
        click(main, R.id.ll_squre);
        // The square is pulled to refresh before it is searched for the first goods' destination.
        pull(fragment(main, GoodsSquareFragment.class).getView().findViewById(R.id.pull_to_refresh_view), true);
        waitFor("the goods square", () -> rows(fragment(main, GoodsSquareFragment.class)).toString().contains("上海徐汇区"));
    }

    /** A driver offers his empty truck (whole) and the room left on it (scattered), both booked ahead. */
    @Test
    public void driverPublishesTruckCapacity() throws Exception {
        String me = driver("13900000191");
        MainActivity main = main();
        TruckPublishActivity a = fromPopup(main, R.id.whole_truck_publish, TruckPublishActivity.class);
        assertEquals("空车", text(a, R.id.header_center));
        View f = tab(a, 1, "预约配货");
        // The truck set up by the driver step is shown on the form as plate, length and type.
        waitFor("the driver's truck", () -> text(f, R.id.tv_truck_detail_driver).equals("粤A12345，9.6米高栏车"));
        click(f, R.id.select_go_city);
        pickCity("440000", "440106");
        click(f, R.id.select_to_city);
        // Two destinations, each a province then a city; the form joins the city names with a
        // comma.
        destinations(a, "310000", "310100", "120000", "120100");
        assertEquals("上海,天津", text(f, R.id.tv_to_city));
        nextMonthThenToday(f);
        click(f, R.id.rl_morningOrAfternoon);
        chooseItem(1);                                 // 下午
        click(a, R.id.header_right);
        waitFor("the truck source", () -> store.truckSourcesOf(me).size() == 1);
        JsonObject t = store.truckSourcesOf(me).get(0);
        assertEquals("1", t.get("type").getAsString());
        assertEquals("440106", t.get("go").getAsString());
        // sorted puts the stored ids in reverse text order, so either stored order becomes
        // ["310100","120100"].
        assertEquals("[\"310100\",\"120100\"]", sorted(t.get("to").toString()));
        // The truck source points at the driver's truck through car_id.
        assertEquals(store.userByMobile("13900000191").get("car_id").getAsString(), t.get("truck_id").getAsString());
        assertEquals("9.6", t.get("length").getAsString());
        // No expiry is picked on this form, and 5 is stored.
        assertEquals("5", t.get("expiry").getAsString());
        // The afternoon choice is written with AppConfig.NOON's hour.
        assertEquals(String.format("%s %02d:00:00", today(), AppConfig.NOON), t.get("go_time").getAsString());

        waitFor("the published dialog", () -> "发布成功".equals(dialogTitle()));
        confirm();
        // The scattered entry of the popup opens the same screen under the title 求配货.
        a = fromPopup(main, R.id.scattered_truck_publish, TruckPublishActivity.class);
        assertEquals("求配货", text(a, R.id.header_center));
        View g = tab(a, 1, "预约配货");
        click(g, R.id.select_go_city);
        pickCity("440000", "440103");
        click(g, R.id.select_to_city);
        destinations(a, "110000", "110100");
        type(g, R.id.truck_load, "4");
        nextMonthThenToday(g);
        click(a, R.id.header_right);
        waitFor("the second truck source", () -> store.truckSourcesOf(me).size() == 2);
        t = store.truckSourcesOf(me).get(1);
        assertEquals("2", t.get("type").getAsString());
        assertEquals("440103", t.get("go").getAsString());
        assertEquals("[\"110100\"]", t.get("to").toString());
        assertEquals("4", t.get("load").getAsString());
        // Only the date part is checked, since no time of day was picked on this form.
        assertTrue(t.get("go_time").getAsString().startsWith(today()));
    }

    /** A shipper offers trucks he has (车源), on both tabs of the truck publish screen. */
    @Test
    public void shipperPublishesTruckSources() throws Exception {
        String me = shipper("13900000201");
        MainActivity main = main();
        TruckPublishActivity a = fromPopup(main, R.id.car_publish, TruckPublishActivity.class);
        assertEquals("车源", text(a, R.id.header_center));
        // No departure is picked on this tab, yet 440106, the user's region, is stored.
        View f = tab(a, 0, "空车配货");
        click(f, R.id.select_to_city);
        destinations(a, "320000", "320100");
        click(f, R.id.select_truck_type);
        pick(popup(), "冷藏车");
        type(f, R.id.et_truck_length, "7.6");
        type(f, R.id.et_truck_num, "3");
        click(a, R.id.header_right);
        // The load is required: the first publish stops at its dialog and stores nothing.
        assertEquals("请输入货车载重！", dialogTitle());
        assertTrue(store.truckSourcesOf(me).isEmpty());
        ShadowDialog.getLatestDialog().dismiss();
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
        // Here the expiry is "1", with none picked.
        assertEquals("1", t.get("expiry").getAsString());

        waitFor("the published dialog", () -> "发布成功".equals(dialogTitle()));
        // The cancel button keeps the screen open for the second tab.
        pressDialog(cn.pedant.SweetAlert.R.id.cancel_button);
        View g = tab(a, 1, "车上有货，求配货");
        click(g, R.id.select_to_city);
        destinations(a, "330000", "330100");
        click(g, R.id.select_truck_type);
        pick(popup(), "低栏车");
        type(g, R.id.truck_volume, "20");
        click(a, R.id.header_right);
        waitFor("the second truck source", () -> store.truckSourcesOf(me).size() == 2);
        t = store.truckSourcesOf(me).get(1);
        assertEquals("2", t.get("type").getAsString());
        assertEquals("[\"330100\"]", t.get("to").toString());
        assertEquals("低栏车", t.get("truck_type").getAsString());
        // The volume typed on tab 1 is stored, with type "2".
        assertEquals("20", t.get("volume").getAsString());
    }

    /** Of my expired posts, the ticked ones are published again, on the goods and the truck tab. */
    @Test
    public void shipperRepublishesTheTickedPosts() throws Exception {
        String me = shipper("13900000211");
        // Three posts are made and then expired in the store, so the re-publish screen lists them.
        String g1 = goods("440106", "310104"), g2 = goods("440106", "110105"), t1 = trucks("440106", "320100");
        store.expireGoods(g1);
        store.expireGoods(g2);
        store.expireTruckSource(t1);
        MainActivity main = main();
        RePublishActivity a = fromPopup(main, R.id.republish, RePublishActivity.class);
        waitFor("my goods", () -> rows(page(a, 0)).size() == 2);
        // Only g1 is ticked: it returns to status "1", while g2 keeps "3".
        tick(page(a, 0), g1);
        click(a, R.id.header_right);
        waitFor("the republished dialog", () -> "重发成功".equals(dialogTitle()));
        assertEquals("1", status(store.goodsOf(me), g1));
        assertEquals("3", status(store.goodsOf(me), g2));

        // The truck tab is shown before its list is waited for.
        tab(a, 1, "车源重发");
        waitFor("my trucks", () -> rows(page(a, 1)).size() == 1);
        tick(page(a, 1), t1);
        click(a, R.id.header_right);
        waitFor("the truck republished", () -> "1".equals(status(store.truckSourcesOf(me), t1)));
    }

    /** My publication history lists every goods and truck source I published, closed ones too. */
    @Test
    public void publicationHistoryListsAllMyPosts() throws Exception {
        shipper("13900000221");
        // The first goods is marked through updateGoodsStatus and shows as 已定车; the other posts
        // show 交易中.
        String booked = goods("440106", "310104");
        goods("440106", "110105");
        trucks("440106", "320100");
        call(h -> GoodsModule.updateGoodsStatus(booked, h));
        MainActivity main = main();
        click(main, R.id.ll_profile);
        click(fragment(main, MainProfileFragment.class).getView(), R.id.rly_my_publish);
        AccumulatePublishActivity a = next(main, AccumulatePublishActivity.class);
        waitFor("my goods", () -> rows(page(a, 0)).size() == 2);
        // Rows are the row texts joined by "|"; newest first, so row 0 is the Beijing goods and
        // row 1 the booked Shanghai one.
        assertTrue(rows(page(a, 0)).toString(), rows(page(a, 0)).get(0).contains("北京朝阳区|交易中"));
        assertTrue(rows(page(a, 0)).toString(), rows(page(a, 0)).get(1).contains("上海徐汇区|已定车"));
        waitFor("my trucks", () -> rows(page(a, 1)).size() == 1);
        // The one truck source's destination, 320100, shows as 南京.
        assertTrue(rows(page(a, 1)).toString(), rows(page(a, 1)).get(0).contains("南京|交易中"));
    }

    /** My goods: a shipper follows and unfollows a match of his goods, marks one booked, deletes another. */
    @Test
    public void shipperManagesHisGoodsAndTheirMatches() throws Exception {
        // Signing in as the shipper, then a driver, then the shipper again puts goods and a
        // matching truck in the store and leaves the shipper signed in for the list.
        shipper("13900000231");
        String g1 = goods("440106", "310104"), g2 = goods("440106", "110105");
        driver("13900000232");
        String t1 = trucks("440100", "310100");
        shipper("13900000231");
        // g1, the older goods, sits in row 1 and is the one followed and booked; g2 is deleted,
        // and t1 is the match.
        manageMySources(true, "上海徐汇区|9.6米 高栏车 20吨 普货|已匹配车源|1|", g1, g2, t1);
    }

    /** My trucks: a driver follows and unfollows a match of his truck source, marks one booked, deletes another. */
    @Test
    public void driverManagesHisTrucksAndTheirMatches() throws Exception {
        String me = driver("13900000233");
        String car = store.userByMobile("13900000233").get("car_id").getAsString();
        // Each truck source is published with the driver's car and followed by lastId to keep its
        // id.
        call(h -> TruckModule.driverPublishTruckSource(car, "440106", new HashSet<String>(Arrays.asList("310100")), "1",
                "1", GO_TIME, "", "", h));
        String t1 = lastId(store.truckSourcesOf(me));
        call(h -> TruckModule.driverPublishTruckSource(car, "440106", new HashSet<String>(Arrays.asList("110100")), "1",
                "1", GO_TIME, "", "", h));
        String t2 = lastId(store.truckSourcesOf(me));
        shipper("13900000234");
        // The shipper's goods from 广州 to 上海徐汇区 is expected as the match of t1, which goes to
        // 310100.
        String g1 = goods("440100", "310104");
        driver("13900000233");
        // Row 1 here is t1, the older source; its text also carries the 来电问车 count.
        manageMySources(false, "广州天河区|上海|9.6米 高栏车 18吨 50方|已匹配货源|1|来电问车|0|1|", t1, t2, g1);
    }

    /** Who phoned about my goods: the caller's row, his truck and evaluations, and the dialer. */
    @Test
    public void shipperSeesWhoPhonedAboutHisGoods() throws Exception {
        shipper("13900000241");
        String g1 = goods("440106", "310104");
        driver("13900000242");
        // The driver calls about g1, and the shipper is then signed in again to see it.
        call(h -> AuthModule.makeCall(g1, "-1", h));
        shipper("13900000241");
        MainActivity main = main();
        click(main, R.id.ll_custome);
        CustomCarFragment mine = fragment(main, CustomCarFragment.class);
        // The row shows a count of 1 next to 来电问货.
        waitFor("my goods", () -> rows(mine).size() == 1 && rows(mine).get(0).contains("来电问货|1"));
        click(row(mine, 0), R.id.rl_follow);
        CallAskGoodsActivity calls = next(main, CallAskGoodsActivity.class);
        assertEquals("来电问货", text(calls, R.id.header_center));
        waitFor("the caller", () -> rows(calls).size() == 1);
        assertTrue(rows(calls).toString(), rows(calls).get(0).contains("李司机|司机|13900000242"));
        View caller = row(calls, 0);
        click(caller);
        // Tapping the caller's row starts a dial intent with his number.
        assertEquals("tel:13900000242", shadowOf(calls).getNextStartedActivity().getDataString());
        click(caller, R.id.iv_user_info);
        CallUserDetailActivity who = next(calls, CallUserDetailActivity.class);
        assertEquals("李司机", text(who, R.id.tv_name));
        // The caller's 资料 tab shows his truck; the 评价 tab is checked only for its title.
        View truck = tab(who, 0, "资料");
        assertEquals("粤A12345", text(truck, R.id.tv_truck_num));
        tab(who, 1, "评价");
    }

    /** The provinces call limits the city pickers of the publish forms (goods destinations, truck departures). */
    @Test
    public void publishFormsOfferOnlyTheProvincesTheServerAllows() throws Exception {
        // The store limits goods destinations to two provinces and truck-source departures to one.
        store.limitProvinces("goods", "to_province_id", "310000", "110000");
        store.limitProvinces("car_source", "go_province_id", "440000");
        shipper("13900000251");
        MainActivity main = main();
        GoodsPublishActivity a = fromPopup(main, R.id.goods_publish, GoodsPublishActivity.class);
        click(page(a, 0).getView(), R.id.select_to_city);
        // The goods destination grid offers just the two allowed provinces, in that order.
        assertRegions("[310000, 110000]", (AdapterView<?>) popup().getContentView().findViewById(R.id.gv_select_grid));
        popup().dismiss();
        a.finish();
        TruckPublishActivity t = fromPopup(main, R.id.car_publish, TruckPublishActivity.class);
        View f = page(t, 0).getView();
        click(f, R.id.select_go_city);
        // The truck departure picker is brought back to its province tab before the grid is read.
        click(((MyTabStrip) popup().getContentView().findViewById(R.id.tabPager)).getTab(0));
        assertRegions("[440000]", (AdapterView<?>) popup().getContentView().findViewById(R.id.gv_select_grid));
        popup().dismiss();
        click(f, R.id.select_to_city);
        // The destination picker is an activity, started here with the intent the form asked for;
        // it must offer the same two provinces.
        SelectCityActivity s = start(SelectCityActivity.class, shadowOf(t).getNextStartedActivityForResult().intent);
        assertRegions("[310000, 110000]", (AdapterView<?>) s.findViewById(R.id.lv_region));
    }

    // ---------------------------------------------------------------- steps

    /** Signs in a shipper whose company profile is complete (region 广州天河区); returns the user id. */
    private String shipper(String mobile) throws Exception {
        JsonObject u = signIn(mobile, "2");
        call(h -> AuthModule.uploadUserInfo("张发货", "顺达物流", "440106", "天河路1号", "", h));
        refreshUser();
        // user holds this id so that goods, trucks and manageMySources publish and read back as
        // this user.
        user = u.get("id").getAsString();
        return user;
    }

    /** Signs in a driver with a complete profile and truck (粤A12345, 9.6 m 高栏车); returns the user id. */
    private String driver(String mobile) throws Exception {
        JsonObject u = signIn(mobile, "1");
        // The row text 9.6米 高栏车 18吨 50方 that the list test expects comes from the truck set up
        // here.
        call(h -> AuthModule.uploadUserInfo("李司机", "1", "", "", "", h));
        call(h -> AuthModule.driverInfoSubmit("粤A12345", "", h));
        call(h -> TruckModule.postTruckInfo("高栏车", "9.6", "2.3", "2.5", "50", "18", "", new ArrayList<String>(), h));
        refreshUser();
        user = u.get("id").getAsString();
        return user;
    }

    /** The user signed in last. */
    private String user;

    /**
     * Today's date at 08:00:00, fixed once when the class loads; %tF writes the date as
     * year-month-day.
     */
    private static final String GO_TIME = String.format("%tF 08:00:00", Calendar.getInstance());

    /** Publishes a whole-truck goods source as the signed-in user, as the publish form sends it; returns its id. */
    private String goods(String go, String to) throws Exception {
        // These values are the ones the list rows show: 9.6, 20, 普货 and 高栏车.
        call(h -> GoodsModule.publisGoodsSource(go, to, "1", "1", "9.6", "", "20", GO_TIME, "1", "普货", "高栏车", "", h));
        return lastId(store.goodsOf(user));
    }

    /** Publishes an empty-truck source as the signed-in user, as the agent form sends it; returns its id. */
    private String trucks(String go, String... to) throws Exception {
        // The destinations become a set, so duplicates collapse before sending.
        call(h -> TruckModule.agentPublishTruckSource(go, new HashSet<String>(Arrays.asList(to)), "1", GO_TIME, "1",
                "9.6", "", "20", "1", "高栏车", "", h));
        return lastId(store.truckSourcesOf(user));
    }

    /**
     * On my list of goods (CustomCarFragment) or of trucks (CustomGoodsFragment), newest first: the match of
     * row 1 (own1, matching other) is followed, unfollowed and followed again, own1 is marked booked (which takes it
     * off the list) and own0 deleted; the server's state follows each action.
     */
    private void manageMySources(boolean goods, String row1, String own1, String own0, String other) throws Exception {
        MainActivity main = main();
        click(main, R.id.ll_custome);
        // Goods live in CustomCarFragment and trucks in CustomGoodsFragment.
        Class<? extends Fragment> list = goods ? CustomCarFragment.class : CustomGoodsFragment.class;
        Fragment mine = fragment(main, list);
        waitFor("my sources", () -> rows(mine).size() == 2);
        // The list is newest first, so row 1 is own1.
        assertTrue(rows(mine).toString(), rows(mine).get(1).contains(row1));

        click(row(mine, 1), R.id.rl_match);
        // The match screen is built from the intent main started, and its controller is kept so
        // the screen can be paused and resumed later to reload.
        ActivityController<GoodsTruckMatchActivity> matches = Robolectric.buildActivity(GoodsTruckMatchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        GoodsTruckMatchActivity m = matches.get();
        assertEquals(goods ? "匹配车源" : "匹配货源", text(m, R.id.header_center));
        // Before any visit the one match is unread.
        waitFor("the tab titles", () -> tabTitles(m).equals("未读(1)|已读|关注"));
        waitFor("the match", () -> rows(page(m, 0)).size() == 1);
        click(row(page(m, 0), 0), R.id.rl_go);
        GoodsTruckDetailActivity d = next(m, GoodsTruckDetailActivity.class);
        waitFor("the detail", () -> text(d, R.id.tv_match).equals(goods ? "关注该车" : "关注该货"));
        // The follow record is looked up with the two ids in the order each owner needs: the goods
        // first for a shipper, the truck first for a driver.
        Callable<String> follows = () -> goods ? store.goodsOwnerFollows(own1, other) : store.truckOwnerFollows(other, own1);
        click(d, R.id.ll_focus);
        // The three taps follow, unfollow and follow again, so the store reads "1", then "0", then
        // "1".
        waitFor("the follow", () -> text(d, R.id.tv_match).equals("取消关注"));
        assertEquals("1", follows.call());
        click(d, R.id.ll_focus);
        waitFor("the unfollow", () -> text(d, R.id.tv_match).equals("关注该货"));
        assertEquals("0", follows.call());
        click(d, R.id.ll_focus);
        waitFor("the follow", () -> "1".equals(follows.call()));
        d.finish();
        // Pausing and resuming the match screen reloads its counts, and the match then shows as
        // read and followed.
        matches.pause().resume();
        waitFor("the tab titles", () -> tabTitles(m).equals("未读|已读(1)|关注(1)"));

        Callable<List<JsonObject>> held = () -> goods ? store.goodsOf(user) : store.truckSourcesOf(user);
        click(row(mine, 1), R.id.rl_go);
        // Tapping the row body opens the detail of own1 itself.
        GoodsTruckDetailActivity own = next(main, GoodsTruckDetailActivity.class);
        assertEquals(goods ? "货源详情" : "车源详情", text(own, R.id.header_center));
        waitFor("the detail", () -> !text(own, R.id.go_city_address).isEmpty());
        // Booking asks for confirmation; after it, own1's status is "2".
        click(own, R.id.order_goods_truck);
        assertEquals(goods ? "你的货确认定好车了吗" : "你的车确认定好货了吗", dialogTitle());
        confirm();
        waitFor("the booking", () -> "2".equals(status(held.call(), own1)));

        click(fragment(main, MainMessageFragment.class).getView(), R.id.header_left);
        // The pull refresh drops the booked row, leaving own0 as row 0.
        pull(mine.getView().findViewById(R.id.pull_to_refresh_view), true);
        waitFor("the booked one gone", () -> rows(mine).size() == 1);
        click(row(mine, 0), R.id.ll_delete);
        waitFor("the deletion", () -> "删除成功，已关闭匹配推送".equals(dialogContent()));
        // The deleted own0 reads status "2" as well.
        assertEquals("2", status(held.call(), own0));
    }

    private static String lastId(List<JsonObject> sources) {
        // Takes the last item in store order, which is the newest; an empty list throws.
        return sources.get(sources.size() - 1).get("id").getAsString();
    }

    /**
     * Returns null when no post has the id, so an assertEquals against it fails.
     */
    private static String status(List<JsonObject> sources, String id) {
        for (JsonObject o : sources) {
            if (o.get("id").getAsString().equals(id)) {
                return o.get("status").getAsString();
            }
        }
        return null;
    }

    /** Ticks the row of this id in a re-publish list. */
    @SuppressWarnings("unchecked")
    private static void tick(Fragment f, String id) {
        ListView list = list(f);
        // Header views are skipped, and items are maps keyed by "id"; if no row has the id, the
        // test fails.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            if (id.equals(((java.util.Map<String, Object>) list.getAdapter().getItem(i)).get("id"))) {
                ((android.widget.CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.cb_select)).setChecked(true);
                return;
            }
        }
        throw new AssertionError("no row " + id);
    }

    private static String tabTitles(Activity a) {
        // The tab views are the children of the strip's first child; three tabs give, for example,
        // 未读(1)|已读|关注.
        ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabPager)).getChildAt(0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            sb.append(i == 0 ? "" : "|").append(((TextView) strip.getChildAt(i)).getText());
        }
        return sb.toString();
    }

    /** Waits until the region list shows exactly these ids. */
    private static void assertRegions(final String ids, final AdapterView<?> list) throws Exception {
        waitFor("the regions " + ids, () -> {
            List<String> shown = new ArrayList<String>();
            // A missing adapter reads as an empty list; the ids are compared through
            // List.toString, so the order and the ", " separator count, as in "[310000, 110000]".
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                shown.add(((Region) list.getAdapter().getItem(i)).getId());
            }
            return shown.toString().equals(ids);
        });
    }

    /** Shows a tab of a publish screen, checking its title. */
    private static View tab(FragmentActivity a, int index, String title) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        pager.setCurrentItem(index);
        idle();
        // The index and the adapter's title must agree, or the test fails.
        assertEquals(title, pager.getAdapter().getPageTitle(index));
        return page(a, index).getView();
    }

    /** In SelectCityActivity, started for a result from host: (province, city) pairs, then 提交. */
    private static void destinations(Activity host, String... ids) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        // Fails unless the host's last intent started for a result was for SelectCityActivity.
        assertEquals(SelectCityActivity.class.getName(), asked.intent.getComponent().getClassName());
        SelectCityActivity s = start(SelectCityActivity.class, asked.intent);
        // The ids come in pairs; an odd count runs past the array at ids[i + 1].
        for (int i = 0; i < ids.length; i += 2) {
            pickRegion(s, R.id.lv_region, ids[i]);
            pickRegion(s, R.id.gv_city, ids[i + 1]);
        }
        click(s, R.id.header_right);
        returnResult(host, s);
    }

    private static String sorted(String jsonArray) {
        // The brackets are stripped and the rest split on commas, so elements must hold no comma;
        // reverse order puts "310100" before "120100".
        String[] parts = jsonArray.substring(1, jsonArray.length() - 1).split(",");
        java.util.Arrays.sort(parts, java.util.Collections.reverseOrder());
        return "[" + String.join(",", parts) + "]";
    }

    private MainActivity main() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Waits for the publish provinces to be saved in AppConfig, so the forms' pickers are
        // limited from the start.
        waitFor("the publish provinces", () -> !AppConfig.getString("user_publish_provinces").isEmpty());
        return main;
    }

    private static <T extends Activity> T fromPopup(MainActivity main, int button, Class<T> screen) {
        click(main, R.id.ll_publish);
        click(popup().getContentView(), button);
        return next(main, screen);
    }

    /** Picks 下月, then 本月 and today's day again: the go_time must stay in this year. */
    private static void nextMonthThenToday(View form) {
        click(form, R.id.rl_mouth);
        // The month is picked twice, next month and then back; the day index is the day of the
        // month minus one, so on the 15th item 14 is chosen.
        chooseItem(1);
        click(form, R.id.rl_mouth);
        chooseItem(0);
        click(form, R.id.rl_day);
        chooseItem(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
    }

    private static String today() {
        return String.format("%tF", Calendar.getInstance());
    }

    private static String nextMonth(int day) {
        Calendar c = Calendar.getInstance();
        // Day 1 is set first, so the month step never depends on today's day; the 15th is then set
        // in the new month, and a December date rolls to January of the next year.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        return String.format("%tF", c);
    }
}
