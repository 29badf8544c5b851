/*
 * Shows one complaint filed against a finished task. onCreate reads the Task and the complaint id
 * from the starting Intent. setupView then builds the fixed rows from the task: task number,
 * creation time, finish time and the technician's avatar. requestComplaintInfo fetches the
 * complaint from the server, and a successful reply is stored in mComplaintInfo and drawn by
 * updateView. updateView writes into mComplaintTimeView and mComplaintReasonItemContainer, which
 * only setupView creates, so setupView must run before any reply arrives.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.ComplaintInfo;
import com.solvemex.erepair.model.ComplaintReason;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.utils.CommonUtils;
import com.solvemex.erepair.utils.TimeUtils;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.ComplaintReasonItemContainer;
import com.solvemex.erepair.view.OrderInfoImageContainer;
import com.solvemex.erepair.view.UserInfoAvatarItemView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.volley.ErepaireListener;

import java.util.List;

public class ComplaintDetailActivity extends BaseActivity {

    @InjectView(R.id.complaint_status)
    TextView mComplaintStatusView;
    @InjectView(R.id.task_info_container)
    VerticalContainer mTaskInfoContainer;
    @InjectView(R.id.compaint_container)
    VerticalContainer mComplaintInfoContainer;
    @InjectView(R.id.extra_desc_content)
    TextView mExtraInfoTextView;
    @InjectView(R.id.complaint_image_container)
    OrderInfoImageContainer mComplaintImageContainer;
    @InjectView(R.id.call_service_phone)
    Button mCallServiceButton;

    private String mComplaintId;
    /**
     * Comes from the "taskinfo" extra. setupView dereferences it and its confirmTech without null
     * checks, so callers must supply a task with a technician.
     */
    private Task mTaskInfo;
    private TextView mOrderNumberItemView;
    private TextView mOrderCreateTimeItemView;
    private TextView mTaskFinishItemView;
    /**
     * Added to the task rows with no text. It is filled only once the complaint has loaded.
     */
    private TextView mComplaintTimeView;
    private UserInfoAvatarItemView mAvatarItemView;
    private ComplaintReasonItemContainer mComplaintReasonItemContainer;
    /**
     * Stays null until onSuccess, and updateView does nothing while it is null.
     */
    private ComplaintInfo mComplaintInfo;

    /**
     * Both callbacks close the progress dialog opened in requestComplaintInfo. Transport failures
     * go to getDefaultErrorListener instead.
     */
    private ErepaireListener<ComplaintInfo> mComplaintInfoListener = new ErepaireListener<ComplaintInfo>(ComplaintInfo.class) {
        @Override
        public void onSuccess(ComplaintInfo result) {
            dismissCommonProgressDialog();
            mComplaintInfo = result;
            updateView();
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(ComplaintDetailActivity.this, errMsg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_detail);
        // Must follow setContentView so the ids exist, and must precede setupView, which uses the
        // injected containers.
        ButterKnife.inject(this);
        setTitleHasBack(getString(R.string.complaint_detail));
        final Intent intent = getIntent();
        mTaskInfo = (Task) intent.getSerializableExtra("taskinfo");
        mComplaintId = intent.getStringExtra("complaint_id");
        // Runs before the request, so the views that updateView fills already exist when the reply
        // arrives.
        setupView();
        requestComplaintInfo();
    }

    private void setupView() {
        mTaskInfoContainer.setShowDivider(false);
        mTaskInfoContainer.setBackgroundResource(R.color.global_backgournd);
        mOrderNumberItemView = generateTextView();
        // Every task time on this screen uses the same "yyyy-MM-dd aa hh:mm" pattern as the
        // complaint time in updateView.
        mOrderNumberItemView.setText(getString(R.string.task_number, mTaskInfo.taskNo));
        mTaskInfoContainer.appendView(mOrderNumberItemView);
        mOrderCreateTimeItemView = generateTextView();
        mOrderCreateTimeItemView.setText(getString(R.string.create_time, TimeUtils.formatTime(mTaskInfo.pubTime, "yyyy-MM-dd aa hh:mm")));
        mTaskInfoContainer.appendView(mOrderCreateTimeItemView);
        mTaskFinishItemView = generateTextView();
        mTaskFinishItemView.setText(getString(R.string.task_finish_time, TimeUtils.formatTime(mTaskInfo.completeTime, "yyyy-MM-dd aa hh:mm")));
        mTaskInfoContainer.appendView(mTaskFinishItemView);
        // Appended last, with its text set later in updateView.
        mComplaintTimeView = generateTextView();
        mTaskInfoContainer.appendView(mComplaintTimeView);

        mAvatarItemView = new UserInfoAvatarItemView(this, false);
        mAvatarItemView.setTitle(mTaskInfo.confirmTech.name);
        mAvatarItemView.setAvatar(mTaskInfo.confirmTech.avatarUrl);
        mComplaintInfoContainer.appendView(mAvatarItemView);

        mComplaintReasonItemContainer = new ComplaintReasonItemContainer(this);
        mComplaintReasonItemContainer.setTitle(getString(R.string.complaint_reason));
        // The tag is the string resource id itself, not the text.
        mComplaintReasonItemContainer.setTag(R.string.complaint_reason);
        mComplaintInfoContainer.appendView(mComplaintReasonItemContainer);

        mCallServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The service number is read from the global server config on each click, not once
                // at setup.
                CommonUtils.callPhone(ComplaintDetailActivity.this, GlobalContext.getInstance().getServerConfigInfo().servericePhone);
            }
        });
    }

    private void requestComplaintInfo() {
        showCommonProgressDialog(getString(R.string.loading));
        // Requests the complaint by the id from the Intent. The result arrives asynchronously in
        // mComplaintInfoListener.
        ServerAPIManager.getInstance().getComplaintInfo(mComplaintId, mComplaintInfoListener, getDefaultErrorListener());
    }

    private void updateView() {
        if (mComplaintInfo != null) {
            mComplaintStatusView.setText(mComplaintInfo.processStatusDesc);
            mComplaintTimeView.setText(getString(R.string.complaint_time, TimeUtils.formatTime(mComplaintInfo.createTime, "yyyy-MM-dd aa hh:mm")));
            // An empty or null extra description is replaced by a fixed placeholder text, so the
            // field is never left blank.
            if (!TextUtils.isEmpty(mComplaintInfo.extraContent)) {
                mExtraInfoTextView.setText(mComplaintInfo.extraContent);
            } else {
                mExtraInfoTextView.setText("无");
            }
            // Old reason rows are cleared first, so a repeated update replaces the reasons instead
            // of adding them twice.
            mComplaintReasonItemContainer.removeAllReasonItem();
            for (ComplaintReason complaintReason : mComplaintInfo.complaintReasons) {
                mComplaintReasonItemContainer.addReasonItem(complaintReason.reasonText);
            }
            List<String> complaintImages = mComplaintInfo.complaintImages;
            // Images are added only when the list is present and non-empty, so a missing list adds
            // nothing.
            if (complaintImages != null && !complaintImages.isEmpty()) {
                for (String imageUrl : complaintImages) {
                    mComplaintImageContainer.addImage(imageUrl);
                }
            }
        }
    }

    private TextView generateTextView() {
        TextView textView = new TextView(this);
        // COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels. Passing
        // that value as sp would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_small));
        textView.setTextColor(getResources().getColor(R.color.global_gray_text_color));
        // UIUtils.dpToPx converts the same 5dp padding for each of the four sides.
        textView.setPadding(UIUtils.dpToPx(this, 5.0F), UIUtils.dpToPx(this, 5.0F), UIUtils.dpToPx(this, 5.0F), UIUtils.dpToPx(this, 5.0F));
        return textView;
    }

}
