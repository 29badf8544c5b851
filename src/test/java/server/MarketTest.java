/*
 * Follows one repair task from start to finish between a certified shop user and a certified
 * technician standing at the same point. The steps are location upload, publishing with a
 * prepayment, applying, confirming the applicant, paying the rest and completing, and then
 * checking orders, the wallet and notifications. TestApp.as switches which user later calls act
 * for. Trades are marked paid with Payments.confirm, and each reply(...).ok() waits for one call's
 * answer.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.location.BDLocation;
import com.solvemex.erepair.TestApp;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.ErepaireNotificationSummary;
import com.solvemex.erepair.model.MyOrderList;
import com.solvemex.erepair.model.MyWalletInfo;
import com.solvemex.erepair.model.NearByTechList;
import com.solvemex.erepair.model.OrderPayInfo;
import com.solvemex.erepair.model.PrepayResult;
import com.solvemex.erepair.model.PubTaskResult;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.model.TaskApplyDataList;
import com.solvemex.erepair.model.TechTaskList;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.volley.NetResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.solvemex.erepair.TestApp.Reply;
import static com.solvemex.erepair.TestApp.reply;

/** A task's whole life on the server stand-in, through the app's own ServerAPIManager. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    private final ServerAPIManager api = ServerAPIManager.getInstance();
    @Before
    public void freshApp() {
        TestApp.reset();
    }

    @Test
    public void aTaskGoesFromPublishedToCompleted() {
        UserInfo shop = TestApp.newUser();
        TestApp.certifyShop(shop);

        UserInfo tech = TestApp.newUser();
        TestApp.certifyTech(tech);

        BDLocation here = TestApp.here();
        api.uploadLocation(tech.uid, tech.token, here);

        TestApp.as(shop);
        NearByTechList[] techs = new NearByTechList[1];
        // The upload above passes no reply to wait on, so this polls the nearby search until the
        // technician appears.
        TestApp.await(() -> {
            techs[0] = reply(NearByTechList.class, r -> api.getNearByTech(here.getLongitude(), here.getLatitude(), here.getCityCode(), r, null)).ok();
            return !techs[0].getNearByTechList().isEmpty();
        });
        // The technician is the only user who uploaded a location, so it comes first.
        assertEquals(tech.uid, techs[0].getNearByTechList().get(0).techId);

        PubTaskResult published = TestApp.publishedUnpaid(shop, 500);
        // For a price of 500 the shop prepays 100; the other 400 is asked for after the applicant
        // is confirmed.
        assertEquals(100, published.prePayMoney);
        PrepayResult prepay = reply(PrepayResult.class, r -> api.prePay(shop.uid, shop.token, published.taskId, published.taskNo, 2, r, null)).ok();

        TestApp.as(tech);
        Reply<NetResult> early = reply(NetResult.class, r -> api.techApplyTask(tech.uid, tech.token, published.taskId, here.getLongitude(), here.getLatitude(), r, null));
        // While the prepayment is unconfirmed, the task refuses applications.
        assertEquals("任务待支付，不能报名", early.await().error);

        Payments.confirm(prepay.tradeNo);
        TechTaskList nearby = reply(TechTaskList.class, r -> api.getNearByTasks(here.getLongitude(), here.getLatitude(), here.getCityCode(), null, 0, 1, r, null)).ok();
        Task found = nearby.getTaskList().get(0);
        assertEquals(published.taskId, found.taskId);
        // Shop and technician share one point, so the distance reads 0m.
        assertEquals("0m", found.shopDistance);
        reply(NetResult.class, r -> api.techApplyTask(tech.uid, tech.token, found.taskId, here.getLongitude(), here.getLatitude(), r, null)).ok();

        TestApp.as(shop);
        TaskApplyDataList applies = reply(TaskApplyDataList.class, r -> api.getTaskApplyList(found.taskId, 1, 20, r, null)).ok();
        // Confirms the first applicant, which is the only one.
        reply(NetResult.class, r -> api.confirmApply(shop.uid, shop.token, found.taskId, applies.getApplyDataList().get(0).applyId, r, null)).ok();
        PrepayResult rest = reply(PrepayResult.class, r -> api.orderPay(shop.uid, shop.token, found.taskId, found.taskNo, 2, r, null)).ok();
        // 400 = 500 total minus the 100 already prepaid.
        assertEquals(400, (int) rest.toPayMoney);
        Payments.confirm(rest.tradeNo);
        OrderPayInfo done = reply(OrderPayInfo.class, r -> api.orderComplete(shop.uid, shop.token, found.taskId, found.taskNo, r, null)).ok();
        // The total is 100 + 400, counting both payments.
        assertEquals(500, done.totalMoney);
        MyOrderList shopOrders = reply(MyOrderList.class, r -> api.getShopOrderList(6, 1, r, null)).ok();
        assertEquals(found.taskId, shopOrders.getOrderList().get(0).taskId);

        TestApp.as(tech);
        MyOrderList techOrders = reply(MyOrderList.class, r -> api.getTechOrderList(6, 1, r, null)).ok();
        // Filter 6 in both order-list calls matches the proceeStatus 6 that the completed order
        // now has.
        assertEquals(6, techOrders.getOrderList().get(0).proceeStatus);
        // The technician's balance holds the whole 500, written with two decimals.
        assertEquals("500.00", reply(MyWalletInfo.class, r -> api.getMyBalance(r, null)).ok().balance);
        // At least three task notifications are expected; the exact count is left open.
        assertTrue(TestApp.unread(ErepaireNotificationSummary.NOTIFICATION_TYPE_TASK) >= 3);
    }
}
