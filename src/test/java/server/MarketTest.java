package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.TestApp;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.Area;
import com.solvemex.erepair.model.CarType;
import com.solvemex.erepair.model.CertifyInfo;
import com.solvemex.erepair.model.ErepaireNotificationSummary;
import com.solvemex.erepair.model.ErepaireNotificationSummaryList;
import com.solvemex.erepair.model.MyOrderList;
import com.solvemex.erepair.model.MyWalletInfo;
import com.solvemex.erepair.model.NearByTechList;
import com.solvemex.erepair.model.OrderPayInfo;
import com.solvemex.erepair.model.PrepayResult;
import com.solvemex.erepair.model.PubTaskResult;
import com.solvemex.erepair.model.RepaireProjectList;
import com.solvemex.erepair.model.ShopCertifyInfo;
import com.solvemex.erepair.model.SkilledTechData;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.model.TaskApplyDataList;
import com.solvemex.erepair.model.TechTaskList;
import com.solvemex.erepair.model.TechType;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.model.WorkExperience;
import com.solvemex.erepair.volley.NetResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import server.ApiServerTest.Reply;

/** A task's whole life on the server stand-in, through the app's own ServerAPIManager. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    private final ServerAPIManager api = ServerAPIManager.getInstance();
    private String photo;

    @Before
    public void freshApp() throws IOException {
        TestApp.reset();
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        photo = file.getPath();
    }

    private UserInfo newUser(String mobile) {
        Reply<NetResult> sent = new Reply<>(NetResult.class);
        api.getVerificationCode(mobile, "1", sent, null);
        sent.await();
        Reply<UserInfo> user = new Reply<>(UserInfo.class);
        api.register(mobile, "secret1", TestApp.smsCode(mobile), user, null);
        return as(user.await().data);
    }

    private static UserInfo as(UserInfo user) {
        GlobalContext.getInstance().setLoginUser(user);
        return user;
    }

    private static <T> T ok(Reply<T> reply) {
        reply.await();
        assertEquals(null, reply.error);
        return reply.data;
    }

    private static Area area(String id, String name) {
        Area area = new Area();
        area.id = id;
        area.name = name;
        return area;
    }

    private static TechType techType() {
        TechType type = new TechType();
        type.id = "1";
        type.name = "机修工";
        return type;
    }

    @Test
    public void aTaskGoesFromPublishedToCompleted() {
        UserInfo shop = newUser("13900000021");
        ShopCertifyInfo shopCert = new ShopCertifyInfo();
        shopCert.realName = "张三";
        shopCert.idNumber = "11010519491231002X";
        shopCert.mobile = shop.mobile;
        shopCert.licenseNo = "91110000000000000X";
        shopCert.companyName = "好修车行";
        shopCert.companyAddress = "北京市东城区一号";
        shopCert.province = area("1", "北京");
        shopCert.city = area("101", "北京市");
        shopCert.idCardFront = shopCert.idCardBack = shopCert.licensePhoto = photo;
        ok(reply(NetResult.class, r -> api.applyShopCertification(shop.uid, shop.token, shopCert, r, null)));
        TestApp.admin("certify?role=buyer&result=pass&uid=" + shop.uid);

        UserInfo tech = newUser("13900000022");
        CertifyInfo techCert = new CertifyInfo();
        techCert.realName = "李四";
        techCert.idNumber = "11010519491231002X";
        techCert.mobile = tech.mobile;
        techCert.idCardFront = techCert.idCardBack = photo;
        techCert.workExperience = new WorkExperience("3", "2-3年");
        SkilledTechData skill = new SkilledTechData();
        skill.techType = techType();
        skill.techLevel = new TechType.Level(2, "中级");
        skill.proveImage = photo;
        techCert.skilledTechDatas = new ArrayList<>(Collections.singletonList(skill));
        techCert.skilledCarTypes = new ArrayList<>();
        techCert.companyName = "李四汽修";
        techCert.companyAddress = "北京市东城区二号";
        techCert.province = shopCert.province;
        techCert.city = shopCert.city;
        ok(reply(NetResult.class, r -> api.applyCertification(tech.uid, tech.token, techCert, r, null)));
        TestApp.admin("certify?role=seller&result=pass&uid=" + tech.uid);

        LocationClient device = new LocationClient(RuntimeEnvironment.getApplication());
        com.solvemex.erepair.utils.LocationHelper.configLocationClient(device);
        device.start();
        BDLocation here = device.getLastKnownLocation();
        api.uploadLocation(tech.uid, tech.token, here);

        as(shop);
        NearByTechList[] techs = new NearByTechList[1];
        TestApp.await(() -> {
            techs[0] = ok(reply(NearByTechList.class, r -> api.getNearByTech(here.getLongitude(), here.getLatitude(), here.getCityCode(), r, null)));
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
        task.skilledTechData = skill;
        task.endTime = System.currentTimeMillis() / 1000 + 86400;
        task.money = "500";
        task.brokenPhotos = Collections.singletonList(photo);
        PubTaskResult published = ok(reply(PubTaskResult.class, r -> api.publishTask(shop.uid, shop.token, task, r, null)));
        assertEquals(100, published.prePayMoney);
        PrepayResult prepay = ok(reply(PrepayResult.class, r -> api.prePay(shop.uid, shop.token, published.taskId, published.taskNo, 2, r, null)));

        as(tech);
        Reply<NetResult> early = reply(NetResult.class, r -> api.techApplyTask(tech.uid, tech.token, published.taskId, here.getLongitude(), here.getLatitude(), r, null));
        assertEquals("任务待支付，不能报名", early.await().error);

        TestApp.admin("pay?out_trade_no=" + prepay.tradeNo);
        TechTaskList nearby = ok(reply(TechTaskList.class, r -> api.getNearByTasks(here.getLongitude(), here.getLatitude(), here.getCityCode(), null, 0, 1, r, null)));
        Task found = nearby.getTaskList().get(0);
        assertEquals(published.taskId, found.taskId);
        assertEquals("0m", found.shopDistance);
        ok(reply(NetResult.class, r -> api.techApplyTask(tech.uid, tech.token, found.taskId, here.getLongitude(), here.getLatitude(), r, null)));

        as(shop);
        TaskApplyDataList applies = ok(reply(TaskApplyDataList.class, r -> api.getTaskApplyList(found.taskId, 1, 20, r, null)));
        ok(reply(NetResult.class, r -> api.confirmApply(shop.uid, shop.token, found.taskId, applies.getApplyDataList().get(0).applyId, r, null)));
        PrepayResult rest = ok(reply(PrepayResult.class, r -> api.orderPay(shop.uid, shop.token, found.taskId, found.taskNo, 2, r, null)));
        assertEquals(400, (int) rest.toPayMoney);
        TestApp.admin("pay?out_trade_no=" + rest.tradeNo);
        OrderPayInfo done = ok(reply(OrderPayInfo.class, r -> api.orderComplete(shop.uid, shop.token, found.taskId, found.taskNo, r, null)));
        assertEquals(500, done.totalMoney);
        MyOrderList shopOrders = ok(reply(MyOrderList.class, r -> api.getShopOrderList(6, 1, r, null)));
        assertEquals(found.taskId, shopOrders.getOrderList().get(0).taskId);

        as(tech);
        MyOrderList techOrders = ok(reply(MyOrderList.class, r -> api.getTechOrderList(6, 1, r, null)));
        assertEquals(6, techOrders.getOrderList().get(0).proceeStatus);
        assertEquals("500.00", ok(reply(MyWalletInfo.class, r -> api.getMyBalance(r, null))).balance);
        ErepaireNotificationSummaryList notices = ok(reply(ErepaireNotificationSummaryList.class, r -> api.getNoticeOverview(r, null)));
        int unreadTaskNotices = 0;
        for (ErepaireNotificationSummary summary : notices.getErepaireNotifications()) {
            if (summary.notificationType == ErepaireNotificationSummary.NOTIFICATION_TYPE_TASK) {
                unreadTaskNotices = summary.unreadNum;
            }
        }
        assertTrue(unreadTaskNotices >= 3);
    }

    interface Call<T> {
        void send(Reply<T> reply);
    }

    private static <T> Reply<T> reply(Class<T> model, Call<T> call) {
        Reply<T> reply = new Reply<>(model);
        call.send(reply);
        return reply;
    }
}
