/*
 * Lets a shop rate a technician after a task with a star rating and optional tags. onCreate reads
 * the technician, task fee and task ID from the intent and sets up the header, rating bar and
 * submit button. initData then loads the tech tag list, from the local server-param cache when it
 * has data and otherwise from the server. fillFlowLayout turns each tag into a tappable coloured
 * chip, and each tap toggles that tag in mSelectTags. submitAppraise sends the rounded rating and
 * the selected tags; on success it opens AppraiseTechResultActivity with the same technician, fee,
 * rating and tags as JSON, broadcasts the change and finishes.
 */
package com.solvemex.erepair.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.BaseActivity;
import com.solvemex.erepair.business.AppraiseTagCenter;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.business.ServerParamCenter;
import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.model.TechInfo;
import com.solvemex.erepair.utils.GsonHelper;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.TechInfoHeaderView;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;
import com.solvemex.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 评价
 */
public class AppraiseTechActivity extends BaseActivity {

    @InjectView(R.id.tech_info_header)
    TechInfoHeaderView mTechInfoHeader;
    @InjectView(R.id.appraise_rating_bar)
    RatingBar mRatingBar;
    @InjectView(R.id.appraise_rating_text)
    TextView mRatingTextView;
    @InjectView(R.id.appraise_info_container)
    FlowLayout mAppraiseInfoContainer;
    @InjectView(R.id.submit_appraise)
    Button mSubmitButton;

    /**
     * Unselected chip backgrounds. They run parallel to mAppraiseInfosSelect, so one index gives a
     * chip's plain look and its selected look in the same colour.
     */
    private int[] mAppraiseInfosBackgrouds = {
            R.drawable.evaluate_unselect_blue,
            R.drawable.evaluate_unselect_green,
            R.drawable.evaluate_unselect_pink,
            R.drawable.evaluate_unselect_red
    };
    private int[] mAppraiseInfosSelect = {
            R.drawable.evaluate_bg_blue,
            R.drawable.evaluate_bg_green,
            R.drawable.evaluate_bg_pink,
            R.drawable.evaluate_bg_red
    };
    /**
     * Rating captions from R.array.appraise_info, indexed by the number of whole stars minus one.
     */
    private String[] mAppriseInfos;

    private TechInfo mTechInfo;
    private String mTaskFee;
    private String mTaskId;

    /**
     * Builds the tag list from a server param. mTechTags holds the result and mSelectTags holds
     * the tags currently picked, in the order they were tapped.
     */
    private AppraiseTagCenter mAppraiseTagCenter = new AppraiseTagCenter();
    private List<AppraiseTagCenter.AppraiseTag> mTechTags;
    private List<AppraiseTagCenter.AppraiseTag> mSelectTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise_tech);
        ButterKnife.inject(this);

        setTitleHasBack(getString(R.string.appraise_tech));

        mAppriseInfos = getResources().getStringArray(R.array.appraise_info);

        Intent data = getIntent();
        mTechInfo = (TechInfo) data.getSerializableExtra("tech_info");
        mTaskFee = data.getStringExtra("task_fee");
        mTaskId = data.getStringExtra("task_id");


        setupView();

        initData();
    }

    private void setupView() {
        mTechInfoHeader.updateInfo(mTechInfo);
        mTechInfoHeader.hiddenCallButton();

        mRatingBar.setRating(5.0f);
        // The default of five stars shows caption index 4, so the caption array needs at least
        // five entries.
        mRatingTextView.setText(mAppriseInfos[4]);
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only user changes update the caption. For example, 3.0 stars rounds to 3 and
                // shows entry 2, while 0 clears the text because index -1 would be out of range.
                if (fromUser) {
                    if (rating > 0) {
                        mRatingTextView.setText(mAppriseInfos[Math.round(rating) - 1]);
                    } else {
                        mRatingTextView.setText("");
                    }
                }
            }
        });

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAppraise();
            }
        });

    }

    private void initData() {
        //查询本地有没有评价标签，没有就从网上取
        ServerParamList.ServerParam techTagsParam = ServerParamCenter.Instance.loadServerParamByType(ServerParamList.PARAM_TYPE_TECH_TAG);
        // A missing or empty cached param falls back to the network, and the tags then arrive
        // through mTechTagsListener instead.
        if (techTagsParam == null || !techTagsParam.haveData()) {
            requestTechTagList();
        } else {
            mAppraiseTagCenter.initAppraiseTagList(techTagsParam);
            mTechTags = mAppraiseTagCenter.getAppraiseTagList();
            fillFlowLayout();

            // The cached param is passed back to updateServerParam after the chips are built.
            ServerParamCenter.Instance.updateServerParam(techTagsParam);
        }
    }

    /**
     * 网上获取评价标签
     */
    private void requestTechTagList() {
        showCommonProgressDialog(getString(R.string.loading));
        ServerAPIManager.getInstance()
                .downloadServerParam(
                        String.valueOf(ServerParamList.PARAM_TYPE_TECH_TAG),
                        mTechTagsListener,
                        getDefaultErrorListener()
                );
    }

    private ErepaireListener<ServerParamList> mTechTagsListener = new ErepaireListener<ServerParamList>(ServerParamList.class) {
        @Override
        public void onSuccess(ServerParamList result) {
            dismissCommonProgressDialog();

            //保存服务器数据
            ServerParamCenter.Instance.saveServerParam(result);

            // The whole downloaded list is saved first, and only its tech tag entry is used to
            // build the chips.
            mAppraiseTagCenter.initAppraiseTagList(result.getServerParamByType(ServerParamList.PARAM_TYPE_TECH_TAG));
            mTechTags = mAppraiseTagCenter.getAppraiseTagList();
            fillFlowLayout();
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            // On a business error the dialog closes and no chips are added, so the appraisal can
            // still be sent with no tags.
            dismissCommonProgressDialog();
        }
    };

    /**
     * 初始化评价标签
     */
    private void fillFlowLayout() {
        // A fixed seed of 100 gives the same colour sequence on every visit, so a tag list in the
        // same order gets the same colours.
        Random random = new Random(100);
        for (final AppraiseTagCenter.AppraiseTag appraiseTag : mTechTags) {
            // Picks one of the four colours. backPosition is captured by the click listener, so
            // deselecting a chip restores its original colour.
            final int backPosition = Math.abs(random.nextInt()) % mAppraiseInfosBackgrouds.length;
            final FrameLayout contentView = generateContentView(mAppraiseInfosBackgrouds[backPosition], appraiseTag.content);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSelectAppraise(contentView, backPosition, appraiseTag);
                }
            });
            mAppraiseInfoContainer.addView(contentView);
        }
    }

    /**
     * 创建标签项目
     */
    private FrameLayout generateContentView(int backResId, String text) {
        // The chip is a TextView carrying the text and background, wrapped in a FrameLayout whose
        // 5 dp padding spaces the chips apart in the flow layout.
        TextView contentView = new TextView(this);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        contentView.setLayoutParams(layoutParams);
        contentView.setGravity(Gravity.CENTER);
        // The dimension is read in pixels, so the size is set with the pixel unit to avoid scaling
        // it a second time.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_xsmall));
        contentView.setTextColor(getResources().getColor(R.color.global_black_text_color));
        contentView.setText(text);
        contentView.setBackgroundResource(backResId);

        // The FrameLayout's tag holds the selection state, 0 for unselected and 1 for selected;
        // updateSelectAppraise reads it and flips it.
        FrameLayout frameLayout = new FrameLayout(this);
        int padding = UIUtils.dpToPx(this, 5);
        frameLayout.setPadding(padding, padding, padding, padding);
        frameLayout.addView(contentView);

        //初始状态没有选中
        frameLayout.setTag(0);
        return frameLayout;
    }

    /**
     * 点击评价标签
     *
     * @param appraiseTagItem 点中的评价标签控件
     * @param backPosition    背景位置
     * @param appraiseTag     点中的评价标签
     */
    private void updateSelectAppraise(FrameLayout appraiseTagItem, int backPosition, AppraiseTagCenter.AppraiseTag appraiseTag) {
        TextView textView = (TextView) appraiseTagItem.getChildAt(0);
        // Reads the 0/1 flag set in generateContentView. A value of 1 means the chip was selected,
        // so the tap deselects it and removes the tag; any other value selects it and appends the
        // tag.
        Integer selectTag = (Integer) appraiseTagItem.getTag();
        if (selectTag == 1) {
            appraiseTagItem.setTag(0);
            textView.setBackgroundResource(mAppraiseInfosBackgrouds[backPosition]);
            textView.setTextColor(getResources().getColor(R.color.global_black_text_color));
            mSelectTags.remove(appraiseTag);
        } else {
            appraiseTagItem.setTag(1);
            textView.setBackgroundResource(mAppraiseInfosSelect[backPosition]);
            textView.setTextColor(getResources().getColor(R.color.global_white_text_color));
            mSelectTags.add(appraiseTag);
        }
    }

    /**
     * 提交评价
     */
    private void submitAppraise() {
        showCommonProgressDialog("正在提交");
        // mCurrentLoginUser comes from BaseActivity. The rating is rounded to a whole star count,
        // so 4.5 is sent as 5.
        ServerAPIManager.getInstance().submitAppraise(
                mCurrentLoginUser.uid,
                mCurrentLoginUser.token,
                mTaskId,
                Math.round(mRatingBar.getRating()),
                mSelectTags,
                submitAppraiseListener,
                getDefaultErrorListener()
        );
    }

    private ErepaireListener<NetResult> submitAppraiseListener = new ErepaireListener<NetResult>(NetResult.class) {
        @Override
        public void onSuccess(NetResult result) {
            dismissCommonProgressDialog();
            // If the result does not report success, the dialog just closes and the screen stays
            // open.
            if (result.isSuccess()) {
                Intent intent = new Intent(AppraiseTechActivity.this, AppraiseTechResultActivity.class);
                intent.putExtra("tech_info", mTechInfo);
                intent.putExtra("task_fee", mTaskFee);
                // The raw float rating is passed on, and the selected tags go as JSON, which
                // AppraiseTechResultActivity parses back into a list.
                intent.putExtra("star", mRatingBar.getRating());
                intent.putExtra("appraise_tags", GsonHelper.getInstance().toJson(mSelectTags));
                startActivity(intent);

                Intent broadIntent = new Intent("shop_appraise_tech");
                LocalBroadcastManager.getInstance(AppraiseTechActivity.this).sendBroadcast(broadIntent);

                finish();
            }
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();

            // A business error shows the server's message and closes this screen.
            UIUtils.showMsg(AppraiseTechActivity.this, errMsg);
            finish();
        }
    };
}
