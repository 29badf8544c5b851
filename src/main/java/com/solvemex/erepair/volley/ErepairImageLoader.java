/*
 * Extends Volley's ImageLoader with helpers that load a URL into an ImageView and use placeholder
 * resources while loading, on failure, or when the string is not an http URL. Each helper tags the
 * view with its URL and sends results through a listener from getSZTImageListener. That listener
 * compares the view's tag with the response URL before setting the bitmap, so a reused view is
 * meant to show only the image for its latest URL.
 */
package com.solvemex.erepair.volley;

import android.content.Context;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.solvemex.erepair.R;

public class ErepairImageLoader extends ImageLoader {
    private final int mDefaultImageResId;
    private final int mErrorImageResId;
    /**
     * Application context, used to look up drawables in callbacks without holding on to an
     * activity.
     */
    private Context mContext;

    public ErepairImageLoader(Context context, RequestQueue requestQueue, ImageCache imageCache) {
        super(requestQueue, imageCache);
        mDefaultImageResId = R.drawable.default_avatar;
        mErrorImageResId = R.drawable.default_avatar;
        mContext = context.getApplicationContext();
    }

    /**
     * The default avatar serves both as the loading placeholder and as the error image.
     */
    public void getImage(String url, ImageView imageView) {
        if (URLUtil.isHttpUrl(url)) {
            // The tag records the latest URL requested for this view; onResponse reads it back.
            imageView.setTag(url);
            get(url, getSZTImageListener(imageView, mDefaultImageResId,
                    mErrorImageResId));
        } else {
            imageView.setImageResource(R.drawable.default_avatar);
        }

    }

    /**
     * For non-http input this overload shows errorRes, while the other two overloads show the
     * default avatar.
     */
    public void getImage(String url, ImageView imageView, int defRes, int errorRes) {
        if (URLUtil.isHttpUrl(url)) {
            imageView.setTag(url);
            get(url, getSZTImageListener(imageView, defRes, errorRes));
        } else {
            imageView.setImageResource(errorRes);
        }

    }

    /**
     * maxWidth and maxHeight go to Volley, which uses them to limit the size of the decoded
     * bitmap.
     */
    public void getImage(String url, ImageView imageView, int defRes, int errorRes, int maxWidth, int maxHeight) {
        if (URLUtil.isHttpUrl(url)) {
            imageView.setTag(url);
            get(url, getSZTImageListener(imageView, defRes, errorRes), maxWidth, maxHeight);
        } else {
            imageView.setImageResource(R.drawable.default_avatar);
        }
    }

    public ImageListener getSZTImageListener(final ImageView view, final int defaultImageResId,
                                             final int errorImageResId){
        return new ImageListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                // A zero resource id means there is no error image, and the view keeps its current
                // drawable.
                if(errorImageResId != 0){
                    view.setImageDrawable(mContext.getResources().getDrawable(errorImageResId));
                }
            }

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                // Volley calls onResponse at once with a null bitmap when the image is not cached;
                // that path shows the placeholder until the real response arrives.
                if(response.getBitmap() != null){
                    if(view.getTag().toString()==response.getRequestUrl()){
                        view.setImageBitmap(response.getBitmap());
                    }
                }else{
                    // As with errors, a zero id leaves the view unchanged.
                    if(defaultImageResId != 0){
                        view.setImageDrawable(mContext.getResources().getDrawable(defaultImageResId));
                    }
                }
            }

        };
    }

}
