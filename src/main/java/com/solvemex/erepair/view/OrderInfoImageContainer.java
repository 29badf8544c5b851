/*
 * Builds a white vertical column of photos, loaded from a URL or from a local file, with a 10dp
 * band of the global background colour between neighbours. Each add call creates a full-width
 * ScaleImageView. It inserts a divider first when the column already has children, then appends
 * the image. So n images give 2n-1 children, and no divider sits above the first.
 */
package com.solvemex.erepair.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvemex.erepair.R;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepairImageLoader;
import com.solvemex.erepair.volley.ErepairVolley;

public class OrderInfoImageContainer extends LinearLayout {

    private ErepairImageLoader mImageLoader;

    public OrderInfoImageContainer(Context context) {
        super(context);
        init(context);
    }

    public OrderInfoImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(11)
    public OrderInfoImageContainer(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The loader from ErepairVolley is fetched once here and reused for every remote image.
        mImageLoader = ErepairVolley.getInstance(context).getImageLoader();
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(android.R.color.white));

        int paddingTop = getResources().getDimensionPixelSize(
                R.dimen.verical_container_padding_top);
        int paddingBottom = getResources().getDimensionPixelSize(
                R.dimen.verical_container_padding_bottom);
        setPadding(0, paddingTop, 0, paddingBottom);
    }

    public void addImage(String imageUrl) {
        ScaleImageView imageView = generateImageView();
        mImageLoader.getImage(imageUrl, imageView, R.drawable.repaire_default,
                R.drawable.repaire_default);

        // The check runs before the image is added, so the first image gets no divider; with two
        // images already present, adding a third appends children four and five.
        if (getChildCount() > 0) {
            addView(generateDivider());
        }
        addView(imageView);
    }

    public void addLocalImage(String path) {
        ScaleImageView imageView = generateImageView();
        // The file is decoded on the calling thread at full size. BitmapFactory.decodeFile returns
        // null when it cannot decode the file, which leaves the view without a bitmap.
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));

        if (getChildCount() > 0) {
            addView(generateDivider());
        }
        addView(imageView);
    }

    private ScaleImageView generateImageView() {

        ScaleImageView imageView = new ScaleImageView(getContext());
        LayoutParams imageLayoutParams = new LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        imageView.setLayoutParams(imageLayoutParams);
        // CENTER_INSIDE keeps the whole picture visible and never scales it up beyond its own
        // size.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return imageView;
    }

    private View generateDivider() {
        ImageView dividerView = new ImageView(getContext());
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                UIUtils.dpToPx(getContext(), 10.0F));
        dividerView.setLayoutParams(dividerLayoutParams);
        dividerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        dividerView.setImageDrawable(new ColorDrawable(getResources().getColor(
                R.color.global_backgournd)));
        return dividerView;
    }

}
