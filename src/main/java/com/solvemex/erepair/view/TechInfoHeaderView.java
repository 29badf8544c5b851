/*
 * Header that shows a technician's profile and offers a call button that dials only under set
 * conditions. init inflates tech_info_header, binds the fields, reads the login user once and
 * attaches the click handler. updateInfo fills in the profile and stores the TechInfo whose phone
 * the handler dials. setCallButtonText and hiddenCallButton let the host change how the button
 * behaves or remove it.
 */
package com.solvemex.erepair.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.model.TechInfo;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.utils.CommonUtils;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepairImageLoader;
import com.solvemex.erepair.volley.ErepairVolley;

import de.hdodenhof.circleimageview.CircleImageView;

public class TechInfoHeaderView extends FrameLayout {

    @InjectView(R.id.avatar)
    CircleImageView mAvatarView;

    @InjectView(R.id.tech_name)
    TextView mNameView;

    @InjectView(R.id.tech_level)
    TextView certifyView;

    @InjectView(R.id.deal_count)
    TextView mDealCountView;

    @InjectView(R.id.ratingbar)
    RatingBar mRatingBar;

    @InjectView(R.id.rating_text)
    TextView mRatingTextView;

    @InjectView(R.id.call_vertical_line)
    View mVerticalLine;

    @InjectView(R.id.call_button)
    ImageView mCallButton;

    private UserInfo mLoginUser;
    private TechInfo mTechInfo;
    private ErepairImageLoader mImageLoader;
    private String callButtonText;

    public TechInfoHeaderView(Context context) {
        super(context);
        init(context);
    }

    public TechInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TechInfoHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.tech_info_header, this);
        ButterKnife.inject(this, this);
        // The login user is read only here, at construction, and the click handler checks this
        // stored object.
        mLoginUser = GlobalContext.getInstance().getLoginUser();
        mImageLoader = ErepairVolley.getInstance(context).getImageLoader();
        mCallButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // calling is only allowed once the shop is certified
                if (mLoginUser.shopCertified != UserInfo.CERTIFIED_STATUS_SUCCESS) {
                    showShopCertifyDialog();
                    return;
                }

                // Any non-empty text set through setCallButtonText replaces dialing with that
                // message; null or empty text lets the click fall through to the phone check.
                if (!TextUtils.isEmpty(callButtonText)) {
                    UIUtils.showMsg(getContext(), callButtonText);
                    return;
                }

                // mTechInfo is set only in updateInfo, so this step relies on updateInfo having
                // run before the click.
                if (!TextUtils.isEmpty(mTechInfo.phone)) {
                    CommonUtils.callPhone(getContext(), mTechInfo.phone);
                } else {
                    UIUtils.showMsg(getContext(), "无法获取技师电话");
                }
            }
        });
    }

    /**
     * The dialog has a single button that only dismisses it; the call is not retried.
     */
    private void showShopCertifyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        String msg = "店主认证成功后,才可以拨打技师电话";
        builder.setTitle("认证提醒").setMessage(msg).setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void updateInfo(TechInfo techInfo) {
        mTechInfo = techInfo;
        mImageLoader.getImage(mTechInfo.avatarUrl, mAvatarView);
        mNameView.setText(mTechInfo.name);
        // A null skill record falls back to a fixed label; otherwise the label joins the level
        // name and the skill name, then appends a suffix.
        TechInfo.SkillData skillTechData = mTechInfo.getSkilltechData();
        if (skillTechData != null) {
            certifyView.setText(skillTechData.levelName + skillTechData.techName + "技师");
        } else {
            certifyView.setText("未知技师");
        }
        mDealCountView.setText("接任务数: " + mTechInfo.dealCount + "次");
        // ratingScore is parsed here and again below; a null or non-numeric value throws.
        mRatingBar.setRating(Float.parseFloat(mTechInfo.ratingScore));
        // Scores of zero or less count as unrated: "0" gives empty stars and placeholder text,
        // while "3.5" gives three and a half stars and the text "3.5".
        if (Float.parseFloat(mTechInfo.ratingScore) > 0) {
            mRatingTextView.setText(mTechInfo.ratingScore);
        } else {
            mRatingTextView.setText("暂无评分");
        }
    }

    public void hiddenCallButton() {
        // The divider is hidden along with the button, and GONE removes both from the layout so no
        // space is left behind.
        mVerticalLine.setVisibility(View.GONE);
        mCallButton.setVisibility(View.GONE);
    }

    public void setCallButtonText(String text) {
        // Only stored here; it takes effect at the next click, after the shop certification check.
        this.callButtonText = text;
    }

}
