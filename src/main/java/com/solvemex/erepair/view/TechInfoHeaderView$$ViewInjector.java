/*
 * Binds the eight views of TechInfoHeaderView to its fields and clears them again. For each field,
 * inject finds the id under source as a required view and casts it to the field's type; the quoted
 * field name names the field if that fails. reset nulls the same eight fields.
 */
package com.solvemex.erepair.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TechInfoHeaderView$$ViewInjector<T extends com.solvemex.erepair.view.TechInfoHeaderView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView'");
    target.mAvatarView = (CircleImageView) finder.castView(view, R.id.avatar, "field 'mAvatarView'");
    view = (View) finder.findRequiredView(source, R.id.tech_name, "field 'mNameView'");
    target.mNameView = (TextView) finder.castView(view, R.id.tech_name, "field 'mNameView'");
    // The tech_level id is bound into the field named certifyView, which is cast to TextView.
    view = (View) finder.findRequiredView(source, R.id.tech_level, "field 'certifyView'");
    target.certifyView = (TextView) finder.castView(view, R.id.tech_level, "field 'certifyView'");
    view = (View) finder.findRequiredView(source, R.id.deal_count, "field 'mDealCountView'");
    target.mDealCountView = (TextView) finder.castView(view, R.id.deal_count, "field 'mDealCountView'");
    view = (View) finder.findRequiredView(source, R.id.ratingbar, "field 'mRatingBar'");
    target.mRatingBar = (RatingBar) finder.castView(view, R.id.ratingbar, "field 'mRatingBar'");
    view = (View) finder.findRequiredView(source, R.id.rating_text, "field 'mRatingTextView'");
    target.mRatingTextView = (TextView) finder.castView(view, R.id.rating_text, "field 'mRatingTextView'");
    view = (View) finder.findRequiredView(source, R.id.call_vertical_line, "field 'mVerticalLine'");
    // mVerticalLine is a plain View, so no cast is needed.
    target.mVerticalLine = view;
    view = (View) finder.findRequiredView(source, R.id.call_button, "field 'mCallButton'");
    target.mCallButton = (ImageView) finder.castView(view, R.id.call_button, "field 'mCallButton'");
  }

  /**
   * Nulls every field that inject assigned, which releases the view references held by the target.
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
