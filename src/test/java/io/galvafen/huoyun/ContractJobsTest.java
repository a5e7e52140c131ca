/*
 * Drives the app's contract screens against the replacement backend, with `store` as the backend's
 * record that each test checks its results against. Each test first calls users(n) to register a
 * driver and a shipper, because the `driver` and `shipper` fields it sets feed every later step.
 * The helpers at the end build state through the app's own module calls: publishing goods,
 * creating, signing and paying for contracts. Each test then taps through the screens and compares
 * what they show and what the backend stored. The signed-in account matters throughout: as(),
 * contract() and sign() each switch it, and later steps run as whoever signed in last.
 */
package io.galvafen.huoyun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.galvafen.huoyun.activity.ContractDeatilActivity;
import io.galvafen.huoyun.activity.ContractObjectActivity;
import io.galvafen.huoyun.activity.EmptyAppealActivity;
import io.galvafen.huoyun.activity.EvaluateActivity;
import io.galvafen.huoyun.activity.EvaluateListActivity;
import io.galvafen.huoyun.activity.GoodsListWriteContractActivity;
import io.galvafen.huoyun.activity.GoodsTruckDetailActivity;
import io.galvafen.huoyun.activity.GuaranteeProtocolActivity;
import io.galvafen.huoyun.activity.MyEvaluateActivity;
import io.galvafen.huoyun.activity.PayActivity;
import io.galvafen.huoyun.activity.PaySuccess;
import io.galvafen.huoyun.activity.SingedContractActivity;
import io.galvafen.huoyun.activity.SingleBackActivity;
import io.galvafen.huoyun.activity.TransportAgreementActivity;
import io.galvafen.huoyun.activity.WaitToSignContractActivity;
import io.galvafen.huoyun.activity.WriteContractActivity;
import io.galvafen.huoyun.activity.WriteContractRemindActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.module.ContractModule;
import io.galvafen.huoyun.module.GoodsModule;
import io.galvafen.huoyun.module.OrderModule;
import io.galvafen.huoyun.module.TruckModule;

import java.util.HashSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A shipper (张经理) writes contracts to a driver (王师傅), who signs and pays; both follow,
 * complain about and review them. ID numbers show masked (AndroidUtils.hiddenLast) and the pay
 * screen sends yuan as fen (AndroidUtils.formatString).
 */
public class ContractJobsTest extends AppTestCase {
    /**
     * These are the payment-method strings contract() sends. The AGENT_FEE contract shows "中介费" on
     * the detail screen, and the DEPOSIT contract gives the shipper the "投诉司机爽约" button.
     */
    private static final String AGENT_FEE = "手机支付中介费", DEPOSIT = "支付定货押金";
    /**
     * A single departure time shared by the goods, the truck source and every contract the helpers
     * create.
     */
    private static final String GO_TIME = "2031-05-06 08:00:00";
    /**
     * A name followed by the ID number from users() with its last four characters masked. For
     * example, 440106198001011234 shows as 44010619800101**** and 11010519900101567X shows as
     * 11010519900101****.
     */
    private static final String SHIPPER_SHOWN = "张经理(44010619800101****)", DRIVER_SHOWN = "王师傅(11010519900101****)";
    /**
     * Mobiles set by users(). Every helper that signs in or looks up a user reads them, so users()
     * must run first in each test.
     */
    private String shipper, driver;

    @Test
    public void writeContractForMyGoods() throws Exception {
        users(1);
        String goodsId = publishGoods();
        final WriteContractRemindActivity remind = start(WriteContractRemindActivity.class, new Intent());
        // The remind screen counts the signed-in shipper's goods that can still take a contract;
        // the single goods published above shows as "1票".
        waitFor("my goods count", () -> text(remind, R.id.tv_goods_contract_count).equals("1票"));
        click(remind, R.id.ll_goods_write_contract);
        GoodsListWriteContractActivity goods = next(remind, GoodsListWriteContractActivity.class);
        ListView list = ((PullToRefreshListView) goods.findViewById(R.id.pull_to_refresh_view)).getRefreshableView();
        assertEquals("广州天河区", rowText(goods, 0, R.id.go_city_address));
        // The raw ListView position counts a header row ahead of the goods, so position 1 is the
        // first goods. rowText above uses index 0 because row() skips headers.
        list.performItemClick(null, 1, 1);
        final ContractObjectActivity object = next(goods, ContractObjectActivity.class);
        // "有0人" means no driver has asked about these goods yet, so the other party is entered by
        // phone number below.
        waitFor("the requesters", () -> text(object, R.id.tv_count).startsWith("有0人"));
        type(object, R.id.et_phonenum, driver);
        // Submitting looks the phone up over HTTP, so the form opens only once the answer arrives.
        click(object, R.id.btn_submit);
        final WriteContractActivity write = nextAfterAnswer(object, WriteContractActivity.class);
        waitFor("the goods", () -> text(write, R.id.et_goods_name).equals("钢材"));
        assertEquals("王师傅( 身份证: 11010519900101****)", text(write, R.id.et_second_party_name));
        // The clause link opens the agreement screen. next() starts it only to check its header;
        // `write` stays the form under test.
        click(write, R.id.clause_agree);
        assertEquals("运输合同条款", text(next(write, TransportAgreementActivity.class), R.id.header_center));
        type(write, R.id.et_total_num, "3000");
        // settle must come before the agree box and submit; it sets the settlement method checked
        // as t_method below.
        settle(write);
        click(write, R.id.cb_agree);
        click(write, R.id.btn_contract_submit);
        // With the agency fee left empty, the form refuses to submit and shows this dialog instead
        // of opening the detail screen.
        assertEquals("请输入金额", dialogTitle());
        type(write, R.id.et_agnet_order_num, "200");
        click(write, R.id.btn_contract_submit);
        // shows() waits for the detail screen the form opened; its intent carries the new
        // contract's id.
        String id = shows(write, "3000").getIntent().getStringExtra("contractId");
        JsonObject c = store.contract(id);
        assertEquals(goodsId, c.get("goods_id").getAsString());
        assertEquals("200", c.get("agency_fee").getAsString());
        assertEquals("货到打卡", c.get("t_method").getAsString());
        // Compared as JSON elements, so the id's type must match on both sides.
        assertEquals(store.userByMobile(driver).get("id"), c.get("user2"));
        assertEquals("1", c.get("hasContract").getAsString());
    }

    @Test
    public void writeContractByPhoneNumber() throws Exception {
        users(2);
        // Loads the publish provinces that MainActivity loads at start, since this test reaches
        // the form without MainActivity.
        loadProvinces();
        WriteContractRemindActivity remind = start(WriteContractRemindActivity.class, new Intent());
        type(remind, R.id.et_phone_num, driver);
        click(remind, R.id.btn_next);
        WriteContractActivity write = nextAfterAnswer(remind, WriteContractActivity.class);
        assertEquals("张经理 ( 身份证：44010619800101****)", text(write, R.id.tv_owner_name));
        assertEquals("王师傅( 身份证: 11010519900101****)", text(write, R.id.et_second_party_name));
        // pickCity types the name into the picker's search and takes the first result. "天河" and
        // "海淀" end up stored as 440106 and 110108.
        pickCity(write, R.id.rl_go_address, "天河");
        pickCity(write, R.id.rl_to_city_address, "海淀");
        type(write, R.id.et_goods_name, "家具");
        type(write, R.id.et_carTon, "5");
        type(write, R.id.et_total_num, "1800");
        type(write, R.id.et_agnet_order_num, "100");
        settle(write);
        click(write, R.id.cb_agree);
        click(write, R.id.btn_contract_submit);
        JsonObject c = store.contract(shows(write, "1800").getIntent().getStringExtra("contractId"));
        assertEquals("440106", c.get("go").getAsString());
        assertEquals("110108", c.get("to").getAsString());
        // The goods name typed into the form is stored in settings_sub_id.
        assertEquals("家具", c.get("settings_sub_id").getAsString());
        assertEquals(store.userByMobile(driver).get("id"), c.get("user2"));
    }

    @Test
    public void writeContractFromAMatchingTruck() throws Exception {
        users(10);
        // The driver publishes a truck source from 440106 to 110105 that the shipper's goods will
        // then match.
        as(driver);
        HashSet<String> to = new HashSet<String>();
        to.add("110105");
        answer(h -> TruckModule.agentPublishTruckSource("440106", to, "1", GO_TIME, "3", "9.6", "40", "20", "1", "高栏车", "", h));
        // This reads page 0 of the driver's published trucks; the only truck this driver has
        // published is the one just made.
        String truckId = data(answer(h -> TruckModule.getPublishedTrucks(0, h))).getAsJsonArray("truck_sources")
                .get(0).getAsJsonObject().get("id").getAsString();
        as(shipper);
        String goodsId = publishGoods();
        // "truckSources" with operate "match" opens the truck as a match for the shipper's goods,
        // and in that mode the contract button reads "写合同".
        final GoodsTruckDetailActivity match = start(GoodsTruckDetailActivity.class, new Intent().putExtra("goodsId", goodsId)
                .putExtra("truckId", truckId).putExtra("custome", "truckSources").putExtra("operate", "match"));
        waitFor("the truck", () -> text(match, R.id.publish_name).equals("王师傅"));
        assertEquals("写合同", text(match, R.id.tv_contract));
        click(match, R.id.ll_contract);
        final WriteContractActivity write = next(match, WriteContractActivity.class);
        waitFor("the goods", () -> text(write, R.id.et_goods_name).equals("钢材"));
        assertEquals("王师傅( 身份证: 11010519900101****)", text(write, R.id.et_second_party_name));
        type(write, R.id.et_total_num, "2800");
        type(write, R.id.et_agnet_order_num, "120");
        settle(write);
        click(write, R.id.cb_agree);
        click(write, R.id.btn_contract_submit);
        JsonObject c = store.contract(shows(write, "2800").getIntent().getStringExtra("contractId"));
        // A contract written from a match records both the truck source and the goods it came
        // from.
        assertEquals(truckId, c.get("carsource_id").getAsString());
        assertEquals(goodsId, c.get("goods_id").getAsString());
        assertEquals(store.userByMobile(driver).get("id"), c.get("user2"));
    }

    @Test
    public void driverAsksAndShipperWritesTheContract() throws Exception {
        users(3);
        String goodsId = publishGoods();
        as(driver);
        // Opened by the driver in search mode, the shipper's goods offer "通知开单" rather than a
        // contract form.
        final GoodsTruckDetailActivity seen = start(GoodsTruckDetailActivity.class, new Intent()
                .putExtra("goodsId", goodsId).putExtra("custome", "goodsSources").putExtra("operate", "search"));
        waitFor("the goods", () -> text(seen, R.id.go_city_address).equals("广州天河区"));
        assertEquals("通知开单", text(seen, R.id.tv_contract));
        click(seen, R.id.ll_contract);
        confirm();
        final String shipperId = store.userByMobile(shipper).get("id").getAsString();
        // The request reaches the shipper as a backend notification, so the wait is on the store,
        // not on any screen.
        waitFor("the request", () -> !store.notifications(shipperId).isEmpty());
        as(shipper);
        // An empty operate opens the goods as their owner sees them, with the sign_contract
        // button.
        GoodsTruckDetailActivity mine = start(GoodsTruckDetailActivity.class, new Intent()
                .putExtra("goodsId", goodsId).putExtra("custome", "goodsSources").putExtra("operate", ""));
        waitFor("my goods", () -> text(mine, R.id.go_city_address).equals("广州天河区"));
        click(mine, R.id.sign_contract);
        final ContractObjectActivity object = next(mine, ContractObjectActivity.class);
        // "有1人" counts the driver who asked above; the list row built below carries that driver's
        // mobile.
        waitFor("the request", () -> text(object, R.id.tv_count).startsWith("有1人"));
        // The requester row is built straight from the adapter and its item view is tapped; this
        // opens the form with the request's goods filled in.
        View requester = ((ListView) object.findViewById(R.id.other_side_list)).getAdapter().getView(0, null, null);
        assertEquals(driver, text(requester, R.id.phone_num));
        click(requester, R.id.item);
        final WriteContractActivity write = next(object, WriteContractActivity.class);
        waitFor("the request's goods", () -> text(write, R.id.et_goods_name).equals("钢材"));
        type(write, R.id.et_total_num, "2500");
        type(write, R.id.et_agnet_order_num, "150");
        settle(write);
        click(write, R.id.cb_agree);
        click(write, R.id.btn_contract_submit);
        String id = shows(write, "2500").getIntent().getStringExtra("contractId");
        JsonObject c = store.contract(id);
        assertEquals(goodsId, c.get("goods_id").getAsString());
        assertEquals(store.userByMobile(driver).get("id"), c.get("user2"));
        assertEquals("1", c.get("hasContract").getAsString());
        assertEquals("150", c.get("agency_fee").getAsString());
    }

    @Test
    public void modifyAnUnsignedContract() throws Exception {
        users(4);
        // contract() signs in as the shipper and creates an unsigned 3000 contract, so the waiting
        // list shows it as sent to 王师傅.
        String id = contract(AGENT_FEE, "200");
        WaitToSignContractActivity waiting = start(WaitToSignContractActivity.class, new Intent());
        waitFor("my unsigned contract", () -> rows(waiting).size() == 1);
        View row = row(waiting, 0);
        assertEquals("发给：王师傅", text(row, R.id.other_username));
        click(row, R.id.edit_contract);
        final WriteContractActivity write = next(waiting, WriteContractActivity.class);
        // In edit mode the form fills itself from the stored contract, and its header reads
        // "修改合同".
        waitFor("the contract", () -> text(write, R.id.et_total_num).equals("3000"));
        assertEquals("修改合同", text(write, R.id.header_center));
        type(write, R.id.et_total_num, "3500");
        click(write, R.id.cb_agree);
        click(write, R.id.btn_contract_submit);
        // Editing keeps the contract id and leaves it unsigned; only the total changes to 3500.
        assertEquals(id, shows(write, "3500").getIntent().getStringExtra("contractId"));
        assertEquals("3500", store.contract(id).get("total").getAsString());
        assertEquals("0", store.contract(id).get("signed").getAsString());
    }

    @Test
    public void signAndPay() throws Exception {
        users(5);
        final String id = contract(AGENT_FEE, "50.5");
        as(driver);
        WaitToSignContractActivity waiting = start(WaitToSignContractActivity.class, new Intent());
        waitFor("the contract to sign", () -> rows(waiting).size() == 1);
        View row = row(waiting, 0);
        // For the receiving driver, the same waiting row offers "签合同" instead of the edit button.
        assertEquals("签合同", text(row, R.id.btn_one));
        click(row, R.id.btn_one);
        final ContractDeatilActivity detail = next(waiting, ContractDeatilActivity.class);
        waitFor("the contract", () -> text(detail, R.id.tv_paymethod).equals("中介费"));
        assertEquals(SHIPPER_SHOWN, text(detail, R.id.tv_owner_name));
        assertEquals(DRIVER_SHOWN, text(detail, R.id.tv_second_company_name));
        ((CheckBox) detail.findViewById(R.id.cb_agree)).setChecked(true);
        // Signing waits for the backend's answer before opening the pay screen, which shows the
        // 50.5 fee.
        click(detail, R.id.btn_sign);
        PayActivity pay = nextAfterAnswer(detail, PayActivity.class);
        assertEquals("1", store.contract(id).get("signed").getAsString());
        assertEquals("50.5元", text(pay, R.id.tv_agencyFee));
        click(pay, R.id.tv_xieyi);
        assertEquals("放空担保协议", text(next(pay, GuaranteeProtocolActivity.class), R.id.header_center));
        // Choosing the first guarantee option adds 10 to the 50.5 fee: 50.5 + 10 = 60.5.
        click(pay, R.id.rb_danbao1);
        assertEquals("60.5元", text(pay, R.id.tv_allMoney));
        ((CheckBox) pay.findViewById(R.id.box_agree)).setChecked(true);
        click(pay, R.id.btn_pay);
        // The first return from the UnionPay screen comes back as a cancel, so the app shows the
        // cancel dialog and the contract stays unpaid.
        returnResult(pay, nextAfterAnswer(pay, com.unionpay.uppay.PayActivity.class));
        assertEquals("你已取消了本次订单的支付！", dialogTitle());
        // The payment order holds the amount in fen: 60.5 yuan × 100 = 6050.
        assertEquals("6050", store.payment(store.pendingPayment(id)).get("client_amount_fen").getAsString());
        assertEquals("0", store.contract(id).get("paid").getAsString());

        // The next UnionPay result is set to success, so the second attempt goes through to
        // PaySuccess.
        com.unionpay.uppay.PayActivity.setNextResultForTest("success");
        click(pay, R.id.btn_pay);
        returnResult(pay, nextAfterAnswer(pay, com.unionpay.uppay.PayActivity.class));
        PaySuccess success = next(pay, PaySuccess.class);
        assertEquals("支付金额:60.5元", text(success, R.id.tv_pay));
        // After success the app reports union_pay_status "1" to the backend. completePayment then
        // plays UnionPay's own notice for the pending trade number, which sets paid to "1" and
        // amount_yuan to "60.50".
        waitFor("the payment notice", () -> store.contract(id).get("union_pay_status").getAsString().equals("1"));
        String tn = store.pendingPayment(id);
        store.completePayment(tn);
        assertEquals("1", store.contract(id).get("paid").getAsString());
        assertEquals("60.50", store.payment(tn).get("amount_yuan").getAsString());
        // Results go back innermost first, because returnResult asserts that each child is
        // finishing: success closes the pay screen, then pay closes the detail screen, then the
        // detail screen closes the waiting list.
        click(success, R.id.btn_check);
        returnResult(pay, success);
        returnResult(detail, pay);
        returnResult(waiting, detail);
        // Once the chain of results has come back, the waiting list opens the signed contracts,
        // where the paid contract reads as under guarantee.
        SingedContractActivity signed = next(waiting, SingedContractActivity.class);
        waitFor("the signed contract", () -> rows(signed).size() == 1);
        assertEquals("我已支付，快单担保中", rowText(signed, 0, R.id.tv_two));
    }

    @Test
    public void followSignedContracts() throws Exception {
        users(6);
        // Two contracts are made. Only the 80 one is paid; the 0.29 one is signed but left unpaid.
        String paid = contract(AGENT_FEE, "80");
        final String unpaid = contract(AGENT_FEE, "0.29");
        sign(paid);
        sign(unpaid);
        payFor(paid);
        as(shipper);
        SingedContractActivity mine = start(SingedContractActivity.class, new Intent());
        waitFor("my signed contracts", () -> rows(mine).size() == 2);
        // For the shipper, btn_one on row 1 dials the driver's mobile instead of opening a screen.
        click(row(mine, 1), R.id.btn_one);
        Intent dial = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + driver, dial.getData().toString());

        as(driver);
        SingedContractActivity list = start(SingedContractActivity.class, new Intent());
        waitFor("the signed contracts", () -> rows(list).size() == 2);
        View later = row(list, 0);
        // Row 0 is the unpaid 0.29 contract, the one created second, so it offers "马上支付"; the pay
        // screen confirms this by showing 0.29.
        assertEquals("马上支付", text(later, R.id.btn_one));
        click(later, R.id.btn_one);
        PayActivity pay = next(list, PayActivity.class);
        assertEquals("0.29元", text(pay, R.id.tv_allMoney));
        ((CheckBox) pay.findViewById(R.id.box_agree)).setChecked(true);
        click(pay, R.id.btn_pay);
        nextAfterAnswer(pay, com.unionpay.uppay.PayActivity.class);
        // Only the order is checked here, no UnionPay result is returned: 0.29 yuan is sent as 29
        // fen.
        assertEquals("29", store.payment(store.pendingPayment(unpaid)).get("client_amount_fen").getAsString());

        View row = row(list, 1);
        click(row, R.id.ll_detail);
        final ContractDeatilActivity detail = next(list, ContractDeatilActivity.class);
        waitFor("the contract", () -> text(detail, R.id.tv_owner_name).equals(SHIPPER_SHOWN));
        assertEquals(DRIVER_SHOWN, text(detail, R.id.tv_second_company_name));
        // Row 1 is the paid contract, whose btn_four confirms loading; after the dialog the
        // backend marks it loaded.
        assertEquals("装货确定", text(row, R.id.btn_four));
        click(row, R.id.btn_four);
        confirm();
        waitFor("the loading", () -> store.contract(paid).get("loaded").getAsString().equals("1"));
        waitFor("the answer", () -> "确认成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void complaints() throws Exception {
        users(7);
        // A deposit contract, signed and paid, gives the shipper's row the complaint about the
        // driver not showing up; that complaint is stored as type "4".
        String id = contract(DEPOSIT, "300");
        sign(id);
        payFor(id);
        as(shipper);
        SingedContractActivity mine = start(SingedContractActivity.class, new Intent());
        waitFor("my signed contract", () -> rows(mine).size() == 1);
        View row = row(mine, 0);
        assertEquals("投诉司机爽约", text(row, R.id.btn_three));
        click(row, R.id.btn_three);
        confirm();
        waitFor("the answer", () -> "投诉成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", store.complaints().get(0).get("type").getAsString());
        // Refusing the shipper's complaint leaves the contract open for the driver's appeals
        // below.
        store.resolveComplaint(id, false);

        as(driver);
        // The driver's return appeal needs location: this grants permission, sets a fix at 23.13,
        // 113.33 and turns GPS on before the list starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = gpsFix(23.13, 113.33);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SingedContractActivity list = start(SingedContractActivity.class, new Intent());
        waitFor("the signed contract", () -> rows(list).size() == 1);
        click(row(list, 0), R.id.btn_two);
        SingleBackActivity back = next(list, SingleBackActivity.class);
        // Idling lets the appeal screen start while GPS is on. Turning it off afterwards makes the
        // first submit stop at the "开启GPS提示" dialog rather than send anything.
        idle();
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ((CompoundButton) back.findViewById(R.id.rb_2)).setChecked(true);
        type(back, R.id.et_description, "货主取消发货");
        click(back, R.id.btn_submit);
        assertEquals("开启GPS提示", dialogTitle());
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(back, R.id.btn_submit);
        waitFor("the answer", () -> "退单申诉提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Complaints are read in the order they were filed: index 1 is this return appeal (type
        // "2"), which carries the rb_2 choice "4小时" and the GPS fix. The key "longtitude" is the
        // backend's spelling.
        JsonObject k = store.complaints().get(1);
        assertEquals("2", k.get("type").getAsString());
        assertEquals("4小时", k.get("settings_sub_ids").getAsString());
        assertEquals("23.13", k.get("latitude").getAsString());
        assertEquals("113.33", k.get("longtitude").getAsString());
        store.resolveComplaint(id, false);

        // After the second refusal, the refreshed row's btn_three changes to "放空申诉", which opens
        // the empty-run appeal stored as type "3".
        list.refresh();
        waitFor("the refused complaint", () -> rowText(list, 0, R.id.btn_three).equals("放空申诉"));
        click(row(list, 0), R.id.btn_three);
        EmptyAppealActivity empty = next(list, EmptyAppealActivity.class);
        ((CompoundButton) empty.findViewById(R.id.rb_1)).setChecked(true);
        type(empty, R.id.et_description, "到了装货地没有货");
        click(empty, R.id.btn_submit);
        waitFor("the answer", () -> "放空申诉提交成功".equals(ShadowToast.getTextOfLatestToast()));
        k = store.complaints().get(2);
        assertEquals("3", k.get("type").getAsString());
        assertEquals("装货途中放空返回", k.get("settings_sub_ids").getAsString());
        assertEquals(id, k.get("contract_id").getAsString());
    }

    @Test
    public void reviewTheOtherParty() throws Exception {
        users(8);
        final String id = contract(AGENT_FEE, "100");
        sign(id);
        payFor(id);
        // sign() and payFor() leave the driver signed in, so the driver confirms loading and the
        // list below is the driver's.
        answer(h -> ContractModule.sureLoad(id, h));
        final SingedContractActivity list = start(SingedContractActivity.class, new Intent());
        waitFor("the loaded contract", () -> rows(list).size() == 1);
        click(row(list, 0), R.id.btn_one);
        final EvaluateActivity evaluate = next(list, EvaluateActivity.class);
        ((CheckBox) ((ViewGroup) evaluate.findViewById(R.id.ll_tags)).getChildAt(0)).setChecked(true);
        click(evaluate, R.id.btn_submit);
        // The evaluate screen finishes itself once the backend accepts the review; returnResult
        // then lets the list mark the row "我已评价".
        waitFor("the review", evaluate::isFinishing);
        JsonObject review = store.evaluations().get(0);
        assertEquals(store.userByMobile(shipper).get("id"), review.get("to"));
        assertEquals("1", review.get("good").getAsString());
        assertEquals("守时守信", review.get("tags").getAsString());
        returnResult(list, evaluate);
        waitFor("the reviewed state", () -> rowText(list, 0, R.id.tv_status).equals("我已评价"));

        EvaluateListActivity publisher = start(EvaluateListActivity.class,
                new Intent().putExtra("user_id_1", store.userByMobile(shipper).get("id").getAsString()));
        ListView good = reviews(publisher, 0);
        assertEquals(1, good.getAdapter().getCount());
        assertEquals("守时守信", rowText(good, 0, R.id.tv_type));
    }

    @Test
    public void myReviews() throws Exception {
        users(9);
        final String good = contract(AGENT_FEE, "100"), bad = contract(AGENT_FEE, "120");
        // Each contract is signed, paid, loaded and reviewed by the driver. The first gets a good
        // review ("1", 沟通顺畅) and the second a bad one ("2", 爽约失信).
        for (String id : new String[] {good, bad}) {
            sign(id);
            payFor(id);
            answer(h -> ContractModule.sureLoad(id, h));
            HashSet<String> tags = new HashSet<String>();
            tags.add(id.equals(good) ? "沟通顺畅" : "爽约失信");
            answer(h -> ContractModule.evaluateSubmit(id.equals(good) ? "1" : "2", tags, id, h));
        }
        as(shipper);
        MyEvaluateActivity mine = start(MyEvaluateActivity.class, new Intent());
        ListView goodList = reviews(mine, 0), badList = reviews(mine, 1);
        assertEquals(1, goodList.getAdapter().getCount());
        assertEquals(1, badList.getAdapter().getCount());
        View row = goodList.getAdapter().getView(0, null, goodList);
        assertEquals("王师傅", text(row, R.id.tv_evaluate_name));
        assertEquals("沟通顺畅", text(row, R.id.tv_evaluate_content));
        assertEquals(store.contract(good).get("number").getAsString(),
                text(row, R.id.tv_contract_number));
        assertEquals("爽约失信", rowText(badList, 0, R.id.tv_evaluate_content));
        // With one good and one bad review, the good share is 1 of 2 = 50%.
        assertEquals("好评度:50%", text(page(mine, 0).getView(), R.id.txv_good_evaluate));
    }

    // ------------------------------------------------------------------ shared steps

    private static JsonObject data(String answer) {
        // Returns the answer's "data" object. This gives null when the body has no such key, and
        // throws when the answer is not a JSON object, as a "failure: …" answer is not.
        return new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("data");
    }

    /** A driver and a shipper with names and ID numbers; signed in as the shipper. */
    private void users(int n) throws Exception {
        // For n = 1 this gives 13900008001 for the driver and 13800008001 for the shipper; %02d
        // keeps n as two digits.
        driver = String.format("139000080%02d", n);
        shipper = String.format("138000080%02d", n);
        // The driver registers with role "1" and the shipper with role "2". Registering the
        // shipper last leaves the shipper signed in.
        register(driver, "1", "王师傅", "11010519900101567X");
        register(shipper, "2", "张经理", "440106198001011234");
    }

    private void register(String mobile, String role, String name, String idCard) throws Exception {
        signIn(mobile, role);
        // Shippers get a company name; drivers send "1" in that place, as completeDriver does.
        answer(h -> AuthModule.uploadUserInfo(name, role.equals("2") ? "顺达物流" : "1", "440106", "天河路1号", "", h));
        // The ID number is recorded by the backend, and refreshUser then loads the updated user
        // into BaseApplication.
        answer(h -> AuthModule.checkCardNum(idCard, h));
        refreshUser();
    }

    private void as(String mobile) throws Exception {
        // The role only matters when a mobile is new. After users() both mobiles exist, so this
        // only switches the signed-in account.
        signIn(mobile, "1");
    }

    /** The shipper's goods 广州天河 → 北京朝阳, 钢材; returns its id. */
    private String publishGoods() throws Exception {
        // Publishes as whoever is signed in, which must be the shipper for getGoodsSource below to
        // list these goods.
        answer(h -> GoodsModule.publisGoodsSource("440106", "110105", "1", "3", "9.6", "30", "10", GO_TIME, "1",
                "钢材", "高栏车", "", h));
        return data(answer(h -> GoodsModule.getGoodsSource(0, "2", h))).getAsJsonArray("goods_sources")
                .get(0).getAsJsonObject().get("id").getAsString();
    }

    /** The shipper's contract to the driver: 3000 total, fee as given; returns its id. */
    private String contract(String aMethod, String fee) throws Exception {
        // Signs in as the shipper first, so callers may be signed in as anyone; afterwards the
        // shipper stays signed in.
        as(shipper);
        String me = BaseApplication.getUserInfo().getId(), other = store.userByMobile(driver).get("id").getAsString();
        // Creates a 3000 contract to the driver with 货到打卡 settlement and the given fee and payment
        // method, then returns the contract_id from the answer's data.
        return data(answer(h -> ContractModule.postContract("create", null, "-1", "440106", "110105", null, "3000", "货到打卡",
                fee, aMethod, "天河路1号", "朝阳路2号", "", "0", me, other, GO_TIME, "钢材", "30", "10", h)))
                .get("contract_id").getAsString();
    }

    private void sign(String id) throws Exception {
        // Leaves the driver signed in, which payFor relies on to order the payment as the payer.
        as(driver);
        answer(h -> ContractModule.signContract(id, "is_agree", "", h));
    }

    /** The driver orders a payment and UnionPay reports it paid. */
    private void payFor(String id) throws Exception {
        // The app's payment request creates a pending payment; completing it in the store stands
        // for UnionPay's notice and marks the contract paid.
        answer(h -> OrderModule.requestPay("user_pay_broker_fee_and_premium", id, "0", h));
        store.completePayment(store.pendingPayment(id));
    }

    /** Picks the first 运费结算方式 after 预付+到付 and 预付: 货到打卡. */
    private static void settle(Activity write) {
        click(write, R.id.rl_settled_type);
        // Item 0 is 预付+到付 and item 1 is 预付, so index 2 picks 货到打卡.
        chooseItem(2);
    }

    /** The contract detail the form opened on success, once it shows the total. */
    private static ContractDeatilActivity shows(Activity write, final String total) throws Exception {
        // Waits for the form's submit answer, then for the detail screen to show the total, which
        // proves it has loaded the contract.
        final ContractDeatilActivity detail = nextAfterAnswer(write, ContractDeatilActivity.class);
        waitFor("the contract", () -> text(detail, R.id.tv_total_fee).equals(total));
        return detail;
    }
}
