/*
 * Drives the notice, push, settings and invoice screens end to end under Robolectric. Before each
 * test the app is reset and one shop user and one technician user are created and certified. Tests
 * build server state through TestApp (orders, and switching users with TestApp.as), open
 * activities with Screens.open, pick up the next started activity with follow, and poll with
 * TestApp.await until asynchronous loads settle before asserting. Screen checks are mixed with
 * direct ServerAPIManager calls wrapped in TestApp.reply, so both what the UI shows and what the
 * server stores are verified.
 */
package com.solvemex.erepair.activity;

import static com.solvemex.erepair.Screens.back;
import static com.solvemex.erepair.Screens.edit;
import static com.solvemex.erepair.Screens.follow;
import static com.solvemex.erepair.Screens.open;
import static com.solvemex.erepair.Screens.rowWithText;
import static com.solvemex.erepair.Screens.tagged;
import static com.solvemex.erepair.Screens.tap;
import static com.solvemex.erepair.Screens.text;
import static com.solvemex.erepair.Screens.type;
import static com.solvemex.erepair.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.TestApp;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.ErepaireNotificationSummary;
import com.solvemex.erepair.model.InvoiceInfo;
import com.solvemex.erepair.model.InvoiceOrderList;
import com.solvemex.erepair.model.PubTaskResult;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.receiver.UpdateUserInfoReceiver;
import com.solvemex.erepair.volley.NetResult;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NoticeSettingsJobsTest {
    /**
     * Reassigned in freshApp before every test, so no user carries over from one test to the next.
     */
    private UserInfo shop;
    private UserInfo tech;

    @Before
    public void freshApp() {
        // The reset comes first so that the spot and the two users below are created in a fresh
        // app state.
        TestApp.reset();
        TestApp.newSpot();
        shop = TestApp.certifyShop(TestApp.newUser());
        tech = TestApp.certifyTech(TestApp.newUser());
    }


    @Test
    public void noticesAreListedByTypeAndMarkedRead() {
        // With one finished order, the technician is expected to have three unread task notices
        // and one unread money notice, as asserted below.
        TestApp.order(shop, tech, Task.TASK_STATUS_FINISH);
        TestApp.as(tech);
        MainTabActivity main = open(MainTabActivity.class);
        ((ViewPager) main.findViewById(R.id.main_tab_pager)).setCurrentItem(2);
        TestApp.await(() -> main.findViewById(R.id.red_dot).getVisibility() == View.VISIBLE);
        tap(main, R.id.title_right);
        NotificationSummaryActivity summary = follow(NotificationSummaryActivity.class);
        ListView kinds = summary.findViewById(R.id.notification_list);
        // The summary lists three notice kinds; checking for a non-null adapter keeps the await
        // from throwing while the request is still in flight.
        TestApp.await(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 3);
        int taskNotices = TestApp.unread(ErepaireNotificationSummary.NOTIFICATION_TYPE_TASK);
        assertEquals(3, taskNotices);
        // Clicking position 1 opens the notice list for the task type counted just above.
        kinds.performItemClick(null, 1, 1);
        NotificationListActivity list = follow(NotificationListActivity.class);
        ListView notices = list.findViewById(R.id.notification_list);
        // The list must show exactly as many rows as there were unread task notices before it was
        // opened.
        TestApp.await(() -> notices.getAdapter() != null && rows(notices).getCount() == taskNotices);
        // Opening the list is expected to mark those notices read, so the task count drops to 0
        // while the single money notice stays unread.
        TestApp.await(() -> TestApp.unread(ErepaireNotificationSummary.NOTIFICATION_TYPE_TASK) == 0);
        assertEquals(1, TestApp.unread(ErepaireNotificationSummary.NOTIFICATION_TYPE_MONEY));
    }

    @Test
    public void thePushServiceRegistersAndItsMessagesReachTheApp() {
        TestApp.as(tech);
        Context app = RuntimeEnvironment.getApplication();
        XGPushManager.registerPush(app);
        // Polls an admin endpoint until the server has a push device id stored for the technician,
        // so registration is confirmed before any message is simulated.
        TestApp.await(() -> TestApp.admin("push?uid=" + tech.uid).getAsJsonObject("data").has("push_deviceid"));

        // A one-element array gives the anonymous receiver a flag it can set and the await lambda
        // can read, since captured locals must be effectively final.
        boolean[] confirmed = new boolean[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                confirmed[0] = true;
            }
        }, new IntentFilter("tech_apply_confirmed"));
        // Simulates a delivered push with custom content of type 202, which the app is expected to
        // relay as the local broadcast registered above; setPackage limits delivery to this app's
        // receivers.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_MESSAGE_TYPE, "showed")
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"type\":\"202\",\"tid\":\"1\"}"));
        TestApp.await(() -> confirmed[0]);

        // A notification tap arrives as a MainTabActivity intent carrying type 205 and the task
        // id, and the app must forward straight to OrderDetailActivity with that id as the tid
        // extra.
        PubTaskResult task = TestApp.order(shop, tech, Task.TASK_STATUS_FINISH);
        TestApp.as(tech);
        Intent clicked = new Intent(app, MainTabActivity.class)
                .putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, "{\"type\":\"205\",\"tid\":\"" + task.taskId + "\"}");
        open(MainTabActivity.class, clicked);
        OrderDetailActivity order = follow(OrderDetailActivity.class);
        assertEquals(task.taskId, order.getIntent().getStringExtra("tid"));

        // A certification-update broadcast must change the cached login user, which is checked
        // through GlobalContext rather than through any screen.
        app.sendBroadcast(new Intent(UpdateUserInfoReceiver.ACTION_UPDATE_SHOP_CERTIFY).setPackage(app.getPackageName())
                .putExtra("shop_certify", UserInfo.CERTIFIED_STATUS_FAIL));
        TestApp.await(() -> GlobalContext.getInstance().getLoginUser().shopCertified == UserInfo.CERTIFIED_STATUS_FAIL);
    }

    @Test
    public void settingsPagesFeedbackAndCache() throws Exception {
        TestApp.as(tech);
        // Writes 300 KiB (307200 bytes) into the cache dir; 307200 / 1048576 is about 0.29, which
        // the settings row is expected to show as 0.3MB.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(cached.toPath(), new byte[300 * 1024]);
        SettingsActivity settings = open(SettingsActivity.class);
        ViewGroup second = settings.findViewById(R.id.second_container);
        assertTrue(rowWithText(second, "0.3MB") != null);
        // Clearing the cache must both update the size row and delete the file written above.
        rowWithText(second, "清除缓存").performClick();
        assertTrue(rowWithText(second, "0M") != null);
        assertTrue(!cached.exists());

        // The about and help rows each open WebBrowserActivity; only the end of the url extra is
        // checked, so the host part may differ.
        rowWithText(settings.findViewById(R.id.third_container), "关于e修").performClick();
        WebBrowserActivity about = follow(WebBrowserActivity.class);
        assertTrue(about.getIntent().getStringExtra("url").endsWith("html/about.html"));
        rowWithText(settings.findViewById(R.id.first_container), "帮助中心").performClick();
        assertTrue(follow(WebBrowserActivity.class).getIntent().getStringExtra("url").endsWith("html/help.html"));

        rowWithText(settings.findViewById(R.id.first_container), "意见反馈").performClick();
        FeedBackActivity feedback = follow(FeedBackActivity.class);
        type(feedback, R.id.reply_edit, "希望增加夜间接单");
        tap(feedback, R.id.send_button);
        // The same intent reopens the feedback screen, so the sent text has to come back from the
        // server as the last reply item.
        FeedBackActivity again = open(FeedBackActivity.class, feedback.getIntent());
        ListView replies = again.findViewById(R.id.reply_list);
        assertEquals("希望增加夜间接单", replies.getAdapter().getItem(replies.getAdapter().getCount() - 1));
    }


    @Test
    public void invoiceFinishedOrders() {
        // Two finished orders give the shop two invoiceable rows; the totals asserted below imply
        // 300 per order.
        TestApp.order(shop, tech, Task.TASK_STATUS_FINISH);
        TestApp.order(shop, tech, Task.TASK_STATUS_FINISH);
        TestApp.as(shop);
        ShopWalletNaviActivity navi = open(ShopWalletNaviActivity.class);
        ((ViewGroup) navi.findViewById(R.id.navi_container)).getChildAt(2).performClick();
        InvoiceOrderListActivity orders = follow(InvoiceOrderListActivity.class);
        ListView list = orders.findViewById(R.id.invoice_order_list);
        TestApp.await(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        // With nothing selected, next step is refused with a toast.
        tap(orders, R.id.next_step);
        assertEquals("请先选择开发票订单", ShadowToast.getTextOfLatestToast());
        tap(orders, R.id.all_check_layout);
        // Select all gives 2 orders and 300 + 300 = 600; clicking row 0 then deselects it, leaving
        // 1 order and 300.
        assertEquals("已选2个订单，共600元", text(orders, R.id.select_desc));
        // getView builds a fresh row view for position 0, and that view is passed in as the
        // clicked view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("已选1个订单，共300元", text(orders, R.id.select_desc));
        tap(orders, R.id.next_step);
        InvoiceEditActivity edit = follow(InvoiceEditActivity.class);
        // Submitting an empty form is refused, and the toast names the invoice title as the
        // missing field.
        tap(edit, R.id.submit);
        assertEquals("请填写发票抬头", ShadowToast.getTextOfLatestToast());
        edit(edit, R.string.invoice_company_name, "好修车行");
        edit(edit, R.string.invoice_receiver_namae, "张三");
        edit(edit, R.string.invoice_receiver_phone, shop.mobile);
        // Picks the first province and its first city, then returns through both pickers with back
        // so the chosen area reaches the edit screen.
        tagged(edit, R.string.invoice_receiver_area).performClick();
        ProvinceListActivity provinces = follow(ProvinceListActivity.class);
        ListView provinceList = provinces.findViewById(R.id.province_list);
        TestApp.await(() -> provinceList.getAdapter().getCount() == 4);
        provinceList.performItemClick(null, 0, 0);
        CityListActivity cities = follow(CityListActivity.class);
        ((ListView) cities.findViewById(R.id.city_list)).performItemClick(null, 0, 0);
        back(provinces, cities);
        back(edit, provinces);
        // Reopening the province picker must mark the earlier choice, shown by row 0's select_flag
        // being visible.
        tagged(edit, R.string.invoice_receiver_area).performClick();
        ProvinceListActivity again = follow(ProvinceListActivity.class);
        ListView againList = again.findViewById(R.id.province_list);
        TestApp.await(() -> againList.getAdapter().getCount() == 4);
        assertEquals(View.VISIBLE, againList.getAdapter().getView(0, null, againList).findViewById(R.id.select_flag).getVisibility());
        edit(edit, R.string.invoice_receiver_address, "东城区一号");
        tap(edit, R.id.submit);
        follow(InvoiceApplyResultActivity.class);
        // A second invoice is applied for directly through the API for the first order still open
        // for invoicing. Both orders are then invoiced, so the invoiceable list must come back
        // empty.
        InvoiceInfo second = new InvoiceInfo();
        second.invoiceTitle = "好修车行分店";
        second.invoiceContent = "汽车维修费用";
        second.totalMoney = 300;
        second.receiverName = "李四";
        second.receiverPhone = shop.mobile;
        second.receiverAddress = "东城区二号";
        second.taskIds = TestApp.reply(InvoiceOrderList.class, r -> ServerAPIManager.getInstance().getInvoiceOrderList(1, 20, r, null))
                .ok().getOrderList().get(0).taskId;
        TestApp.reply(NetResult.class, r -> ServerAPIManager.getInstance().submitInvoiceApply(second, r, null)).ok();
        assertTrue(TestApp.reply(InvoiceOrderList.class, r -> ServerAPIManager.getInstance().getInvoiceOrderList(1, 20, r, null))
                .ok().getOrderList().isEmpty());

        // The order list's title button opens the invoice history page. Its html is matched with
        // (?s) so that .* spans newlines, and the invoice made through the API must appear before
        // the one made on screen.
        tap(orders, R.id.title_right);
        String history = TestApp.fetch(follow(WebBrowserActivity.class).getIntent().getStringExtra("url"));
        assertTrue(history, history.matches("(?s).*<td>好修车行分店</td><td>￥300</td>.*<td>好修车行</td><td>￥300</td>.*"));
        // A new user with no invoices must get the empty-history text from the same history url.
        UserInfo other = TestApp.newUser();
        assertTrue(TestApp.fetch(GlobalConstants.E_URL.URL_INVOICE_HISTORY + "?uid=" + other.uid + "&token=" + other.token).contains("暂无开票记录"));
    }
}
