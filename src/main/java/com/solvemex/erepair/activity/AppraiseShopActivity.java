/*
 * Lets the user rate a shop for a task with a star bar and a set of toggleable tags, then submits
 * the rounded rating and the chosen tags. Tags come from a cached server parameter when it has
 * data, or else from a download. Both paths fill the same tag list and end in fillFlowLayout,
 * which builds one coloured chip per tag. Each chip keeps its selected state in its view tag and
 * adds or removes its AppraiseTag in mSelectTags. A successful submit opens the result screen,
 * sends a local broadcast and finishes.
 */
package com.solvemex.erepair.activity;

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
import com.solvemex.erepair.business.AppraiseTagCenter;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.business.ServerParamCenter;
import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.model.ShopInfo;
import com.solvemex.erepair.utils.GsonHelper;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.ShopInfoHeaderView;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;
import com.solvemex.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AppraiseShopActivity extends BaseActivity {

    private String mTaskId;
    private ShopInfo mShopInfo;

    @InjectView(R.id.shop_info_header)
    ShopInfoHeaderView mShopInfoHeader;
    @InjectView(R.id.appraise_rating_bar)
    RatingBar mRatingBar;
    @InjectView(R.id.appraise_rating_text)
    TextView mRatingTextView;
    @InjectView(R.id.appraise_info_container)
    FlowLayout mAppraiseInfoContainer;
    @InjectView(R.id.submit_appraise)
    Button mSubmitButton;

    /**
     * Labels indexed by star count minus one. Index 4 is used for 5 stars, so the array needs at
     * least five entries.
     */
    private String[] mAppriseInfos;

    /**
     * This array is parallel to mAppraiseInfosSelect: the same index gives a chip's unselected and
     * selected drawable. For example, 2 gives the unselect pink and bg pink pair, so both arrays
     * must keep the same length and order.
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
    private AppraiseTagCenter mAppraiseTagCenter = new AppraiseTagCenter();
    private List<AppraiseTagCenter.AppraiseTag> mShopTags;
    /**
     * Holds the tags the user has switched on, in the order they were first selected. The list is
     * sent with the appraisal and passed on to the result screen.
     */
    private List<AppraiseTagCenter.AppraiseTag> mSelectTags = new ArrayList<AppraiseTagCenter.AppraiseTag>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise_shop);
        ButterKnife.inject(this);
        setTitleHasBack("评价店主");

        mAppriseInfos = getResources().getStringArray(R.array.appraise_info);

        Intent intent = getIntent();
        mShopInfo = (ShopInfo) intent.getSerializableExtra("shop_info");
        mTaskId = intent.getStringExtra("task_id");

        setupView();
        initData();
    }

    private void setupView() {
        mShopInfoHeader.updateInfo(mShopInfo);
        mShopInfoHeader.hiddenCallButton();
        // Starts at 5 stars with the matching fifth label, so submitting without touching the bar
        // sends 5.
        mRatingBar.setRating(5);
        mRatingTextView.setText(mAppriseInfos[4]);


        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating of 0 is ignored, which keeps the previous label and avoids index -1.
                // Otherwise 3.5 rounds to 4 and shows label index 3.
                if(fromUser && rating > 0){
                    mRatingTextView.setText(mAppriseInfos[Math.round(rating) - 1]);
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
        // server param type 12: shop appraise tags
        ServerParamList.ServerParam shopTagsParam = ServerParamCenter.Instance.loadServerParamByType(ServerParamList.PARAM_TYPE_SHOP_TAG);

        // A usable cache builds the chips at once without a dialog. Otherwise the download's
        // listener builds them later.
        if(shopTagsParam != null && shopTagsParam.haveData()){
            mAppraiseTagCenter.initAppraiseTagList(shopTagsParam);
            mShopTags = mAppraiseTagCenter.getAppraiseTagList();
            fillFlowLayout();
            ServerParamCenter.Instance.updateServerParam(shopTagsParam);
        }else{
            requestShopTagList();
        }
    }

    private void requestShopTagList() {
        showCommonProgressDialog(getString(R.string.loading));
        ServerAPIManager.getInstance().downloadServerParam(String.valueOf(ServerParamList.PARAM_TYPE_SHOP_TAG),mShopTagsListener, getDefaultErrorListener());
    }

    private void fillFlowLayout() {
        // The fixed seed gives the same colour sequence every time the screen is built, so the
        // same tag order always gets the same chip colours.
        Random random = new Random(100);
        for (final AppraiseTagCenter.AppraiseTag appraiseTag : mShopTags) {
            // Gives an index in 0 to 3 into the colour arrays. It is captured with the tag so that
            // toggling switches between the matching unselected and selected drawables.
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
     * Wraps the text in a FrameLayout with 5dp padding on every side, spacing chips apart in the
     * flow layout. The frame's tag Integer 0 marks the chip as unselected.
     */
    private FrameLayout generateContentView(int backResId, String text) {
        TextView contentView = new TextView(this);
        ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(margins);
        contentView.setGravity(Gravity.CENTER);

        // The dimension is already in pixels, so the size is set in pixel units to avoid scaling
        // it a second time.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_xsmall));
        contentView.setTextColor(getResources().getColor(R.color.global_black_text_color));

        contentView.setText(text);
        contentView.setBackgroundResource(backResId);

        FrameLayout frameLayout = new FrameLayout(this);
        int padding = UIUtils.dpToPx(this, 5);
        frameLayout.setPadding(padding, padding, padding, padding);
        frameLayout.addView(contentView);
        frameLayout.setTag(Integer.valueOf(0));
        return frameLayout;
    }

    /**
     * Toggles a chip by its frame's tag: 1 means selected and anything else unselected. The same
     * AppraiseTag object captured by the chip's listener is added on select and removed on
     * deselect.
     */
    private void updateSelectAppraise(FrameLayout appraiseTagItem, int backPosition, AppraiseTagCenter.AppraiseTag appraiseTag){
        TextView textView = (TextView) appraiseTagItem.getChildAt(0);

        Integer selectTag = (Integer) appraiseTagItem.getTag();
        if(selectTag == 1){
            appraiseTagItem.setTag(Integer.valueOf(0));
            textView.setBackgroundResource(mAppraiseInfosBackgrouds[backPosition]);
            textView.setTextColor(getResources().getColor(R.color.global_black_text_color));
            mSelectTags.remove(appraiseTag);
        }else{
            appraiseTagItem.setTag(Integer.valueOf(1));
            textView.setBackgroundResource(mAppraiseInfosSelect[backPosition]);
            textView.setTextColor(getResources().getColor(R.color.global_white_text_color));
            mSelectTags.add(appraiseTag);
        }
    }

    private void submitAppraise() {
        showCommonProgressDialog("正在提交");
        // The rating is rounded as the text is, so 4.5 stars is sent as 5.
        ServerAPIManager.getInstance().appraiseShop(mCurrentLoginUser.uid, mCurrentLoginUser.token, mTaskId, Math.round(mRatingBar.getRating()), mSelectTags, submitAppraiseListener, getDefaultErrorListener());
    }

    private ErepaireListener<NetResult> submitAppraiseListener = new ErepaireListener<NetResult>(NetResult.class) {
        @Override
        public void onSuccess(NetResult result) {
            dismissCommonProgressDialog();
            // If the result is not a success, only the dialog is closed and the user stays on this
            // screen.
            if (result.isSuccess()) {
                Intent intent = new Intent(AppraiseShopActivity.this, AppraiseShopResultActivity.class);
                intent.putExtra("shop_info", mShopInfo);
                // The result screen gets the unrounded float rating and the selected tags as a
                // JSON string made by GsonHelper.
                intent.putExtra("star", mRatingBar.getRating());
                intent.putExtra("appraise_tags", GsonHelper.getInstance().toJson(mSelectTags));
                startActivity(intent);

                // This local broadcast is sent only after a successful submit, just before this
                // screen finishes.
                Intent broadIntent = new Intent("tech_appraise_shop");
                LocalBroadcastManager.getInstance(AppraiseShopActivity.this).sendBroadcast(broadIntent);
                finish();
            }
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(AppraiseShopActivity.this, errMsg);
        }
    };

    private ErepaireListener<ServerParamList> mShopTagsListener = new ErepaireListener<ServerParamList>(ServerParamList.class) {
        @Override
        public void onSuccess(ServerParamList result) {
            // The downloaded list is saved through ServerParamCenter, so a later visit can build
            // the chips from the cached parameter.
            dismissCommonProgressDialog();
            ServerParamCenter.Instance.saveServerParam(result);
            mAppraiseTagCenter.initAppraiseTagList(result.getServerParamByType(ServerParamList.PARAM_TYPE_SHOP_TAG));
            mShopTags = mAppraiseTagCenter.getAppraiseTagList();
            fillFlowLayout();
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            // On a business error only the dialog closes, leaving the tag area empty. Rating and
            // submitting still work without tags.
            dismissCommonProgressDialog();
        }
    };
}
