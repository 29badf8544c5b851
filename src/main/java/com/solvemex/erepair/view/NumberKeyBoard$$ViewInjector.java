/*
 * Binds the ten digit keys and the delete key of a NumberKeyBoard to its fields, and releases
 * them. inject resolves each id against the source, casts the view to the declared field type and
 * stores it. NumberKeyBoard.init relies on all eleven fields being set before it attaches its
 * click listener. reset sets the same eleven fields to null.
 */
package com.solvemex.erepair.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class NumberKeyBoard$$ViewInjector<T extends com.solvemex.erepair.view.NumberKeyBoard> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails when its id is missing, and castView fails when the view is
    // not of the field's type; the quoted field name identifies the field in either error.
    view = finder.findRequiredView(source, R.id.number_one, "field 'mNumOneTextView'");

    target.mNumOneTextView = finder.castView(view, R.id.number_one, "field 'mNumOneTextView'");
    view = finder.findRequiredView(source, R.id.number_two, "field 'mNumTwoTextView'");

    target.mNumTwoTextView = finder.castView(view, R.id.number_two, "field 'mNumTwoTextView'");
    view = finder.findRequiredView(source, R.id.number_three, "field 'mNumThreeTextView'");

    target.mNumThreeTextView = finder.castView(view, R.id.number_three, "field 'mNumThreeTextView'");
    view = finder.findRequiredView(source, R.id.number_four, "field 'mNumFourTextView'");

    target.mNumFourTextView = finder.castView(view, R.id.number_four, "field 'mNumFourTextView'");
    view = finder.findRequiredView(source, R.id.number_five, "field 'mNumFiveTextView'");

    target.mNumFiveTextView = finder.castView(view, R.id.number_five, "field 'mNumFiveTextView'");
    view = finder.findRequiredView(source, R.id.number_six, "field 'mNumSixTextView'");

    target.mNumSixTextView = finder.castView(view, R.id.number_six, "field 'mNumSixTextView'");
    view = finder.findRequiredView(source, R.id.number_seven, "field 'mNumSevenTextView'");

    target.mNumSevenTextView = finder.castView(view, R.id.number_seven, "field 'mNumSevenTextView'");
    view = finder.findRequiredView(source, R.id.number_eight, "field 'mNumEightTextView'");

    target.mNumEightTextView = finder.castView(view, R.id.number_eight, "field 'mNumEightTextView'");
    view = finder.findRequiredView(source, R.id.number_nine, "field 'mNumNineTextView'");

    target.mNumNineTextView = finder.castView(view, R.id.number_nine, "field 'mNumNineTextView'");
    view = finder.findRequiredView(source, R.id.number_zero, "field 'mNumZeroTextView'");

    target.mNumZeroTextView = finder.castView(view, R.id.number_zero, "field 'mNumZeroTextView'");
    view = finder.findRequiredView(source, R.id.delete, "field 'mDeleteView'");

    // The delete key is cast to ImageView for its field, unlike the ten digit keys, which are
    // TextViews.
    target.mDeleteView = finder.castView(view, R.id.delete, "field 'mDeleteView'");
  }

  /**
   * Call reset once the keyboard's views should be released; after it, any method call through
   * these fields throws a NullPointerException until inject runs again.
   */
  @Override public void reset(T target) {
    target.mNumOneTextView = null;
    target.mNumTwoTextView = null;
    target.mNumThreeTextView = null;
    target.mNumFourTextView = null;
    target.mNumFiveTextView = null;
    target.mNumSixTextView = null;
    target.mNumSevenTextView = null;
    target.mNumEightTextView = null;
    target.mNumNineTextView = null;
    target.mNumZeroTextView = null;
    target.mDeleteView = null;
  }
}
