/*
 * Exercises the square's special-line page, publishing and managing one's own lines, and route
 * subscriptions. The helpers sign agents in with a full profile and publish lines through
 * SpecialLineModule. Each test first seeds other agents' offers and signs in the viewing agent
 * last, because the screens use the latest session. Screens are then started from MainActivity and
 * followed by clicks, waits poll lists and dialogs until the loads finish, and the store is read
 * to check what was saved.
 */
package io.galvafen.huoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import io.galvafen.huoyun.activity.LineSubscriptionActivity;
import io.galvafen.huoyun.activity.MainActivity;
import io.galvafen.huoyun.activity.SpecialDetailActivity;
import io.galvafen.huoyun.activity.SpecialLineRecordActivity;
import io.galvafen.huoyun.activity.SpecialPublishActivity;
import io.galvafen.huoyun.activity.SubscriptionSpecialActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.entity.SpecialLine;
import io.galvafen.huoyun.fragment.SpecialLineFragment;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.module.SpecialLineModule;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The special-line tab of the square (广场/特价专线), my special lines, subscriptions. */
public class LinesJobsTest extends AppTestCase {
    /**
     * Region id used as the origin of every line and as every agent's address.
     */
    private static final String TIANHE = "440106";

    @Test
    public void offersListOpenAndCallAfterRealName() throws Exception {
        // The two offers come from other agents; the viewer signs in last, so the screens run as
        // that viewer.
        publish("13800411001", TIANHE, "310100", "120", "");
        publish("13800411003", TIANHE, "530100", "130", "92");
        JsonObject me = agent("13800411002");
        MainActivity main = start(MainActivity.class, new Intent());
        SpecialLineFragment plaza = plaza(main);
        waitFor("the offers", () -> rows(plaza).size() == 2);
        // Rows are newest first, so row 1 is the first offer: 120 per ton to Shanghai.
        assertEquals("120元/吨", rowText(plaza, 1, R.id.tv_goods_price1));
        assertTrue(rowText(plaza, 1, R.id.to_city_address).contains("上海"));
        ListView list = list(plaza);
        // Builds row 0, priced 92 per m³, from scratch and then reuses that view for row 1, which
        // has no bulky price, so the price must be cleared rather than left at 92元/方.
        View reused = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("92元/方", text(reused, R.id.tv_goods_price2));
        assertEquals("", text(list.getAdapter().getView(list.getHeaderViewsCount() + 1, reused, list), R.id.tv_goods_price2));
        clickRow(plaza, 1);
        SpecialDetailActivity detail = next(main, SpecialDetailActivity.class);
        assertEquals("120元/吨", text(detail, R.id.tv_goods_price1));
        // The company name comes from the agent helper: 某物流 followed by the mobile.
        assertEquals("某物流13800411001", text(detail, R.id.tv_company_name));

        click(detail, R.id.btn_call);
        // Without real-name approval the call is refused with a dialog and nothing is dialled.
        assertEquals("请实名认证后再拨号", dialogContent());
        assertNull(shadowOf(detail).getNextStartedActivity());
        store.setApproval(me.get("id").getAsString(), 1, true, null);
        // Switching to the profile tab lets the signed-in user's data refresh until the store's
        // approval shows as status "2".
        click(main, R.id.ll_profile);
        waitFor("the approval", () -> "2".equals(BaseApplication.getUserInfo().getApprove_status_1()));
        click(detail, R.id.btn_call);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800411001", dial.getDataString());
    }

    @Test
    public void publishRepublishAndDeleteMyLine() throws Exception {
        String me = agent("13800421001").get("id").getAsString();
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.btn_publish_special);
        SpecialPublishActivity form = next(main, SpecialPublishActivity.class);
        // The origin is filled from the agent's Tianhe address.
        assertTrue(text(form, R.id.tv_go_city).contains("天河"));
        click(form, R.id.select_to_city);
        // The destination picker is a popup window, and typing 杭州 into its search must give
        // exactly one hit.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) picker.findViewById(R.id.et_search)).setText("杭州");
        final ListView hits = (ListView) picker.findViewById(R.id.lv_search_result);
        waitFor("the city search", () -> hits.getAdapter().getCount() == 1);
        hits.performItemClick(null, 0, 0);
        assertTrue(text(form, R.id.tv_to_city).contains("杭州"));
        type(form, R.id.et_weight_goods_price, "120");
        type(form, R.id.et_throw_goods_price, "60");
        type(form, R.id.et_weight_bubble_price, "80");
        type(form, R.id.et_fail_time, "3");
        click(form, R.id.btn_publish);
        // All three prices at once are refused, and nothing is stored.
        assertEquals("重货、泡货和重泡只能3选2、3选1报价", dialogContent());
        assertTrue(store.specialLines(me).isEmpty());
        // Clearing the middle price leaves two of the three, which is accepted.
        type(form, R.id.et_throw_goods_price, "");
        click(form, R.id.btn_publish);
        waitFor("the publication", () -> "发布成功".equals(dialogTitle()));
        JsonObject line = store.specialLines(me).get(0);
        assertEquals("330100", line.get("to").getAsString());
        // The cleared field is stored as 0, giving heavy 120, bulky 0, measurement 80, valid 3
        // days.
        assertEquals("120 0 80 3 days", line.get("heavyCargo").getAsString() + " " + line.get("bulkyCargo").getAsString()
                + " " + line.get("measurementCargo").getAsString() + " " + line.get("validity").getAsString()
                + " " + line.get("validity_type").getAsString());

        click(form, R.id.header_right);
        SpecialLineRecordActivity record = next(form, SpecialLineRecordActivity.class);
        waitFor("my lines", () -> rows(record).size() == 1);
        // Expiring the line in the store lets the re-publish push its expiry past the current
        // time.
        store.expireSpecialLine(line.get("id").getAsString());
        click(row(record, 0), R.id.btn_re_publish);
        waitFor("the re-publication", () -> "重发成功".equals(dialogTitle()));
        assertTrue(store.specialLines(me).get(0).get("_exp").getAsLong() > System.currentTimeMillis());
        // Each confirm dismisses the success dialog before the next action.
        confirm();
        click(row(record, 0), R.id.btn_delete);
        waitFor("the deletion", () -> "删除成功".equals(dialogContent()));
        // Deletion flags the stored line instead of removing it, and the list drops the line.
        assertTrue(store.specialLines(me).get(0).has("deleted"));
        confirm();
        waitFor("the emptied list", () -> rows(record).isEmpty());
    }

    @Test
    public void subscribedRoutesListTheirOffers() throws Exception {
        // Two lines from Tianhe: one to 330100 priced per m³ only, one to 110100 priced per ton
        // only.
        publish("13800431001", TIANHE, "330100", "", "50");
        publish("13800431001", TIANHE, "110100", "90", "");
        String me = agent("13800431002").get("id").getAsString();
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.btn_subscription_special);
        SubscriptionSpecialActivity mine = next(main, SubscriptionSpecialActivity.class);
        waitFor("the empty list", () -> mine.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        click(mine, R.id.btn_subscription_special);
        LineSubscriptionActivity routes = next(mine, LineSubscriptionActivity.class);
        final GridView provinces = (GridView) routes.findViewById(R.id.gv_select_grid);
        // The grid must hold the provinces, and the origin must be filled, before any box is
        // checked.
        waitFor("the provinces and the origin", () -> provinces.getAdapter().getCount() > 30
                && text(routes, R.id.tv_go_city).contains("天河"));
        for (int i = 0; i < provinces.getAdapter().getCount(); i++) {
            // Each row view is built by the adapter and the 浙江 box is found by its text prefix
            // rather than by its position.
            CheckBox box = (CheckBox) provinces.getAdapter().getView(i, null, provinces).findViewById(R.id.checkbox);
            if (box.getText().toString().startsWith("浙江")) {
                box.setChecked(true);
            }
        }
        click(routes, R.id.btn_save);
        waitFor("the subscription", () -> "订阅成功".equals(dialogTitle()));
        // The saved subscription holds the origin region and the id of the checked province.
        assertEquals("{\"goRegionId\":\"440106\",\"toRegionId\":[\"330000\"]}", store.subscription(me).toString());

        click(main, R.id.btn_subscription_special);
        SubscriptionSpecialActivity offers = next(main, SubscriptionSpecialActivity.class);
        // Only the line to 330100 falls under province 330000; the line to 110100 is left out.
        waitFor("the subscribed offers", () -> rows(offers).size() == 1);
        clickRow(offers, 0);
        SpecialDetailActivity detail = next(offers, SpecialDetailActivity.class);
        assertTrue(text(detail, R.id.to_city_address).contains("杭州"));
        // With no per-ton price, the first price field shows the per-m³ price.
        assertEquals("50元/方", text(detail, R.id.tv_goods_price1));
    }

    // ---------------------------------------------------------------- helpers

    /** An agent with a complete profile (name, company, address in Tianhe), signed in. */
    private JsonObject agent(String mobile) throws Exception {
        // Type "2" is the agent type.
        signIn(mobile, "2");
        // Name and company come from the mobile, so 13800411002 gives 张02 and 某物流13800411002.
        call(h -> AuthModule.uploadUserInfo("张" + mobile.substring(9), "某物流" + mobile, TIANHE, "天河路1号", "", h));
        // The user is refreshed after the upload so the app's copy holds the new profile.
        refreshUser();
        return store.userByMobile(mobile);
    }

    /** Another agent publishes a special line (prices per ton / per m³, valid 3 days). */
    private void publish(String mobile, String go, String to, String heavy, String bulky) throws Exception {
        // The publisher signs in first, so the line is published under that agent.
        agent(mobile);
        SpecialLine l = new SpecialLine();
        l.setGoRegionId(go);
        l.setToRegionId(to);
        l.setHeavyCargo(heavy);
        l.setBulkyCargo(bulky);
        l.setMeasurementCargo("");
        // The line is valid for 3 days and has no measurement price.
        l.setValidity("3");
        l.setValidity_type("days");
        call(h -> SpecialLineModule.publishSpecialLine(l, h));
    }

    /** The special-line page of the square tab, once its view is up. */
    private static SpecialLineFragment plaza(MainActivity main) throws Exception {
        // The fragment and its view appear only after the square tab builds its pages, so both are
        // polled before the fragment is returned.
        waitFor("the special-line page", () -> find(main.getSupportFragmentManager(), SpecialLineFragment.class) != null
                && find(main.getSupportFragmentManager(), SpecialLineFragment.class).getView() != null);
        return fragment(main, SpecialLineFragment.class);
    }
}
