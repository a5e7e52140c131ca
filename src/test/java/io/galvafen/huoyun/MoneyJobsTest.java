/*
 * Exercises the wallet screens inside Robolectric against a test store that the tests seed and
 * read directly. The first test puts transactions straight into the store, then checks the wallet,
 * its history and one transaction's detail. The second test adds a bank card from the withdrawal
 * screen and withdraws money, then follows the result back to the wallet and to the profile's card
 * page. The private wallet helper opens the wallet and holds until its balance text matches, so
 * both tests read lists only after the data has arrived.
 */
package io.galvafen.huoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;

import io.galvafen.huoyun.activity.AddBankActivity;
import io.galvafen.huoyun.activity.ExpenditureActivity;
import io.galvafen.huoyun.activity.ExpenditureDetailActivity;
import io.galvafen.huoyun.activity.MyBankActivity;
import io.galvafen.huoyun.activity.ProfileDetailActivity;
import io.galvafen.huoyun.activity.WalletActivity;
import io.galvafen.huoyun.activity.WithdrawalsActivity;
import io.galvafen.huoyun.constant.StringConstant;

import org.junit.Test;

/** The wallet, the bank card and withdrawal. */
public class MoneyJobsTest extends AppTestCase {

    /**
     * The balance is the bare amount inside the label, so "150.50" waits for the text "￥150.50元".
     */
    private WalletActivity wallet(final String balance) throws Exception {
        final WalletActivity w = start(WalletActivity.class, new Intent());
        waitFor("the balance", () -> text(w, R.id.tv_wallet_balance).equals("￥" + balance + "元"));
        return w;
    }

    @Test
    public void walletShowsTheBalanceAndTheTransactions() throws Exception {
        String id = signIn("13900330001", "2").get("id").getAsString();
        // The two incomes, 120.50 and 30, add up to the 150.50 the wallet must show; the second
        // one's number is kept to match it on the detail screen.
        store.addTransaction(id, "推荐奖励", "income", "120.50", "0", "推荐司机");
        String number = store.addTransaction(id, "退款", "income", "30", "0", "合同8");

        WalletActivity w = wallet("150.50");
        // The bonus line carries only the 推荐奖励 row's 120.50, not the wallet total.
        assertEquals("120.50元", text(w, R.id.tv_wallet_bonus));
        assertEquals(2, ((ListView) w.findViewById(R.id.lv_wallet_expenditure_list)).getCount());

        click(w, R.id.header_right);
        ExpenditureActivity history = next(w, ExpenditureActivity.class);
        final ListView list = list(history);
        waitFor("the transactions", () -> rows(list).size() == 2);
        // The history is newest first: row 0 is the 30 refund added last, and row 1 is the earlier
        // 120.50 shown with a plus sign.
        assertEquals("退款", rowText(list, 0, R.id.tv_expenditure_name));
        assertEquals("+120.50", rowText(list, 1, R.id.tv_expenditure_price));

        clickRow(list, 0);
        ExpenditureDetailActivity detail = next(history, ExpenditureDetailActivity.class);
        // The detail pads 30 to two decimals and shows the wallet total of 150.50 beside it.
        assertEquals("+30.00", text(detail, R.id.tv_expenditure_price));
        assertEquals("150.50", text(detail, R.id.tv_expenditure_wallet_price));
        assertEquals(number, text(detail, R.id.tv_expenditure));
        assertEquals("合同8", text(detail, R.id.tv_remarks));
    }

    @Test
    public void bankCardAndWithdrawal() throws Exception {
        JsonObject user = verifiedUser("13900340001", "1", "李四");
        String id = user.get("id").getAsString();
        store.addTransaction(id, "推荐奖励", "income", "100", "0", "");

        WalletActivity w = wallet("100.00");
        click(w, R.id.btn_wallet_withdrawals);
        final WithdrawalsActivity cash = next(w, WithdrawalsActivity.class);
        idle();
        click(cash, R.id.tv_bank_card_num);
        AddBankActivity add = next(cash, AddBankActivity.class);
        // The holder name comes prefilled from the verified user's real name.
        assertEquals("李四", text(add, R.id.et_name));
        click(add, R.id.tv_select_bank);
        // Item 2 of the bank list is what the store must then hold as StringConstant.BANKS[2].
        chooseItem(2);
        pickCity(add, R.id.tv_city, "天河");
        type(add, R.id.et_bank_card_num, "6222020200112233445");
        click(add, R.id.btn_submit);
        waitFor("the card saved", () -> "提交银行卡信息成功".equals(dialogTitle()));
        JsonObject card = store.userByMobile("13900340001");
        assertEquals("6222020200112233445", card.get("bankcard_account").getAsString());
        assertEquals(StringConstant.BANKS[2], card.get("bankcard_bankname").getAsString());
        assertEquals("李四", card.get("bankcard_id_name").getAsString());

        add.finish();
        // Handing the finished card screen's result back is what lets the withdrawal screen show
        // the new card number.
        returnResult(cash, add);
        waitFor("the card shown", () -> text(cash, R.id.tv_bank_card_num).equals("6222020200112233445"));

        // 100.5 is above the 100.00 balance, so the tap only raises 余额不足 and nothing leaves the
        // wallet.
        type(cash, R.id.et_amount_yuan, "100.5");
        Thread.sleep(650);
        click(cash, R.id.btn_get_cash);
        assertEquals("余额不足", dialogTitle());
        // 40 fits: 100.00 − 40 = 60.00, which the store and then the wallet label must show.
        type(cash, R.id.et_amount_yuan, "40");
        Thread.sleep(650);
        click(cash, R.id.btn_get_cash);
        waitFor("the withdrawal", () -> "提现成功".equals(dialogTitle()));
        confirm();
        assertEquals("60.00", store.userByMobile("13900340001").get("balance_yuan").getAsString());
        returnResult(w, cash);
        waitFor("the lower balance", () -> text(w, R.id.tv_wallet_balance).equals("￥60.00元"));
        ListView list = (ListView) w.findViewById(R.id.lv_wallet_expenditure_list);
        // The new withdrawal heads the wallet's list, still marked as being processed.
        assertEquals("提现(正在处理)", rowText(list, 0, R.id.tv_expenditure_name));

        // The profile's bank card page reads the same saved card, with the chosen bank and the
        // picked 天河 city.
        Activity profile = start(ProfileDetailActivity.class, new Intent());
        click(profile, R.id.bank_card);
        final MyBankActivity mine = next(profile, MyBankActivity.class);
        waitFor("my card", () -> text(mine, R.id.tv_bank_card_num).equals("6222020200112233445"));
        assertEquals(StringConstant.BANKS[2], text(mine, R.id.tv_bank_name));
        assertTrue(text(mine, R.id.tv_city).contains("天河"));
    }
}
