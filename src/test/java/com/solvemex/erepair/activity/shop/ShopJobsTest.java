/*
 * Covers a shop's work on its tasks after publishing: raising the fee, paying, starting,
 * confirming completion and appraising, plus cancelling, the map of nearby technicians and the
 * task and order lists. Orders are built in the needed state through TestApp, and each test opens
 * the screens it checks directly. The detail helpers open ShopTaskDetailActivity and wait until
 * its actions have loaded. As in the publish tests, PayTask.cashier is saved before each test and
 * restored after it, because one test replaces it to make payment succeed.
 */
package com.solvemex.erepair.activity.shop;

import static com.solvemex.erepair.Screens.back;
import static com.solvemex.erepair.Screens.follow;
import static com.solvemex.erepair.Screens.open;
import static com.solvemex.erepair.Screens.tap;
import static com.solvemex.erepair.Screens.text;
import static com.solvemex.erepair.Screens.type;
import static com.solvemex.erepair.Screens.rows;
import static com.solvemex.erepair.Screens.awaitDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.solvemex.erepair.R;
import com.solvemex.erepair.Screens;
import com.solvemex.erepair.TestApp;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.MyWalletInfo;
import com.solvemex.erepair.model.PubTaskResult;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Payments;

@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    private UserInfo shop;
    private UserInfo tech;
    private PayTask.Cashier cashier;

    @Before
    public void freshApp() {
        TestApp.reset();
        TestApp.newSpot();
        shop = TestApp.certifyShop(TestApp.newUser());
        tech = TestApp.certifyTech(TestApp.newUser());
        cashier = PayTask.cashier;
    }

    @After
    public void unpaidAgain() {
        PayTask.cashier = cashier;
    }

    /**
     * The detail screen fills in after loading; a title action or a visible operation button means
     * it is ready, and each test needs one or the other.
     */
    private static ShopTaskDetailActivity detail(Intent intent) {
        ShopTaskDetailActivity screen = open(ShopTaskDetailActivity.class, intent);
        TestApp.await(() -> text(screen, R.id.title_right).length() > 0 || screen.findViewById(R.id.oper_button).getVisibility() == View.VISIBLE);
        return screen;
    }

    /**
     * Opens the detail of a task given its id, passed in the task_id extra.
     */
    private static ShopTaskDetailActivity detail(String taskId) {
        return detail(new Intent(RuntimeEnvironment.getApplication(), ShopTaskDetailActivity.class).putExtra("task_id", taskId));
    }

    @Test
    public void addToTheFeePayStartCompleteAndAppraise() {
        // The order starts with its technician confirmed, the point at which the shop may add to
        // the fee.
        PubTaskResult task = TestApp.order(shop, tech, Task.TASK_STATUS_CONFIRM_TECH);
        TestApp.as(shop);
        ShopTaskDetailActivity screen = detail(task.taskId);
        tap(screen, R.id.add_pay);
        AddTaskFeeActivity addFee = follow(AddTaskFeeActivity.class);
        // 5x is refused as not a number; 50 is accepted and the screen finishes.
        type(addFee, R.id.fee_edit, "5x");
        tap(addFee, R.id.confirm_button);
        assertEquals("费用必须是数字", ShadowToast.getTextOfLatestToast());
        type(addFee, R.id.fee_edit, "50");
        tap(addFee, R.id.confirm_button);
        TestApp.await(addFee::isFinishing);
        back(screen, addFee);
        // The server copy of the task shows addMoney 50.
        assertEquals(50, TestApp.shopTask(task.taskId).addMoney);

        assertEquals("开始任务", text(screen, R.id.oper_button));
        tap(screen, R.id.oper_button);
        OrderPayActivity pay = follow(OrderPayActivity.class);
        // The amount to pay, 350, includes the 50 just added.
        assertEquals("350", ((Task) pay.getIntent().getSerializableExtra("taskinfo")).money);
        // With the cashier saved at setup still in place, this first payment fails and the task
        // stays at confirm-tech.
        tap(pay, R.id.zhifubao_pay);
        tap(pay, R.id.pay_button);
        Screens.press(awaitDialog("支付失败,请稍后重试"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Task.TASK_STATUS_CONFIRM_TECH, TestApp.shopTask(task.taskId).proceeStatus);

        // Payment now succeeds: the lambda confirms the trade named by out_trade_no and answers
        // with status 9000.
        PayTask.cashier = orderInfo -> {
            Payments.confirm(orderInfo.replaceAll(".*out_trade_no=\"([^\"]+)\".*", "$1"));
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        };
        tap(pay, R.id.pay_button);
        Screens.press(awaitDialog("支付成功"), DialogInterface.BUTTON_POSITIVE);
        back(screen, pay);
        // The screen started after returning is a new detail screen, opened from the intent
        // Robolectric recorded.
        ShopTaskDetailActivity started = detail(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TestApp.await(() -> text(started, R.id.oper_button).equals("确认完成"));
        tap(started, R.id.oper_button);
        // Confirming completion asks first; the positive button accepts, and idling lets the
        // appraise screen start.
        Screens.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();
        AppraiseTechActivity appraise = follow(AppraiseTechActivity.class);
        ViewGroup tags = appraise.findViewById(R.id.appraise_info_container);
        // Four appraisal tags load; the second is picked, and the result shows a rating of 5 with
        // just that one tag.
        TestApp.await(() -> tags.getChildCount() == 4);
        tags.getChildAt(1).performClick();
        tap(appraise, R.id.submit_appraise);
        AppraiseTechResultActivity result = follow(AppraiseTechResultActivity.class);
        assertEquals(5, ((RatingBar) result.findViewById(R.id.rating_bar)).getRating(), 0.01);
        assertEquals(1, ((ViewGroup) result.findViewById(R.id.appraise_info_container)).getChildCount());

        TestApp.as(tech);
        // The technician's balance of 350.00 matches the whole amount paid, added fee included.
        assertEquals("350.00", TestApp.reply(MyWalletInfo.class, r -> ServerAPIManager.getInstance().getMyBalance(r, null)).ok().balance);
    }

    @Test
    public void cancelAPublishedTask() {
        // A published task shows the cancel action in the title; tapping it closes the task on the
        // server.
        PubTaskResult task = TestApp.publishTask(shop, 300);
        TestApp.as(shop);
        ShopTaskDetailActivity screen = detail(task.taskId);
        assertEquals("取消任务", text(screen, R.id.title_right));
        tap(screen, R.id.title_right);
        com.solvemex.erepair.Screens.awaitToast("取消成功");
        assertEquals(Task.TASK_STATUS_CLOSE, TestApp.shopTask(task.taskId).proceeStatus);
    }

    @Test
    public void nearbyTechniciansAreMarkedOnTheMap() {
        // With the technician located, the shop's map gets one overlay: a marker at the longitude
        // of TestApp.here() with the technician icon.
        TestApp.locate(tech);
        TestApp.as(shop);
        ShopMainActivity main = open(ShopMainActivity.class);
        MapView map = main.findViewById(R.id.bmapView);
        TestApp.await(() -> map.getMap().getOverlays().size() == 1);
        MarkerOptions marker = (MarkerOptions) map.getMap().getOverlays().get(0);
        assertEquals(TestApp.here().getLongitude(), marker.position.longitude, 1e-9);
        assertEquals(R.drawable.tech_marker, marker.icon.resourceId);
    }

    @Test
    public void myPublishedTasksAndTheShopsOrders() {
        // Four tasks in different states: unpaid, published, begun and finished.
        TestApp.publishedUnpaid(shop, 200);
        TestApp.publishTask(shop, 300);
        TestApp.order(shop, tech, Task.TASK_STATUS_TASK_BEGIN);
        TestApp.order(shop, tech, Task.TASK_STATUS_FINISH);
        TestApp.as(shop);
        // Moving the pager to page 1 and idling shows the task lists; the first list, read before
        // any tab is tapped, holds one task.
        ShopMainActivity main = open(ShopMainActivity.class);
        ((ViewPager) main.findViewById(R.id.main_tab_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup sons = main.findViewById(R.id.container);
        TestApp.await(() -> sons.getChildCount() == 1 && rows(sons.getChildAt(0).findViewById(R.id.task_list)).getCount() == 1);
        // After each tab tap the list is read from the container's last child; the in-process and
        // finished tabs each list one task.
        tap(main, R.id.process_tab);
        TestApp.await(() -> rows(sons.getChildAt(sons.getChildCount() - 1).findViewById(R.id.task_list)).getCount() == 1);
        tap(main, R.id.finish_tab);
        TestApp.await(() -> rows(sons.getChildAt(sons.getChildCount() - 1).findViewById(R.id.task_list)).getCount() == 1);

        // Among the shop's orders, the first list holds two and the finished tab holds one.
        ShopMyOrdersActivity orders = open(ShopMyOrdersActivity.class);
        ViewGroup lists = orders.findViewById(R.id.container);
        TestApp.await(() -> rows(lists.getChildAt(0).findViewById(R.id.order_list)).getCount() == 2);
        tap(orders, R.id.finish_tab);
        TestApp.await(() -> rows(lists.getChildAt(lists.getChildCount() - 1).findViewById(R.id.order_list)).getCount() == 1);
    }
}
