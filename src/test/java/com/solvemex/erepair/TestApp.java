package com.solvemex.erepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.business.UserInfoCenter;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.solvemex.erepair.model.Area;
import com.solvemex.erepair.model.ErepaireNotificationSummary;
import com.solvemex.erepair.model.ErepaireNotificationSummaryList;
import com.solvemex.erepair.model.NearByTechList;
import com.solvemex.erepair.model.OrderPayInfo;
import com.solvemex.erepair.model.PrepayResult;
import com.solvemex.erepair.model.PubTaskResult;
import com.solvemex.erepair.model.RepaireProjectList;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.model.TaskApplyDataList;
import com.solvemex.erepair.model.CertifyInfo;
import com.solvemex.erepair.model.ShopCertifyInfo;
import com.solvemex.erepair.model.SkilledTechData;
import com.solvemex.erepair.model.TechType;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.model.WorkExperience;
import com.solvemex.erepair.storage.DefaultKeyValueStore;
import com.solvemex.erepair.storage.ErepairePreference;
import com.solvemex.erepair.utils.LocationHelper;
import com.solvemex.erepair.volley.ErepairVolley;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ApiServer;
import server.Payments;

/**
 * What the tests share: the API server stand-in, started once on this machine with the app's
 * base-address setting pointing at it, and a fresh app. Robolectric makes a new application for
 * each test but keeps the app's static singletons: reset points them at the new application, as a
 * fresh process would have them, and drops the requests that the last test's user left behind.
 */
public final class TestApp {
    private TestApp() {
    }

    /** The API server stand-in that the tests share. */
    public static ApiServer server;

    public static void reset() {
        if (server == null) {
            try {
                server = ApiServer.start(0);
                System.setProperty("erepair.base_url", server.baseUrl());
                System.setProperty("erepair.invoice_history_url", server.baseUrl().replace("v1/", "wap/invoice/list"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        settleLeftovers();
        ErepairePreference.sInstance = null;
        ErepairePreference.init(RuntimeEnvironment.getApplication());
        GlobalContext.getInstance().setLoginUser(DefaultKeyValueStore.getInstance().getObject("login_user", UserInfo.class));
        GlobalContext.getInstance().setServerConfigInfo(null);
        settleLeftovers();
    }

    /** Lets what the last test and the app's start queued run out, and drops their requests. */
    private static void settleLeftovers() {
        shadowOf(Looper.getMainLooper()).idle();
        ErepairVolley.getInstance(RuntimeEnvironment.getApplication()).cancelAllRequest();
    }

    /** Collects one reply of the server: the data, or the server's refusal. */
    public static class Reply<T> extends ErepaireListener<T> {
        public T data;
        public String error;

        public Reply(Class<T> model) {
            super(model);
        }

        @Override
        public void onSuccess(T result) {
            data = result;
        }

        @Override
        public void onBusinessError(String code, String message) {
            error = message;
        }

        public Reply<T> await() {
            TestApp.await(() -> data != null || error != null);
            return this;
        }

        /** The data, once the server has answered without refusing. */
        public T ok() {
            await();
            assertEquals(null, error);
            return data;
        }
    }

    public interface Call<T> {
        void send(Reply<T> reply);
    }

    public static <T> Reply<T> reply(Class<T> model, Call<T> call) {
        Reply<T> reply = new Reply<>(model);
        call.send(reply);
        return reply;
    }

    /** A newly registered user (password "secret1"), logged in on this device. */
    public static UserInfo newUser() {
        ServerAPIManager api = ServerAPIManager.getInstance();
        String mobile = newMobile();
        reply(NetResult.class, r -> api.getVerificationCode(mobile, "1", r, null)).ok();
        UserInfo user = reply(UserInfo.class, r -> api.register(mobile, "secret1", smsCode(mobile), r, null)).ok();
        new UserInfoCenter().saveUserInfo(user);
        return user;
    }

    /** A small picture file, as a user's photo. */
    public static String photo() {
        try {
            File file = File.createTempFile("photo", ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getPath();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A province or city, as the area pickers give it. */
    public static Area area(String id, String name) {
        Area area = new Area();
        area.id = id;
        area.name = name;
        return area;
    }

    /** A mechanic's skill at the middle level. */
    public static SkilledTechData skill() {
        SkilledTechData skill = new SkilledTechData();
        skill.techType = new TechType();
        skill.techType.id = "1";
        skill.techType.name = "机修工";
        skill.techLevel = new TechType.Level(2, "中级");
        skill.proveImage = photo();
        return skill;
    }

    /** The user's shop, certified: applied for through the app's API and passed by the operator. */
    public static UserInfo certifyShop(UserInfo user) {
        ShopCertifyInfo cert = new ShopCertifyInfo();
        cert.realName = "张三";
        cert.idNumber = "11010519491231002X";
        cert.mobile = user.mobile;
        cert.licenseNo = "91110000000000000X";
        cert.companyName = "好修车行";
        cert.companyAddress = "北京市东城区一号";
        cert.province = area("1", "北京");
        cert.city = area("101", "北京市");
        cert.idCardFront = cert.idCardBack = cert.licensePhoto = photo();
        reply(NetResult.class, r -> ServerAPIManager.getInstance().applyShopCertification(user.uid, user.token, cert, r, null)).ok();
        admin("certify?role=buyer&result=pass&uid=" + user.uid);
        return refreshed(user);
    }

    /** The user as a certified technician: applied for through the app's API and passed by the operator. */
    public static UserInfo certifyTech(UserInfo user) {
        CertifyInfo cert = new CertifyInfo();
        cert.realName = "李四";
        cert.idNumber = "11010519491231002X";
        cert.mobile = user.mobile;
        cert.idCardFront = cert.idCardBack = photo();
        cert.workExperience = new WorkExperience("3", "2-3年");
        cert.skilledTechDatas = new ArrayList<>(Collections.singletonList(skill()));
        cert.skilledCarTypes = new ArrayList<>();
        cert.companyName = "李四汽修";
        cert.companyAddress = "北京市东城区二号";
        cert.province = area("1", "北京");
        cert.city = area("101", "北京市");
        reply(NetResult.class, r -> ServerAPIManager.getInstance().applyCertification(user.uid, user.token, cert, r, null)).ok();
        admin("certify?role=seller&result=pass&uid=" + user.uid);
        return refreshed(user);
    }

    private static int sSpots;

    /**
     * Moves this device to a place of its own, far from every other test's tasks, as the location
     * stand-in's setting, and gives that fix.
     */
    public static BDLocation newSpot() {
        System.setProperty(LocationClient.LOCATION_PROPERTY, (20 + 3 * ++sSpots % 40) + "," + (100 + sSpots) + ",131");
        return here();
    }

    /** The fix that the device's location stand-in gives now. */
    public static BDLocation here() {
        LocationClient device = new LocationClient(RuntimeEnvironment.getApplication());
        LocationHelper.configLocationClient(device);
        device.start();
        return device.getLastKnownLocation();
    }

    /** The user as the server has it now, stored as the device's logged-in user. */
    public static UserInfo refreshed(UserInfo user) {
        as(user);
        return as(reply(UserInfo.class, r -> ServerAPIManager.getInstance().getUserInfo(r, null)).ok());
    }

    /** Acts as this user from now on, as the device's logged-in user. */
    public static UserInfo as(UserInfo user) {
        new UserInfoCenter().saveUserInfo(user);
        return user;
    }

    /** Tells the server where the user is now: the query of technicians near the user does. */
    public static void locate(UserInfo user) {
        as(user);
        BDLocation at = here();
        reply(NearByTechList.class, r -> ServerAPIManager.getInstance().getNearByTech(at.getLongitude(), at.getLatitude(), at.getCityCode(), r, null)).ok();
    }

    /** The unread count that the notice overview gives for the logged-in user and that kind of notice. */
    public static int unread(int type) {
        ErepaireNotificationSummaryList overview = reply(ErepaireNotificationSummaryList.class,
                r -> ServerAPIManager.getInstance().getNoticeOverview(r, null)).ok();
        for (ErepaireNotificationSummary summary : overview.getErepaireNotifications()) {
            if (summary.notificationType == type) {
                return summary.unreadNum;
            }
        }
        return 0;
    }

    /** The task as its shop sees it on the server. */
    public static Task shopTask(String taskId) {
        return reply(Task.class, r -> ServerAPIManager.getInstance().getShopTaskDetail(taskId, r, null)).ok();
    }

    /** A task that the shop publishes here for that fee, with its prepayment confirmed. */
    public static PubTaskResult publishTask(UserInfo shop, int money) {
        PubTaskResult published = publishedUnpaid(shop, money);
        ServerAPIManager api = ServerAPIManager.getInstance();
        PrepayResult prepay = reply(PrepayResult.class, r -> api.prePay(shop.uid, shop.token, published.taskId, published.taskNo, 2, r, null)).ok();
        Payments.confirm(prepay.tradeNo);
        return published;
    }

    /** A task that the shop publishes here for that fee, still waiting for its prepayment. */
    public static PubTaskResult publishedUnpaid(UserInfo shop, int money) {
        locate(shop);
        Task task = new Task();
        task.carTypeId = "5";
        task.cartypeName = "大众";
        RepaireProjectList.RepaireProject project = new RepaireProjectList.RepaireProject();
        project.proId = "101";
        project.proName = "发动机保养";
        project.repaireScope = 1;
        task.repaireProjects = Collections.singletonList(project);
        task.skilledTechData = skill();
        task.endTime = System.currentTimeMillis() / 1000 + 86400;
        task.money = String.valueOf(money);
        task.brokenPhotos = Collections.singletonList(photo());
        ServerAPIManager api = ServerAPIManager.getInstance();
        return reply(PubTaskResult.class, r -> api.publishTask(shop.uid, shop.token, task, r, null)).ok();
    }

    /**
     * A task of the shop that the technician applied to and the shop confirmed, brought to that
     * state: confirmed (3), started after the final payment (4) or completed (6).
     */
    public static PubTaskResult order(UserInfo shop, UserInfo tech, int state) {
        ServerAPIManager api = ServerAPIManager.getInstance();
        PubTaskResult task = publishTask(shop, 300);
        as(tech);
        reply(NetResult.class, r -> api.techApplyTask(tech.uid, tech.token, task.taskId, 0, 0, r, null)).ok();
        as(shop);
        TaskApplyDataList applies = reply(TaskApplyDataList.class, r -> api.getTaskApplyList(task.taskId, 1, 20, r, null)).ok();
        reply(NetResult.class, r -> api.confirmApply(shop.uid, shop.token, task.taskId, applies.getApplyDataList().get(0).applyId, r, null)).ok();
        if (state >= Task.TASK_STATUS_TASK_BEGIN) {
            PrepayResult rest = reply(PrepayResult.class, r -> api.orderPay(shop.uid, shop.token, task.taskId, task.taskNo, 2, r, null)).ok();
            Payments.confirm(rest.tradeNo);
        }
        if (state == Task.TASK_STATUS_FINISH) {
            reply(OrderPayInfo.class, r -> api.orderComplete(shop.uid, shop.token, task.taskId, task.taskNo, r, null)).ok();
        }
        return task;
    }

    /** Runs the main looper until the condition holds: replies arrive on Volley's threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** One of the server's admin paths, as the operator's back office calls it. */
    public static JsonObject admin(String pathAndQuery) {
        String base = System.getProperty("erepair.base_url").replace("app/v1/", "admin/");
        return JsonParser.parseString(fetch(base + pathAndQuery)).getAsJsonObject();
    }

    /** The body of a page or reply, as the server sends it. */
    public static String fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int sMobiles = (int) (System.nanoTime() % 90000000);

    /** A mobile number that no test has used yet. */
    public static String newMobile() {
        return "13" + String.format("%09d", ++sMobiles);
    }

    /** The last text message read from each number, so that a wait sees only a newer one. */
    private static final Map<String, String> readSms = new HashMap<>();

    /** Waits for a new text message from the server to that number and gives its verification code. */
    public static String awaitSmsCode(String mobile) {
        await(() -> {
            JsonObject sms = admin("sms?mobile=" + mobile).getAsJsonObject("data");
            return sms.has("text") && !sms.get("text").getAsString().equals(readSms.get(mobile));
        });
        return smsCode(mobile);
    }

    /** The verification code in the last text message that the server sent to this number. */
    public static String smsCode(String mobile) {
        String text = admin("sms?mobile=" + mobile).getAsJsonObject("data").get("text").getAsString();
        readSms.put(mobile, text);
        return text.replaceAll("\\D*(\\d{6}).*", "$1");
    }
}
