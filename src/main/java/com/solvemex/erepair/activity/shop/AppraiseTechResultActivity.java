/*
 * Shows the result of a technician appraisal as a read-only screen: the technician header, the
 * task fee with a currency prefix, the star rating and the chosen tags. onCreate reads the
 * technician, fee, star value and tag JSON from the intent that AppraiseTechActivity builds, and
 * setupView then fills the views. Tags appear as fixed coloured chips with no click handling, and
 * the title's right button closes the screen.
 */
package com.solvemex.erepair.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.BaseActivity;
import com.solvemex.erepair.business.AppraiseTagCenter;
import com.solvemex.erepair.model.TechInfo;
import com.solvemex.erepair.utils.GsonHelper;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.TechInfoHeaderView;
import com.solvemex.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 评价结果
 */
public class AppraiseTechResultActivity extends BaseActivity {

    @InjectView(R.id.tech_info_header)
    TechInfoHeaderView mTechInfoHeader;
    @InjectView(R.id.rating_bar)
    RatingBar mRatingBar;
    @InjectView(R.id.money)
    TextView mMoneyView;
    @InjectView(R.id.appraise_info_container)
    FlowLayout mAppraiseInfoContainer;

    /**
     * Only the selected chip backgrounds are used, because every tag shown here was chosen.
     */
    private int[] mAppraiseInfosSelect = {
            R.drawable.evaluate_bg_blue,
            R.drawable.evaluate_bg_green,
            R.drawable.evaluate_bg_pink,
            R.drawable.evaluate_bg_red
    };

    private TechInfo mTechInfo;
    private String mTaskFee;
    private int mStarNum;
    private List<AppraiseTagCenter.AppraiseTag> mAppraiseTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise_tech_result);
        ButterKnife.inject(this);

        // The right title text is handled by onRightButtonClick, which finishes the screen.
        setTitle("", getString(R.string.appraise_tech), "关闭");

        Intent data = getIntent();
        mTechInfo = (TechInfo) data.getSerializableExtra("tech_info");
        mTaskFee = data.getStringExtra("task_fee");
        // The star value arrives as a float and the cast drops the fraction, so 4.5 shows as 4,
        // and a missing extra gives 5.
        mStarNum = (int) data.getFloatExtra("star", 5.0f);

        String appraiseTagsJson = data.getStringExtra("appraise_tags");
        // Null or empty JSON leaves mAppraiseTags empty, so no chips are added. The TypeToken
        // keeps the list's element type for Gson.
        if (!TextUtils.isEmpty(appraiseTagsJson)) {
            List<AppraiseTagCenter.AppraiseTag> tagList = GsonHelper.getInstance().fromJson(appraiseTagsJson,
                    new TypeToken<List<AppraiseTagCenter.AppraiseTag>>() {
                    }.getType());
            mAppraiseTags.addAll(tagList);
        }

        setupView();
    }

    private void setupView() {
        mTechInfoHeader.updateInfo(mTechInfo);
        mTechInfoHeader.hiddenCallButton();

        Log.e("AppraiseTechActivity", mTaskFee);

        // The fee string from the intent is shown as it is, after the currency prefix.
        mMoneyView.setText(GlobalConstants.RMB_PREFIX + mTaskFee);
        mRatingBar.setRating(mStarNum);

        //初始化评价标签
        Random random = new Random(100);
        // The fixed seed 100 makes the colour sequence repeat on every visit. Colours follow each
        // tag's position in the selected list, not its position in the full tag list.
        for (AppraiseTagCenter.AppraiseTag appraiseTag : mAppraiseTags) {
            final int backPosition = Math.abs(random.nextInt()) % mAppraiseInfosSelect.length;
            final FrameLayout contentView = generateContentView(mAppraiseInfosSelect[backPosition], appraiseTag.content);
            mAppraiseInfoContainer.addView(contentView);
        }
    }

    /**
     * 创建标签显示项目
     */
    private FrameLayout generateContentView(int backResId, String text) {
        TextView contentView = new TextView(this);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        contentView.setLayoutParams(layoutParams);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_xsmall));
        // White text, as for selected chips in AppraiseTechActivity, because every background here
        // is a selected one.
        contentView.setTextColor(getResources().getColor(R.color.global_white_text_color));
        contentView.setText(text);
        contentView.setBackgroundResource(backResId);

        FrameLayout frameLayout = new FrameLayout(this);
        int padding = UIUtils.dpToPx(this, 5);
        frameLayout.setPadding(padding, padding, padding, padding);
        frameLayout.addView(contentView);
        return frameLayout;
    }

    @Override
    protected void onRightButtonClick() {
        finish();
    }
}
