/*
 * A row for a task published by the logged-in shop. It shows an avatar, publish time, price, car
 * type, required technician level, repair-project lines, a colored status and the end time. init
 * inflates the row layout into this view and binds the fields. updateContent rewrites every part
 * from a Task, so one instance can be refilled for different tasks. disableClick only changes the
 * look: it sets the normal item background and hides the arrow.
 */
package com.solvemex.erepair.view;

import android.annotation.TargetApi;
import android.content.Context;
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
import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.model.RepaireProjectList;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.utils.TimeUtils;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepairImageLoader;
import com.solvemex.erepair.volley.ErepairVolley;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ShopMyPublishTaskItemView extends FrameLayout {

    @InjectView(R.id.avatar)
    CircleImageView mAvatarView;
    @InjectView(R.id.publish_time)
    TextView mPublishTimeView;
    @InjectView(R.id.price)
    TextView mPriceView;
    @InjectView(R.id.item_container)
    LinearLayout mItemContainer;
    @InjectView(R.id.car_type)
    TextView mCarTypeView;
    @InjectView(R.id.level_require)
    TextView mTechLevelView;
    @InjectView(R.id.task_status)
    TextView mTaskStatusView;
    @InjectView(R.id.finish_time)
    TextView mFinishTimeView;
    @InjectView(R.id.task_info_root)
    View mTaskInfoRootView;
    @InjectView(R.id.right_arrow)
    View mArrowView;

    /**
     * Kept to create project TextViews and to resolve colors in updateContent.
     */
    private Context mContext;
    private ErepairImageLoader mImageLoader;
    /**
     * inflate with attachToRoot true returns the root it attached to, so this holds this view
     * itself.
     */
    private View mItemView;

    public ShopMyPublishTaskItemView(Context context) {
        super(context);
        init(context);
    }

    public ShopMyPublishTaskItemView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShopMyPublishTaskItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public ShopMyPublishTaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mItemView = LayoutInflater.from(context).inflate(
                R.layout.item_shop_publish_task, this, true);
        ButterKnife.inject(this, this);
        mImageLoader = ErepairVolley.getInstance(mContext).getImageLoader();
    }

    public void updateContent(Task task) {
        // The avatar is always the login user's, not one read from the task.
        mImageLoader.getImage(GlobalContext.getInstance().getLoginUser().avatarUrl, mAvatarView);
        mPublishTimeView.setText(TimeUtils.formatChatTime(task.pubTime));
        mPriceView.setText(GlobalConstants.RMB_PREFIX + task.money);
        mCarTypeView.setText(task.cartypeName);
        mTechLevelView.setText(task.skillLevelName + task.skillName + "技师");

        // Old project lines are removed first. Otherwise refilling a reused row would stack lines
        // from earlier tasks.
        mItemContainer.removeAllViews();
        List<RepaireProjectList.RepaireProject> repaireProjects = task.repaireProjects;
        int size = repaireProjects.size();
        // At most three lines are added. For example, 5 projects give lines for the first two and
        // a third reading "共5项". A single project gives just one line.
        if(size >= 1) {
            final RepaireProjectList.RepaireProject project1 = repaireProjects.get(0);
            TextView item1 = generateTextView();
            item1.setText(project1.proName + "-" + project1.getScopeDesc() + task.skillName);
            mItemContainer.addView(item1);
        }
        if(size >= 2) {
            final RepaireProjectList.RepaireProject project2 = repaireProjects.get(1);
            TextView item2 = generateTextView();
            item2.setText(project2.proName + "-" + project2.getScopeDesc() + task.skillName);
            mItemContainer.addView(item2);
        }
        if(size >= 3) {
            TextView item3 = generateTextView();
            item3.setText("共"+ size +"项");
            mItemContainer.addView(item3);
        }

        // The status text color depends on proceeStatus. Any unlisted status falls into the
        // default branch, which it shares with CLOSE: black text showing processDesc.
        switch (task.proceeStatus) {
        case Task.TASK_STATUS_PUBLISHED:
            mTaskStatusView.setTextColor(mContext.getResources().getColor(R.color.global_blue_text_color));
            // While published, a positive applicant count replaces processDesc. For example, 3
            // shows "3人申请".
            if(task.applyNumber > 0) {
                mTaskStatusView.setText(task.applyNumber+ "人申请");
            } else {
                mTaskStatusView.setText(task.processDesc);
            }
            break;
        case Task.TASK_STATUS_CLOSE:
        default:
            mTaskStatusView.setTextColor(mContext.getResources().getColor(R.color.global_black_text_color));
            mTaskStatusView.setText(task.processDesc);
            break;
        case Task.TASK_STATUS_FINISH:
            mTaskStatusView.setTextColor(mContext.getResources().getColor(R.color.global_gray_text_color));
            mTaskStatusView.setText(task.processDesc);
            break;
        case Task.TASK_STATUS_CONFIRM_TECH:
        case Task.TASK_STATUS_TASK_BEGIN:
            mTaskStatusView.setTextColor(mContext.getResources().getColor(R.color.global_orange_text_color));
            mTaskStatusView.setText(task.processDesc);
            break;
        // A complaint always shows fixed text in blue, not processDesc.
        case Task.TASK_STATUS_COMPLAINT:
            mTaskStatusView.setTextColor(mContext.getResources().getColor(R.color.global_blue_text_color));
            mTaskStatusView.setText("投诉中");
            break;
        }
        // Month and day, the AM/PM marker, then hours on a 12-hour clock and minutes.
        mFinishTimeView.setText(TimeUtils.formatTime(task.endTime, "MM月dd日 aa hh:mm"));
    }

    /**
     * Builds one project line. The size comes from a dimension in pixels and is applied with
     * COMPLEX_UNIT_PX, so it is not scaled a second time. The line gets 1dp of padding above and
     * below.
     */
    private TextView generateTextView() {
        TextView view = new TextView(mContext);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_small));
        view.setTextColor(getResources().getColor(R.color.global_black_text_color));
        view.setPadding(0, UIUtils.dpToPx(mContext, 1), 0, UIUtils.dpToPx(mContext, 1));
        return view;
    }

    public void disableClick() {
        mTaskInfoRootView.setBackgroundColor(getResources().getColor(R.color.common_item_normal));
        // INVISIBLE keeps the arrow's space, so the row layout does not shift.
        mArrowView.setVisibility(View.INVISIBLE);
    }
}
