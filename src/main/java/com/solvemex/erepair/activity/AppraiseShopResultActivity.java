/*
 * Shows the outcome of a shop appraisal: the shop header without its call button, a rating bar set
 * to the chosen star count, and one coloured chip per appraisal tag in a flow layout. onCreate
 * reads the shop, the star value and a JSON list of tags from the launching intent, then setupView
 * fills the injected views. Chip backgrounds come from four drawables picked by a seeded Random.
 * The same tag list therefore gets the same colours each time.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.solvemex.erepair.R;
import com.solvemex.erepair.business.AppraiseTagCenter;
import com.solvemex.erepair.model.ShopInfo;
import com.solvemex.erepair.utils.GsonHelper;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.ShopInfoHeaderView;
import com.solvemex.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AppraiseShopResultActivity extends BaseActivity {
  @InjectView(R.id.shop_info_header) ShopInfoHeaderView mShopInfoHeader;
  @InjectView(R.id.rating_bar) RatingBar mRatingBar;
  @InjectView(R.id.appraise_info_container) FlowLayout mAppraiseInfoContainer;

  /**
   * Shop shown in the header, read from the "shop_info" extra.
   */
  private ShopInfo mShopInfo;
  /**
   * Whole stars shown on the rating bar.
   */
  private int mStarNum;
  /**
   * Background choices for the tag chips; setupView indexes into this array with a value from 0 to
   * its length minus one.
   */
  private int[] mAppraiseInfosSelect = new int[]{
      R.drawable.evaluate_bg_blue,
      R.drawable.evaluate_bg_green,
      R.drawable.evaluate_bg_pink,
      R.drawable.evaluate_bg_red
  };

  /**
   * Tags decoded from the intent, in the order they appear in the JSON.
   */
  private List<AppraiseTagCenter.AppraiseTag> mAppraiseTags = new ArrayList<AppraiseTagCenter.AppraiseTag>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_appraise_shop_result);
    ButterKnife.inject(this);
    setTitleHasBack(getString(R.string.appraise_shop));

    Intent in = getIntent();
    mShopInfo = (ShopInfo) in.getSerializableExtra("shop_info");
    // The star extra is a float that defaults to 5 when absent; the cast truncates it, so 3.5
    // becomes 3.
    mStarNum = (int) in.getFloatExtra("star", 5);
    String appraiseTagsJson = in.getStringExtra("appraise_tags");
    // A missing or empty JSON string leaves the tag list empty, so no chips are added.
    if (!TextUtils.isEmpty(appraiseTagsJson)) {
      List<AppraiseTagCenter.AppraiseTag> selectTags = GsonHelper.getInstance()
          .fromJson(appraiseTagsJson, new TypeToken<List<AppraiseTagCenter.AppraiseTag>>() {
          }.getType());
      mAppraiseTags.addAll(selectTags);
    }

    setupView();
  }

  private void setupView() {
    mShopInfoHeader.updateInfo(mShopInfo);
    mShopInfoHeader.hiddenCallButton();

    mRatingBar.setRating(mStarNum);

    // fixed seed so the tag colours stay the same on every visit
    Random random = new Random(100);
    for (AppraiseTagCenter.AppraiseTag appraiseTag : mAppraiseTags) {
      // The remainder of a non-negative value by 4 gives an index from 0 to 3; for example,
      // nextInt returning -7 gives 7 % 4 = 3, the red background.
      int backPosition = Math.abs(random.nextInt()) % mAppraiseInfosSelect.length;
      FrameLayout contentView = generateContentView(mAppraiseInfosSelect[backPosition],
          appraiseTag.content);
      mAppraiseInfoContainer.addView(contentView);
    }
  }


  /**
   * Wraps a centred white TextView in a FrameLayout whose 5dp padding spaces the chips apart
   * inside the flow layout.
   */
  private FrameLayout generateContentView(int backResId, String text) {
    TextView contentView = new TextView(this);
    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
        ViewGroup.MarginLayoutParams.WRAP_CONTENT,
        ViewGroup.MarginLayoutParams.WRAP_CONTENT);
    contentView.setLayoutParams(layoutParams);
    contentView.setGravity(Gravity.CENTER);
    // getDimensionPixelSize already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
    // scaling it a second time.
    contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_xsmall));
    contentView.setTextColor(getResources().getColor(R.color.global_white_text_color));
    contentView.setText(text);
    contentView.setBackgroundResource(backResId);
    FrameLayout frameLayout = new FrameLayout(this);
    int padding = UIUtils.dpToPx(this, 5);
    frameLayout.setPadding(padding, padding, padding, padding);
    frameLayout.addView(contentView);
    return frameLayout;
  }
}
