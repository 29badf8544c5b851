/*
 * Builds a horizontal, clickable list row with a title, a circular avatar and an optional trailing
 * arrow, inflated from a layout straight into this LinearLayout. Every constructor ends in
 * initView, which sets sizing, padding and background before inflating, so the arrow choice must
 * be known by then. Only the boolean constructor can hide the arrow. setAvatar loads an image
 * through the loader held by the process-wide ErepairVolley instance, while setAvatarDrawable sets
 * an image directly.
 */
package com.solvemex.erepair.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.volley.ErepairImageLoader;
import com.solvemex.erepair.volley.ErepairVolley;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoSmallAvatarItemView extends LinearLayout {

    private TextView mTitleView;
    private CircleImageView mAvatarView;
    private ImageView mArrowView;
    /**
     * Read only inside initView, so it takes effect only when set before that call; that is why
     * the boolean constructor assigns it before calling initView.
     */
    private boolean mShowArrow = true;

    private ErepairImageLoader mImageLoader;

    public UserInfoSmallAvatarItemView(Context context) {
        super(context);
        initView();
    }

    public UserInfoSmallAvatarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(11)
    public UserInfoSmallAvatarItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(21)
    public UserInfoSmallAvatarItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public UserInfoSmallAvatarItemView(Context context, boolean showArrow) {
        super(context);
        mShowArrow = showArrow;
        initView();
    }

    private void initView() {
        // The loader comes from the singleton, so every row shares one request queue and one
        // bitmap cache.
        mImageLoader = ErepairVolley.getInstance(getContext()).getImageLoader();
        // These params make the row match its parent's width and wrap its content's height; a
        // parent that adds this view with its own params replaces them.
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setBackgroundResource(R.drawable.common_item_bg);

        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.icon_and_text_itemview_vertical_padding);
        int leftPadding = getResources().getDimensionPixelSize(R.dimen.icon_and_text_itemview_padding_left);
        int rightPadding = getResources().getDimensionPixelSize(R.dimen.icon_and_text_itemview_padding_right);
        setPadding(leftPadding, verticalPadding, rightPadding, verticalPadding);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true, the inflated children become direct children of this row and the
        // returned view is this row itself, so the lookups on itemView and on this find the same
        // views.
        View itemView = inflater.inflate(R.layout.userinfo_small_avatar_itemview, this, true);
        mTitleView = (TextView) itemView.findViewById(R.id.title);
        mAvatarView = (CircleImageView) itemView.findViewById(R.id.avatar);
        mArrowView = (ImageView) findViewById(R.id.arrow);
        // GONE rather than INVISIBLE, so the hidden arrow gives its space back to the title and
        // avatar.
        if(!mShowArrow) {
            mArrowView.setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * Only strings that URLUtil.isHttpUrl accepts are fetched; any other value shows the default
     * avatar (see ErepairImageLoader.getImage).
     */
    public void setAvatar(String avatar) {
        mImageLoader.getImage(avatar, mAvatarView);
    }

    public void setAvatarDrawable(Drawable drawable) {
        mAvatarView.setImageDrawable(drawable);
    }

    /**
     * Swaps the background drawable for a flat color, so a press shows no visual feedback; the row
     * itself stays clickable.
     */
    public void disableClick() {
        setBackgroundResource(R.color.common_item_normal);
    }
}
