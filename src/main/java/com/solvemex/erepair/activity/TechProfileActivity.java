/*
 * Shows one technician's profile, passed in through the launching Intent, and can let the user
 * confirm that technician for a task. onCreate reads the extras before setupViews, which fills the
 * header, adds one coloured tag per credit tag and decides whether the select button appears.
 * Pressing the button calls confirmApplyTech, which sends the task and apply relation ids to the
 * server. mConfirmApplyListener then closes the progress dialog and, on success, returns RESULT_OK
 * to the caller and finishes.
 */
package com.solvemex.erepair.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.TechInfo;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.TechInfoHeaderView;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;
import com.solvemex.flowlayout.FlowLayout;

import java.util.List;
import java.util.Random;

public class TechProfileActivity extends BaseActivity
{
    @InjectView(R.id.tech_info_header)
    TechInfoHeaderView  mTechInfoHeaderView;

    @InjectView(R.id.evaluate_info_container)
    FlowLayout          mEvaluateContainer;

    @InjectView(R.id.evaluate_empty)
    View mEvaluateEmptyView;

    @InjectView(R.id.select_button)
    Button mSelectButton;

    private TechInfo    mTechInfo;

    /**
     * Backgrounds for the tags; setupViews picks one by index, using this array's length as the
     * modulus.
     */
    private int[] mEvaluateBackgrouds = new int[] { R.drawable.evaluate_bg_blue, R.drawable.evaluate_bg_green,
                                                   R.drawable.evaluate_bg_pink, R.drawable.evaluate_bg_red };

    private String mTaskId;
    /**
     * When non-empty it changes the header's call button text, and it is sent with the confirm
     * request.
     */
    private String mApplyRelationId;
    /**
     * Stays false unless the caller passes show_select_button as true.
     */
    private boolean mShowSelectButton = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tech_profile);
        // Injection has to follow setContentView so the annotated fields find their views;
        // setupViews reads them right after.
        ButterKnife.inject(this);
        setTitleHasBack(getString(R.string.tech_profile));
        Intent intent = getIntent();
        mTaskId = intent.getStringExtra("taskid");
        mApplyRelationId = intent.getStringExtra("aid");
        // The header and the tag list are both built from this object in setupViews.
        mTechInfo = (TechInfo) intent.getSerializableExtra("techinfo");
        mShowSelectButton = intent.getBooleanExtra("show_select_button", false);
        setupViews();
    }

    private void setupViews()
    {
        mTechInfoHeaderView.updateInfo(mTechInfo);
        // A non-empty apply relation id replaces the call button text before the technician is
        // confirmed.
        if (!TextUtils.isEmpty(mApplyRelationId))
        {
            mTechInfoHeaderView.setCallButtonText("确认技师前,不能拨打电话");
        }
        // Fixed seed keeps the tag colours the same on every visit
        Random random = new Random(100);
        List<String> creditTags = mTechInfo.getCreditTags();
        // An empty tag list hides the flow layout and shows the empty view instead; the two are
        // switched together in both branches.
        if (creditTags.isEmpty())
        {
            mEvaluateContainer.setVisibility(View.GONE);
            mEvaluateEmptyView.setVisibility(View.VISIBLE);
        } else
        {
            mEvaluateContainer.setVisibility(View.VISIBLE);
            mEvaluateEmptyView.setVisibility(View.GONE);
            for (String content : creditTags)
            {
                // Picks one of the four backgrounds: for example, a draw of -7 gives abs 7, and 7
                // % 4 = 3, the red background.
                int backPosition = Math.abs(random.nextInt()) % mEvaluateBackgrouds.length;
                View contentView = generateContentView(mEvaluateBackgrouds[backPosition], content);
                mEvaluateContainer.addView(contentView);
            }
        }
        if(mShowSelectButton)
        {
            mSelectButton.setVisibility(View.VISIBLE);
            mSelectButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    confirmApplyTech();
                }
            });
        }
        else
        {
            mSelectButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one tag: a centred, wrap-content TextView with white text on the given background,
     * wrapped in a FrameLayout whose 5 dp padding on every side spaces the tags apart in the flow
     * layout. The size is read from dimens as pixels, so COMPLEX_UNIT_PX keeps it from being
     * scaled a second time.
     */
    private View generateContentView(int backResId, String text)
    {
        TextView contentView = new TextView(this);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        contentView.setGravity(Gravity.CENTER);

        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.text_size_xsmall));
        contentView.setTextColor(getResources().getColor(R.color.global_white_text_color));
        contentView.setText(text);
        contentView.setBackgroundResource(backResId);

        FrameLayout frameLayout = new FrameLayout(this);
        int padding = UIUtils.dpToPx(this, 5.0F);
        frameLayout.setPadding(padding, padding, padding, padding);
        frameLayout.addView(contentView);

        return frameLayout;
    }

    private void confirmApplyTech()
    {
        showCommonProgressDialog("正在提交");
        // Sends the logged-in user's uid and token with the task and apply relation ids; transport
        // errors go to the default error listener, while results and business errors go to
        // mConfirmApplyListener.
        ServerAPIManager.getInstance().confirmApply(mCurrentLoginUser.uid,mCurrentLoginUser.token, mTaskId, mApplyRelationId, mConfirmApplyListener, getDefaultErrorListener());
    }

    private ErepaireListener<NetResult> mConfirmApplyListener = new ErepaireListener<NetResult>(NetResult.class)
    {
        @Override
        public void onSuccess(NetResult result)
        {
            dismissCommonProgressDialog();
            // A result that is not a success only closes the dialog, and the screen stays open.
            if (result.isSuccess())
            {
                UIUtils.showMsg(TechProfileActivity.this, "技师选择成功");
                // RESULT_OK tells the launching screen the technician was chosen before this one
                // closes.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }

        @Override
        public void onBusinessError(String errCode, String errMsg)
        {
            // A business error closes the dialog and shows the server's message, leaving the user
            // on this screen.
            dismissCommonProgressDialog();
            UIUtils.showMsg(TechProfileActivity.this,errMsg);
        }        
    };
}
