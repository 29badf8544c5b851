package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.TestApp;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.ErepaireNotificationSummary;
import com.solvemex.erepair.model.ErepaireNotificationSummaryList;
import com.solvemex.erepair.model.MyOrderList;
import com.solvemex.erepair.model.MyWalletInfo;
import com.solvemex.erepair.model.NearByTechList;
import com.solvemex.erepair.model.OrderPayInfo;
import com.solvemex.erepair.model.PrepayResult;
import com.solvemex.erepair.model.PubTaskResult;
import com.solvemex.erepair.model.RepaireProjectList;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.model.TaskApplyDataList;
import com.solvemex.erepair.model.TechTaskList;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.volley.NetResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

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

    private static UserInfo as(UserInfo user) {
        GlobalContext.getInstance().setLoginUser(user);
        return user;
    }

    @Test
    public void aTaskGoesFromPublishedToCompleted() {
        UserInfo shop = TestApp.newUser();
        TestApp.certifyShop(shop);

        UserInfo tech = TestApp.newUser();
        TestApp.certifyTech(tech);

        LocationClient device = new LocationClient(RuntimeEnvironment.getApplication());
        com.solvemex.erepair.utils.LocationHelper.configLocationClient(device);
        device.start();
        BDLocation here = device.getLastKnownLocation();
        api.uploadLocation(tech.uid, tech.token, here);

        as(shop);
        NearByTechList[] techs = new NearByTechList[1];
        TestApp.await(() -> {
            techs[0] = reply(NearByTechList.class, r -> api.getNearByTech(here.getLongitude(), here.getLatitude(), here.getCityCode(), r, null)).ok();
            return !techs[0].getNearByTechList().isEmpty();
        });
        assertEquals(tech.uid, techs[0].getNearByTechList().get(0).techId);

        Task task = new Task();
        task.carTypeId = "5";
        task.cartypeName = "大众";
        RepaireProjectList.RepaireProject project = new RepaireProjectList.RepaireProject();
        project.proId = "101";
        project.proName = "发动机保养";
        project.repaireScope = 1;
        task.repaireProjects = Collections.singletonList(project);
        task.skilledTechData = TestApp.skill();
        task.endTime = System.currentTimeMillis() / 1000 + 86400;
        task.money = "500";
        task.brokenPhotos = Collections.singletonList(TestApp.photo());
        PubTaskResult published = reply(PubTaskResult.class, r -> api.publishTask(shop.uid, shop.token, task, r, null)).ok();
        assertEquals(100, published.prePayMoney);
        PrepayResult prepay = reply(PrepayResult.class, r -> api.prePay(shop.uid, shop.token, published.taskId, published.taskNo, 2, r, null)).ok();

        as(tech);
        Reply<NetResult> early = reply(NetResult.class, r -> api.techApplyTask(tech.uid, tech.token, published.taskId, here.getLongitude(), here.getLatitude(), r, null));
        assertEquals("任务待支付，不能报名", early.await().error);

        TestApp.admin("pay?out_trade_no=" + prepay.tradeNo);
        TechTaskList nearby = reply(TechTaskList.class, r -> api.getNearByTasks(here.getLongitude(), here.getLatitude(), here.getCityCode(), null, 0, 1, r, null)).ok();
        Task found = nearby.getTaskList().get(0);
        assertEquals(published.taskId, found.taskId);
        assertEquals("0m", found.shopDistance);
        reply(NetResult.class, r -> api.techApplyTask(tech.uid, tech.token, found.taskId, here.getLongitude(), here.getLatitude(), r, null)).ok();

        as(shop);
        TaskApplyDataList applies = reply(TaskApplyDataList.class, r -> api.getTaskApplyList(found.taskId, 1, 20, r, null)).ok();
        reply(NetResult.class, r -> api.confirmApply(shop.uid, shop.token, found.taskId, applies.getApplyDataList().get(0).applyId, r, null)).ok();
        PrepayResult rest = reply(PrepayResult.class, r -> api.orderPay(shop.uid, shop.token, found.taskId, found.taskNo, 2, r, null)).ok();
        assertEquals(400, (int) rest.toPayMoney);
        TestApp.admin("pay?out_trade_no=" + rest.tradeNo);
        OrderPayInfo done = reply(OrderPayInfo.class, r -> api.orderComplete(shop.uid, shop.token, found.taskId, found.taskNo, r, null)).ok();
        assertEquals(500, done.totalMoney);
        MyOrderList shopOrders = reply(MyOrderList.class, r -> api.getShopOrderList(6, 1, r, null)).ok();
        assertEquals(found.taskId, shopOrders.getOrderList().get(0).taskId);

        as(tech);
        MyOrderList techOrders = reply(MyOrderList.class, r -> api.getTechOrderList(6, 1, r, null)).ok();
        assertEquals(6, techOrders.getOrderList().get(0).proceeStatus);
        assertEquals("500.00", reply(MyWalletInfo.class, r -> api.getMyBalance(r, null)).ok().balance);
        ErepaireNotificationSummaryList notices = reply(ErepaireNotificationSummaryList.class, r -> api.getNoticeOverview(r, null)).ok();
        int unreadTaskNotices = 0;
        for (ErepaireNotificationSummary summary : notices.getErepaireNotifications()) {
            if (summary.notificationType == ErepaireNotificationSummary.NOTIFICATION_TYPE_TASK) {
                unreadTaskNotices = summary.unreadNum;
            }
        }
        assertTrue(unreadTaskNotices >= 3);
    }
}
