/*
 * Shows one notification as a title, a formatted time and a content text. Each constructor calls
 * init, which inflates item_notification_list into this layout and binds the three fields.
 * updateContent then sets the texts and can be called again when the row is reused. Nothing here
 * handles taps.
 */
package com.solvemex.erepair.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.model.ErepaireNotification;
import com.solvemex.erepair.utils.TimeUtils;

/**
 * 通知栏列表条目布局
 */
public class NotificationItemView extends FrameLayout {
    private Context mContext;

    private View mItemView;

    @InjectView(R.id.notificaiton_title)TextView mTitleView;
    @InjectView(R.id.timeView)TextView mTimeView;
    @InjectView(R.id.notificaiton_content)TextView mContentView;

    public NotificationItemView(Context context) {
        super(context);
        init(context);
    }

    public NotificationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NotificationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // View.inflate with a root attaches the layout and returns that root, which is this view.
        // Binding against mItemView therefore searches this row's own tree.
        mItemView = View.inflate(context, R.layout.item_notification_list, this);

        ButterKnife.inject(this,mItemView);
    }

    /**
     * notification must not be null. Unlike the order and task rows, this time pattern includes
     * the year.
     */
    public void updateContent(ErepaireNotification notification){
        mTitleView.setText(notification.title);
        mTimeView.setText(TimeUtils.formatTime(notification.time, "yyyy年MM月dd日 aa hh:mm"));
        mContentView.setText(notification.content);
    }
}
