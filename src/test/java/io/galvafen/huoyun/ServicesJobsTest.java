/*
 * Drives the app's service screens under Robolectric to check ID-card verification, buying cargo
 * insurance and the policy lifecycle. It checks the premium arithmetic and the shipment-date rule
 * along the way. Each test signs a user in with the base-class helpers, starts an activity, and
 * moves screen to screen with next and nextAfterAnswer. Shared server state is set through store,
 * for example service switches, payments and policies, so that states the app cannot reach alone
 * can be shown. Results flow back through returnResult, and waitFor covers data that arrives
 * asynchronously.
 */
package io.galvafen.huoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;

import com.unionpay.uppay.PayActivity;

import io.galvafen.huoyun.activity.CardNumVerificationActivity;
import io.galvafen.huoyun.activity.CardNumVerificationRecordActivity;
import io.galvafen.huoyun.activity.CardNumVerificationResultActivity;
import io.galvafen.huoyun.activity.MainActivity;
import io.galvafen.huoyun.activity.SafetyActivity;
import io.galvafen.huoyun.activity.SafetyDetailActivity;
import io.galvafen.huoyun.activity.SafetyGoodsDetailActivity;
import io.galvafen.huoyun.activity.SafetyPreviewActivity;
import io.galvafen.huoyun.activity.SafetyRecordActivity;
import io.galvafen.huoyun.activity.SafetyRecordDetailActivity;
import io.galvafen.huoyun.activity.SelectSafetyGoodsTypeActivity;
import io.galvafen.huoyun.activity.TransportDetailActivity;
import io.galvafen.huoyun.constant.StringConstant;
import io.galvafen.huoyun.entity.Safety;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.module.SafetyModule;
import io.galvafen.huoyun.object.RawSafety;
import io.galvafen.huoyun.util.AppConfig;
import io.galvafen.huoyun.util.common.DateUtil;
import io.galvafen.huoyun.util.common.GsonUtil;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** ID-card checks, buying cargo insurance, policies; the premium and shipment-date rules. */
public class ServicesJobsTest extends AppTestCase {
    /**
     * Holds a valid-format ID number that the first user checks directly through AuthModule before
     * the second user signs in.
     */
    private static final String ID_NUMBER = "440106199001151234";

    @Test
    public void verifyAnIdCardAgainstTheCertificationsHeld() throws Exception {
        // Another user spends one check first, so the later quota of 3 shows that checks are
        // counted per user.
        verifiedUser("13900380002", "1", "张三");
        answer(h -> AuthModule.checkCardNum(ID_NUMBER, h));
        verifiedUser("13900380001", "2", "李四");

        MainActivity main = start(MainActivity.class, new Intent());
        // The quota loads asynchronously after MainActivity starts; reading card_total earlier
        // would race the load.
        waitFor("the check quota", () -> AppConfig.getInt("card_total") == 3);
        click(main, R.id.ll_find);
        click(main, R.id.rl_id_card_check);
        CardNumVerificationActivity check = next(main, CardNumVerificationActivity.class);
        assertEquals("剩余3次", text(check, R.id.tv_num));
        // With the idcard switch off, the verify button shows the switch's message in a dialog
        // instead of running a check.
        store.setSwitch("idcard", false, "查验服务维护中");
        click(check, R.id.btn_verification);
        waitFor("the switch", () -> "查验服务维护中".equals(dialogContent()));
        store.setSwitch("idcard", true, "");
        type(check, R.id.etx_name, "张三");
        // The result screen reports "不一致" (mismatch) for this number. It still derives the
        // birthday from digits 7 to 14 (19900115 gives 1990-01-15) and the sex from the odd 17th
        // digit (5), as the ID-number standard lays out.
        type(check, R.id.etx_card_num, "440106199001151258");    // a number no user holds
        click(check, R.id.btn_verification);
        final CardNumVerificationResultActivity result = nextAfterAnswer(check, CardNumVerificationResultActivity.class);
        waitFor("the answer", () -> !text(result, R.id.txv_result).isEmpty() && !text(result, R.id.txv_sex).isEmpty());
        assertEquals("不一致", text(result, R.id.txv_result));
        assertEquals("1990-01-15", text(result, R.id.txv_birthday));
        assertEquals("男", text(result, R.id.txv_sex));
        // One check moves the count from 3 to 2, both in the local config and in the server's
        // idcard_info total.
        assertEquals(2, AppConfig.getInt("card_total"));
        JSONObject quota = new JSONObject(answer(AuthModule::getCardNumReward)).getJSONObject("data").getJSONObject("idcard_info");
        assertEquals("2", quota.getString("total"));

        // The header's right button opens the history of checks, which must hold exactly the one
        // just made.
        click(check, R.id.header_right);
        CardNumVerificationRecordActivity records = next(check, CardNumVerificationRecordActivity.class);
        final ListView list = list(records);
        waitFor("the record", () -> rows(list).size() == 1);
        assertEquals("张三", rowText(list, 0, R.id.txv_name));
        assertEquals("不一致", rowText(list, 0, R.id.txv_result));
    }

    @Test
    public void buyCargoInsuranceLeftUnpaid() throws Exception {
        verifiedUser("13900390001", "2", "陈七");
        SafetyActivity start = start(SafetyActivity.class, new Intent());
        ((CheckBox) start.findViewById(R.id.checkbox)).setChecked(true);
        click(start, R.id.btn_submit);
        SafetyDetailActivity detail = next(start, SafetyDetailActivity.class);
        click(detail, R.id.rl_safety_type);
        // Item 1 is the type whose rate shows as 0.35‰, so 1.5 万 gives 15000 × 0.35 / 1000 = 5.25
        // yuan.
        chooseItem(1);
        type(detail, R.id.et_safety_price, "1.5");
        type(detail, R.id.et_safety_people, "陈七");
        click(detail, R.id.btn_next);

        SafetyGoodsDetailActivity goods = nextAfterAnswer(detail, SafetyGoodsDetailActivity.class);
        type(goods, R.id.et_goods_name, "打印纸");
        click(goods, R.id.tv_goods_type);
        SelectSafetyGoodsTypeActivity kinds = next(goods, SelectSafetyGoodsTypeActivity.class);
        // The first click picks a parent category and the second picks the child row, so the label
        // becomes SAFETY_GOODS_TYPE_CHILD[0][1].
        clickRow(kinds, 0);
        clickRow(kinds, 1);
        returnResult(goods, kinds);
        assertEquals(StringConstant.SAFETY_GOODS_TYPE_CHILD[0][1], text(goods, R.id.tv_goods_type));
        click(goods, R.id.tv_package_type);
        chooseItem(1);
        click(goods, R.id.btn_next);

        TransportDetailActivity transport = next(goods, TransportDetailActivity.class);
        type(transport, R.id.et_truck_num, "粤A12345");
        pickCity(transport, R.id.tv_start_shipment_address, "广州");
        pickCity(transport, R.id.tv_end_address, "北京");
        // A day before today fails the rule that shipment may not precede the signing date, so a
        // dialog appears and preview stays blocked.
        pickShipmentDay(transport, -1);
        click(transport, R.id.btn_preview);
        assertEquals("起运日期不能小于签单日期", dialogTitle());
        pickShipmentDay(transport, 2);
        // The expected shipment text keeps the current hour because pickShipmentDay changes only
        // the date wheel; the policy later shows it with ":00" appended.
        String shipment = DateUtil.formatDate(day(2)) + " " + String.format("%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        click(transport, R.id.btn_preview);
        SafetyPreviewActivity preview = next(transport, SafetyPreviewActivity.class);
        // Delivering each step's result back down the chain finishes the first form once the
        // preview exists.
        returnResult(goods, transport);
        returnResult(detail, goods);
        assertTrue(detail.isFinishing());
        assertEquals("5.25元", text(preview, R.id.tv_safety_price));
        assertEquals("15000.00元", text(preview, R.id.tv_price));
        assertEquals("0.350000000‰", text(preview, R.id.tv_rates));

        click(preview, R.id.tv_change_safety);
        SafetyDetailActivity changeSafety = next(preview, SafetyDetailActivity.class);
        assertEquals("1.5", text(changeSafety, R.id.et_safety_price));
        type(changeSafety, R.id.et_safety_people, "陈七公司");
        click(changeSafety, R.id.header_right);
        returnResult(preview, changeSafety);
        // After an edit returns, the preview is expected to show the same amount and premium
        // without the 元 suffix.
        assertEquals("15000.00", text(preview, R.id.tv_price));
        assertEquals("5.25", text(preview, R.id.tv_safety_price));
        assertEquals("陈七公司", text(preview, R.id.tv_safety_people));
        click(preview, R.id.tv_change_goods);
        SafetyGoodsDetailActivity change = next(preview, SafetyGoodsDetailActivity.class);
        assertEquals("打印纸", text(change, R.id.et_goods_name));
        type(change, R.id.et_goods_name, "复印纸");
        click(change, R.id.tv_goods_type);
        SelectSafetyGoodsTypeActivity otherKind = next(change, SelectSafetyGoodsTypeActivity.class);
        clickRow(otherKind, 0);
        // Choosing child row 2 instead of 1 changes the stored goods type, which the policy detail
        // later shows as SAFETY_GOODS_TYPE_CHILD[0][2].
        clickRow(otherKind, 2);
        returnResult(change, otherKind);
        click(change, R.id.header_right);
        returnResult(preview, change);
        assertEquals("复印纸", text(preview, R.id.tv_goods_name));

        click(preview, R.id.btn_pay);
        PayActivity pay = nextAfterAnswer(preview, PayActivity.class);
        // Opening PayActivity proves a pending payment was created on the store before the user
        // backs out.
        assertNotNull(store.pendingPayment("1"));
        // Returning from PayActivity without finishing counts as a cancellation, which brings up
        // the cancel dialog.
        returnResult(preview, pay);
        assertEquals("你已取消了本次订单的支付！", dialogTitle());
        confirm();
        SafetyRecordActivity records = next(preview, SafetyRecordActivity.class);
        final ListView list = list(records);
        waitFor("the policy", () -> rows(list).size() == 1);
        // An unpaid policy has no number yet; its row shows a placeholder and a pay-premium
        // action.
        assertEquals("待支付后产生保单号", rowText(list, 0, R.id.tv_safety_number));
        assertEquals("支付保费", rowText(list, 0, R.id.tv_pay));
        clickRow(list, 0);
        SafetyRecordDetailActivity policy = next(records, SafetyRecordDetailActivity.class);
        assertEquals("复印纸", text(policy, R.id.tv_goods_name));
        assertEquals(StringConstant.SAFETY_GOODS_TYPE_CHILD[0][2], text(policy, R.id.tv_goods_type));
        assertEquals("5.25元", text(policy, R.id.tv_safety_insured_money));
        // The amount entered in 万 is shown back as 1.50万元 while the premium stays in yuan.
        assertEquals("1.50万元", text(policy, R.id.tv_safety_insured_amount));
        assertEquals("陈七", text(policy, R.id.tv_safety_holdername));
        assertEquals(shipment + ":00", text(policy, R.id.tv_start_shipment_date));
    }

    @Test
    public void policyPaidOnlyByTheTestThenInForce() throws Exception {
        verifiedUser("13900400001", "2", "周八");
        // Builds the policy directly and submits it through SafetyModule, skipping the purchase
        // screens; the id from the response keys the store calls below.
        final Safety s = new Safety();
        s.setPrice("30000.00");
        s.setSafetyType(StringConstant.SAFETY_TYPE[0]);
        // A rate of 0.300000000 per mille on 30000.00 yuan gives the 9.00 yuan premium asserted on
        // the detail screen.
        s.setRates("0.300000000");
        s.setSafetyPeople("周八");
        s.setGoodsName("大米");
        s.setGoodsTypeId(StringConstant.SAFETY_GOODS_TYPE_ID[2][0]);
        s.setTruckNum("粤A54321");
        s.setStartShipmentAddress("广东广州");
        s.setEndAddress("北京北京");
        s.setStartShipmentDate(DateUtil.formatDate(day(1)) + ":9");
        s.setContractDate(DateUtil.formatDate(day(0)) + ":9");
        s.setPackageType("袋装");
        String id = GsonUtil.fromJson(answer(h -> SafetyModule.paySafety(s, h)), RawSafety.class).getData().getId();

        SafetyActivity start = start(SafetyActivity.class, new Intent());
        click(start, R.id.header_right);
        SafetyRecordDetailActivity policy = openPolicy(next(start, SafetyRecordActivity.class));
        assertEquals("9.00元", text(policy, R.id.tv_safety_insured_money));
        assertEquals(View.VISIBLE, policy.findViewById(R.id.btn_pay).getVisibility());
        click(policy, R.id.btn_pay);
        returnResult(policy, nextAfterAnswer(policy, PayActivity.class));
        assertEquals("你已取消了本次订单的支付！", dialogTitle());

        // Payment is completed on the store side, because the UnionPay screen cannot finish under
        // test; the reopened policy then offers refresh instead of pay.
        store.completePayment(store.pendingPayment(id));
        final SafetyRecordDetailActivity paid = openPolicy(start(SafetyRecordActivity.class, new Intent()));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.btn_refresh).getVisibility());
        // Only after the store puts the policy in force does refresh fetch a number, hide the
        // button, and fill the long number, which begins with the short one.
        store.policyInForce(id);
        click(paid, R.id.btn_refresh);
        waitFor("the policy number", () -> !text(paid, R.id.tv_safety_number).isEmpty());
        assertEquals(View.GONE, paid.findViewById(R.id.btn_refresh).getVisibility());
        assertTrue(text(paid, R.id.tv_safety_long).startsWith(text(paid, R.id.tv_safety_number)));
        // The call row starts a dial intent, not a call, so no phone permission is needed.
        click(paid, R.id.rl_call);
        Intent dial = shadowOf(paid).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:020-95518", dial.getDataString());
    }

    @Test
    public void premiumFollowsTheRateOfTheTypeAndTheAmount() throws Exception {
        signIn("13900410001", "2");
        SafetyDetailActivity detail = start(SafetyDetailActivity.class, new Intent().putExtra("safety", new Safety()));
        type(detail, R.id.et_safety_price, "10");
        // Amount 10 万 is 100000 yuan, so these premiums imply rates of 0.3, 0.35, 0.5 and 0.6 ‰
        // for items 0 to 3.
        String[] premiums = {"30.00", "35.00", "50.00", "60.00"};
        for (int i = 0; i < premiums.length; i++) {
            click(detail, R.id.rl_safety_type);
            chooseItem(i);
            assertEquals(StringConstant.SAFETY_RATES[i], text(detail, R.id.tv_rates));
            assertEquals(premiums[i], text(detail, R.id.tv_safety_price));
        }
        // With the last type still selected, 0.5 万 is 5000 yuan × 0.6 ‰ = 3.00.
        type(detail, R.id.et_safety_price, "0.5");
        assertEquals("3.00", text(detail, R.id.tv_safety_price));
        // An amount to the yuan, in 万 with four places, goes on in yuan without a lost cent.
        type(detail, R.id.et_safety_price, "123.4567");
        type(detail, R.id.et_safety_people, "郑九");
        click(detail, R.id.btn_next);
        Safety sent = (Safety) nextAfterAnswer(detail, SafetyGoodsDetailActivity.class).getIntent().getSerializableExtra("safety");
        // 123.4567 万 is multiplied by 10000 to give 1234567 yuan, and it is sent with two
        // decimals.
        assertEquals("1234567.00", sent.getPrice());
    }

    /**
     * Offsets today by whole days through Calendar, so month and year rollovers are handled, and
     * the time of day is kept.
     */
    private static java.util.Date day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return c.getTime();
    }

    /** Picks a shipment day in TransportDetailActivity's DateTimePickerDialog, keeping the hour. */
    private static void pickShipmentDay(TransportDetailActivity a, int fromToday) {
        click(a, R.id.tv_start_shipment_date);
        // The picker opens as a dialog, so it is fetched as the latest dialog rather than from the
        // activity's views.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.setTime(day(fromToday));
        ((DatePicker) ((ViewGroup) d.findViewById(R.id.date_selector_wheel_view)).getChildAt(0))
                .updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        click(d.findViewById(R.id.btn_complete));
        // The field must show just the formatted date, confirming that the complete button applied
        // the choice.
        assertEquals(DateUtil.formatDate(c.getTime()), text(a, R.id.tv_start_shipment_date));
    }

    /**
     * Waits for the list to load, expects exactly the one policy the test created, and opens its
     * detail.
     */
    private static SafetyRecordDetailActivity openPolicy(Activity records) throws Exception {
        final ListView list = list(records);
        waitFor("the policy", () -> rows(list).size() == 1);
        clickRow(list, 0);
        return next(records, SafetyRecordDetailActivity.class);
    }
}
