/*
 * Displays a shop's profile from the ShopInfo passed in the intent. setupViews fills the header,
 * name, photo and credit-tag pills at once. requestTasksOfShop then shows a loading dialog and
 * asks the server for the shop's published tasks. mGetTasksListener closes the dialog, stores the
 * returned list in mTasksOfShop and calls updateView, which either appends one item per task or
 * shows the empty placeholder.
 */
package com.solvemex.erepair.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ErepaireLocationManager;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.ShopInfo;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.model.TechTaskList;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.NearByTaskListItemView;
import com.solvemex.erepair.view.ShopInfoHeaderView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.volley.ErepairImageLoader;
import com.solvemex.erepair.volley.ErepairVolley;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.flowlayout.FlowLayout;

import java.util.List;
import java.util.Random;

public class ShopProfileActivity extends BaseActivity {

    @InjectView(R.id.shop_info_header)
    ShopInfoHeaderView mShopInfoHeaderView;
    @InjectView(R.id.company_name)
    TextView mShopNameView;
    @InjectView(R.id.shop_image)
    ImageView mShopImageView;
    @InjectView(R.id.evaluate_info_container)
    FlowLayout mEvaluateContainer;
    @InjectView(R.id.evaluate_empty)
    View mEvaluateEmptyView;
    @InjectView(R.id.pub_task_container)
    VerticalContainer mTaskContainer;
    @InjectView(R.id.pub_task_empty)
    View mTaskEmptyView;

    private ShopInfo mShopInfo;
    private ErepairImageLoader mImageLoader;
    private List<Task> mTasksOfShop;

    /**
     * Tag backgrounds; setupViews picks one per tag by an index from 0 to length minus one, so
     * adding entries here widens the choice.
     */
    private int[] mEvaluateBackgrouds = { R.drawable.evaluate_bg_blue,
            R.drawable.evaluate_bg_green, R.drawable.evaluate_bg_pink,
            R.drawable.evaluate_bg_red };

    // 呼叫店铺的拒绝理由
    private String callShopMsg = "";

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_profile);
        ButterKnife.inject(this);

        this.setTitleHasBack(getString(R.string.shop_profile));
        mShopInfo = (ShopInfo) this.getIntent().getSerializableExtra(
                "shopinfo");
        callShopMsg = this.getIntent().getStringExtra("callshop");

        mImageLoader = ErepairVolley.getInstance(this).getImageLoader();
        // The image loader must exist before setupViews, which loads the shop photo through it.
        setupViews();
        requestTasksOfShop();
    }

    private void setupViews() {
        this.mShopInfoHeaderView.updateInfo(mShopInfo);
        this.mShopInfoHeaderView.setCallRejectReason(callShopMsg);

        this.mShopNameView.setText(mShopInfo.companyName);
        mImageLoader.getImage(mShopInfo.shopPhotoUrl,
                mShopImageView, R.drawable.shop_default,
                R.drawable.shop_default);
        // The fixed seed of 100 makes the colour sequence the same every time the page opens: the
        // first tag gets the same background on every visit, the second likewise, and so on.
        Random r = new Random(100);

        List<String> creditTags = mShopInfo.getCreditTags();
        // With no tags the flow layout is hidden and the placeholder shown; otherwise the reverse,
        // so exactly one of the two is visible.
        if (creditTags.isEmpty()) {
            mEvaluateContainer.setVisibility(View.GONE);
            mEvaluateEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEvaluateContainer.setVisibility(View.VISIBLE);
            mEvaluateEmptyView.setVisibility(View.GONE);
            for (String content : creditTags) {
                // Example: a draw of 10 gives 10 % 4 = 2, the pink background.
                int backPosition = Math.abs(r.nextInt())
                        % mEvaluateBackgrouds.length;
                View contentView = generateContentView(
                        mEvaluateBackgrouds[backPosition], content);
                mEvaluateContainer.addView(contentView);
            }
        }
    }

    /**
     * Builds one tag pill: a centred white TextView in the small text size on the chosen
     * background. It is wrapped in a FrameLayout padded 5 dp on every side, so neighbouring pills
     * in the flow layout are spaced apart.
     */
    private View generateContentView(final int backResId, final String text) {

        TextView tv = new TextView(this);

        ViewGroup.MarginLayoutParams lps = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tv.setLayoutParams(lps);
        tv.setGravity(Gravity.CENTER);
        // getDimensionPixelSize already returns pixels, so the size is set in PX units to avoid
        // scaling it a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.text_size_xsmall));
        tv.setTextColor(getResources().getColor(R.color.global_white_text_color));
        tv.setText(text);
        tv.setBackgroundResource(backResId);

        FrameLayout wrapper = new FrameLayout(this);
        int padding = UIUtils.dpToPx(this, 5);
        wrapper.setPadding(padding, padding, padding, padding);
        wrapper.addView(tv);

        return wrapper;
    }

    private void requestTasksOfShop() {
        this.showCommonProgressDialog(getString(R.string.loading));
        ServerAPIManager.getInstance().getPubTasksOfShop(mShopInfo.uid,
                mGetTasksListener, getDefaultErrorListener());
    }

    /**
     * On success, a null result leaves mTasksOfShop null, since it is set nowhere else, and
     * updateView treats that like an empty list. On a business error the dialog is closed and the
     * message shown, but updateView is not called, so the task views keep their layout state.
     */
    private ErepaireListener<TechTaskList> mGetTasksListener = new ErepaireListener<TechTaskList>(
            TechTaskList.class) {

        @Override
        public void onSuccess(final TechTaskList result) {
            dismissCommonProgressDialog();
            if (result != null) {
                mTasksOfShop = result.getTaskList();
            }
            updateView();
        }

        @Override
        public void onBusinessError(final String errCode, final String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(ShopProfileActivity.this, errMsg);
        }
    };

    private void updateView() {
        if (mTasksOfShop == null || mTasksOfShop.isEmpty()) {
            mTaskContainer.setVisibility(View.GONE);
            mTaskEmptyView.setVisibility(View.VISIBLE);
        } else {
            mTaskContainer.setVisibility(View.VISIBLE);
            mTaskEmptyView.setVisibility(View.GONE);
            mTaskContainer.setShowDivider(false);
            for (Task task : mTasksOfShop) {
                NearByTaskListItemView taskItem = new NearByTaskListItemView(
                        this);
                // Each row receives the task and the location last known at the moment this list
                // is built.
                taskItem.updateContent(task,
                        ErepaireLocationManager.getLatestKnownLocation());
                mTaskContainer.appendView(taskItem);
            }
        }
    }
}
