/*
 * Drives the account flows through the app's real screens under Robolectric: registration, login
 * after a wrong code, start-up with a saved session, the daily reminder, logout, rebinding the
 * mobile and changing the server address. Each test prepares users with signIn or direct module
 * calls, then types and clicks on activities and follows each started screen with next or
 * nextAfterAnswer. It asserts on the screens and on what the backend store and AppConfig then
 * hold. Server answers arrive later, so checks on them go through waitFor, and askCode is the
 * shared code-request step.
 */
package io.galvafen.huoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import io.galvafen.huoyun.activity.ChangeUrlActivity;
import io.galvafen.huoyun.activity.GoodsPublishActivity;
import io.galvafen.huoyun.activity.InputPhoneNumberActivity;
import io.galvafen.huoyun.activity.MainActivity;
import io.galvafen.huoyun.activity.ModifyPhoneActivity;
import io.galvafen.huoyun.activity.OneDayRemindActivity;
import io.galvafen.huoyun.activity.ProfileDetailActivity;
import io.galvafen.huoyun.activity.RealNameActivity;
import io.galvafen.huoyun.activity.ReferralActivity;
import io.galvafen.huoyun.activity.SettingActivity;
import io.galvafen.huoyun.activity.UserTypeActivity;
import io.galvafen.huoyun.activity.VerificationCodeActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.constant.StringConstant;
import io.galvafen.huoyun.fragment.MainProfileFragment;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.module.GoodsModule;
import io.galvafen.huoyun.module.TruckStoreModule;
import io.galvafen.huoyun.util.AppConfig;
import io.galvafen.huoyun.util.common.AndroidUtils;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs through the app's own screens against the replacement backend. */
public class AccountJobsTest extends AppTestCase {

    /**
     * Takes a new number from the launcher to the main screen: the local length check, a server
     * refusal, code entry, role choice, referral, saved login state and a refused refresh.
     */
    @Test
    public void registersANewDriver() throws Exception {
        final InputPhoneNumberActivity phone = next(LauncherTest.launch(), InputPhoneNumberActivity.class);
        // Seven digits fail the 11-digit check on the device, so no code reaches the store and no
        // screen starts.
        type(phone, R.id.input_phone_num, "1381000");
        click(phone, R.id.next_btn);
        assertEquals("手机号码必须11位!", dialogTitle());
        assertNull(store.smsCode("1381000"));
        assertNull(shadowOf(phone).peekNextStartedActivity());
        // A mistyped number the server refuses leaves the button usable for the corrected one.
        type(phone, R.id.input_phone_num, "23810000001");
        click(phone, R.id.next_btn);
        waitFor("the refusal", () -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(phone.findViewById(R.id.next_btn).isEnabled());

        VerificationCodeActivity code = askCode(phone, "13810000001");
        // The typed code is the one the backend recorded for this mobile, so no real SMS is
        // needed.
        type(code, R.id.et_vertify_code, store.smsCode("13810000001"));
        click(code, R.id.vercode_submit);
        UserTypeActivity role = nextAfterAnswer(code, UserTypeActivity.class);
        // Handing the code screen's result back to the phone screen must make the phone screen
        // finish.
        returnResult(phone, code);
        assertTrue(phone.isFinishing());

        click(role, R.id.driver_type);
        // Choosing driver opens a confirm dialog, and the referral screen opens only after it is
        // accepted.
        confirm();
        ReferralActivity referral = next(role, ReferralActivity.class);
        ((CheckBox) referral.findViewById(R.id.checkbox)).setChecked(true);
        click(referral, R.id.btn_now);
        MainActivity main = nextAfterAnswer(referral, MainActivity.class);

        // A driver is stored with type "1". The app's saved user id must match the server's id,
        // and a non-empty token must be saved.
        JsonObject user = store.userByMobile("13810000001");
        assertEquals("1", user.get("type").getAsString());
        assertEquals(user.get("id").getAsString(), BaseApplication.getUserInfo().getId());
        assertFalse(AppConfig.getString("token").isEmpty());
        assertTrue(AndroidUtils.isLogin(RuntimeEnvironment.getApplication()));
        click(main, R.id.ll_profile);
        waitFor("the profile", () -> "13810000001".equals(text(main, R.id.phone_num)));
        // A pull-down the server refuses still ends the refresh.
        BaseApplication.setToken("expired");
        final PullToRefreshBase<?> profile = (PullToRefreshBase<?>) main.findViewById(R.id.scrollview);
        pull(profile, true);
        waitFor("the refresh ended", () -> !profile.isRefreshing());
    }

    @Test
    public void logsInAnExistingUserAfterAWrongCode() throws Exception {
        // The user is created as type "2" before the login, and its token is kept to prove that
        // the code login saves a new one.
        String id = signIn("13820000001", "2").get("id").getAsString();
        String oldToken = AppConfig.getString("token");
        AndroidUtils.saveLoginData(RuntimeEnvironment.getApplication(), false);

        InputPhoneNumberActivity phone = start(InputPhoneNumberActivity.class, new Intent());
        VerificationCodeActivity code = askCode(phone, "13820000001");
        String sent = store.smsCode("13820000001");
        // The wrong code is whichever of "1234" and "4321" differs from the one sent. If the store
        // sent 1234, the test types 4321; otherwise it types 1234.
        type(code, R.id.et_vertify_code, sent.equals("1234") ? "4321" : "1234");
        click(code, R.id.vercode_submit);
        waitFor("the server's message", () -> "验证码错误".equals(dialogTitle()));
        // The code screen stays open after the server's error, so the right code is typed on the
        // same screen.
        assertFalse(code.isFinishing());

        type(code, R.id.et_vertify_code, sent);
        click(code, R.id.vercode_submit);
        MainActivity main = nextAfterAnswer(code, MainActivity.class);
        // An existing mobile reaches the main screen marked "old" and keeps its id.
        assertEquals("old", main.getIntent().getStringExtra("user_type"));
        assertEquals(id, BaseApplication.getUserInfo().getId());
        assertFalse(oldToken.equals(AppConfig.getString("token")));
        assertTrue(AndroidUtils.isLogin(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void startsWithASavedSessionAndShowsWhatTheServerHolds() throws Exception {
        // The shipper signs in last, so the profile upload and goods publish below act as the
        // shipper, and the profile later shows 张三.
        String driver = signIn("13830000001", "1").get("id").getAsString();
        String shipper = signIn("13830000002", "2").get("id").getAsString();
        call(h -> AuthModule.uploadUserInfo("张三", "三通物流", "110101", "长安街1号", "", h));
        // The region codes 110101 and 120101 come back on the square as 北京东城区 and 天津和平区.
        call(h -> GoodsModule.publisGoodsSource("110101", "120101", "2", "1", "9.6", "30", "20",
                "2030-01-01 08:00:00", "1", "钢材", "高栏车", "", h));
        call(h -> TruckStoreModule.putRegisterTruck(driver, "老司机", h));
        store.setApproval(shipper, 1, true, null);
        // The fix is latitude first. The store keeps longitude at index 0 and latitude at index 1,
        // as the checks below show.
        gpsFix(39.9, 116.4);

        MainActivity main = next(LauncherTest.launch(), MainActivity.class);
        ListView square = (ListView) main.findViewById(R.id.pull_to_refresh_view).findViewById(android.R.id.list);
        waitFor("the goods square", () -> !rows(square).isEmpty());
        assertEquals("北京东城区", rowText(square, 0, R.id.go_city_address));
        assertEquals("天津和平区", rowText(square, 0, R.id.to_city_address));
        waitFor("the badges", () -> main.findViewById(R.id.text_new1).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.text_new2).getVisibility() == View.VISIBLE);
        waitFor("the location", () -> "116.4".equals(store.position(shipper)[0]));
        assertEquals("39.9", store.position(shipper)[1]);

        click(main, R.id.ll_profile);
        waitFor("the profile", () -> "张三".equals(text(main, R.id.tv_name)));
        click(main, R.id.ll_find);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_local).getVisibility());
        // The publish tab opens a popup window offering the goods publish types.
        click(main, R.id.ll_publish);
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.ll_goods_publish_type).getVisibility());
    }

    @Test
    public void dailyReminderOpensTheChosenScreen() throws Exception {
        signIn("13840000001", "2");
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Any hour other than now makes the main screen open the reminder. (now + 12) % 24 stays
        // in 0..23 and never equals now; for example, 15 gives 3.
        AppConfig.putInt("open_time", (now + 12) % 24);
        Intent old = new Intent().putExtra("user_type", "old");
        MainActivity main = start(MainActivity.class, old);
        OneDayRemindActivity remind = next(main, OneDayRemindActivity.class);
        // Opening the reminder stores the current hour.
        assertEquals(now, AppConfig.getInt("open_time"));
        click(remind, R.id.btn_publish_goods);
        assertTrue(remind.isFinishing());
        next(remind, GoodsPublishActivity.class);

        // With open_time now equal to the current hour, a second main screen starts nothing.
        assertNull(shadowOf(start(MainActivity.class, old)).getNextStartedActivity());
    }

    @Test
    public void logsOutToThePhoneScreen() throws Exception {
        signIn("13850000001", "1");
        MainActivity main = next(LauncherTest.launch(), MainActivity.class);
        click(main, R.id.ll_profile);
        // The settings screen is reached through the profile fragment's header button.
        click(fragment(main, MainProfileFragment.class).getView(), R.id.header_right);
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.rl_logout);
        confirm();
        next(setting, InputPhoneNumberActivity.class);
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
        // Logout clears both the token and the saved user info to "".
        assertEquals("", AppConfig.getString("token"));
        assertEquals("", AppConfig.getString("userinfo"));
        next(LauncherTest.launch(), InputPhoneNumberActivity.class);
        // A push opened while logged out leads to the phone screen.
        assertEquals(InputPhoneNumberActivity.class.getName(), openPush(null).getComponent().getClassName());
    }

    @Test
    public void changesTheBoundMobile() throws Exception {
        String id = signIn("13860000001", "1").get("id").getAsString();
        // This ID card number is the one typed on the modify screen below.
        call(h -> AuthModule.checkCardNum("110101199001011234", h));
        store.setApproval(id, 1, true, null);

        ProfileDetailActivity detail = start(ProfileDetailActivity.class, new Intent());
        click(detail, R.id.tv_modify_phone);
        ModifyPhoneActivity modify = next(detail, ModifyPhoneActivity.class);
        // The modify screen checks the user when it opens, and typing waits until that dialog is
        // gone.
        waitFor("the check", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        type(modify, R.id.etx_card_num, "110101199001011234");
        type(modify, R.id.etx_phone, "13860000002");
        click(modify, R.id.btn_next);
        VerificationCodeActivity code = nextAfterAnswer(modify, VerificationCodeActivity.class);
        type(code, R.id.et_vertify_code, store.smsCode("13860000002"));
        click(code, R.id.vercode_submit);
        waitFor("the confirmation", () -> "重新绑定手机成功".equals(dialogContent()));
        confirm();
        returnResult(modify, code);
        assertTrue(modify.isFinishing());

        // The same user id now sits under the new mobile, and the old mobile has no user.
        assertEquals(id, store.userByMobile("13860000002").get("id").getAsString());
        assertNull(store.userByMobile("13860000001"));
        assertEquals("13860000002", BaseApplication.getUserInfo().getMobile());
        assertTrue(AppConfig.getString("userinfo").contains("13860000002"));

        // A fresh user without approval is refused when the modify screen opens and goes to the
        // real-name screen after confirming.
        signIn("13860000003", "1");
        ModifyPhoneActivity refused = start(ModifyPhoneActivity.class, new Intent());
        waitFor("the refusal", () -> "您还没通过个人认证，不能重新绑定手机".equals(dialogContent()));
        confirm();
        next(refused, RealNameActivity.class);
    }

    @Test
    public void savesTheTypedOrPickedAddress() throws Exception {
        String before = AppConfig.getString("url");
        ChangeUrlActivity a = start(ChangeUrlActivity.class, new Intent());
        assertEquals(before, text(a, R.id.et_url));
        // Blank input is ignored: the url stays the same and no toast appears.
        type(a, R.id.et_url, "   ");
        click(a, R.id.btn_change);
        assertEquals(before, AppConfig.getString("url"));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Spaces around the typed address are trimmed before it is saved.
        type(a, R.id.et_url, " http://127.0.0.1:8099/ ");
        click(a, R.id.btn_change);
        assertEquals("http://127.0.0.1:8099/", AppConfig.getString("url"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        click(a, R.id.btn_select);
        // Choosing item 1 in the list fills the field with StringConstant.SELECT_URL[1].
        chooseItem(1);
        click(a, R.id.btn_change);
        assertEquals(StringConstant.SELECT_URL[1], AppConfig.getString("url"));
    }

    // ---------------------------------------------------------------- shared steps

    /** Types the mobile on the phone screen, asks for the code and opens the code screen. */
    private VerificationCodeActivity askCode(InputPhoneNumberActivity phone, String mobile) throws Exception {
        type(phone, R.id.input_phone_num, mobile);
        click(phone, R.id.next_btn);
        VerificationCodeActivity code = nextAfterAnswer(phone, VerificationCodeActivity.class);
        // The code screen opening is not enough on its own; the backend must also hold a code for
        // this mobile.
        assertNotNull(store.smsCode(mobile));
        return code;
    }
}
