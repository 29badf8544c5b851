/*
 * Shows one clickable row for a task's repair items: a title, an optional subtitle and a column of
 * item names separated by thin dividers. initView, called by every constructor, styles the row and
 * inflates the pubtask_repaire_itemview layout into it. It also keeps references to the title, the
 * subtitle and the item container. Callers add names one at a time with addRepaireItem and clear
 * them with removeAllRepireItem before refilling. Each name becomes a centred TextView built in
 * code.
 */
package com.solvemex.erepair.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvemex.erepair.R;

public class PubTaskRepaireItemView extends LinearLayout {

    private TextView mTextView;
    private TextView mSubTitleView;
    private LinearLayout mRepaireItemContainer;

    public PubTaskRepaireItemView(Context context) {
        super(context);
        initView();
    }

    public PubTaskRepaireItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(11)
    public PubTaskRepaireItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(21)
    public PubTaskRepaireItemView(Context context, AttributeSet attrs, int defStyleAttr,
                                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setBackgroundResource(R.drawable.common_item_bg);

        int leftPaddingSide = getResources().getDimensionPixelSize(
                R.dimen.icon_and_text_itemview_padding_left);
        int rightPaddingSide = getResources().getDimensionPixelSize(
                R.dimen.icon_and_text_itemview_padding_right);
        int paddingVertical = getResources().getDimensionPixelSize(
                R.dimen.icon_and_text_itemview_vertical_padding);
        setPadding(leftPaddingSide, paddingVertical, rightPaddingSide, paddingVertical);

        // Inflating into this with attachToRoot true makes the row the parent of the layout's
        // views, so the lookups below search within it.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.pubtask_repaire_itemview, this, true);
        mTextView = (TextView) view.findViewById(R.id.title);
        mSubTitleView = (TextView) view.findViewById(R.id.subtitle);

        mRepaireItemContainer = (LinearLayout) view.findViewById(R.id.repaire_item_container);
    }

    public void setTitle(String text) {
        mTextView.setText(text);
    }

    /**
     * The subtitle is shown on the first call and stays visible, because nothing in this class
     * hides it again.
     */
    public void setSubTitle(String subTitle) {
        mSubTitleView.setVisibility(View.VISIBLE);
        mSubTitleView.setText(subTitle);
    }

    public void addRepaireItem(String itemName) {
        TextView contentView = generateContentView();
        contentView.setText(itemName);

        // A divider goes in only between names, so adding three names to an empty container leaves
        // five children: name, divider, name, divider, name.
        if (mRepaireItemContainer.getChildCount() > 0) {
            mRepaireItemContainer.addView(generateDivider());
        }

        mRepaireItemContainer.addView(contentView);
    }

    public void removeAllRepireItem() {
        // Removes the dividers along with the names, so the next addRepaireItem starts again
        // without a leading divider.
        mRepaireItemContainer.removeAllViews();
    }

    private TextView generateContentView() {
        TextView contentView = new TextView(getContext());
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(contentLayoutParams);

        contentView.setGravity(Gravity.CENTER);

        int paddingSide = getResources().getDimensionPixelSize(
                R.dimen.icon_and_text_itemview_vertical_padding);
        // The vertical padding of each name reuses the row's own vertical padding dimension.
        contentView.setPadding(0, paddingSide, 0, paddingSide);

        // getDimensionPixelSize already converts the dimension to pixels, so the size is applied
        // in COMPLEX_UNIT_PX to avoid scaling it a second time.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(R.dimen.text_size_medium));
        contentView.setTextColor(getResources().getColor(R.color.global_black_text_color));

        return contentView;
    }

    private View generateDivider() {
        ImageView dividerView = new ImageView(getContext());
        // With a WRAP_CONTENT height, the divider is as tall as the platform divider drawable, and
        // its side padding insets it from the row edges.
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        dividerView.setLayoutParams(dividerLayoutParams);
        dividerView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        int leftPaddingSide = getResources().getDimensionPixelSize(
                R.dimen.common_divider_padding_left);
        int rightPaddingSide = getResources().getDimensionPixelSize(
                R.dimen.common_divider_padding_right);
        dividerView.setPadding(leftPaddingSide, 0, rightPaddingSide, 0);
        dividerView.setImageResource(android.R.drawable.divider_horizontal_bright);
        return dividerView;
    }
}
