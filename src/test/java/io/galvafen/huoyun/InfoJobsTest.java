/*
 * Checks the profile tab's entries and the screens they open, with the app run through Robolectric
 * and data seeded into the test server store. Most tests start MainActivity, switch to the profile
 * tab, tap an entry in MainProfileFragment and take the screen it starts. Push tests instead turn
 * an opened-notification broadcast into an intent through openPush and start MainActivity from it.
 * The last test starts screens that no other screen opens and compares each one with its layout.
 * The helpers read list columns, ranking tabs and shown dialogs so that waits can poll them until
 * the asynchronous loads finish.
 */
package io.galvafen.huoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.galvafen.huoyun.activity.AboutActivity;
import io.galvafen.huoyun.activity.AgentPublishActivity;
import io.galvafen.huoyun.activity.BankAccountSubmitActivity;
import io.galvafen.huoyun.activity.CitySelect4Activity;
import io.galvafen.huoyun.activity.EvaluationActivity;
import io.galvafen.huoyun.activity.GoodsPublishActivityBak;
import io.galvafen.huoyun.activity.HelpActivity;
import io.galvafen.huoyun.activity.MainActivity;
import io.galvafen.huoyun.activity.MessageNotificationActivity;
import io.galvafen.huoyun.activity.NewsActivity;
import io.galvafen.huoyun.activity.PublishActivity;
import io.galvafen.huoyun.activity.QrCodeActivity;
import io.galvafen.huoyun.activity.RankActivity;
import io.galvafen.huoyun.activity.RankListActivity;
import io.galvafen.huoyun.activity.RealNameActivity;
import io.galvafen.huoyun.activity.SettingActivity;
import io.galvafen.huoyun.activity.TestSelectActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.dialog.MoreItemDialog;
import io.galvafen.huoyun.entity.URLs;
import io.galvafen.huoyun.fragment.MainProfileFragment;
import io.galvafen.huoyun.fragment.SelectCityFragment;
import io.galvafen.huoyun.fragment.SelectDistrictFragment;
import io.galvafen.huoyun.fragment.SelectProvinceFragment;
import io.galvafen.huoyun.module.GoodsModule;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens of the profile tab (我), also opened from a push, and the screens nothing starts. */
public class InfoJobsTest extends AppTestCase {

    @Test
    public void notificationsListAndPushesOpenTheirScreens() throws Exception {
        String me = signIn("13800441001", "1").get("id").getAsString();
        // Approving the real-name check gives the user a 个人认证 notification, which the list must
        // show.
        store.setApproval(me, 1, true, null);
        MessageNotificationActivity list = open(main(), R.id.rly_message, MessageNotificationActivity.class);
        waitFor("the notifications", () -> column(list.findViewById(R.id.pull_to_refresh_view), R.id.tv_title).contains("个人认证"));
        // Opening the list marks the notification read in the store.
        assertEquals("1", store.notifications(me).get(0).get("read").getAsString());

        // A push with jump true and type individual_success brings up the main screen, which opens
        // the notification list, which in turn opens the real-name screen.
        MessageNotificationActivity pushed = next(push("{\"jump\":\"true\",\"data\":{\"type\":\"individual_success\","
                + "\"ids\":{}}}"), MessageNotificationActivity.class);
        next(pushed, RealNameActivity.class);
        // A push with an empty extra lands on the news screen instead.
        next(push(""), NewsActivity.class);
    }

    @Test
    public void newsListsWhatTheServerHolds() throws Exception {
        // The two items are stored oldest first, and the list must show them newest first.
        store.addNews("春节停运通知", "除夕至初三暂停客服", "");
        store.addNews("新版上线", "合同功能已更新", "");
        signIn("13800451001", "2");
        NewsActivity news = open(main(), R.id.rly_announcement, NewsActivity.class);
        waitFor("the news", () -> column(news.findViewById(R.id.pull_to_refresh_view), R.id.tv_title).size() == 2);
        assertEquals(Arrays.asList("新版上线", "春节停运通知"), column(news.findViewById(R.id.pull_to_refresh_view), R.id.tv_title));
    }

    @Test
    public void ranksFollowTheServersOrder() throws Exception {
        signIn("13800461001", "2");
        signIn("13800461002", "2");
        // The third argument names the referrer: 002 refers 003 and 004, and 004 refers 005, so
        // 002's first-level count is 2.
        signIn("13800461003", "1", "13800461002");
        signIn("13800461004", "1", "13800461002");
        signIn("13800461005", "1", "13800461004");
        assertEquals("2", store.userByMobile("13800461002").get("referrer1_count").getAsString());
        // Signing in as 001 again puts the session back on an agent, who then views the ranks.
        signIn("13800461001", "2");
        RankListActivity ranks = open(main(), R.id.rly_rank, RankListActivity.class);
        click(ranks, R.id.rl_recommend);
        RankActivity rank = next(ranks, RankActivity.class);
        assertEquals("推荐人排名", text(rank, R.id.header_center));
        ((ViewPager) rank.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Both tabs are read only once both fragments exist and have loaded their rows: two agents
        // and three drivers.
        waitFor("both rankings", () -> rank.getSupportFragmentManager().getFragments().size() == 2
                && ranking(rank, 0).size() == 2 && ranking(rank, 1).size() == 3);
        // The second number of each description follows the referrals set up above, 2 for 002 and
        // 1 for 004, in the order the server returns.
        assertEquals(Arrays.asList("0/2", "0/0"), ranking(rank, 0));
        assertEquals(Arrays.asList("0/1", "0/0", "0/0"), ranking(rank, 1));

        // Publishing one goods source as 001 earns it a point, so the point ranking reads 1 then
        // 0.
        call(h -> GoodsModule.publisGoodsSource("440106", "310104", "1", "3", "9.6", "30", "20", "2030-01-01 08:00:00", "1",
                "钢材", "", "", h));
        click(ranks, R.id.rl_integration);
        RankActivity points = next(ranks, RankActivity.class);
        waitFor("the point ranking", () -> points.getSupportFragmentManager().getFragments().size() > 0
                && ranking(points, 0).size() == 2);
        assertEquals(Arrays.asList("1", "0"), ranking(points, 0));

        BaseApplication.setToken("expired"); // a session the server no longer knows: it refuses each call
        // The toast shadow is cleared so that the failure toast checked below can only come from
        // this screen.
        ShadowToast.reset();
        click(ranks, R.id.rl_integration);
        RankActivity offline = next(ranks, RankActivity.class);
        ((ViewPager) offline.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The offline ranking passes once both tabs exist, the latest toast is the failure message
        // and no progress dialog is still showing.
        waitFor("both tabs failed", () -> offline.getSupportFragmentManager().getFragments().size() == 2
                && "获取数据失败".equals(ShadowToast.getTextOfLatestToast()) && !loading());
    }

    @Test
    public void helpShowsTheAssetsAndDialsTheHotline() throws Exception {
        signIn("13800471001", "1");
        HelpActivity help = open(main(), R.id.rly_help, HelpActivity.class);
        // The expected first question is read straight from the asset file, up to the first ';'.
        InputStream in = help.getAssets().open("questions.txt");
        String first = new Scanner(in, "UTF-8").useDelimiter(";").next();
        assertEquals(first, text(help, R.id.tv_question1));
        // Each answer starts hidden and appears when its question row is tapped.
        assertEquals(View.GONE, help.findViewById(R.id.ll_answer1).getVisibility());
        click(help, R.id.ll_question1);
        assertEquals(View.VISIBLE, help.findViewById(R.id.ll_answer1).getVisibility());
        assertTrue(text(help, R.id.tv_answer1).startsWith("答："));
        click(help, R.id.btn_call);
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The hotline button only opens the dialer, with URLs.TELL as the number.
        assertEquals("tel:" + URLs.TELL, dial.getDataString());
    }

    @Test
    public void qrCodeShowsItsPicture() throws Exception {
        signIn("13800481001", "2");
        // The QR screen is reached through the profile tab's back_btn entry, and its image must
        // come from the qr_code drawable resource.
        QrCodeActivity qr = open(main(), R.id.back_btn, QrCodeActivity.class);
        assertEquals("扫描分享", text(qr, R.id.header_center));
        ImageView picture = (ImageView) qr.findViewById(R.id.iv_qr_code);
        assertEquals(R.drawable.qr_code, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsOpenAboutAndFindNoUpdate() throws Exception {
        signIn("13800491001", "1");
        SettingActivity settings = open(main(), R.id.header_right, SettingActivity.class);
        click(settings, R.id.rl_update);
        // The update check ends with a toast rather than a dialog.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        click(settings, R.id.rl_aboutus);
        AboutActivity about = next(settings, AboutActivity.class);
        assertEquals("关于我们", text(about, R.id.header_center));
        ArrayList<View> name = new ArrayList<View>();
        // The app name must appear in exactly one view of the about screen.
        about.getWindow().getDecorView().findViewsWithText(name, about.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, name.size());
    }

    @Test
    public void screensNothingStartsOpenWithTheirLayouts() throws Exception {
        signIn("13800401001", "2");
        // Each pair holds an activity and the layout whose ids must all appear in that activity's
        // content view.
        Object[][] screens = {
            {AgentPublishActivity.class, R.layout.activity_agent_publish},
            {BankAccountSubmitActivity.class, R.layout.activity_bank_account_submit},
            {CitySelect4Activity.class, R.layout.activity_city_select4},
            {EvaluationActivity.class, R.layout.activity_evaluation},
            {GoodsPublishActivityBak.class, R.layout.activity_goods_publish},
            {PublishActivity.class, R.layout.activity_publish},
            {TestSelectActivity.class, R.layout.select_city_popupwindow}};
        // host keeps the last started activity, and the fragments and dialog below are attached to
        // it, so TestSelectActivity must stay last in the table because host is cast to it.
        Activity host = null;
        for (Object[] s : screens) {
            host = start(((Class<?>) s[0]).asSubclass(Activity.class), new Intent());
            // Idling lets each screen finish its startup before its views are checked.
            idle();
            shows(host.findViewById(android.R.id.content), (Integer) s[1]);
        }
        // Each city-picker fragment is added to the content view and committed at once through
        // executePendingTransactions, so its view exists when it is checked.
        for (Fragment page : new Fragment[] {new SelectProvinceFragment(), new SelectCityFragment(),
                new SelectDistrictFragment()}) {
            ((TestSelectActivity) host).getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
            ((TestSelectActivity) host).getSupportFragmentManager().executePendingTransactions();
            shows(page.getView(), R.layout.select_popupwindow);
        }
        // The dialog is built directly with a one-item list; it must be the latest dialog shown
        // and carry the dialog_consult layout.
        Dialog more = new MoreItemDialog(host, new ArrayList<String>(Arrays.asList("举报")), "1", "-1");
        more.show();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() == more && more.isShowing());
        shows(more.getWindow().getDecorView(), R.layout.dialog_consult);
    }

    // ---------------------------------------------------------------- helpers

    /** The main screen of the signed-in user on its profile tab (我). */
    private static MainActivity main() {
        MainActivity main = start(MainActivity.class, new Intent());
        // The profile tab has to be selected before MainProfileFragment's entries can be tapped.
        click(main, R.id.ll_profile);
        return main;
    }

    /** Taps an entry of the profile tab and opens the screen it starts. */
    private static <T extends Activity> T open(MainActivity main, int entry, Class<T> screen) {
        click(fragment(main, MainProfileFragment.class).getView(), entry);
        return next(main, screen);
    }

    /** The broadcast JPush sends when the user opens a push; returns the main screen the app brings up. */
    private static MainActivity push(String extra) {
        // The intent from openPush must target MainActivity and carry type notification_opened
        // before the main screen is started from it.
        Intent started = openPush(extra);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("notification_opened", started.getStringExtra("type"));
        return start(MainActivity.class, started);
    }

    /** The text of one view in each row of a list. */
    private static List<String> column(Object list, int id) {
        List<String> cells = new ArrayList<String>();
        // rows is evaluated again on every pass and each cell comes from one rowText call, so the
        // cells come out in row order.
        for (int i = 0; i < rows(list).size(); i++) {
            cells.add(rowText(list, i, id));
        }
        return cells;
    }

    /** A loading dialog is up. */
    private static boolean loading() {
        // Only a ProgressDialog that is still showing counts; other dialogs, and dismissed ones,
        // are ignored.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The description column of ranking tab {@code page} (0 agents, 1 drivers). */
    private static List<String> ranking(RankActivity rank, int page) {
        // page indexes the fragment manager's list, so it relies on the tab fragments having been
        // added in tab order.
        return column(rank.getSupportFragmentManager().getFragments().get(page), R.id.tv_description);
    }

    /** Every view id of the layout is present under root. */
    private static void shows(View root, int layout) {
        List<Integer> ids = new ArrayList<Integer>();
        // The layout is inflated on its own, with no parent, only to collect its ids.
        collectIds(LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null), ids);
        // A layout with no ids would pass every check vacuously, so at least one id is required.
        assertTrue(ids.size() > 0);
        for (int id : ids) {
            // On a miss the failure message names the missing id's resource.
            assertNotNull(RuntimeEnvironment.getApplication().getResources().getResourceName(id), root.findViewById(id));
        }
    }

    /**
     * Depth-first walk that adds the view's own id, if it has one, before its children's ids;
     * repeated ids are kept.
     */
    private static void collectIds(View v, List<Integer> ids) {
        if (v.getId() != View.NO_ID) {
            ids.add(v.getId());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectIds(((ViewGroup) v).getChildAt(i), ids);
            }
        }
    }
}
