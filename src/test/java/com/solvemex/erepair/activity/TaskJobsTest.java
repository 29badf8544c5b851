/*
 * Covers the technician's task screens: the nearby list with paging, refresh and sorting; the
 * apply, cancel and remind lifecycle; keyword search; the invited list together with a shop's
 * cancel request arriving as a push; and the shop profile with its map. Tests create users and
 * tasks through TestApp, act on screens through Screens, and reach later states directly through
 * ServerAPIManager calls wrapped in TestApp.reply, such as confirming an application or paying. Of
 * the helpers, detail opens a task from the current location, unread counts one notice code for a
 * user, and invitedCount with findInvited locate the invited RecyclerView. unread switches the
 * current user, so tests switch back before acting again.
 */
package com.solvemex.erepair.activity;

import static com.solvemex.erepair.Screens.follow;
import static com.solvemex.erepair.Screens.open;
import static com.solvemex.erepair.Screens.popup;
import static com.solvemex.erepair.Screens.tap;
import static com.solvemex.erepair.Screens.text;
import static com.solvemex.erepair.Screens.type;
import static com.solvemex.erepair.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.R;
import com.solvemex.erepair.Screens;
import com.solvemex.erepair.TestApp;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.solvemex.erepair.business.ErepaireLocationManager;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.CancelOrderReason;
import com.solvemex.erepair.model.ErepaireNotification;
import com.solvemex.erepair.model.ErepaireNotificationList;
import com.solvemex.erepair.model.ErepaireNotificationSummary;
import com.solvemex.erepair.model.NearByTechList;
import com.solvemex.erepair.model.PrepayResult;
import com.solvemex.erepair.model.PubTaskResult;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.model.TaskApplyDataList;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.view.CommonLoadMoreView;
import com.solvemex.erepair.volley.NetResult;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import server.Payments;

@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    @Before
    public void freshApp() {
        TestApp.reset();
    }


    @Test
    public void nearbyTasksAreListedSortedAndPaged() throws Exception {
        TestApp.newSpot();
        UserInfo shop = TestApp.certifyShop(TestApp.newUser());
        // Publishes 21 tasks priced 100 to 120; the first page holds 20, so the 21st row only
        // appears after load more.
        for (int i = 0; i < 21; i++) {
            TestApp.publishTask(shop, 100 + i);
        }
        UserInfo tech = TestApp.as(TestApp.certifyTech(TestApp.newUser()));
        MainTabActivity main = open(MainTabActivity.class);
        ListView list = main.findViewById(R.id.recycler_view);
        TestApp.await(() -> rows(list).getCount() == 20);
        Task first = (Task) rows(list).getItem(0);
        assertEquals("0m", first.shopDistance);
        // The load-more footer sits at adapter position 20, right after the 20 rows, and clicking
        // it loads the 21st task.
        CommonLoadMoreView more = (CommonLoadMoreView) ((HeaderViewListAdapter) list.getAdapter()).getView(20, null, list);
        more.performClick();
        TestApp.await(() -> rows(list).getCount() == 21);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent().getParent();
        swipe.setRefreshing(true);
        // setRefreshing does not call the refresh listener, so the private listener field is read
        // by reflection and called to simulate a pull. The list then holds only the first page of
        // 20 again.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(swipe)).onRefresh();
        TestApp.await(() -> !swipe.isRefreshing());
        assertEquals(20, rows(list).getCount());

        tap(main, R.id.sort_type_selector);
        ListView sorts = popup().findViewById(R.id.list);
        sorts.performItemClick(null, 3, 3);
        // Sort option 3 puts the most expensive task first: 100 + 20 = 120.
        TestApp.await(() -> "120".equals(((Task) rows(list).getItem(0)).money));
        assertEquals("价格最高", text(main, R.id.sort_type_text));

        // With the shop's location set, a nearby-technician query from the current spot must list
        // the technician first.
        TestApp.locate(shop);
        NearByTechList techs = TestApp.reply(NearByTechList.class, r -> ServerAPIManager.getInstance().getNearByTech(
                TestApp.here().getLongitude(), TestApp.here().getLatitude(), "131", r, null)).ok();
        assertEquals(tech.uid, techs.getNearByTechList().get(0).techId);

        TestApp.as(tech);
        // After moving the technician to a new spot, sort option 0 must find no nearby tasks, so
        // the empty view and its text appear.
        TestApp.newSpot();
        tap(main, R.id.sort_type_selector);
        ((ListView) popup().findViewById(R.id.list)).performItemClick(null, 0, 0);
        TestApp.await(() -> main.findViewById(R.id.emptyView_scroll).getVisibility() == View.VISIBLE);
        assertEquals("附近暂时没有订单", text(main, R.id.emptyView));
    }

    private static TaskDetailActivity detail(String taskId) {
        // Passes the current location as latitude and longtitude extras, then waits for a
        // non-empty price as the sign that the task has loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("task_id", taskId)
                .putExtra("latitude", TestApp.here().getLatitude()).putExtra("longtitude", TestApp.here().getLongitude());
        TaskDetailActivity screen = open(TaskDetailActivity.class, intent);
        TestApp.await(() -> text(screen, R.id.price).length() > 0);
        return screen;
    }

    private static int unread(UserInfo user, int code) {
        // Switches to the given user as a side effect, then counts only those first-page unread
        // task notices whose type equals code; a caller must switch back before acting as anyone
        // else.
        TestApp.as(user);
        ErepaireNotificationList list = TestApp.reply(ErepaireNotificationList.class,
                r -> ServerAPIManager.getInstance().getUnreadNoticeList(ErepaireNotificationSummary.NOTIFICATION_TYPE_TASK, 1, r, null)).ok();
        int count = 0;
        for (ErepaireNotification notice : list.getErepaireNotifications()) {
            count += notice.notificationType == code ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aTechnicianAppliesCancelsAndRemindsTheShop() {
        TestApp.newSpot();
        UserInfo shop = TestApp.certifyShop(TestApp.newUser());
        PubTaskResult task = TestApp.publishTask(shop, 300);
        UserInfo tech = TestApp.certifyTech(TestApp.newUser());

        // The button text follows the application from apply to waiting. The detail is reopened
        // after each step so the text comes from a fresh load.
        TaskDetailActivity screen = detail(task.taskId);
        assertEquals("立即接单", text(screen, R.id.apply_button));
        tap(screen, R.id.apply_button);
        Screens.awaitToast("申请提交成功，等待店主确认");
        screen = detail(task.taskId);
        assertEquals("等待店主确认", text(screen, R.id.apply_button));
        tap(screen, R.id.title_right);
        // Accepts the cancel dialog raised by the title button by pressing its positive button.
        Screens.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Screens.awaitToast("取消成功");
        screen = detail(task.taskId);
        tap(screen, R.id.apply_button);
        Screens.awaitToast("申请提交成功，等待店主确认");

        ServerAPIManager api = ServerAPIManager.getInstance();
        TestApp.as(shop);
        // The shop confirms the first application through the API, which moves the technician's
        // button to the remind-to-start text.
        TaskApplyDataList applies = TestApp.reply(TaskApplyDataList.class, r -> api.getTaskApplyList(task.taskId, 1, 20, r, null)).ok();
        TestApp.reply(NetResult.class, r -> api.confirmApply(shop.uid, shop.token, task.taskId, applies.getApplyDataList().get(0).applyId, r, null)).ok();
        TestApp.as(tech);
        screen = detail(task.taskId);
        assertEquals("提醒店主开始任务", text(screen, R.id.apply_button));
        tap(screen, R.id.apply_button);
        Screens.awaitToast("开始提醒已经传达给店主");
        assertEquals(1, unread(shop, GlobalConstants.NOTICE_TYPE.NOTICE_TASK_REMIND_BUYER_TO_START));

        // unread left the shop as current user. The shop pays through the API and Payments.confirm
        // is called with the returned tradeNo, after which the technician's button moves on to
        // adding finish photos.
        PrepayResult rest = TestApp.reply(PrepayResult.class, r -> api.orderPay(shop.uid, shop.token, task.taskId, task.taskNo, 2, r, null)).ok();
        Payments.confirm(rest.tradeNo);
        TestApp.as(tech);
        screen = detail(task.taskId);
        assertEquals("添加完工照片", text(screen, R.id.apply_button));
        // The finish photo is uploaded through the API rather than the screen; the reopened detail
        // then offers the remind-to-finish action.
        TestApp.reply(NetResult.class, r -> api.uploadFinishTaskImage(task.taskId,
                Collections.singletonList(TestApp.photo()), r, null)).ok();
        screen = detail(task.taskId);
        tap(screen, R.id.apply_button);
        Screens.awaitToast("结束提醒已经传达给店主");
        assertEquals(1, unread(shop, GlobalConstants.NOTICE_TYPE.NOTICE_TASK_REMIND_BUYER_TO_COMPLETE));
    }

    @Test
    public void searchByKeywordButNotByNothing() {
        TestApp.newSpot();
        PubTaskResult task = TestApp.publishTask(TestApp.certifyShop(TestApp.newUser()), 260);
        TestApp.as(TestApp.newUser());
        MainTabActivity main = open(MainTabActivity.class);
        // Waits until the app's known location equals the test spot, so the search runs from where
        // the task was published.
        TestApp.await(() -> ErepaireLocationManager.getLatestKnownLocation().getLatitude() == TestApp.here().getLatitude());
        tap(main, R.id.title_right);
        SearchTaskActivity search = follow(SearchTaskActivity.class);
        // An empty keyword is refused with a toast, and a keyword with no match shows the empty
        // view; the second keyword must find exactly the published task.
        tap(search, R.id.search_icon);
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        type(search, R.id.search_edit, "变速箱");
        tap(search, R.id.search_icon);
        TestApp.await(() -> search.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        type(search, R.id.search_edit, "发动机");
        tap(search, R.id.search_icon);
        ListView found = search.findViewById(R.id.recycler_view);
        TestApp.await(() -> found.getVisibility() == View.VISIBLE && rows(found).getCount() == 1);
        assertEquals(task.taskId, ((Task) rows(found).getItem(0)).taskId);
    }

    @Test
    public void invitedTasksAndTheAnswerToAShopsCancelRequest() {
        TestApp.newSpot();
        UserInfo shop = TestApp.certifyShop(TestApp.newUser());
        PubTaskResult task = TestApp.publishTask(shop, 300);
        UserInfo tech = TestApp.certifyTech(TestApp.newUser());
        ServerAPIManager api = ServerAPIManager.getInstance();
        // Both technicians apply and the shop confirms application 0, so only tech has an invited
        // task and passedOver's invited list ends up hidden.
        TestApp.reply(NetResult.class, r -> api.techApplyTask(tech.uid, tech.token, task.taskId, 0, 0, r, null)).ok();
        UserInfo passedOver = TestApp.certifyTech(TestApp.newUser());
        TestApp.reply(NetResult.class, r -> api.techApplyTask(passedOver.uid, passedOver.token, task.taskId, 0, 0, r, null)).ok();
        TestApp.as(shop);
        TaskApplyDataList applies = TestApp.reply(TaskApplyDataList.class, r -> api.getTaskApplyList(task.taskId, 1, 20, r, null)).ok();
        TestApp.reply(NetResult.class, r -> api.confirmApply(shop.uid, shop.token, task.taskId, applies.getApplyDataList().get(0).applyId, r, null)).ok();

        TestApp.as(tech);
        MainTabActivity main = open(MainTabActivity.class);
        ((ViewPager) main.findViewById(R.id.main_tab_pager)).setCurrentItem(1);
        // invitedCount yields -1 until the list and its adapter exist, so this wait cannot pass on
        // a list that has not loaded yet.
        TestApp.await(() -> invitedCount(main) == 1);
        TestApp.as(passedOver);
        MainTabActivity otherMain = open(MainTabActivity.class);
        ((ViewPager) otherMain.findViewById(R.id.main_tab_pager)).setCurrentItem(1);
        TestApp.await(() -> findInvited(otherMain.getWindow().getDecorView()).getVisibility() == View.GONE);

        TestApp.as(shop);
        CancelOrderReason reason = new CancelOrderReason();
        reason.reasonId = "2";
        reason.reasonText = "时间有变";
        // The shop asks to cancel with reason 2; the push that tells the technician is then
        // simulated as a broadcast of type 214.
        TestApp.reply(NetResult.class, r -> api.cancelOrder(task.taskId, 2, reason, "改天再修", r, null)).ok();
        TestApp.as(tech);
        Intent push = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(main.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_MESSAGE_TYPE, "showed")
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "门店申请取消订单")
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"type\":\"214\",\"tid\":\"" + task.taskId + "\"}");
        main.sendBroadcast(push);
        // Idling the main looper delivers the broadcast, so the dialog exists before it is read;
        // its message must equal the push's EXTRA_CONTENT.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("门店申请取消订单", shadowOf(dialog).getMessage());
        // Accepting the dialog must close the task by agreement: the shop gets one such notice and
        // the task status becomes TASK_STATUS_CLOSE.
        Screens.press(dialog, DialogInterface.BUTTON_POSITIVE);
        TestApp.await(() -> unread(shop, GlobalConstants.NOTICE_TYPE.NOTICE_TASK_ORDER_CLOSED_WITH_AGREEMENT) == 1);
        TestApp.as(shop);
        Task closed = TestApp.shopTask(task.taskId);
        assertEquals(Task.TASK_STATUS_CLOSE, closed.proceeStatus);
    }

    /**
     * Returns -1 rather than 0 when no RecyclerView or adapter is found, so a screen that has not
     * loaded is never taken for an empty list.
     */
    private static int invitedCount(MainTabActivity main) {
        RecyclerView list = findInvited(main.getWindow().getDecorView());
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Depth-first search in child order that returns the view itself if it is a RecyclerView,
     * otherwise the first one found among its descendants, or null if the tree has none.
     */
    private static RecyclerView findInvited(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findInvited(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aShopsProfileShowsItsPublishedTasksAndItsAddressOnTheMap() {
        TestApp.newSpot();
        UserInfo shop = TestApp.certifyShop(TestApp.newUser());
        PubTaskResult task = TestApp.publishTask(shop, 300);
        // Two tasks are published, so the shop profile must list two of them.
        TestApp.publishTask(shop, 400);
        TestApp.as(TestApp.newUser());
        TaskDetailActivity screen = detail(task.taskId);
        tap(screen, R.id.shop_info_header);
        ShopProfileActivity profile = follow(ShopProfileActivity.class);
        TestApp.await(() -> ((ViewGroup) profile.findViewById(R.id.pub_task_container)).getChildCount() == 2);
        assertEquals("好修车行", text(profile, R.id.company_name));

        // The address row on the task detail opens the map, whose first overlay must be a marker
        // at the spot's latitude within 1e-9.
        tap(screen, R.id.address_layout);
        ShopAddrMapActivity map = follow(ShopAddrMapActivity.class);
        assertEquals("北京市东城区一号", text(map, R.id.address_text));
        MarkerOptions marker = (MarkerOptions) ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays().get(0);
        assertEquals(TestApp.here().getLatitude(), marker.position.latitude, 1e-9);
    }
}
