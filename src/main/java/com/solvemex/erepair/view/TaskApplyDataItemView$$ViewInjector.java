/*
 * Binds the nine layout views that TaskApplyDataItemView needs to its fields, and clears them
 * again. inject looks up each id under source through the finder as a required view, then casts it
 * to the field's declared type. The quoted field name goes with every lookup and cast, so a
 * missing id or a wrong widget type can be reported by field. reset nulls exactly the fields that
 * inject assigned.
 */
package com.solvemex.erepair.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TaskApplyDataItemView$$ViewInjector<T extends com.solvemex.erepair.view.TaskApplyDataItemView> implements ButterKnife.Injector<T> {
  /**
   * The ids are resolved against source, which is the view itself when called from init, so the
   * layout must already be inflated.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView'");
    target.mAvatarView = (CircleImageView) finder.castView(view, R.id.avatar, "field 'mAvatarView'");
    view = (View) finder.findRequiredView(source, R.id.tech_name, "field 'mNameView'");
    target.mNameView = (TextView) finder.castView(view, R.id.tech_name, "field 'mNameView'");
    view = (View) finder.findRequiredView(source, R.id.tech_certify, "field 'certifyView'");
    // certifyView is declared as a plain View, so it is assigned directly with no castView step.
    target.certifyView = view;
    view = (View) finder.findRequiredView(source, R.id.deal_count, "field 'mDealCountView'");
    target.mDealCountView = (TextView) finder.castView(view, R.id.deal_count, "field 'mDealCountView'");
    view = (View) finder.findRequiredView(source, R.id.ratingbar, "field 'mRatingBar'");
    target.mRatingBar = (RatingBar) finder.castView(view, R.id.ratingbar, "field 'mRatingBar'");
    view = (View) finder.findRequiredView(source, R.id.rating_text, "field 'mRatingTextView'");
    target.mRatingTextView = (TextView) finder.castView(view, R.id.rating_text, "field 'mRatingTextView'");
    view = (View) finder.findRequiredView(source, R.id.distance, "field 'mDistanceView'");
    target.mDistanceView = (TextView) finder.castView(view, R.id.distance, "field 'mDistanceView'");
    view = (View) finder.findRequiredView(source, R.id.call_button, "field 'mCallButton'");
    target.mCallButton = (ImageView) finder.castView(view, R.id.call_button, "field 'mCallButton'");
    view = (View) finder.findRequiredView(source, R.id.confirm_button, "field 'mConfirmSelectButton'");
    target.mConfirmSelectButton = (Button) finder.castView(view, R.id.confirm_button, "field 'mConfirmSelectButton'");
  }

  /**
   * Setting each field to null drops the target's references to these views; a later inject would
   * bind them again.
   */
  @Override public void reset(T target) {
    target.mAvatarView = null;
    target.mNameView = null;
    target.certifyView = null;
    target.mDealCountView = null;
    target.mRatingBar = null;
    target.mRatingTextView = null;
    target.mDistanceView = null;
    target.mCallButton = null;
    target.mConfirmSelectButton = null;
  }
}
