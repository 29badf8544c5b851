/*
 * Exercises publishing a repair task from a shop and paying its prepayment, with the shop
 * certified and located before each test. The first test fills the publish form field by field,
 * checking each validation toast on the way, and ends on the prepay screen with the task waiting
 * for payment. The other tests start from a task published through TestApp, open it straight on
 * the prepay screen with prepayScreen, and pay through pay. The static PayTask.cashier decides the
 * payment outcome: the test that swaps it for a lambda gets a success, and the @After step puts
 * back the value saved in @Before.
 */
package com.solvemex.erepair.activity.shop;

import static com.solvemex.erepair.Screens.back;
import static com.solvemex.erepair.Screens.follow;
import static com.solvemex.erepair.Screens.open;
import static com.solvemex.erepair.Screens.popup;
import static com.solvemex.erepair.Screens.tagged;
import static com.solvemex.erepair.Screens.tap;
import static com.solvemex.erepair.Screens.text;
import static com.solvemex.erepair.Screens.type;
import static com.solvemex.erepair.Screens.awaitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.solvemex.erepair.R;
import com.solvemex.erepair.Screens;
import com.solvemex.erepair.TestApp;
import com.solvemex.erepair.activity.TechProfileActivity;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.PubTaskResult;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.view.nineimage.NineGridImageView;
import com.solvemex.erepair.volley.ErepairVolley;
import com.solvemex.erepair.volley.NetResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import server.Payments;

@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {
    private UserInfo shop;
    /**
     * The PayTask.cashier found at setup, kept so unpaidAgain can restore it after a test replaces
     * it with its own.
     */
    private PayTask.Cashier cashier;

    @Before
    public void freshApp() {
        TestApp.reset();
        TestApp.newSpot();
        shop = TestApp.certifyShop(TestApp.newUser());
        TestApp.locate(shop);
        cashier = PayTask.cashier;
    }

    @After
    public void unpaidAgain() {
        PayTask.cashier = cashier;
    }


    @Test
    public void publishATaskWithEveryChoice() throws Exception {
        ShopMainActivity main = open(ShopMainActivity.class);
        tap(main, R.id.publish_button);
        PublishTaskActivity form = follow(PublishTaskActivity.class);
        // Submitting an empty form stops at the first missing choice, the car type.
        tap(form, R.id.next_step);
        assertEquals("请选择维修车型", ShadowToast.getTextOfLatestToast());

        tagged(form, R.string.task_info_cartype).performClick();
        PubTaskCarTypeActivity carTypes = follow(PubTaskCarTypeActivity.class);
        ListView brands = carTypes.findViewById(R.id.car_type_list);
        // Waits for the ten car types to load before choosing position 4.
        TestApp.await(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 10);
        brands.performItemClick(null, 4, 4);
        back(form, carTypes);

        // The car part choice depends on the technician type, so it is refused until that is
        // picked.
        tagged(form, R.string.task_info_carpart).performClick();
        assertEquals("请先选择技师类型", ShadowToast.getTextOfLatestToast());
        tagged(form, R.string.task_info_techtype).performClick();
        // The technician type comes from a popup wheel; item 1 of the right wheel is chosen and
        // confirmed.
        View picker = popup();
        ((WheelView) picker.findViewById(R.id.right_wheel)).setCurrentItem(1);
        picker.findViewById(R.id.bar_btn_confirm).performClick();

        tagged(form, R.string.task_info_carpart).performClick();
        PubTaskProjectsActivity projects = follow(PubTaskProjectsActivity.class);
        ListView items = projects.findViewById(R.id.carpart_list);
        TestApp.await(() -> items.getAdapter().getCount() == 3);
        // Settling lays out the rows, since getChildAt returns only rows that are already laid
        // out.
        Screens.settle();
        // Row 0 is chosen through all_info and row 1 through part_info; after the looper idles,
        // the select button counts both as two.
        items.getChildAt(0).findViewById(R.id.all_info).performClick();
        items.getChildAt(1).findViewById(R.id.part_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已选2项", text(projects, R.id.select_button));
        tap(projects, R.id.select_button);
        back(form, projects);

        // The finish time opens an AlertDialog that holds a DatePicker; idling first lets it show,
        // so getLatestDialog returns it.
        tagged(form, R.string.task_info_finish_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dateTime = (AlertDialog) ShadowDialog.getLatestDialog();
        // One day ahead of now, with Calendar.add rolling over month ends, so the last day of a
        // month becomes the 1st of the next.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) Screens.find(dateTime.getWindow().getDecorView(), DatePicker.class::isInstance))
                .updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        Screens.press(dateTime, DialogInterface.BUTTON_POSITIVE);

        tagged(form, R.string.task_info_fee).performClick();
        PubTaskFeeActivity fee = follow(PubTaskFeeActivity.class);
        // Letters are refused with the must-be-a-number toast; 600 is accepted.
        type(fee, R.id.fee_edit, "abc");
        tap(fee, R.id.title_right);
        assertEquals("费用必须是数字", ShadowToast.getTextOfLatestToast());
        type(fee, R.id.fee_edit, "600");
        tap(fee, R.id.title_right);
        back(form, fee);

        // With everything else filled, submission now stops on the missing car photo.
        tap(form, R.id.next_step);
        assertEquals("请选择至少一张汽车图片", ShadowToast.getTextOfLatestToast());
        NineGridImageView grid = form.findViewById(R.id.broken_photo_grid);
        Screens.settle();
        // The test clicks the grid's last cell to start picking, before pickPhoto supplies an
        // image.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Screens.pickPhoto(form);
        tap(form, R.id.next_step);
        SubmitTaskActivity submit = follow(SubmitTaskActivity.class);
        tap(submit, R.id.submit);
        // Submitting finishes the form and opens the prepay screen with the task in its taskinfo
        // extra.
        PubTaskPrePayActivity prepay = follow(PubTaskPrePayActivity.class);
        assertTrue(form.isFinishing());
        Task task = (Task) prepay.getIntent().getSerializableExtra("taskinfo");
        assertEquals("600", task.money);
        // The prepayment of 120 is a fifth of the 600 fee entered above.
        assertEquals(120, task.prePayMoney);
        assertEquals(Task.TASK_STATUS_WAIT_FOR_PAY, TestApp.shopTask(task.taskId).proceeStatus);
    }

    /**
     * Skips the form: TestApp.publishedUnpaid makes a task priced 500, and the prepay screen opens
     * with the server's copy of that task as taskinfo.
     */
    private PubTaskPrePayActivity prepayScreen() {
        PubTaskResult published = TestApp.publishedUnpaid(shop, 500);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PubTaskPrePayActivity.class)
                .putExtra("taskinfo", TestApp.shopTask(published.taskId));
        return open(PubTaskPrePayActivity.class, intent);
    }

    /**
     * Picks a channel by view id and confirms. A reminder about the prepayment may show first, and
     * it is accepted only when it is showing with that exact message, so the helper works whether
     * or not it appears.
     */
    private static void pay(PubTaskPrePayActivity prepay, int channel) {
        tap(prepay, channel);
        tap(prepay, R.id.confirm_pay);
        AlertDialog remind = (AlertDialog) ShadowDialog.getLatestDialog();
        if (remind != null && remind.isShowing() && "亲，预付款是支付任务技师前来完成任务的定金!".contentEquals(shadowOf(remind).getMessage())) {
            Screens.press(remind, DialogInterface.BUTTON_POSITIVE);
        }
    }

    @Test
    public void anUnpaidPrepaymentLeavesTheTaskUnpaidAndItCanBeCancelled() {
        PubTaskPrePayActivity prepay = prepayScreen();
        Task task = (Task) prepay.getIntent().getSerializableExtra("taskinfo");
        // The first attempt ends in the WeChat not-installed dialog, which is dismissed before
        // trying Alipay.
        pay(prepay, R.id.wechat_pay);
        Screens.press(awaitDialog("您的手机没有安装微信客户端，请安装后重试"), DialogInterface.BUTTON_POSITIVE);
        // With the cashier saved at setup, Alipay ends in the failure dialog and the task stays
        // waiting for payment.
        pay(prepay, R.id.zhifubao_pay);
        awaitDialog("支付失败,请稍后重试");
        assertEquals(Task.TASK_STATUS_WAIT_FOR_PAY, TestApp.shopTask(task.taskId).proceeStatus);
        // The title button cancels the unpaid task, closing it on the server.
        tap(prepay, R.id.title_right);
        Screens.awaitToast("取消成功");
        assertEquals(Task.TASK_STATUS_CLOSE, TestApp.shopTask(task.taskId).proceeStatus);
    }

    @Test
    public void aPaidPrepaymentOpensTheWaitAndTheShopChoosesATechnician() {
        UserInfo tech = TestApp.certifyTech(TestApp.newUser());
        TestApp.locate(tech);
        TestApp.as(shop);
        // Makes Alipay succeed: the lambda pulls out_trade_no from the order string, so
        // out_trade_no="T1" gives T1, marks that trade paid through Payments.confirm, and reports
        // resultStatus 9000, which leads to the success dialog.
        PayTask.cashier = orderInfo -> {
            Payments.confirm(orderInfo.replaceAll(".*out_trade_no=\"([^\"]+)\".*", "$1"));
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        };
        PubTaskPrePayActivity prepay = prepayScreen();
        Task task = (Task) prepay.getIntent().getSerializableExtra("taskinfo");
        pay(prepay, R.id.zhifubao_pay);
        Screens.press(awaitDialog("支付成功"), DialogInterface.BUTTON_POSITIVE);
        WaitForResponseActivity wait = follow(WaitForResponseActivity.class);
        // Waits until the wait screen reports one technician notified, the one located above.
        TestApp.await(() -> text(wait, R.id.notify_tech_number).contains("1"));
        // The next poll fails on the network, and the one after it is still sent.
        RequestQueue queue = ErepairVolley.getInstance(wait).getRequestQueue();
        // After five seconds of looper time a poll is queued; every queued request gets a network
        // error and is cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        queue.cancelAll(request -> {
            request.deliverError(new NoConnectionError());
            return true;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A one-element array lets the lambda record a result; this filter returns false, so
        // cancelAll cancels nothing here and only looks for a live polling_notify request.
        boolean[] polling = {false};
        queue.cancelAll(request -> {
            polling[0] |= !request.isCanceled() && "polling_notify".equals(request.getTag());
            return false;
        });
        assertTrue(polling[0]);

        TestApp.as(tech);
        // The technician applies through the API, so the shop's apply list has one row.
        TestApp.reply(NetResult.class, r -> ServerAPIManager.getInstance().techApplyTask(tech.uid, tech.token, task.taskId, 0, 0, r, null)).ok();
        TestApp.as(shop);
        Intent list = new Intent(RuntimeEnvironment.getApplication(), TaskApplyListActivity.class).putExtra("taskinfo", TestApp.shopTask(task.taskId));
        TaskApplyListActivity applies = open(TaskApplyListActivity.class, list);
        ViewGroup rows = applies.findViewById(R.id.apply_data_list);
        TestApp.await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        TechProfileActivity profile = follow(TechProfileActivity.class);
        tap(profile, R.id.select_button);
        // Choosing on the profile moves the task to confirm-tech with this technician as
        // confirmTech.
        TestApp.await(() -> TestApp.shopTask(task.taskId).proceeStatus == Task.TASK_STATUS_CONFIRM_TECH);
        assertEquals(tech.uid, TestApp.shopTask(task.taskId).confirmTech.uid);
    }
}
