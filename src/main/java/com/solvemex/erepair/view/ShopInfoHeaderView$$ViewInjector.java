/*
 * Binds the eight view fields of a ShopInfoHeaderView to the children that have the matching
 * resource ids, and clears them again. inject looks up each id with findRequiredView, which fails
 * when a view is missing. It then casts the view to the field's declared type. The two fields
 * declared as plain View take the found view directly. reset sets every one of those fields back
 * to null.
 */
package com.solvemex.erepair.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

import de.hdodenhof.circleimageview.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class ShopInfoHeaderView$$ViewInjector<T extends ShopInfoHeaderView> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses the field name as its description. A missing id or a wrong widget type
   * therefore reports which field could not be bound.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView'");
    target.mAvatarView = finder.castView(view, R.id.avatar, "field 'mAvatarView'");
    view = finder.findRequiredView(source, R.id.shop_name, "field 'mNameView'");
    target.mNameView = finder.castView(view, R.id.shop_name, "field 'mNameView'");
    view = finder.findRequiredView(source, R.id.certify_icon, "field 'certifyView'");
    // certifyView is typed as View, so no cast is needed. mVerticalLine is bound the same way
    // below.
    target.certifyView = view;
    view = finder.findRequiredView(source, R.id.deal_count, "field 'mDealCountView'");
    target.mDealCountView = finder.castView(view, R.id.deal_count, "field 'mDealCountView'");
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.ratingbar, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.rating_text, "field 'mRatingTextView'");
    target.mRatingTextView = finder.castView(view, R.id.rating_text, "field 'mRatingTextView'");
    view = finder.findRequiredView(source, R.id.call_vertical_line, "field 'mVerticalLine'");
    target.mVerticalLine = view;
    view = finder.findRequiredView(source, R.id.call_button, "field 'mCallButton'");
    target.mCallButton = finder.castView(view, R.id.call_button, "field 'mCallButton'");
  }

  /**
   * Sets the same eight fields that inject fills back to null. Any later use of those fields needs
   * another inject first.
   */
  @Override public void reset(T target) {
    target.mAvatarView = null;
    target.mNameView = null;
    target.certifyView = null;
    target.mDealCountView = null;
    target.mRatingBar = null;
    target.mRatingTextView = null;
    target.mVerticalLine = null;
    target.mCallButton = null;
  }
}
