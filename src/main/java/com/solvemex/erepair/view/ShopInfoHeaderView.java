/*
 * A header that shows a shop's avatar, name, published-task count and rating, with a call button
 * that starts hidden. Construction inflates the layout, binds the fields through Butter Knife, and
 * fetches the login user and image loader once. updateInfo fills the views and keeps the ShopInfo,
 * which the call button reads for the phone number. setCallRejectReason stores a message that
 * blocks calling. A click checks, in order, the user's certification status, the reject reason and
 * the shop phone.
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
import com.solvemex.erepair.model.ShopInfo;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.utils.CommonUtils;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepairImageLoader;
import com.solvemex.erepair.volley.ErepairVolley;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShopInfoHeaderView extends FrameLayout {

    @InjectView(R.id.avatar)
    CircleImageView mAvatarView;
    @InjectView(R.id.shop_name)
    TextView mNameView;
    @InjectView(R.id.certify_icon)
    View certifyView;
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

    /**
     * The shop from the last non-null updateInfo call. The call button reads its phone number.
     */
    private ShopInfo mShopInfo;
    /**
     * When this is non-empty, a certified user who taps call sees this text instead of dialing.
     */
    private String callRejectReason;

    private ErepairImageLoader mImageLoader;

    /**
     * Fetched once in init and not refreshed afterwards.
     */
    private UserInfo mLoginUser;

    public ShopInfoHeaderView(Context context) {
        super(context);
        init(context);
    }

    public ShopInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout must be inflated before ButterKnife.inject, because inject needs every bound
     * child to exist. The listener and hiddenCallButton run after inject because they use the
     * bound fields.
     */
    private void init(Context context) {
        inflate(context, R.layout.shop_info_header, this);
        ButterKnife.inject(this, this);
        mLoginUser = GlobalContext.getInstance().getLoginUser();
        mImageLoader = ErepairVolley.getInstance(context).getImageLoader();
        mCallButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 2: technician certification approved
                if(mLoginUser.techCertified != UserInfo.CERTIFIED_STATUS_SUCCESS) {
                    // Any status other than success stops here, before the reject reason or phone
                    // are checked.
                    showTechCertifyDialog();
                } else if(!TextUtils.isEmpty(callRejectReason)) {
                    UIUtils.showMsg(getContext(), callRejectReason);
                } else if(!TextUtils.isEmpty(mShopInfo.phone)) {
                    CommonUtils.callPhone(getContext(), mShopInfo.phone);
                } else {
                    UIUtils.showMsg(context, "无法获取店家电话");
                }
            }
        });
        // The button and its divider start out hidden, so callers must call showCallButton to
        // offer calling.
        hiddenCallButton();
    }

    /**
     * Shows a single dismiss-only dialog explaining that calling needs technician certification.
     * It has no action beyond closing.
     */
    private void showTechCertifyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        String message = "技师认证成功后,才可以拨打店主电话";
        builder.setTitle("认证提醒").setMessage(message)
                .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * A null argument is ignored and leaves the previous content and mShopInfo in place.
     */
    public void updateInfo(ShopInfo shopInfo) {
        if(shopInfo != null) {
            mShopInfo = shopInfo;
            mImageLoader.getImage(mShopInfo.avatarUrl, mAvatarView);
            mNameView.setText(mShopInfo.name);
            // The certify icon is made visible whenever any shop info arrives, whatever its fields
            // hold.
            certifyView.setVisibility(View.VISIBLE);
            mDealCountView.setText("发布任务: " + mShopInfo.dealCount + "次");
            // ratingScore is a string parsed as a float. For example, "4.5" sets 4.5 stars and
            // shows "4.5". "0" sets no stars and shows the no-rating text. A non-numeric string
            // throws NumberFormatException.
            mRatingBar.setRating(Float.parseFloat(mShopInfo.ratingScore));
            if(Float.parseFloat(mShopInfo.ratingScore) > 0) {
                mRatingTextView.setText(mShopInfo.ratingScore);
            } else {
                mRatingTextView.setText("暂无评分");
            }
        }
    }

    /**
     * Passing null or an empty string lets certified users reach the phone step again.
     */
    public void setCallRejectReason(String rejectReason) {
        callRejectReason = rejectReason;
    }

    /**
     * The divider and the button are always hidden or shown together.
     */
    public void hiddenCallButton() {
        mVerticalLine.setVisibility(View.GONE);
        mCallButton.setVisibility(View.GONE);
    }

    public void showCallButton() {
        mVerticalLine.setVisibility(View.VISIBLE);
        mCallButton.setVisibility(View.VISIBLE);
    }
}
