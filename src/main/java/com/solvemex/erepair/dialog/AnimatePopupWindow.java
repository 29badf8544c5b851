/*
 * Extends the platform PopupWindow so that its content view plays one animation after the window
 * is shown and another before the window actually closes. The constructors keep a context.
 * setAnimation uses that context to load both animations from resource ids. showAtLocation and
 * dismiss then use those animations without checking them, so setAnimation has to be called before
 * the popup is shown or dismissed.
 */
package com.solvemex.erepair.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

public class AnimatePopupWindow extends PopupWindow {
    /**
     * Context used by setAnimation to load animations; the view-based constructors take it from
     * the content view.
     */
    private Context mContext;
    private Animation mShowAnimation;
    private Animation mDismissAnimation;

    public AnimatePopupWindow(Context context) {
        super(context);
        init(context);
    }

    public AnimatePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnimatePopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AnimatePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        mContext = contentView.getContext();
    }

    public AnimatePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        init(contentView.getContext());
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * Each call loads new Animation objects and replaces both previous ones.
     */
    public void setAnimation(int showAnim, int dismissAnim) {
        mShowAnimation = AnimationUtils.loadAnimation(mContext, showAnim);
        mDismissAnimation = AnimationUtils.loadAnimation(mContext, dismissAnim);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        View contentView = getContentView();
        // The show animation starts only after the window has been placed by the superclass.
        contentView.startAnimation(mShowAnimation);
    }

    /**
     * Does nothing when the popup is not showing. isShowing stays true until the animation ends,
     * so a second call during the animation replaces the listener and restarts the animation.
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            // The window is only really dismissed once the dismiss animation has finished
            mDismissAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Calls the superclass directly, because calling this.dismiss here would see
                    // isShowing still true and start the animation again.
                    AnimatePopupWindow.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            getContentView().startAnimation(mDismissAnimation);
        }
    }
}
