/*
 * Shows one notification summary row: an icon chosen by type, an unread-count badge, a title, an
 * optional time and a content line. Every constructor inflates the row layout into this frame and
 * binds its children. After that, updateContent fills them from an ErepaireNotificationSummary. It
 * can be called again on the same view, because the badge and the time are shown or hidden on each
 * call.
 */
package com.solvemex.erepair.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.model.ErepaireNotificationSummary;
import com.solvemex.erepair.utils.TimeUtils;

public class NotificationSummaryItemView extends FrameLayout {

    @InjectView(R.id.notificaiton_title)
    TextView mTitleView;
    @InjectView(R.id.notificaiton_time)
    TextView mTimeView;
    @InjectView(R.id.notificaiton_content)
    TextView mContentView;
    @InjectView(R.id.unread_text)
    TextView mUnreadTextView;
    @InjectView(R.id.notification_type_icon)
    ImageView mNotificationIconView;

    private Context mContext;

    private View mItemView;

    public NotificationSummaryItemView(Context context) {
        super(context);
        init(context);
    }

    public NotificationSummaryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NotificationSummaryItemView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this as root attaches the layout's children to this view and returns
        // this, so mItemView refers to the view itself and the bind below finds the children.
        mItemView = View.inflate(context,
                R.layout.item_notification_summary_list, this);
        ButterKnife.inject(this, mItemView);
    }

    public void updateContent(ErepaireNotificationSummary notification) {
        // 1: system, 2: task, 3: money
        switch (notification.notificationType) {
            case 1:
                mNotificationIconView
                        .setImageResource(R.drawable.system_notification);
                break;
            case 2:
                mNotificationIconView
                        .setImageResource(R.drawable.task_notification);
                break;
            case 3:
                mNotificationIconView
                        .setImageResource(R.drawable.money_notification);
                break;
        }

        // A count of 0 or below hides the badge, while a count of 4 shows it with the text "4".
        if (notification.unreadNum > 0) {
            mUnreadTextView.setVisibility(View.VISIBLE);
            mUnreadTextView.setText(String.valueOf(notification.unreadNum));
        } else {
            mUnreadTextView.setVisibility(View.GONE);
        }

        mTitleView.setText(notification.title);
        // A time of 0 or less hides the label instead of formatting it.
        if (notification.time > 0) {
            mTimeView.setVisibility(View.VISIBLE);
            mTimeView.setText(TimeUtils.formatChatTime(notification.time));
        } else {
            mTimeView.setVisibility(View.GONE);
        }

        mContentView.setText(notification.content);

    }
}
