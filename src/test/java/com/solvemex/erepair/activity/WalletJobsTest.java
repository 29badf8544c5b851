/*
 * Drives the wallet screens end to end under Robolectric, with a shop and a technician certified
 * afresh before each test. One test pages the billing records of a shop that has published 21
 * tasks, then checks the technician's empty list. Another takes the technician from an unbound
 * wallet through card binding, password setup and a withdrawal. The last changes and then resets
 * the wallet password. TestApp.as switches between the two users before screens are opened, and
 * server state is read back through ServerAPIManager calls wrapped in TestApp.reply.
 */
package com.solvemex.erepair.activity;

import static com.solvemex.erepair.Screens.back;
import static com.solvemex.erepair.Screens.edit;
import static com.solvemex.erepair.Screens.follow;
import static com.solvemex.erepair.Screens.keys;
import static com.solvemex.erepair.Screens.open;
import static com.solvemex.erepair.Screens.tagged;
import static com.solvemex.erepair.Screens.tap;
import static com.solvemex.erepair.Screens.text;
import static com.solvemex.erepair.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.Screens;
import com.solvemex.erepair.TestApp;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.MyWalletInfo;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.view.CommonLoadMoreView;
import com.solvemex.erepair.volley.NetResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    private UserInfo shop;
    private UserInfo tech;

    /**
     * Runs before each test, so each test works with a shop and a technician created for it.
     */
    @Before
    public void freshApp() {
        TestApp.reset();
        TestApp.newSpot();
        shop = TestApp.certifyShop(TestApp.newUser());
        tech = TestApp.certifyTech(TestApp.newUser());
    }

    /**
     * Reads the current user's balance straight from the server API rather than from a screen;
     * ok() yields the parsed MyWalletInfo whose balance the withdrawal test compares.
     */
    private static MyWalletInfo wallet() {
        return TestApp.reply(MyWalletInfo.class, r -> ServerAPIManager.getInstance().getMyBalance(r, null)).ok();
    }


    @Test
    public void theWalletShowsTheBalanceAndPagesTheRecords() {
        // The 21 tasks, priced 10 to 30, make one more billing record than the first page of 20
        // checked below, so the load-more row has something to fetch.
        for (int i = 0; i < 21; i++) {
            TestApp.publishTask(shop, 10 + i);
        }
        TestApp.as(shop);
        // The first entry in the navi container leads to the wallet, which shows 0.00 for this
        // shop even after publishing.
        ShopWalletNaviActivity navi = open(ShopWalletNaviActivity.class);
        ((ViewGroup) navi.findViewById(R.id.navi_container)).getChildAt(0).performClick();
        MyWalletActivity wallet = follow(MyWalletActivity.class);
        TestApp.await(() -> text(wallet, R.id.money_amout).equals("￥0.00"));
        tap(wallet, R.id.title_right);
        BillingRecordsActivity records = follow(BillingRecordsActivity.class);
        ListView list = records.findViewById(R.id.records_list);
        // The list wraps its adapter to add a footer, so the number of real records is read from
        // the wrapped adapter; 20 is the first page.
        TestApp.await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 20);
        // Position 20, just past the 20 records, is the load-more footer; clicking it fetches the
        // next page, bringing the count to 21.
        CommonLoadMoreView more = (CommonLoadMoreView) ((HeaderViewListAdapter) list.getAdapter()).getView(20, null, list);
        more.performClick();
        TestApp.await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 21);

        // The technician has no billing records, so the list gives way to the empty view and its
        // text.
        TestApp.as(tech);
        BillingRecordsActivity none = open(BillingRecordsActivity.class);
        TestApp.await(() -> none.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals("暂无账单记录", text(none, R.id.emptyView));
    }

    @Test
    public void withdrawWithIdentityCardAndPassword() {
        // A finished order credits the technician, whose wallet then shows 300.00 with no
        // withdrawal account bound.
        TestApp.order(shop, tech, Task.TASK_STATUS_FINISH);
        TestApp.as(tech);
        MyWalletActivity wallet = open(MyWalletActivity.class);
        TestApp.await(() -> text(wallet, R.id.bind_tip).startsWith("您还没有绑定提现账户"));
        assertEquals("￥300.00", text(wallet, R.id.money_amout));
        // The bind link is a ClickableSpan inside the tip text, so the test calls the first span's
        // onClick instead of clicking the view.
        TextView tip = wallet.findViewById(R.id.bind_tip);
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        WithdrawCertifyActivity certify = follow(WithdrawCertifyActivity.class);
        tap(certify, R.id.submit_button);
        WithdrawBindCardActivity bind = follow(WithdrawBindCardActivity.class);
        // Submitting with no card number is refused with a toast before any screen change.
        tap(bind, R.id.submit_button);
        assertEquals("银行卡号不能为空", ShadowToast.getTextOfLatestToast());
        edit(bind, R.string.bank_card_no, "6222020200112233445");
        edit(bind, R.string.bank_card_phone, tech.mobile);
        tap(bind, R.id.submit_button);
        WithdrawSetWalletPwdActiviy setPassword = follow(WithdrawSetWalletPwdActiviy.class);
        // The second entry differs from the first in its last digit, so the screen shows the
        // mismatch toast.
        keys(setPassword, "123456");
        keys(setPassword, "123457");
        assertEquals("两次输入的密码不相同", ShadowToast.getTextOfLatestToast());
        // The test taps the repeat field, and six deletes clear the six digits keyed there so the
        // matching code can be keyed again.
        tap(setPassword, R.id.password_edit_repeat);
        for (int i = 0; i < 6; i++) {
            tap(setPassword, R.id.delete);
        }
        keys(setPassword, "123456");
        Screens.awaitToast("设置成功");

        // A fresh wallet screen is opened after setup, and the test waits for its withdraw button
        // to become enabled before tapping it.
        MyWalletActivity ready = open(MyWalletActivity.class);
        TestApp.await(() -> ready.findViewById(R.id.apply_withdraw_button).isEnabled());
        tap(ready, R.id.apply_withdraw_button);
        WithdrawActivity withdraw = follow(WithdrawActivity.class);
        // A lone dot gives no amount and draws the enter-amount toast; 299 is refused with the
        // over-limit toast, and 100 goes on to the password screen.
        type(withdraw, R.id.withdraw_number, ".");
        tap(withdraw, R.id.submit);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.withdraw_number, "299");
        tap(withdraw, R.id.submit);
        assertEquals("提现金额过多,超出限额", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.withdraw_number, "100");
        tap(withdraw, R.id.submit);
        WithdrawInputPwdActivity input = follow(WithdrawInputPwdActivity.class);
        keys(input, "123456");
        tap(input, R.id.ok_button);
        // back hands control from the password screen to the withdraw screen, which then starts
        // the result screen.
        back(withdraw, input);
        WithdrawResultActivity result = follow(WithdrawResultActivity.class);
        assertTrue(text(result, R.id.withdraw_count).contains("100"));
        // 300.00 less the 100 withdrawn leaves 200.00 on the server.
        assertEquals("200.00", wallet().balance);
    }

    @Test
    public void changeAndResetTheWalletPassword() {
        ServerAPIManager api = ServerAPIManager.getInstance();
        TestApp.as(tech);
        // The card and pay password are set through the API rather than the screens, so the
        // password menu starts from the known password 111111.
        TestApp.reply(NetResult.class, r -> api.bindBankCard("6222020200112233445", tech.mobile, r, null)).ok();
        TestApp.reply(NetResult.class, r -> api.setPayPassword("111111", null, r, null)).ok();

        WalletPwdNaviActivity navi = open(WalletPwdNaviActivity.class);
        ViewGroup items = navi.findViewById(R.id.item_container);
        // The menu items appear only after loading, so the test waits for the container to be
        // visible and filled.
        TestApp.await(() -> items.getVisibility() == View.VISIBLE && items.getChildCount() > 0);
        items.getChildAt(0).performClick();
        VertifyOldWalletPwdActivity old = follow(VertifyOldWalletPwdActivity.class);
        // 222222 is wrong and draws the toast; six deletes clear it before the right 111111 moves
        // on to the change screen.
        keys(old, "222222");
        Screens.awaitToast("交易密码错误");
        for (int i = 0; i < 6; i++) {
            tap(old, R.id.delete);
        }
        keys(old, "111111");
        ModifyWalletPasswordActivity modify = follow(ModifyWalletPasswordActivity.class);
        keys(modify, "333333");
        // The new code is keyed twice to confirm; the screen finishing marks success, and the API
        // check then asks the server about 333333.
        keys(modify, "333333");
        TestApp.await(modify::isFinishing);
        TestApp.reply(NetResult.class, r -> api.checkWalletPassword("333333", r, null)).ok();

        // The last menu item leads to the reset flow, which proves identity by an SMS code sent to
        // the technician's mobile instead of the old password.
        items.getChildAt(items.getChildCount() - 1).performClick();
        ForgetWalletPwdActivity forget = follow(ForgetWalletPwdActivity.class);
        tap(forget, R.id.request_verification_code);
        type(forget, R.id.verify_code_edit, TestApp.awaitSmsCode(tech.mobile));
        tap(forget, R.id.next_step);
        SetNewWalletPasswordActivity reset = follow(SetNewWalletPasswordActivity.class);
        keys(reset, "444444");
        keys(reset, "444444");
        TestApp.await(reset::isFinishing);
        // 444444 passing the server check shows that the reset replaced 333333.
        TestApp.reply(NetResult.class, r -> api.checkWalletPassword("444444", r, null)).ok();
    }
}
