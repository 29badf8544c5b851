/*
 * Covers the order screens for both roles: the technician's order tabs and order detail,
 * finish-photo upload, appraisal of the shop, and the shop's cancel and complaint flows. Each test
 * starts from a fresh app with a certified shop and technician, creates an order in the needed
 * status with TestApp.order, switches roles with TestApp.as, and drives activities through the
 * Screens helpers. Where a result crosses roles it is read back through ServerAPIManager calls
 * wrapped in TestApp.reply. shopDetail opens the shop's task detail, and visibleList finds the
 * list shown in front on the order tabs.
 */
package com.solvemex.erepair.activity;

import static com.solvemex.erepair.Screens.back;
import static com.solvemex.erepair.Screens.follow;
import static com.solvemex.erepair.Screens.open;
import static com.solvemex.erepair.Screens.tap;
import static com.solvemex.erepair.Screens.text;
import static com.solvemex.erepair.Screens.type;
import static com.solvemex.erepair.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;

import com.solvemex.erepair.R;
import com.solvemex.erepair.Screens;
import com.solvemex.erepair.TestApp;
import com.solvemex.erepair.activity.shop.ShopTaskDetailActivity;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.ErepaireNotificationList;
import com.solvemex.erepair.model.ErepaireNotificationSummary;
import com.solvemex.erepair.model.Order;
import com.solvemex.erepair.model.ShopInfo;
import com.solvemex.erepair.model.TechTaskList;
import com.solvemex.erepair.model.PubTaskResult;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.view.nineimage.NineGridImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private UserInfo shop;
    private UserInfo tech;

    @Before
    public void freshApp() {
        TestApp.reset();
        TestApp.newSpot();
        shop = TestApp.certifyShop(TestApp.newUser());
        tech = TestApp.certifyTech(TestApp.newUser());
    }

    /**
     * Opens the shop's task detail for a task id and waits until the operation button is visible,
     * which serves as the sign that the task has loaded. Every caller switches to the shop with
     * TestApp.as first.
     */
    private static ShopTaskDetailActivity shopDetail(String taskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopTaskDetailActivity.class).putExtra("task_id", taskId);
        ShopTaskDetailActivity screen = open(ShopTaskDetailActivity.class, intent);
        TestApp.await(() -> screen.findViewById(R.id.oper_button).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void myOrdersByTabAndAnOrdersDetail() {
        // With one order in progress and one finished, the all tab shows 2 rows, the process tab 1
        // and the finish tab 1.
        TestApp.order(shop, tech, Task.TASK_STATUS_TASK_BEGIN);
        PubTaskResult finished = TestApp.order(shop, tech, Task.TASK_STATUS_FINISH);
        TestApp.as(tech);
        MyOrdersActivity orders = open(MyOrdersActivity.class);
        TestApp.await(() -> rows(orders.findViewById(R.id.order_list)).getCount() == 2);
        tap(orders, R.id.process_tab);
        TestApp.await(() -> rows(visibleList(orders)).getCount() == 1);
        tap(orders, R.id.finish_tab);
        // The finish-tab wait also matches the task id, so it cannot pass on the in-progress
        // order.
        TestApp.await(() -> rows(visibleList(orders)).getCount() == 1
                && ((Order) visibleList(orders).getAdapter().getItem(0)).taskId.equals(finished.taskId));
        ListView list = visibleList(orders);
        Screens.settle();
        // The row for position 0 is built with getView and clicked directly to open the order
        // detail.
        list.getAdapter().getView(0, null, list).performClick();
        OrderDetailActivity detail = follow(OrderDetailActivity.class);
        // A finished order that has not been appraised shows the appraisal prompt as its status,
        // and its price text contains 300.
        assertEquals("你尚未评价该订单，赶紧给个好评吧~", text(detail, R.id.order_status));
        assertTrue(text(detail, R.id.price).contains("300"));
    }

    /** The tab's list in front: the tabs bring their list to the front of the container. */
    private static ListView visibleList(MyOrdersActivity orders) {
        // The last child of a ViewGroup is drawn on top, so the list is looked up inside that
        // child; findViewById returns null if it holds no order_list.
        ViewGroup container = orders.findViewById(R.id.container);
        return container.getChildAt(container.getChildCount() - 1).findViewById(R.id.order_list);
    }

    @Test
    public void theTechnicianUploadsFinishPhotosAndTheShopSeesThem() throws Exception {
        PubTaskResult task = TestApp.order(shop, tech, Task.TASK_STATUS_TASK_BEGIN);
        TestApp.as(tech);
        // Unlike TaskJobsTest.detail, this intent carries no location extras, and the distance
        // field is expected to stay empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("task_id", task.taskId);
        TaskDetailActivity detail = open(TaskDetailActivity.class, intent);
        TestApp.await(() -> text(detail, R.id.apply_button).equals("添加完工照片"));
        assertEquals("", text(detail, R.id.distance));
        ViewGroup projects = detail.findViewById(R.id.repaire_item_container);
        // The project row count is recorded before the upload so the assertion after returning can
        // show the rows were neither duplicated nor lost on reload.
        int projectRows = projects.getChildCount();
        tap(detail, R.id.apply_button);
        AddTaskFinishImageActivity photos = follow(AddTaskFinishImageActivity.class);
        // Uploading with no photo is refused with a toast.
        tap(photos, R.id.upload_button);
        assertEquals("请添加完工照片", ShadowToast.getTextOfLatestToast());
        NineGridImageView grid = photos.findViewById(R.id.finis_photo_grid);
        Screens.settle();
        // The last grid cell is clicked to start adding a photo, and pickPhoto then supplies one.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Screens.pickPhoto(photos);
        tap(photos, R.id.upload_button);
        // After a successful upload the photo screen finishes itself; back then returns to the
        // detail, whose button must move on to the remind-to-finish text.
        TestApp.await(photos::isFinishing);
        back(detail, photos);
        TestApp.await(() -> text(detail, R.id.apply_button).equals("提醒店主结束任务"));
        assertEquals(projectRows, projects.getChildCount());

        TestApp.as(shop);
        ShopTaskDetailActivity shopDetail = shopDetail(task.taskId);
        ViewGroup rows = shopDetail.findViewById(R.id.task_info_container);
        // The shop's task info must show a count of one photo, and its photos row opens an image
        // list holding exactly one image.
        TestApp.await(() -> Screens.rowWithText(rows, "1张") != null);
        Screens.rowWithText(rows, "完工照片").performClick();
        ImageListActivity images = follow(ImageListActivity.class);
        assertEquals(1, ((ViewGroup) images.findViewById(R.id.image_container)).getChildCount());
    }

    @Test
    public void theTechnicianAppraisesTheShop() {
        PubTaskResult task = TestApp.order(shop, tech, Task.TASK_STATUS_FINISH);
        TestApp.as(tech);
        OrderDetailActivity detail = open(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("tid", task.taskId));
        // The order status row also serves as the entry point to the appraisal screen.
        TestApp.await(() -> text(detail, R.id.order_status).equals("你尚未评价该订单，赶紧给个好评吧~"));
        tap(detail, R.id.order_status);
        AppraiseShopActivity appraise = follow(AppraiseShopActivity.class);
        ViewGroup tags = appraise.findViewById(R.id.appraise_info_container);
        // Four appraisal tags load; tags 0 and 2 are selected and the rating is set to 4, so the
        // result shows rating 4 (within 0.01) and 2 tags.
        TestApp.await(() -> tags.getChildCount() == 4);
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        ((RatingBar) appraise.findViewById(R.id.appraise_rating_bar)).setRating(4);
        tap(appraise, R.id.submit_appraise);
        AppraiseShopResultActivity result = follow(AppraiseShopResultActivity.class);
        assertEquals(4, ((RatingBar) result.findViewById(R.id.rating_bar)).getRating(), 0.01);
        assertEquals(2, ((ViewGroup) result.findViewById(R.id.appraise_info_container)).getChildCount());

        TestApp.as(shop);
        TechTaskList shown = TestApp.reply(TechTaskList.class, r -> ServerAPIManager.getInstance().getPubTasksOfShop(shop.uid, r, null)).ok();
        // The shop's own copy of the task carries the technician's rating as the string 4.0, plus
        // the two chosen tags in the order of tags 0 and 2.
        ShopInfo rated = TestApp.shopTask(task.taskId).pubShopInfo;
        assertEquals("4.0", rated.ratingScore);
        assertEquals(java.util.Arrays.asList("结款快", "沟通顺畅"), rated.getCreditTags());
    }

    @Test
    public void theShopCancelsAConfirmedOrderWithAReason() {
        // A confirmed order lets the shop open the cancel screen from the title button.
        PubTaskResult task = TestApp.order(shop, tech, Task.TASK_STATUS_CONFIRM_TECH);
        TestApp.as(shop);
        ShopTaskDetailActivity detail = shopDetail(task.taskId);
        tap(detail, R.id.title_right);
        CancelOrderActivity cancel = follow(CancelOrderActivity.class);
        tap(cancel, R.id.submit_button);
        ViewGroup reasons = cancel.findViewById(R.id.cancel_reason_container);
        // The first submit can run before the reasons have loaded; once they are loaded, a submit
        // with no reason chosen must show the toast.
        TestApp.await(() -> reasons.getChildCount() > 0);
        tap(cancel, R.id.submit_button);
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        // Reason 2 and the typed extra text are sent. The technician's newest unread task notice
        // must then combine the reason text and the extra text, separated by a space.
        reasons.getChildAt(2).performClick();
        type(cancel, R.id.cancel_reason_extra, "改天再修");
        tap(cancel, R.id.submit_button);
        TestApp.await(cancel::isFinishing);
        TestApp.as(tech);
        ErepaireNotificationList notices = TestApp.reply(ErepaireNotificationList.class, r -> ServerAPIManager.getInstance()
                .getUnreadNoticeList(ErepaireNotificationSummary.NOTIFICATION_TYPE_TASK, 1, r, null)).ok();
        assertEquals("门店申请取消订单，原因：时间有变 改天再修", notices.getErepaireNotifications().get(0).content);
    }

    @Test
    public void theShopComplainsAndReadsTheComplaint() throws Exception {
        PubTaskResult task = TestApp.order(shop, tech, Task.TASK_STATUS_TASK_BEGIN);
        TestApp.as(shop);
        ShopTaskDetailActivity detail = shopDetail(task.taskId);
        tap(detail, R.id.title_right);
        ComplaintTechActivity complaint = follow(ComplaintTechActivity.class);
        // Submitting with no reason is refused before anything else happens.
        tap(complaint, R.id.submit_complaint);
        assertEquals("请选择投诉原因", ShadowToast.getTextOfLatestToast());
        Screens.tagged(complaint, R.string.complaint_reason).performClick();
        ComplaintReasonListActivity reasons = follow(ComplaintReasonListActivity.class);
        ListView list = reasons.findViewById(R.id.complaint_reason_list);
        // The reason picker loads four reasons; the first one is picked and confirmed, and back
        // carries the choice into the complaint form.
        TestApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        Screens.settle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        tap(reasons, R.id.select_confirm);
        back(complaint, reasons);
        type(complaint, R.id.complaint_extra_desc, "约定时间没有完工");
        NineGridImageView grid = complaint.findViewById(R.id.compaint_image_grid);
        Screens.settle();
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Screens.pickPhoto(complaint);
        // Submitting with a reason, text and one photo finishes the form and shows a toast.
        tap(complaint, R.id.submit_complaint);
        TestApp.await(complaint::isFinishing);

        assertTrue(ShadowToast.showedToast("投诉已提交,点击右上角投诉可查看处理进度"));
        back(detail, complaint);
        // Once a complaint exists, the detail's button shows the processing text, and the title
        // button opens the complaint detail instead of a new form. That detail must show the typed
        // text, a processing status and the one image.
        assertEquals("投诉处理中", text(detail, R.id.oper_button));
        tap(detail, R.id.title_right);
        ComplaintDetailActivity read = follow(ComplaintDetailActivity.class);
        TestApp.await(() -> text(read, R.id.extra_desc_content).equals("约定时间没有完工"));
        assertEquals("处理中", text(read, R.id.complaint_status));
        assertEquals(1, ((ViewGroup) read.findViewById(R.id.complaint_image_container)).getChildCount());
    }
}
