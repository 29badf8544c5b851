/*
 * Shows one task in a technician's invited-task list and opens its detail screen on tap. Every
 * constructor calls init, which inflates the item layout into this view, binds the annotated
 * fields through ButterKnife and takes the shared image loader. updateContent then fills all ten
 * bound views from a Task and keeps it in mTaskInfo, which the click listener reads to build the
 * detail intent with the latest known location. Until updateContent has run, taps do nothing.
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
import com.solvemex.erepair.business.ErepaireLocationManager;
import com.solvemex.erepair.model.RepaireProjectList;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.utils.TimeUtils;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepairImageLoader;
import com.solvemex.erepair.volley.ErepairVolley;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TechMyInvitedItemView extends FrameLayout {
	@InjectView(R.id.avatar) CircleImageView mAvatarView;
	@InjectView(R.id.publish_time) TextView mPublishTimeView;
	@InjectView(R.id.price) TextView mPriceView;
	@InjectView(R.id.car_type) TextView mCarTypeView;
	@InjectView(R.id.level_require) TextView mTechLevelView;
	@InjectView(R.id.item_container) LinearLayout mItemContainer;
	@InjectView(R.id.task_status) TextView mTaskStatusView;
	@InjectView(R.id.finish_time) TextView mFinishTimeView;
	@InjectView(R.id.publish_company) TextView mAddressView;
	@InjectView(R.id.distance) TextView mDistanceView;
	private View mItemView;
	private ErepairImageLoader mImageLoader;
	/**
	 * Task last passed to updateContent. It is null until then, which is the case the click
	 * listener tests for.
	 */
	private Task mTaskInfo;
	private Context mContext;

	public TechMyInvitedItemView(Context context) {
		super(context);
		init(context);
	}

	public TechMyInvitedItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TechMyInvitedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TechMyInvitedItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	/**
	 * The layout is attached to this view (attachToRoot true), so the returned mItemView is this
	 * view itself and the listener covers the whole item. Injection must follow inflation because
	 * the ids only exist in the hierarchy afterwards.
	 */
	private void init(Context context) {
		mContext = context;
		mItemView = LayoutInflater.from(context).inflate(R.layout.item_my_invited_task, this, true);
		mItemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mTaskInfo != null) {
					// Passes the task id and the last known coordinates as extras under the keys
					// task_id, longtitude and latitude. The longitude key is spelled longtitude
					// here, so anything reading it must use that exact string.
					BDLocation bdLocation = ErepaireLocationManager.getLatestKnownLocation();
					Intent intent = new Intent(mContext, TaskDetailActivity.class);
					intent.putExtra("task_id", mTaskInfo.taskId);
					intent.putExtra("longtitude", bdLocation.getLongitude());
					intent.putExtra("latitude", bdLocation.getLatitude());
					mContext.startActivity(intent);
				}
			}
		});
		ButterKnife.inject(this, this);
		mImageLoader = ErepairVolley.getInstance(mContext).getImageLoader();
	}

	/**
	 * Safe to call again on a reused view: every text and the status background are overwritten,
	 * and the project rows are cleared before being rebuilt, so nothing from the previous task
	 * remains.
	 */
	public void updateContent(Task task) {
		mTaskInfo = task;
		mImageLoader.getImage(task.shopAvatar, mAvatarView);
		mPublishTimeView.setText(TimeUtils.formatChatTime(task.pubTime));
		mPriceView.setText(GlobalConstants.RMB_PREFIX + task.money);
		mCarTypeView.setText(task.cartypeName);
		// Appends the literal 技师 (technician) directly after the level and skill names, with no
		// separator.
		mTechLevelView.setText(task.skillLevelName + task.skillName + "技师");
		mItemContainer.removeAllViews();
		// Shows at most two project rows, each built as name, a dash, the scope description and
		// the skill name. A counting line is added once there are three or more projects. For
		// example, four projects give two rows and then 共4项 (4 items in total), while an empty
		// list adds nothing.
		List<RepaireProjectList.RepaireProject> repaireProjects = task.repaireProjects;
		int size = repaireProjects.size();
		if (size >= 1) {
			RepaireProjectList.RepaireProject repaireProject = repaireProjects.get(0);
			String text = repaireProject.proName + "-" + repaireProject.getScopeDesc();
			text += task.skillName;
			View view = generateProjectView(text);
			mItemContainer.addView(view);
		}
		if (size >= 2) {
			RepaireProjectList.RepaireProject repaireProject = repaireProjects.get(1);
			String text = repaireProject.proName + "-" + repaireProject.getScopeDesc();
			text+=task.skillName;
			View view = generateProjectView(text);
			mItemContainer.addView(view);
		}
		if (size >= 3) {
			TextView textView = generateTextView();
			textView.setText("共" + size + "项");
			mItemContainer.addView(textView);
		}
		
		// Values outside the listed cases get no background, as the layout gives none.
		switch(task.proceeStatus){
		case Task.TASK_STATUS_WAIT_FOR_PAY:
		case Task.TASK_STATUS_PUBLISHED:
			mTaskStatusView.setBackgroundResource(R.drawable.order_status_red);
			break;
		case Task.TASK_STATUS_CONFIRM_TECH:
		case Task.TASK_STATUS_TASK_BEGIN:
			mTaskStatusView.setBackgroundResource(R.drawable.order_status_red);
			break;
		case Task.TASK_STATUS_FINISH:
			mTaskStatusView.setBackgroundResource(R.drawable.order_status_green);
			break;
		case Task.TASK_STATUS_COMPLAINT:
			mTaskStatusView.setBackgroundResource(R.drawable.order_status_red);
			break;
		default:
			mTaskStatusView.setBackgroundResource(0);
			break;
		}
		mTaskStatusView.setText(mTaskInfo.processDesc);
		// The end time pattern gives month and day, then the AM/PM marker and a 12-hour clock
		// time.
		mFinishTimeView.setText(TimeUtils.formatTime(task.endTime, "MM月dd日 aa hh:mm"));
		mAddressView.setText(task.shopAddress);
		mDistanceView.setText(task.shopDistance);
	}

	/**
	 * Inflates one project row with no parent, so the container's addView supplies its layout
	 * params.
	 */
	private View generateProjectView(String content) {
		View view = View.inflate(getContext(), R.layout.repaire_project_item, null);
		TextView contentView = (TextView) view.findViewById(R.id.content);
		contentView.setText(content);
		return view;
	}
	
	/**
	 * Builds the summary line in code: a small text size read as pixels and applied in pixel
	 * units, black text colour, and 1 dp of padding above and below.
	 */
	private TextView generateTextView() {
		TextView textView = new TextView(mContext);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_small));
		textView.setTextColor(getResources().getColor(R.color.global_black_text_color));
		textView.setPadding(0, UIUtils.dpToPx(mContext, 1), 0, UIUtils.dpToPx(mContext, 1));
		return textView;
	}
}
