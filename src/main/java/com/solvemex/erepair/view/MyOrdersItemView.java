/*
 * Renders one row of the "my orders" list from an Order and sends taps to the right screen. Each
 * constructor calls init, which reads the current role mode, inflates item_my_order into this
 * layout, installs the row click handler and binds the annotated fields. updateContent then fills
 * those views and may be called again when the row is reused for another order. Both the row tap
 * and the status label depend on the order's proceeStatus and on the role mode read once in init,
 * so a later mode change does not affect rows already built. The click handlers read mOrderInfo at
 * tap time, so they always act on the order bound last.
 */
package com.solvemex.erepair.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.AppraiseShopActivity;
import com.solvemex.erepair.activity.OrderDetailActivity;
import com.solvemex.erepair.activity.TaskDetailActivity;
import com.solvemex.erepair.activity.shop.AppraiseTechActivity;
import com.solvemex.erepair.activity.shop.ShopTaskDetailActivity;
import com.solvemex.erepair.model.Order;
import com.solvemex.erepair.model.RepaireProjectList;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.storage.ErepairePreference;
import com.solvemex.erepair.utils.TimeUtils;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepairImageLoader;
import com.solvemex.erepair.volley.ErepairVolley;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 我的订单列表条目布局
 */
public class MyOrdersItemView extends FrameLayout {
    /**
     * The constructor's context, kept for starting activities, building TextViews and loading
     * strings.
     */
    private Context mContext;

    private View mItemView;

    /**
     * Taken from the shared ErepairVolley instance in init and used only to load the avatar.
     */
    private ErepairImageLoader mImageLoader;

    /**
     * 我的订单数据
     */
    private Order mOrderInfo;

    /**
     * Left package-private because the injector in the same package assigns these fields directly,
     * which a private field would not allow.
     */
    @InjectView(R.id.avatar) CircleImageView mAvatarView;
    @InjectView(R.id.publish_time) TextView mPublishTimeView;
    @InjectView(R.id.price) TextView mPriceView;
    @InjectView(R.id.car_type) TextView mCarTypeView;
    @InjectView(R.id.level_require) TextView mTechLevelView;
    @InjectView(R.id.item_container) LinearLayout mItemContainer;
    @InjectView(R.id.order_status) TextView mOrderStatusView;
    @InjectView(R.id.finish_time) TextView mFinishTimeView;

    /**
     * 当前角色模式：0技师，1门店
     */
    private int mRoleMode = 0;

    public MyOrdersItemView(Context context) {
        super(context);
        init(context);
    }

    public MyOrdersItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyOrdersItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only usable on API 21 and later, where FrameLayout has this four-argument constructor. Like
     * the others, it calls init after super.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyOrdersItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Read once per view, so each row keeps the mode that was current when it was created.
        mRoleMode = ErepairePreference.sInstance.getCurrentMode();
        // With attachToRoot true, inflate returns the root, which is this view. The click listener
        // below therefore covers the whole row.
        mItemView = LayoutInflater.from(context).inflate(R.layout.item_my_order, this, true);

        mItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until updateContent has bound an order. Statuses other than the
                // two in-progress ones open the order detail screen, and those two open a task
                // detail screen keyed by taskId.
                if (null != mOrderInfo) {
                    // 非处理中状态（3、4）进入订单详情查看
                    if (mOrderInfo.proceeStatus != Task.TASK_STATUS_TASK_BEGIN
                            && (mOrderInfo.proceeStatus != Task.TASK_STATUS_CONFIRM_TECH)) {
                        Intent intent = new Intent(mContext, OrderDetailActivity.class);
                        // The whole Order goes into the intent, so its type must be one that
                        // putExtra accepts, such as Parcelable or Serializable. The receiving
                        // screen reads it under the key order_info.
                        intent.putExtra("order_info",mOrderInfo);
                        mContext.startActivity(intent);
                    } else {// 任务详情
                        // Shop mode opens the shop task screen. Any other mode, tech included,
                        // opens TaskDetailActivity, and both receive only task_id.
                        if(mRoleMode == GlobalConstants.MODE.SHOP ){
                            Intent intent = new Intent(mContext, ShopTaskDetailActivity.class);
                            intent.putExtra("task_id",mOrderInfo.taskId);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, TaskDetailActivity.class);
                            intent.putExtra("task_id",mOrderInfo.taskId);
                            mContext.startActivity(intent);
                        }
                    }
                }
            }
        });

        // Binding has to follow the inflate, because the eight ids only exist in this view's tree
        // once the layout is attached.
        ButterKnife.inject(this,this);
        mImageLoader = ErepairVolley.getInstance(mContext).getImageLoader();
    }

    /**
     * orderInfo and its repaireProjects list must not be null, because both are dereferenced
     * without checks.
     */
    public void updateContent(Order orderInfo){
        mOrderInfo = orderInfo;

        mImageLoader.getImage(mOrderInfo.avatar, mAvatarView);

        mPublishTimeView.setText(TimeUtils.formatChatTime(mOrderInfo.pubTime));
        mPriceView.setText(GlobalConstants.RMB_PREFIX + mOrderInfo.money);
        mCarTypeView.setText(mOrderInfo.cartypeName);
        // Joins the level name, the skill name and the "技师" suffix with no separators.
        mTechLevelView.setText(mOrderInfo.skillLevelName + mOrderInfo.skillName + "技师");

        // Clearing first matters because rows are reused; without it, project lines from earlier
        // orders would pile up.
        mItemContainer.removeAllViews();

        TextView parentItem;
        int numberOfItem = mOrderInfo.repaireProjects.size();
        List<RepaireProjectList.RepaireProject> projectList = mOrderInfo.repaireProjects;
        // Shows at most three lines: the names of the first two projects and, when there are three
        // or more, a count line. For example, 5 projects give project 0's name, project 1's name
        // and then "共5项". One project gives only its name, and zero projects leave the container
        // empty.
        if (numberOfItem >= 1) {
            RepaireProjectList.RepaireProject item1 = projectList.get(0);
            parentItem = generateTextView();
            parentItem.setText(item1.proName);
            mItemContainer.addView(parentItem);
        }

        if (numberOfItem >= 2) {
            RepaireProjectList.RepaireProject item2 = projectList.get(1);
            parentItem = generateTextView();
            parentItem.setText(item2.proName);
            mItemContainer.addView(parentItem);
        }

        // The count line is added after the two names and counts every project, including the two
        // already shown.
        if (numberOfItem >= 3) {
            parentItem = generateTextView();
            parentItem.setText("共" + numberOfItem + "项");
            mItemContainer.addView(parentItem);
        }
        // setOnClickListener marks a view clickable even when given null, so setClickable(false)
        // must follow. Together they stop a reused row from keeping a previous order's evaluate
        // handler.
        mOrderStatusView.setOnClickListener(null);
        mOrderStatusView.setClickable(false);
        // Both in-progress statuses show the red processing label, and a complaint also uses the
        // red background. A finished order's label and tap action depend on the role mode.
        switch (mOrderInfo.proceeStatus) {
            case Task.TASK_STATUS_CONFIRM_TECH:
            case Task.TASK_STATUS_TASK_BEGIN:
                mOrderStatusView.setBackgroundResource(R.drawable.order_status_red);
                mOrderStatusView.setText(mContext.getString(R.string.order_status_processing));
                break;
            case Task.TASK_STATUS_FINISH:
                mOrderStatusView.setBackgroundResource(R.drawable.order_status_orange);
                if (mRoleMode == GlobalConstants.MODE.TECH) {  // 技师
                    // In tech mode, an order the tech has already appraised shows the finished
                    // label. Otherwise the label reads "evaluate" and tapping it opens
                    // AppraiseShopActivity with the shop info and task id.
                    if (mOrderInfo.isTechAppraised()) {
                        mOrderStatusView.setText(mContext.getString(R.string.order_status_finish));
                    } else {
                        mOrderStatusView.setText(mContext.getString(R.string.evaluate));
                        mOrderStatusView.setOnClickListener(new OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                Intent appraiseIntent = new Intent(mContext,AppraiseShopActivity.class);
                                appraiseIntent.putExtra("shop_info",mOrderInfo.shopInfo);
                                appraiseIntent.putExtra("task_id",mOrderInfo.taskId);
                                mContext.startActivity(appraiseIntent);
                            }
                        });
                    }
                }else if (mRoleMode == GlobalConstants.MODE.SHOP) { //门店
                    // In shop mode, the check uses the shop-side appraisal flag. An unappraised
                    // order opens AppraiseTechActivity instead.
                    if (mOrderInfo.isShopAppraised()) {
                        mOrderStatusView.setText(mContext.getString(R.string.order_status_finish));
                    } else {
                        mOrderStatusView.setText(mContext.getString(R.string.evaluate));
                            mOrderStatusView.setOnClickListener(new OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    Intent appraiseIntent = new Intent(mContext,AppraiseTechActivity.class);
                                    appraiseIntent.putExtra("tech_info",mOrderInfo.techInfo);
                                    appraiseIntent.putExtra("task_id",mOrderInfo.taskId);
                                    // The fee is passed as the text form of money rather than as a
                                    // number.
                                    appraiseIntent.putExtra("task_fee", String.valueOf(mOrderInfo.money));

                                    mContext.startActivity(appraiseIntent);
                                }
                            });
                        }
                } else {
                    // Any other mode shows the finished label with no tap action.
                    mOrderStatusView.setText(mContext.getString(R.string.order_status_finish));
                }
                break;
            case Task.TASK_STATUS_COMPLAINT:
                mOrderStatusView.setBackgroundResource(R.drawable.order_status_red);
                mOrderStatusView.setText(mContext.getString(R.string.order_status_complaint));
                break;
            default:
                // Resource 0 removes the background, so unknown statuses show no badge and no
                // text.
                mOrderStatusView.setBackgroundResource(0);
                mOrderStatusView.setText("");
                break;
        }
        // The end time is set for every status, including orders still in progress.
        mFinishTimeView.setText(TimeUtils.formatTime(mOrderInfo.endTime, "MM月dd日 aa hh:mm"));
    }

    /**
     * Builds a fresh plain TextView on each call. getDimensionPixelSize already returns pixels, so
     * the size is set with COMPLEX_UNIT_PX to avoid a second scaling. The 1dp top and bottom
     * padding is converted to pixels through dpToPx.
     */
    private TextView generateTextView(){
        TextView view = new TextView(mContext);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_small));
        view.setTextColor(getResources().getColor(R.color.global_black_text_color));
        view.setPadding(0, UIUtils.dpToPx(mContext, 1.0F), 0, UIUtils.dpToPx(mContext, 1.0F));

        return view;
    }
}
