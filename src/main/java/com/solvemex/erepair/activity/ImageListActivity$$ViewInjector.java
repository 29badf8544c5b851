/*
 * Looks up the required image_container view in the source, casts it to the image container type
 * and stores it in the target's mImageContainer; reset clears that field to null.
 */
package com.solvemex.erepair.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.OrderInfoImageContainer;

public class ImageListActivity$$ViewInjector<T extends com.solvemex.erepair.activity.ImageListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.image_container, "field 'mImageContainer'");
    target.mImageContainer = (OrderInfoImageContainer) finder.castView(view, R.id.image_container, "field 'mImageContainer'");
  }

  @Override public void reset(T target) {
    target.mImageContainer = null;
  }
}
