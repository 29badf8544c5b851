/*
 * Binds the two views this activity uses, the nine-image photo grid and the upload button, by
 * looking each id up in the source and casting it into the target's field. reset clears both
 * fields so that the views are no longer held.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.nineimage.NineGridImageView;

public class AddTaskFinishImageActivity$$ViewInjector<T extends AddTaskFinishImageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout has no view with this
    // id, so a renamed id shows up at bind time.
    view = finder.findRequiredView(source, R.id.finis_photo_grid, "field 'mTaskFinishImageGrid'");
    target.mTaskFinishImageGrid = (NineGridImageView) finder.castView(view, R.id.finis_photo_grid, "field 'mTaskFinishImageGrid'");
    view = finder.findRequiredView(source, R.id.upload_button, "field 'mUploadButton'");
    target.mUploadButton = (Button) finder.castView(view, R.id.upload_button, "field 'mUploadButton'");
  }

  @Override public void reset(T target) {
    target.mTaskFinishImageGrid = null;
    target.mUploadButton = null;
  }
}
