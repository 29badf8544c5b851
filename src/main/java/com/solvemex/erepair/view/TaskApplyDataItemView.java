/*
 * Shows one technician's application to a task as a list item and lets the user confirm that
 * technician. init inflates item_apply_data into this frame, binds the fields and wires two
 * clicks: the call button only shows a notice, and the confirm button submits the choice.
 * updateContent stores the task and application that confirmApplyTech later reads for its ids, so
 * it must run before confirm is tapped. mConfirmApplyListener closes the progress dialog that
 * confirmApplyTech opened, and on success sends a local "shop_confirm_tech" broadcast and finishes
 * the host activity.
 */
package com.solvemex.erepair.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.BaseActivity;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.model.TaskApplyData;
import com.solvemex.erepair.model.TechInfo;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepairImageLoader;
import com.solvemex.erepair.volley.ErepairVolley;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;

import de.hdodenhof.circleimageview.CircleImageView;

public class TaskApplyDataItemView extends FrameLayout {

    private BaseActivity mParentActivity;
    private ErepairImageLoader mImageLoader;
    private TaskApplyData mApplyData;
    private Task mTaskInfo;

    @InjectView(R.id.avatar)
    CircleImageView mAvatarView;

    @InjectView(R.id.tech_name)
    TextView mNameView;

    @InjectView(R.id.tech_certify)
    View certifyView;

    @InjectView(R.id.deal_count)
    TextView mDealCountView;

    @InjectView(R.id.ratingbar)
    RatingBar mRatingBar;

    @InjectView(R.id.rating_text)
    TextView mRatingTextView;

    @InjectView(R.id.distance)
    TextView mDistanceView;

    @InjectView(R.id.call_button)
    ImageView mCallButton;

    @InjectView(R.id.confirm_button)
    Button mConfirmSelectButton;

    public TaskApplyDataItemView(Context context) {
        super(context);
        init(context);
    }

    public TaskApplyDataItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskApplyDataItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The context must be a BaseActivity or this cast throws; that activity supplies the
        // progress dialog and the error listener, and it is the one finished on success.
        mParentActivity = (BaseActivity) context;
        View.inflate(context, R.layout.item_apply_data, this);
        // Binding has to follow the inflate, because the injector requires every bound id to exist
        // among the children just added.
        ButterKnife.inject(this, this);
        mImageLoader = ErepairVolley.getInstance(context).getImageLoader();
        mCallButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call button never dials from this view; it always shows a fixed notice
                // instead.
                UIUtils.showMsg(getContext(), "确认技师前,不能拨打电话");
            }
        });

        mConfirmSelectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmApplyTech();
            }
        });
    }

    /**
     * If either argument is null the call does nothing, so the previous content and the stored
     * task and application stay in place.
     */
    public void updateContent(Task taskInfo, TaskApplyData applyData) {
        if (taskInfo == null || applyData == null) {
            return;
        }
        mTaskInfo = taskInfo;
        mApplyData = applyData;
        mDistanceView.setText(applyData.distance);
        TechInfo techInfo = applyData.applyTechInfo;
        mImageLoader.getImage(techInfo.avatarUrl, mAvatarView);
        mNameView.setText(techInfo.name);
        // The certify badge is always made visible here, whatever the technician data holds.
        certifyView.setVisibility(View.VISIBLE);
        mDealCountView.setText("接任务数: " + techInfo.dealCount + "次");
        // Float.parseFloat throws if ratingScore is null or not numeric; for "4.5" the bar shows
        // four and a half stars and the text reads "4.5".
        mRatingBar.setRating(Float.parseFloat(techInfo.ratingScore));
        mRatingTextView.setText(techInfo.ratingScore);
    }

    /**
     * Reads mTaskInfo and mApplyData, which are set only by updateContent. Failures go to the
     * activity's default error listener, which is separate from the listener below.
     */
    private void confirmApplyTech() {
        mParentActivity.showCommonProgressDialog("正在提交");
        ServerAPIManager.getInstance().confirmApply(GlobalContext.getInstance().getLoginUid(), GlobalContext.getInstance().getToken(),
                mTaskInfo.taskId, mApplyData.applyId, mConfirmApplyListener, mParentActivity.getDefaultErrorListener());
    }

    /**
     * A field initializer, so this listener exists before the constructor body runs init.
     */
    private ErepaireListener<NetResult> mConfirmApplyListener = new ErepaireListener<NetResult>(NetResult.class) {
        @Override
        public void onSuccess(NetResult result) {
            mParentActivity.dismissCommonProgressDialog();
            // When isSuccess is false, only the dialog is dismissed and no message is shown.
            if (result.isSuccess()) {
                UIUtils.showMsg(mParentActivity, "技师选择成功");
                Intent intent = new Intent("shop_confirm_tech");
                // A LocalBroadcastManager broadcast reaches only receivers registered in this
                // app's process for that action.
                LocalBroadcastManager.getInstance(mParentActivity).sendBroadcast(intent);
                mParentActivity.finish();
            }
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            // Business errors also close the dialog, then show the server's message and leave the
            // activity open.
            mParentActivity.dismissCommonProgressDialog();
            UIUtils.showMsg(mParentActivity, errMsg);
        }
    };

}
