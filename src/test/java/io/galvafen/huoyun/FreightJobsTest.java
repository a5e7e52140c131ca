/*
 * End-to-end tests of finding freight as a driver. Each test seeds the fake backend through the
 * app's own module calls (publisher, publish) and through store, then signs in as a driver. It
 * drives the real activities through Robolectric and checks both the screen text and what the
 * store recorded. Goods ids are predicted from the order of publish calls, so every publish in a
 * test must go through publish().
 */
package io.galvafen.huoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;

import io.galvafen.huoyun.activity.CompleteTruckInfoActivity;
import io.galvafen.huoyun.activity.EvaluateListActivity;
import io.galvafen.huoyun.activity.FalseInfoActivity;
import io.galvafen.huoyun.activity.GoodsTruckDetailActivity;
import io.galvafen.huoyun.activity.MainActivity;
import io.galvafen.huoyun.activity.PublisherInfoActivity;
import io.galvafen.huoyun.activity.RealNameActivity;
import io.galvafen.huoyun.activity.SearchActivity;
import io.galvafen.huoyun.activity.SearchRemindActivity;
import io.galvafen.huoyun.activity.SearchResultActivity;
import io.galvafen.huoyun.activity.SelectCityActivity;
import io.galvafen.huoyun.activity.SelectSingleCityActivity;
import io.galvafen.huoyun.activity.WebViewActivity;
import io.galvafen.huoyun.entity.GoodsSources;
import io.galvafen.huoyun.fragment.GoodsSearchFragment;
import io.galvafen.huoyun.fragment.GoodsSquareFragment;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.module.GoodsModule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Finding freight by search and in the square, its details, publisher, report and call. */
public class FreightJobsTest extends AppTestCase {
    /**
     * The number of publish calls made by this test instance. JUnit creates a fresh instance for
     * each test method, so the count starts at 0 in every test. Returning the count as the id
     * assumes the backend numbers goods 1, 2, 3, ... in publish order, which the square test's ids
     * 21 down to 1 confirm.
     */
    private int published;

    @Test
    public void searchListsExactlyTheGoodsOnTheRouteAndOpensOne() throws Exception {
        publisher("13900001301");
        // Only this listing matches the search. Each of the next four differs in exactly one
        // field: the destination, the type, the departure and then the length (13 rather than
        // 9.6).
        String match = publish("430102", "440106", "1", "9.6");
        publish("430102", "310104", "1", "9.6");
        publish("430102", "440106", "2", "9.6");
        publish("110105", "440106", "1", "9.6");
        publish("430102", "440106", "1", "13");
        signIn("13900001302", "1");

        SearchRemindActivity remind = start(SearchRemindActivity.class, new Intent());
        click(remind, R.id.btn_search);
        SearchActivity search = next(remind, SearchActivity.class);
        // Page 1 of the search pager is the truck-search form. Searching there without a departure
        // city only raises a prompt dialog, which is dismissed.
        View trucks = page(search, 1).getView();
        ((CheckBox) trucks.findViewById(R.id.checkbox1)).setChecked(true);
        click(trucks, R.id.btn_search);                       // 车源搜索 with no departure
        assertEquals("选择出发城市", dialogTitle());
        ShadowDialog.getLatestDialog().dismiss();
        View form = fragment(search, GoodsSearchFragment.class).getView();
        ((CheckBox) form.findViewById(R.id.checkbox2)).setChecked(false);
        click(form, R.id.rl_select_go);
        SelectSingleCityActivity from = next(search, SelectSingleCityActivity.class);
        // The single-city picker takes the province first and then the city, and returnResult
        // hands the choice back to the search screen.
        pickRegion(from, R.id.lv_region, "湖南");
        pickRegion(from, R.id.gv_city, "长沙");
        returnResult(search, from);
        assertEquals("湖南长沙", text(form, R.id.tv_city_go));
        click(form, R.id.rl_select_to);
        SelectCityActivity to = next(search, SelectCityActivity.class);
        pickRegion(to, R.id.lv_region, "广东");
        pickRegion(to, R.id.gv_city, "广州");
        // The multi-city picker lists the chosen city in tv1, and header_right confirms the
        // selection.
        assertEquals("广州", text(to, R.id.tv1));
        click(to, R.id.header_right);
        returnResult(search, to);
        type(form, R.id.et_length, "9.6");
        click(form, R.id.btn_search);

        SearchResultActivity result = next(search, SearchResultActivity.class);
        final ListView list = list(result);
        // Waiting for any row and then asserting exactly one proves that all four near-misses were
        // filtered out.
        waitFor("the results", () -> goods(list).size() > 0);
        assertEquals(1, goods(list).size());
        View row = row(list, 0);
        // The addresses show the names of the city and district behind the region codes, and the
        // publisher name comes from the publisher's profile.
        assertEquals("长沙芙蓉区", text(row, R.id.go_city_address));
        assertEquals("广州天河区", text(row, R.id.to_city_address));
        assertEquals("吴老板", text(row, R.id.publish_name));
        click(row, R.id.ll_go);
        final GoodsTruckDetailActivity detail = next(result, GoodsTruckDetailActivity.class);
        waitFor("the detail", () -> text(detail, R.id.go_city_address).equals("长沙芙蓉区"));
        assertEquals("包车走", text(detail, R.id.method));
        assertEquals("吴老板", text(detail, R.id.publish_name));
        // The detail was opened with the id of the matching listing.
        assertEquals(match, detail.getIntent().getStringExtra("goodsId"));
    }

    @Test
    public void squareListsNewestFirstPagesByLastIdAndOpensADetail() throws Exception {
        publisher("13900001401");
        // This listing gets id 1 on a different route, and the loop that follows adds ids 2 to 21.
        publish("110105", "310104", "1", "6.8");
        for (int i = 0; i < 20; i++) {
            publish("430102", "440106", "1", "9.6");
        }
        signIn("13900001402", "1");
        MainActivity main = start(MainActivity.class, new Intent());
        final ListView list = list(fragment(main, GoodsSquareFragment.class));
        // The first page holds 20 rows, newest first, so ids run from 21 at the top down to 2.
        waitFor("the square", () -> goods(list).size() == 20);
        assertEquals("21", goods(list).get(0).getId());
        assertEquals("2", goods(list).get(19).getId());

        // Pulling with false asks for the page after the last id shown, 2. Only id 1 is left,
        // which brings the total to 21.
        pull(fragment(main, GoodsSquareFragment.class).getView().findViewById(R.id.pull_to_refresh_view), false);
        waitFor("the next page", () -> goods(list).size() == 21);
        assertEquals("1", goods(list).get(20).getId());
        View oldest = row(list, 20);
        // This confirms the 21st row is the first listing, with its own route.
        assertEquals("北京朝阳区", text(oldest, R.id.go_city_address));

        click(oldest, R.id.goods_square_item);
        final GoodsTruckDetailActivity detail = next(main, GoodsTruckDetailActivity.class);
        waitFor("the detail", () -> text(detail, R.id.go_city_address).equals("北京朝阳区"));
        assertEquals("上海徐汇区", text(detail, R.id.to_city_address));
        click(detail, R.id.btn_webview);
        // The btn_webview button only starts WebViewActivity, and the test checks the Intent it
        // sent.
        assertEquals(WebViewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publisherProfileShowsTheReviewsTheServerHolds() throws Exception {
        JsonObject owner = publisher("13900001501");
        String goods = publish("430102", "440106", "1", "9.6");
        JsonObject a = signIn("13900001502", "1");
        JsonObject b = signIn("13900001503", "1");
        // The true and false flags make one positive and one negative review. The two reviews come
        // from different drivers.
        store.addEvaluation(a.get("id").getAsString(), owner.get("id").getAsString(), true, "准时付款");
        store.addEvaluation(b.get("id").getAsString(), owner.get("id").getAsString(), false, "货物不符");

        GoodsTruckDetailActivity detail = openGoods(goods);
        click(detail, R.id.publish_detail);
        PublisherInfoActivity info = next(detail, PublisherInfoActivity.class);
        assertEquals("吴老板", text(info, R.id.tv_name_name));
        assertEquals("吴记货运", text(info, R.id.tv_companyName));
        // The count covers both reviews. The list screen then splits them: tab 0 holds the
        // positive review and tab 1 the negative.
        assertEquals("2条交易评价", text(info, R.id.tv_total_evaluate));
        click(info, R.id.rly_evaluate);
        EvaluateListActivity reviews = next(info, EvaluateListActivity.class);
        ListView good = reviews(reviews, 0), bad = reviews(reviews, 1);
        assertEquals(1, good.getAdapter().getCount());
        assertEquals("准时付款", rowText(good, 0, R.id.tv_type));
        assertEquals(1, bad.getAdapter().getCount());
        assertEquals("货物不符", rowText(bad, 0, R.id.tv_type));
    }

    @Test
    public void falseListingIsReportedOnThatSource() throws Exception {
        publisher("13900001601");
        String goods = publish("430102", "440106", "1", "9.6");
        JsonObject me = signIn("13900001602", "1");
        GoodsTruckDetailActivity detail = openGoods(goods);
        click(detail, R.id.header_right);
        FalseInfoActivity report = next(detail, FalseInfoActivity.class);
        ((CheckBox) report.findViewById(R.id.cb_two)).setChecked(true);
        // Only cb_two is checked. The store then records the goods id, the reporter's user id, and
        // that checkbox's label as settings_sub_ids.
        click(report, R.id.btn_confirm);
        waitFor("the answer", () -> "提交成功".equals(dialogTitle()));
        JsonObject complaint = store.complaints().get(0);
        assertEquals(goods, complaint.get("goods_id").getAsString());
        assertEquals(me.get("id").getAsString(), complaint.get("user_id").getAsString());
        assertEquals(((CheckBox) report.findViewById(R.id.cb_two)).getText().toString(),
                complaint.get("settings_sub_ids").getAsString());
    }

    @Test
    public void callingThePublisherPassesTheProfileAndCertificationGates() throws Exception {
        JsonObject owner = publisher("13900001701");
        String goods = publish("430102", "440106", "1", "9.6");
        JsonObject me = signIn("13900001702", "1");
        GoodsTruckDetailActivity detail = openGoods(goods);
        // The first gate is an incomplete driver profile, and confirming its dialog leads to
        // CompleteTruckInfoActivity.
        click(detail, R.id.ll_call_phone2);
        confirm(detail, CompleteTruckInfoActivity.class);

        completeDriver("13900001702", "郑师傅", "湘A17020");
        click(detail, R.id.ll_call_phone2);
        // With the profile completed, the next gate is real-name certification.
        confirm(detail, RealNameActivity.class);

        // Once approved, the call goes through. A dial Intent carries the publisher's mobile, and
        // the backend logs a goods_incoming_calls notification for the owner that begins with the
        // driver's name.
        store.setApproval(me.get("id").getAsString(), 1, true, null);
        click(detail, R.id.ll_call_phone2);
        waitFor("the dialer", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900001701", dial.getDataString());
        waitFor("the call logged", () -> !store.notifications(owner.get("id").getAsString()).isEmpty());
        JsonObject logged = store.notifications(owner.get("id").getAsString()).get(0);
        assertEquals("goods_incoming_calls", logged.get("type").getAsString());
        assertTrue(logged.get("content").getAsString().startsWith("郑师傅"));
    }

    // ---------------------------------------------------------------- helpers

    /** A shipper whose profile is complete (吴老板, 吴记货运), made through the app's own call. */
    private JsonObject publisher(String mobile) throws Exception {
        // The role argument "2" makes a shipper, where the drivers in these tests sign in with
        // "1". The name and company set next are the ones the screens are later checked against.
        JsonObject me = signIn(mobile, "2");
        call(h -> AuthModule.uploadUserInfo("吴老板", "吴记货运", "430102", "芙蓉路1号", "", h));
        return me;
    }

    /** Publishes goods as the signed-in user, as GoodsPublishActivity does; returns its id. */
    private String publish(String go, String to, String type, String length) throws Exception {
        // Every field is fixed except the route, the type and the length, which are what the
        // search tests vary.
        call(h -> GoodsModule.publisGoodsSource(go, to, type, "3", length, "30", "20", "2030-01-01 08:00:00", "1",
                "钢材", "", "", h));
        return String.valueOf(++published);
    }

    /** The goods detail as a square row opens it. */
    private static GoodsTruckDetailActivity openGoods(String id) throws Exception {
        // The extras mimic the ones a square row passes. The wait ends once the publisher's name
        // is filled in, which shows the detail has loaded.
        final GoodsTruckDetailActivity detail = start(GoodsTruckDetailActivity.class, new Intent()
                .putExtra("goodsId", id).putExtra("square", "square").putExtra("custome", "goodsSources")
                .putExtra("operate", "square"));
        waitFor("the detail", () -> !text(detail, R.id.publish_name).isEmpty());
        return detail;
    }

    /** Confirms the gate's dialog and checks the screen it sends to. */
    private static void confirm(Activity a, Class<? extends Activity> screen) throws Exception {
        // The gate's dialog appears only after a server answer, so the test waits for it to show
        // before confirm() accepts it.
        waitFor("the gate", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirm();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(screen.getName(), sent.getComponent().getClassName());
        // Resetting clears the latest dialog, so the next gate's wait cannot match this old one.
        ShadowDialog.reset();
    }

    /** The goods rows a list shows (the pull-to-refresh header and footer left out). */
    private static List<GoodsSources> goods(ListView list) {
        List<GoodsSources> r = new ArrayList<GoodsSources>();
        // A null adapter yields an empty list rather than throwing, so the waitFor conditions can
        // keep checking while the first page loads.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof GoodsSources) {
                r.add((GoodsSources) list.getAdapter().getItem(i));
            }
        }
        return r;
    }
}
