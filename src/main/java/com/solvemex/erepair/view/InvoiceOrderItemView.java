/*
 * A FrameLayout row that shows one Order with a selection check box, publish time, price, car
 * type, required technician level, up to three project lines and finish time. Each constructor
 * runs init, which inflates the item layout into this view and binds the fields through
 * ButterKnife. updateContent must be called after construction and can be called again for another
 * order: it rewrites every bound view and rebuilds the project lines from scratch. Those project
 * lines are plain TextViews made by generateTextView, all styled alike.
 */
package com.solvemex.erepair.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.R;
import com.solvemex.erepair.model.Order;
import com.solvemex.erepair.model.RepaireProjectList;
import com.solvemex.erepair.utils.TimeUtils;
import com.solvemex.erepair.utils.UIUtils;

import java.util.List;

public class InvoiceOrderItemView extends FrameLayout {
    private Context mContext;
    private View mItemView;
    /**
     * Holds the order from the latest updateContent call and stays null until then.
     */
    private Order mOrderInfo;
    
    @InjectView(R.id.select_check)      CheckBox mSelectCheck;
    @InjectView(R.id.publish_time)      TextView mPublishTimeView;
    @InjectView(R.id.price)             TextView mPriceView;
    @InjectView(R.id.car_type)          TextView mCarTypeView;
    @InjectView(R.id.level_require)     TextView mTechLevelView;
    @InjectView(R.id.item_container)    LinearLayout mItemContainer;
    @InjectView(R.id.finish_time)       TextView mFinishTimeView;
    
    public InvoiceOrderItemView(Context context) {
        super(context);
        init(context);
    }

    public InvoiceOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InvoiceOrderItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    @TargetApi(21)
    public InvoiceOrderItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mItemView = LayoutInflater.from(context).inflate(R.layout.item_invoice_order, this, true);
        ButterKnife.inject(this, this);
    }

    /**
     * The check state comes from the caller and is not tracked by this view.
     */
    public void updateContent(Order orderInfo, boolean selected) {
        mOrderInfo = orderInfo;
        mSelectCheck.setChecked(selected);
        mPublishTimeView.setText(TimeUtils.formatChatTime(mOrderInfo.pubTime));
        mPriceView.setText(GlobalConstants.RMB_PREFIX + mOrderInfo.money);
        mCarTypeView.setText(mOrderInfo.cartypeName);
        // Plain string concatenation, so a null level or skill name shows as the text null.
        mTechLevelView.setText(mOrderInfo.skillLevelName + mOrderInfo.skillName + "技师");
        
        // Show at most two project names, then the total count
        mItemContainer.removeAllViews();
        List<RepaireProjectList.RepaireProject> repaireProjectList = mOrderInfo.repaireProjects;
        // repaireProjects must not be null, since its size is read directly.
        int projectSize = repaireProjectList.size();
        if (projectSize >= 1) {
            RepaireProjectList.RepaireProject repaireProject = repaireProjectList.get(0);
            TextView textView = generateTextView();
            textView.setText(repaireProject.proName);
            mItemContainer.addView(textView);
        }
        if (projectSize >= 2) {
            RepaireProjectList.RepaireProject repaireProject = repaireProjectList.get(1);
            TextView textView = generateTextView();
            textView.setText(repaireProject.proName);
            mItemContainer.addView(textView);
        }
        // With five projects the container holds the first two names and then 共5项. With exactly
        // two it holds only the two names, and with none it stays empty.
        if (projectSize >= 3) {
            TextView textView = generateTextView();
            textView.setText("共" + projectSize + "项");
            mItemContainer.addView(textView);
        }
        
        mFinishTimeView.setText(TimeUtils.formatTime(mOrderInfo.endTime, "MM月dd日 aa hh:mm"));
    }
    
    private TextView generateTextView() {
        TextView textView = new TextView(mContext);
        // getDimensionPixelSize already scales to pixels, so the size is applied in
        // COMPLEX_UNIT_PX to avoid scaling it a second time by density.
        float textSize = getResources().getDimensionPixelSize(R.dimen.text_size_small);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(getResources().getColor(R.color.global_black_text_color));
        // Adds one density-independent pixel above and below each line, converted to pixels.
        int padding = UIUtils.dpToPx(mContext, 1.0f);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }
}
