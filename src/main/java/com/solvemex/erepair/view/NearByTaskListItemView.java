/*
 * Renders one row of the nearby-tasks list from a Task and the device's current location, and
 * opens the task detail screen on tap. Each constructor calls init, which inflates
 * item_nearby_task into this layout, installs the click handler, binds the fields and takes the
 * shared image loader. updateContent stores the task and location that the handler reads later,
 * then fills the views, and it can be called again when the row is reused. Project lines are built
 * from the repaire_project_item layout, and the count line is a plain TextView.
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

import com.baidu.location.BDLocation;
import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.TaskDetailActivity;
import com.solvemex.erepair.model.RepaireProjectList;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.utils.TimeUtils;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepairImageLoader;
import com.solvemex.erepair.volley.ErepairVolley;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 附近任务列表条目布局
 */
public class NearByTaskListItemView extends FrameLayout {
    private Context mContext;

    private View mItemView;

    private ErepairImageLoader mImageLoader;

    /**
     * 修车任务数据
     */
    private Task mTaskInfo;

    /**
     * Package-private so the injector in the same package can assign these fields directly.
     */
    @InjectView(R.id.avatar) CircleImageView mAvatarView;
    @InjectView(R.id.publish_time) TextView mPublishTimeView;
    @InjectView(R.id.price) TextView mPriceView;
    @InjectView(R.id.car_type) TextView mCarTypeView;
    @InjectView(R.id.level_require) TextView mTechLevelView;
    @InjectView(R.id.item_container) LinearLayout mItemContainer;
    @InjectView(R.id.finish_time) TextView mFinishTimeView;
    @InjectView(R.id.publish_company) TextView mAddressView;
    @InjectView(R.id.distance) TextView mDistanceView;

    /**
     * 我当前定位地址
     */
    private BDLocation mLocation;

    public NearByTaskListItemView(Context context) {
        super(context);
        init(context);
    }

    public NearByTaskListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NearByTaskListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NearByTaskListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // Because attachToRoot is true, the returned view is this row itself, and the listener
        // below covers the whole row.
        mItemView = LayoutInflater.from(context).inflate(R.layout.item_nearby_task, this, true);

        mItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the task is checked here, yet mLocation is also read. The location passed
                // to updateContent must be non-null for a tap to succeed.
                if (null != mTaskInfo) {

                    Intent intent = new Intent(mContext,TaskDetailActivity.class);
                    intent.putExtra("task_id",mTaskInfo.taskId);
                    // The coordinates travel as double extras under the keys longtitude and
                    // latitude. The detail screen must read exactly these keys.
                    intent.putExtra("longtitude", mLocation.getLongitude());
                    intent.putExtra("latitude", mLocation.getLatitude());
                    mContext.startActivity(intent);
                }
            }
        });

        ButterKnife.inject(this,this);
        mImageLoader = ErepairVolley.getInstance(mContext).getImageLoader();
    }

    /**
     * The location is stored before the task, and both come from the same call. taskInfo and its
     * repaireProjects list must not be null.
     */
    public void updateContent(Task taskInfo, BDLocation location){
        mLocation = location;
        mTaskInfo = taskInfo;
        mImageLoader.getImage(mTaskInfo.shopAvatar, mAvatarView);

        mPublishTimeView.setText(TimeUtils.formatChatTime(mTaskInfo.pubTime));
        mPriceView.setText(GlobalConstants.RMB_PREFIX + mTaskInfo.money);
        mCarTypeView.setText(mTaskInfo.cartypeName);
        mTechLevelView.setText(mTaskInfo.skillLevelName + mTaskInfo.skillName + "技师");

        // Clearing first keeps project lines from a previously bound task from accumulating in a
        // reused row.
        mItemContainer.removeAllViews();

        View parentItem;
        int numberOfItem = mTaskInfo.repaireProjects.size();
        List<RepaireProjectList.RepaireProject> projectList = mTaskInfo.repaireProjects;
        // Each of the first two projects becomes a line of proName, a hyphen, the scope
        // description and the task's skill name. For example, the values "A", "B" and "C" give
        // "A-BC".
        if (numberOfItem >= 1) {
            RepaireProjectList.RepaireProject item1 = projectList.get(0);
            parentItem = generateProjectView(item1.proName + "-" + item1.getScopeDesc() + mTaskInfo.skillName);
            mItemContainer.addView(parentItem);
        }

        if (numberOfItem >= 2) {
            RepaireProjectList.RepaireProject item2 = projectList.get(1);
            parentItem = generateProjectView(item2.proName + "-" + item2.getScopeDesc() + mTaskInfo.skillName);
            mItemContainer.addView(parentItem);
        }

        // With three or more projects, a count line follows the two project lines. For example, 4
        // projects give two project lines and then "共4项".
        if (numberOfItem >= 3) {
            TextView itemNumbers = generateTextView();
            itemNumbers.setText("共" + numberOfItem + "项");
            mItemContainer.addView(itemNumbers);
        }

        mFinishTimeView.setText(TimeUtils.formatTime(mTaskInfo.endTime,"MM月dd日 aa hh:mm"));
        mAddressView.setText(mTaskInfo.shopAddress);
        mDistanceView.setText(mTaskInfo.shopDistance);
    }

    /**
     * Inflating with a null parent means the root's layout_* attributes are not applied. The
     * container gives the view its default layout params when it is added.
     */
    private View generateProjectView(String content) {
        View projectView = View.inflate(getContext(), R.layout.repaire_project_item, null);
        TextView tv_content = (TextView) projectView.findViewById(R.id.content);
        tv_content.setText(content);
        return projectView;
    }

    /**
     * The size comes from a pixel dimension, so COMPLEX_UNIT_PX keeps it from being scaled again.
     * Top and bottom padding is 1dp converted to pixels.
     */
    private TextView generateTextView(){
        TextView view = new TextView(mContext);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_small));
        view.setTextColor(getResources().getColor(R.color.global_black_text_color));
        view.setPadding(0, UIUtils.dpToPx(mContext, 1.0F), 0, UIUtils.dpToPx(mContext, 1.0F));

        return view;
    }
}
